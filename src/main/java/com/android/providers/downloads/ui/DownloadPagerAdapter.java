package com.android.providers.downloads.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pages are the fragments in owner.pages. One transaction is shared across instantiateItem and
 * destroyItem, and it is committed in finishUpdate.
 */
public class DownloadPagerAdapter extends PagerAdapter {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    final NewDownloadList owner;

    public DownloadPagerAdapter(NewDownloadList fragment) {
        owner = fragment;
        this.fragmentManager = this.owner.getSupportFragmentManager();
    }

    @Override
    public int getCount() {
        return owner.pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment no longer in owner.pages is gone, not unchanged.
        int position = owner.pages.indexOf(object);
        return position >= 0 ? position : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int index) {
        // The transaction is opened lazily and reused by later calls until finishUpdate commits it.
        if (this.fragmentTransaction == null) {
            this.fragmentTransaction = this.fragmentManager.beginTransaction();
        }
        Fragment item = owner.pages.get(index);
        fragmentTransaction.attach(item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (this.fragmentTransaction == null) {
            this.fragmentTransaction = this.fragmentManager.beginTransaction();
        }
        this.fragmentTransaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (this.fragmentTransaction != null) {
            this.fragmentTransaction.commitAllowingStateLoss();
            this.fragmentTransaction = null;
            this.fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page owns a view only when that view is the fragment's root view.
        return ((Fragment) object).getView() == view;
    }
}
