/*
 * WebView client for WebPaymentFragment that loads clicked links inside the same WebView and shows
 * the activity's indeterminate progress between page start and finish. On the first finished load
 * whose URL path is the charge result endpoint, it sets owner.pageLoaded and shows the recharge
 * result with the owner's id and denomination.
 */
package com.xiaomi.xmsf.payment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PaymentWebViewClient extends WebViewClient {
    final WebPaymentFragment owner;

    PaymentWebViewClient(WebPaymentFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView that the host handled the URL, and the host handles it
        // by loading the URL in this same view.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The progress indicator is changed only while getActivity() is non-null.
        if (owner.getActivity() != null) {
            owner.getActivity().setProgressBarIndeterminateVisibility(true);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (owner.getActivity() != null) {
            owner.getActivity().setProgressBarIndeterminateVisibility(false);
        }
        super.onPageFinished(view, url);
        // show the result once, when the charge result page is reached
        if (!owner.pageLoaded) {
            Uri uri = Uri.parse(url);
            if (uri != null && TextUtils.equals(uri.getPath(),
                    "/api/bill/informchargeresult.do")) {
                owner.pageLoaded = true;
                owner.showRechargeResult(owner.rechargeId, owner.denomination);
            }
        }
    }
}
