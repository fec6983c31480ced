/*
 * Carries a single opaque order string across processes as a Parcelable, written and read as one
 * string.
 */
package com.xiaomi.xmsf.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An order handed in by the calling app as the "payment_order" extra. orderInfo is opaque here
 * and goes to the payment server as it is.
 */
public class PaymentOrder implements Parcelable {
    /**
     * Public and mutable: anyone holding the order can change it before it is sent.
     */
    public String orderInfo;

    public PaymentOrder(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString carry null too, so a null orderInfo arrives as null.
        dest.writeString(orderInfo);
    }

    public static final Parcelable.Creator<PaymentOrder> CREATOR =
            new Parcelable.Creator<PaymentOrder>() {
        @Override
        public PaymentOrder createFromParcel(Parcel in) {
            return new PaymentOrder(in.readString());
        }

        @Override
        public PaymentOrder[] newArray(int size) {
            return new PaymentOrder[size];
        }
    };
}
