/*
 * Loads one page of charge orders for a MarketSelectFragment and feeds it to that fragment's
 * adapter. buildConnection sends the inherited date range and page along with the owner's optional
 * market type and verify value. parseResponse turns the chargeList array into ChargeOrder objects
 * in charges, and onSuccess reads that list, so it depends on a parse having run first. One
 * malformed entry fails the whole page.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;
import android.view.View;

import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.HttpRequest;
import com.xiaomi.xmsf.payment.data.PaymentConstants;
import com.xiaomi.xmsf.payment.data.RequestParams;
import com.xiaomi.xmsf.payment.model.PaymentCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeListTask extends BillListTask {
    final MarketSelectFragment owner;
    /**
     * Null until parseResponse runs; onSuccess treats null like an empty page.
     */
    private ArrayList charges;

    public ChargeListTask(MarketSelectFragment fragment,
                          PaymentCallback session) {
        super(fragment, session);
        this.owner = fragment;
    }

    @Override
    protected boolean onSuccess() {
        // An empty or null page sets the no-market tip. It is made visible only when
        // isFirstPage() is true.
        if (charges == null || charges.isEmpty()) {
            owner.emptyText.setText(R.string.wallet_no_market_tip);
            if (isFirstPage()) {
                owner.emptyText.setVisibility(View.VISIBLE);
            }
        } else {
            // While isFirstPage() is true the adapter's items are replaced, otherwise this
            // page is appended.
            if (isFirstPage()) {
                owner.adapter.setItems(charges);
            } else {
                owner.adapter.appendItems(charges, true);
            }
        }
        // true is returned whether or not the page had any charges.
        return true;
    }

    @Override
    protected Connection buildConnection() {
        HttpRequest request = new HttpRequest(mCallback, PaymentConstants.API_CHARGE_LIST);
        RequestParams params = new RequestParams(request);
        params.put("start", startDate);
        params.put("end", endDate);
        // pageNo is sent as the decimal text of page.
        params.put("pageNo", page+"");
        // market and verify are added only when non-empty, so a null or empty owner value omits
        // the parameter entirely.
        if (!TextUtils.isEmpty(owner.marketType)) {
            params.put("market", owner.marketType);
        }
        if (!TextUtils.isEmpty(owner.marketVerify)) {
            params.put("verify", owner.marketVerify);
        }
        return request;
    }

    @Override
    protected Connection.NetworkError parseResponse(JSONObject result) {
        // A fresh list per response; after an error return it still holds the entries accepted
        // before the failure.
        charges = new ArrayList();
        try {
            // A missing or non-array chargeList throws and becomes SERVER_ERROR, while an empty
            // array gives OK with no charges.
            JSONArray resultArray = result.getJSONArray("chargeList");
            for (int i = 0; i < resultArray.length(); i++) {
                ChargeOrder item = new ChargeOrder();
                JSONObject obj = resultArray.getJSONObject(i);
                item.orderId = obj.getString("chargeOrderId");
                item.type = obj.getString("chargeType");
                item.typeDesc = obj.getString("chargeTypeDesc");
                item.fee = obj.getLong("chargeFee");
                item.time = obj.getLong("chargeTime");
                // All three strings must be non-empty; for example, an empty chargeType at index 2
                // returns SERVER_ERROR with charges holding entries 0 and 1.
                if (!TextUtils.isEmpty(item.orderId) && !TextUtils.isEmpty(item.type) && !TextUtils.isEmpty(item.typeDesc)) {
                    charges.add(item);
                } else {
                    return Connection.NetworkError.SERVER_ERROR;
                }
            }
        } catch (JSONException e) {
            return Connection.NetworkError.SERVER_ERROR;
        }
        return Connection.NetworkError.OK;
    }
}
