/*
 * Turns horizontal drags into wallpaper movement and a slide decision. Each onMove call adds dx to
 * both edges of the wallpaper bounds, which keeps the width constant, and redraws. On release, the
 * sign of the left edge selects left, right or cancel. The bounds are then reset whether or not a
 * listener is set.
 */
package com.android.thememanager.view;

import com.android.thememanager.util.SliderCallback;

class WallpaperDragCallback extends SliderCallback {
    final WallpaperView wallpaperView;

    WallpaperDragCallback(WallpaperView wallpaperView) {
        this.wallpaperView = wallpaperView;
    }

    @Override
    public void onMove(int dx) {
        WallpaperView wallpaperView = this.wallpaperView;
        wallpaperView.wallpaperBounds.left += dx;
        wallpaperView = this.wallpaperView;
        wallpaperView.wallpaperBounds.right += dx;
        this.wallpaperView.invalidate();
    }

    @Override
    public void onMoveEnd(int dx) {
        // A left edge of -30 reports a left slide, +30 a right slide, and exactly 0 a cancel.
        if (this.wallpaperView.wallpaperBounds.left < 0) {
            if (this.wallpaperView.slideListener != null) {
                this.wallpaperView.slideListener.onSlideLeft();
            }
        } else if (this.wallpaperView.wallpaperBounds.left > 0) {
            if (this.wallpaperView.slideListener != null) {
                this.wallpaperView.slideListener.onSlideRight();
            }
        } else if (this.wallpaperView.slideListener != null) {
            this.wallpaperView.slideListener.onSlideCancel();
        }
        this.wallpaperView.resetWallpaperBounds();
        this.wallpaperView.invalidate();
    }
}
