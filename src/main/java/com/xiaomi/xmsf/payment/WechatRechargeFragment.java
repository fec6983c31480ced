/*
 * Gives the recharge screen its WeChat flavour: a label read from the recharge_wechat string, and
 * a fresh WechatRechargeTask for every payment.
 */
package com.xiaomi.xmsf.payment;

public class WechatRechargeFragment extends BaseRechargeFragment {
    @Override
    protected String getMarketName() {
        return getString(R.string.recharge_wechat);
    }

    /**
     * Supplies the market label and pay task used by BaseRechargeFragment.
     */
    @Override
    protected RechargeTask createPayTask(long denomination, boolean direct) {
        // Each call builds a new task for the chosen denomination and direct flag, so no task is
        // reused.
        return new WechatRechargeTask(this, denomination, direct);
    }
}
