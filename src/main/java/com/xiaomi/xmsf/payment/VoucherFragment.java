/*
 * Sets up the voucher screen and its action bar tabs, then starts VoucherListTask, which fills the
 * page adapter, exchangeView and emptyText kept here. The two tabs map by position to the two page
 * views, and selecting one shows its page and hides the other. The tabs and tab navigation are
 * added to the activity's shared action bar when the view is built and removed again when it is
 * destroyed.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;

/**
 * The vouchers screen, opened from the recharge menu on the tab given as the "tab" argument: the
 * vouchers to use, and the ones already exchanged.
 */
public class VoucherFragment extends SherlockFragment implements ActionBar.TabListener {
    enum TabState {
        VOUCHER, EXCHANGE
    }

    VoucherListPage page;
    VoucherExchangeView exchangeView;
    TextView emptyText;
    private View[] pages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View rootView = inflater.inflate(R.layout.fragment_voucher, container, false);
        // Page order must match tab order: index 0 is the voucher page and index 1 the exchange
        // page.
        pages = new View[] {
                rootView.findViewById(R.id.voucher_page), rootView.findViewById(R.id.exchange_page)
        };
        page = new VoucherListPage(getActivity());
        ((ListView) rootView.findViewById(R.id.voucher_list)).setAdapter(page);
        emptyText = (TextView) rootView.findViewById(R.id.voucher_empty);
        exchangeView = new VoucherExchangeView(this, rootView);

        // pages is filled before any tab is added, because selecting a tab reads it.
        ActionBar actionBar = getSherlockActivity().getSupportActionBar();
        actionBar.setTitle(R.string.recharge_menu_voucher);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.addTab(actionBar.newTab().setText(R.string.pay_voucher_title).setTabListener(this));
        actionBar.addTab(actionBar.newTab().setText(R.string.pay_present_title_empty)
                .setTabListener(this));
        // A missing tab argument reads as 0, the voucher tab. Back is then turned on, which a
        // result screen may have turned off.
        actionBar.setSelectedNavigationItem(getArguments().getInt("tab"));
        ((RechargeActivity) getActivity()).setBackEnabled(true);
        // Started after page, exchangeView and emptyText are set, because the task writes to all
        // three.
        new VoucherListTask(this).execute();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ActionBar actionBar = getSherlockActivity().getSupportActionBar();
        actionBar.removeAllTabs();
        // Without this, the activity's action bar would keep this screen's tabs on the next
        // fragment.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        for (int i = 0; i < pages.length; i++) {
            pages[i].setVisibility(i == tab.getPosition() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
