/*
 * Hosts a web page for completing a recharge. onCreateView reads the URL, recharge id and
 * denomination from the arguments and loads the page in a JavaScript-enabled WebView whose touch
 * and page events go to helpers built with this fragment. showRechargeResult then swaps in a
 * RechargeResultFragment that queries the recharge at once. When the view is destroyed, the
 * WebView cookies are cleared and the activity's progress spinner is hidden.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

public class WebPaymentFragment extends com.actionbarsherlock.app.SherlockFragment {
    private String mUrl;
    /**
     * Package-visible, as are denomination and pageLoaded, so other classes in this package can
     * read the fields.
     */
    String rechargeId;
    long denomination;
    private WebView webView;
    boolean pageLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_payment, container, false);
        mUrl = getArguments().getString("payment_url");
        rechargeId = getArguments().getString("payment_recharge_id");
        denomination = getArguments().getLong("payment_denomination");
        // Reset on every view creation, so a recreated view starts as not loaded.
        pageLoaded = false;

        webView = (WebView) layout.findViewById(R.id.mili_web_paymnet);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setOnTouchListener(new FocusOnTouchListener(this));
        webView.setWebViewClient(new PaymentWebViewClient(this));
        // With no URL in the arguments, the WebView stays blank.
        if (!TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(mUrl);
        }
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The sync manager instance is created before CookieManager is used. removeAllCookie then
        // clears every WebView cookie in the app, not only this page's.
        CookieSyncManager.createInstance(getActivity());
        CookieManager.getInstance().removeAllCookie();
        // Turns off the activity's title-bar progress indicator when the view goes away.
        getActivity().setProgressBarIndeterminateVisibility(false);
    }

    void showRechargeResult(String rechargeId, long denomination) {
        RechargeResultFragment resultFragment = null;
        // getFragmentManager returns null while detached, in which case a new result fragment is
        // built.
        if (getFragmentManager() != null) {
            resultFragment = (RechargeResultFragment) getFragmentManager().findFragmentByTag(RechargeResultFragment.class.getSimpleName());
        }
        if (resultFragment == null) {
            resultFragment = new RechargeResultFragment();
        }
        Bundle args = new Bundle();
        args.putLong("payment_denomination", denomination);
        args.putString("payment_recharge_id", rechargeId);
        // Unlike showErrorMessage, no status is set. Instead the result fragment is asked to query
        // the recharge immediately.
        args.putBoolean("payment_query_immediate", true);
        resultFragment.setArguments(args);
        ((RechargeActivity) getActivity()).showFragment(resultFragment, true);
    }
}
