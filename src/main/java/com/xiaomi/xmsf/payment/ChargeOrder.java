/*
 * Plain holder for one charge-list entry, filled by ChargeListTask.parseResponse.
 */
package com.xiaomi.xmsf.payment;

public class ChargeOrder {
    public String orderId;
    public String type;
    public String typeDesc;
    public long fee;
    public long time;
}
