/*
 * Draws one Drawable inside wallpaperBounds and turns slider positions into moves for a
 * WallpaperDragCallback. onSlide gives the callback the distance from the bounds' current left
 * edge to the slider's target, as a move while dragging and as an end on release; wallpaperBounds
 * and slideListener are package-visible.
 */
package com.android.thememanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.android.thememanager.util.SliderCallback;

/**
 * Shows a wallpaper that a slider drags sideways; on release it tells its SlideListener whether the
 * wallpaper went left, right or back, and springs back.
 */
public class WallpaperView extends View implements SliderListener {
    public interface SlideListener {
        void onSlideLeft();

        void onSlideRight();

        void onSlideCancel();
    }

    /**
     * Reset to the whole view whenever the size changes; onDraw always draws the wallpaper into
     * it.
     */
    Rect wallpaperBounds = new Rect();
    SlideListener slideListener;
    private Drawable wallpaper;
    private final SliderCallback dragCallback = new WallpaperDragCallback(this);

    public WallpaperView(Context context) {
        super(context);
    }

    public WallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWallpaper(Drawable wallpaper) {
        this.wallpaper = wallpaper;
        // Redraws at once so the new drawable shows.
        invalidate();
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    void resetWallpaperBounds() {
        this.wallpaperBounds.set(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetWallpaperBounds();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.wallpaper != null) {
            this.wallpaper.setBounds(this.wallpaperBounds);
            this.wallpaper.draw(canvas);
        }
    }

    /** The slider's offset (-1..1) places the wallpaper up to a whole width to either side. */
    @Override
    public void onSlide(float offset, boolean confirm) {
        // Width 400, offset 0.5 and left 50 give target 200 and dx 150; the cast truncates toward
        // zero.
        int dx = (int) (offset * getWidth()) - this.wallpaperBounds.left;
        if (confirm) {
            this.dragCallback.onMoveEnd(dx);
        } else {
            this.dragCallback.onMove(dx);
        }
    }
}
