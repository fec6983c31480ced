/*
 * Only the end of an animation is used: it sets the edit bar's topBar to GONE, since a view
 * animation changes only drawing and leaves the view's own visibility as it was.
 */
package com.android.thememanager.view;

import android.view.View;
import android.view.animation.Animation;

/** Keeps the top bar gone once its exit animation has run. */
class EditModeAnimationListener implements Animation.AnimationListener {
    final EditModeBar bar;

    EditModeAnimationListener(EditModeBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.bar.topBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
