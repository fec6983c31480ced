package com.xiaomi.xmsf.payment.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

/**
 * The payment session of a calling app: the account it pays from and the channel that takes the
 * result back to it. It travels between screens as the "payment_session" extra.
 */
public class PaymentCallback implements Parcelable {
    private final String mUserId;
    private final String mAuthToken;
    private final ResultReceiver mResponse;

    public PaymentCallback(String userId, String authToken, ResultReceiver response) {
        mUserId = userId;
        mAuthToken = authToken;
        mResponse = response;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    /**
     * Hands a result to the caller with code 0.
     */
    public void sendResult(Bundle result) {
        if (mResponse != null) {
            mResponse.send(0, result);
        }
    }

    /**
     * Hands an error to the caller: the code, and the message as "payment_error_message".
     */
    public void sendError(int code, String message) {
        if (mResponse != null) {
            Bundle error = new Bundle();
            error.putString("payment_error_message", message);
            mResponse.send(code, error);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserId);
        dest.writeString(mAuthToken);
        dest.writeParcelable(mResponse, flags);
    }

    public static final Parcelable.Creator<PaymentCallback> CREATOR =
            new Parcelable.Creator<PaymentCallback>() {
        @Override
        public PaymentCallback createFromParcel(Parcel in) {
            return new PaymentCallback(in.readString(), in.readString(),
                    in.<ResultReceiver>readParcelable(ResultReceiver.class.getClassLoader()));
        }

        @Override
        public PaymentCallback[] newArray(int size) {
            return new PaymentCallback[size];
        }
    };
}
