/*
 * Serves a fixed list of prebuilt page views to a ViewPager, each page's view doubling as its key
 * object.
 */
package com.miui.mihome;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The guide's pages; the start button of the last page goes to the click listener.
 */
class GuidePagerAdapter extends PagerAdapter {

    private final List<View> pages;

    GuidePagerAdapter(Context context, List<View> pages, View.OnClickListener listener) {
        this.pages = pages;
        // The list must be non-empty and its last page must contain guide_start, or construction
        // throws.
        pages.get(pages.size() - 1).findViewById(R.id.guide_start).setOnClickListener(listener);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view frees it to be added again later, since a view can have only one
        // parent.
        container.removeView((View) object);
    }
}
