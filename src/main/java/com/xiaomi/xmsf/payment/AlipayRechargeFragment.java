/*
 * Gives BaseRechargeFragment the Alipay label as its market name, and builds each pay task as an
 * AlipayRechargeTask with the amount and direct flag unchanged.
 */
package com.xiaomi.xmsf.payment;

/**
 * Supplies the market label and pay task used by BaseRechargeFragment.
 */
public class AlipayRechargeFragment extends BaseRechargeFragment {
    @Override
    protected String getMarketName() {
        return getString(R.string.recharge_alipay);
    }

    @Override
    protected RechargeTask createPayTask(long denomination, boolean direct) {
        return new AlipayRechargeTask(this, denomination, direct);
    }
}
