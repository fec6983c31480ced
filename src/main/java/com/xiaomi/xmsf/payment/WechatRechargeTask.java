/*
 * Wechat recharge task: the shared recharge flow in RechargeTask, with only the request URL chosen
 * here, the wap address when supportWap is true and the plain one otherwise.
 */
package com.xiaomi.xmsf.payment;

import com.xiaomi.xmsf.payment.data.PaymentConstants;

public class WechatRechargeTask extends RechargeTask {
    final WechatRechargeFragment recordFragment;

    public WechatRechargeTask(WechatRechargeFragment fragment, long price, boolean supportWap) {
        super(fragment, price, supportWap);
        recordFragment = fragment;
    }

    @Override
    protected String getPaymentUrl(boolean supportWap) {
        return supportWap ? PaymentConstants.wechatWapUrl
                : PaymentConstants.wechatUrl;
    }

}
