/*
 * Maps six fixed child ImageViews onto a page of toggle ids: currentIndex picks the page, wrapped
 * round the page count, and refreshIcons rebinds all six from it. nextIndex records which
 * neighbour a fling toward it reaches, and a fling the other way mirrors that around currentIndex.
 * snapToPage only starts a slide and records targetIndex, and no other snap starts while
 * targetIndex is set.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Six toggles at a time, in ToggleManager.getToggleList order. A tap toggles, a long press opens
 * the toggle's settings, and a fling pages to the next or previous six.
 */
public class ToggleGrid extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    private static final int PAGE_SIZE = 6;
    /** The alpha of each pair of items once a page is shown. */
    static float[] itemAlphas = {1f, 1f, 1f};

    int currentIndex;
    /**
     * -1 means no slide is under way.
     */
    int targetIndex = -1;
    private int nextIndex;
    private final ToggleManager toggleManager;
    private final ArrayList toggleIds;
    private final GestureDetector gestureDetector;

    public ToggleGrid(Context context, ToggleManager manager) {
        super(context);
        toggleManager = manager;
        toggleIds = ToggleManager.getToggleList(context);
        for (int i = 0; i < PAGE_SIZE; i++) {
            ImageView item = new ImageView(context);
            item.setOnClickListener(this);
            item.setOnLongClickListener(this);
            // Width 0 with weight 1 gives each of the six items an equal share of the row.
            addView(item, new LayoutParams(0, -2, 1f));
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean forward = velocityX < 0;
                // With currentIndex 0 and nextIndex 1, a left fling (negative velocity) goes to 1
                // and a right fling to 2*0-1 = -1, which getPageStart wraps to the last page.
                snapToPage(forward == (nextIndex > currentIndex) ? nextIndex : 2 * currentIndex - nextIndex);
                return true;
            }
        });
        setCurrentIndex(0);
        // The first forward page is page 1.
        updateNextIndex(1);
    }

    /** Shows page index (taken round the pages) and binds its toggles. */
    void setCurrentIndex(int index) {
        currentIndex = index;
        refreshIcons();
    }

    /** The page that a fling in the direction of the last move goes to. */
    void updateNextIndex(int index) {
        nextIndex = index;
    }

    private int getPageStart() {
        int pages = (toggleIds.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        // The double modulo keeps negative indexes in range: with 11 toggles there are (11+5)/6 =
        // 2 pages, and index -1 gives ((-1 % 2) + 2) % 2 = 1, so the page starts at 6.
        return ((currentIndex % pages + pages) % pages) * PAGE_SIZE;
    }

    /** The toggle id in position i of the page shown, or -1. */
    int getToggleId(int i) {
        int position = getPageStart() + i;
        // On that last page of 11 toggles, slot 5 is position 11, past the list, and gives -1.
        return position < toggleIds.size() ? (Integer) toggleIds.get(position) : -1;
    }

    void refreshIcons() {
        for (int i = 0; i < PAGE_SIZE; i++) {
            ImageView item = (ImageView) getChildAt(i);
            int id = getToggleId(i);
            // INVISIBLE rather than GONE keeps an empty slot's space, so the remaining icons stay
            // in their columns.
            item.setVisibility(id < 0 ? INVISIBLE : VISIBLE);
            if (id >= 0) {
                item.setImageDrawable(ToggleManager.getIcon(getContext(), id));
                item.setContentDescription(getContext().getString(ToggleManager.getTitleId(id)));
                item.setSelected(ToggleManager.isActive(id));
            }
        }
    }

    /** Slides to the page; ItemAnimationListener shows it at the end. */
    void snapToPage(int index) {
        if (targetIndex != -1 || index == currentIndex) {
            return;
        }
        targetIndex = index;
        // Going to a higher index slides the row left by its width; going lower slides it right.
        Animation animation = new TranslateAnimation(0, index > currentIndex ? -getWidth() : getWidth(), 0, 0);
        animation.setDuration(200);
        animation.setAnimationListener(new ItemAnimationListener(this));
        startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once the detector reports a handled gesture, such as a fling, the event stream is taken
        // from the items so they don't also act on it.
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return gestureDetector.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // indexOfChild gives the slot 0 to 5, which getToggleId turns into the toggle at that slot
        // of this page.
        toggleManager.toggle(getToggleId(indexOfChild(v)));
    }

    @Override
    public boolean onLongClick(View v) {
        return toggleManager.launchToggle(getToggleId(indexOfChild(v)));
    }
}
