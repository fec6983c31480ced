/*
 * Holds constants only and cannot be instantiated. Every address is built from SERVER at class
 * load, so they all share one scheme, host and port.
 */
package com.xiaomi.xmsf.payment.data;

import java.util.Locale;

/**
 * The payment server's addresses and the money formats. The server is the one named by the
 * system property "xmsf.payment.server" (scheme, host and port). Money is held in hundredths.
 */
public final class PaymentConstants {
    /**
     * Read once, when the class loads. Setting the property later changes neither SERVER nor the
     * URLs built from it. The default is used when the property is unset.
     */
    public static final String SERVER =
            System.getProperty("xmsf.payment.server", "http://localhost:8090");
    public static final String SERVICE_ID = "billcenter";

    public static final String PAYMENT_URL = SERVER + "/api/bill/pay";
    public static final String ORDER_BALANCE_URL = SERVER + "/api/bill/balance";
    public static final String MARKET_BALANCE_URL = SERVER + "/api/bill/marketbalance";
    public static final String ACCOUNT_BALANCE_URL = SERVER + "/api/bill/account";
    public static final String API_CHARGE_LIST = SERVER + "/api/bill/chargelist";
    public static final String voucherUseUrl = SERVER + "/api/bill/usevoucher";
    public static final String voucherListUrl = SERVER + "/api/bill/vouchers";
    public static final String cardRechargeUrl = SERVER + "/api/bill/cardcharge";
    public static final String alipayUrl = SERVER + "/api/bill/alipaycharge";
    /**
     * The wap variants are the same paths with the query "wap=1" added.
     */
    public static final String alipayWapUrl = SERVER + "/api/bill/alipaycharge?wap=1";
    public static final String wechatUrl = SERVER + "/api/bill/wechatcharge";
    public static final String wechatWapUrl = SERVER + "/api/bill/wechatcharge?wap=1";
    public static final String rechargeQueryUrl = SERVER + "/api/bill/chargestatus";

    private PaymentConstants() {
    }

    /**
     * Whole units without decimals, else two decimals: 5000 is "50", 1234 is "12.34".
     */
    public static String formatMoney(long hundredths) {
        // A whole amount drops its decimals: 5000 % 100 == 0 gives 5000 / 100, which is "50". 1234
        // leaves 34 and goes to formatAmountDetail, which gives "12.34".
        return hundredths % 100 == 0 ? String.valueOf(hundredths / 100)
                : formatAmountDetail(hundredths);
    }

    /**
     * Always two decimals: 5000 is "50.00".
     */
    public static String formatAmountDetail(long hundredths) {
        // Locale.US keeps '.' as the separator and ASCII digits on every device locale. %02d pads
        // the cents, so 1205 gives "12.05", not "12.5".
        return String.format(Locale.US, "%d.%02d", hundredths / 100, Math.abs(hundredths % 100));
    }

    /**
     * formatAmount, formatBalance, formatPrice and formatDenomination all return formatMoney's
     * text unchanged.
     */
    public static String formatAmount(long hundredths) {
        return formatMoney(hundredths);
    }

    public static String formatBalance(long hundredths) {
        return formatMoney(hundredths);
    }

    public static String formatPrice(long hundredths) {
        return formatMoney(hundredths);
    }

    public static String formatDenomination(long hundredths) {
        return formatMoney(hundredths);
    }
}
