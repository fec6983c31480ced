/*
 * Draws a draggable thumb over a horizontal track and reports drags as a fraction of half the
 * track. Touch events begin a drag only when the press lands on the thumb. moveThumb places the
 * thumb at the track centre plus the drag offset, clamped to the track, and notifies the listener.
 * Release or cancel sends the thumb back to the centre. The track limits are computed lazily from
 * the view width on first use and then cached.
 */
package com.android.thememanager.view;

import android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class HorzontalSliderView extends LinearLayout {
    /**
     * A value of -1 in these fields means not yet computed; for downX it means no drag in
     * progress.
     */
    private int centerX = -1;
    private int downX = -1;
    private SliderListener listener;
    private int maxX = -1;
    private int minX = -1;
    private Drawable thumbDrawable;
    private int thumbX = -1;

    public HorzontalSliderView(Context context) {
        this(context, null);
    }

    public HorzontalSliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorzontalSliderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // Only the first attribute of the platform ImageView styleable is read, and it becomes the
        // thumb; the constructor throws if it is missing.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageView);
        this.thumbDrawable = a.getDrawable(0);
        a.recycle();
        if (this.thumbDrawable == null) {
            throw new IllegalArgumentException("HorzontalSliderView() must have android:src attribute.");
        }
        // Bounds start at the origin because onDraw positions the thumb by translating the canvas.
        this.thumbDrawable.setBounds(0, 0, this.thumbDrawable.getIntrinsicWidth(), this.thumbDrawable.getIntrinsicHeight());
    }

    public void setListener(SliderListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The thumb is centred on the first draw, when the width is known.
        if (this.thumbX < 0) {
            this.thumbX = getCenterX();
        }
        int count = canvas.getSaveCount();
        canvas.translate((float) this.thumbX, (float) getPaddingTop());
        this.thumbDrawable.draw(canvas);
        canvas.restoreToCount(count);
    }

    private int getCenterX() {
        // With width 300, thumb width 40 and padding 10 on each side, minX is 10, maxX 250 and
        // centerX 130; these are computed once and cached.
        if (this.centerX < 0) {
            this.minX = getPaddingLeft();
            this.maxX = (getWidth() - this.thumbDrawable.getIntrinsicWidth()) - getPaddingRight();
            this.centerX = (this.maxX + this.minX) / 2;
        }
        return this.centerX;
    }

    private int getHalfRange() {
        return (this.maxX - this.minX) / 2;
    }

    private boolean isThumbHit(int x) {
        return this.thumbX <= x && x <= this.thumbX + this.thumbDrawable.getIntrinsicWidth();
    }

    /**
     * dx is measured from the centre, not from the current thumb, so each call sets an absolute
     * position; the listener is told only when the position changes.
     */
    private void moveThumb(int dx, boolean confirm) {
        int oldX = this.thumbX;
        int centerX = getCenterX();
        int newX = centerX + dx;
        if (newX < this.minX) {
            newX = this.minX;
        }
        if (newX > this.maxX) {
            newX = this.maxX;
        }
        if (oldX != newX) {
            this.thumbX = newX;
            invalidate();
            if (this.listener != null) {
                float off = 1.0f * ((float) dx);
                float halfRange = (float) getHalfRange();
                off /= halfRange;
                // With half range 120, a dx of 60 reports 0.5; a dx of 200 pins the thumb at maxX
                // but gives 1.67, so no callback is sent.
                if (off >= -1.0f && off <= 1.0f) {
                    this.listener.onSlide(off, confirm);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getAction()) {
            // A drag starts only if DOWN lands on the thumb horizontally; downX of -1 means no
            // drag.
            case MotionEvent.ACTION_DOWN:
                if (isThumbHit(x)) {
                    this.downX = x;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Release returns the thumb to the centre and confirms; if it is already there, no
                // callback fires.
                if (this.downX >= 0) {
                    moveThumb(0, true);
                    this.downX = -1;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (this.downX >= 0) {
                    // The offset is taken from the press point, so the thumb follows the finger
                    // relative to the centre.
                    moveThumb(x - this.downX, false);
                    break;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (this.downX >= 0) {
                    // A cancelled drag snaps the thumb back to the centre without confirming.
                    moveThumb(0, false);
                    this.downX = -1;
                }
                return true;
        }
        // Every event is consumed, so touches on this view never pass to parents.
        return true;
    }
}
