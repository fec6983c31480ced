/*
 * Animation callback for a ToggleGrid. On start it makes the first six child images fully opaque.
 * On end it restores their alphas, commits targetIndex as the current index and clears targetIndex
 * to -1.
 */
package com.android.launcher2.gadget;

import android.view.animation.Animation;
import android.widget.ImageView;

class ItemAnimationListener implements Animation.AnimationListener {
    final ToggleGrid gridView;

    ItemAnimationListener(ToggleGrid toggleGrid) {
        gridView = toggleGrid;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        for (int i = 0; i < 6; ++i) {
            ImageView iv = (ImageView) gridView.getChildAt(i);
            // Children share alphas in pairs: 0 and 1 use itemAlphas[0], 2 and 3 use [1], 4 and 5
            // use [2].
            iv.setAlpha((int) (255 * ToggleGrid.itemAlphas[i / 2]));
            iv.clearAnimation();
        }
        // Taken before setCurrentIndex overwrites currentIndex. For example, current 2 and target
        // 3 give offset 1, so the next index is 4.
        int offset = gridView.targetIndex - gridView.currentIndex;
        gridView.setCurrentIndex(gridView.targetIndex);
        gridView.updateNextIndex(offset
                + gridView.targetIndex);
        gridView.targetIndex = -1;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        for (int i = 0; i < 6; ++i) {
            ImageView iv = (ImageView) gridView.getChildAt(i);
            iv.setAlpha(255);
        }
    }

}
