/*
 * Guide page whose play fades one child icon from opaque to invisible over 1.5 seconds and
 * remembers that it has played.
 */
package com.miui.mihome.guideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.miui.mihome.R;

/**
 * The guide's hide-apps page: an app's icon fades away, as hidden apps leave the home screen.
 */
public class GuideHideAppsView extends LinearLayout {

    private static final long FADE_DURATION = 1500;

    private boolean played;

    public GuideHideAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isGuidePlayed() {
        return played;
    }

    public void playGuide() {
        played = true;
        View icon = findViewById(R.id.guide_hidden_app);
        // Resetting alpha first makes a replay start fully visible; the animator starts by itself
        // on the next frame.
        icon.setAlpha(1f);
        icon.animate().alpha(0f).setDuration(FADE_DURATION);
    }
}
