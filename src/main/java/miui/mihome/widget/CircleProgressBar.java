/*
 * Draws up to three layers each frame. First comes the level's background, then its foreground
 * clipped to a pie slice that runs clockwise from twelve o'clock in proportion to progress/max,
 * then its cover inset by a sixth of the width. Every progress change, each animator step
 * included, goes through setProgress, which clamps to 0..max and tells the listener only of real
 * changes. The level comes from comparing progress with ascending thresholds, and each drawable
 * array is indexed by level.
 */
package miui.mihome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

/**
 * A circular progress bar. The progress levels split the range; each level has its own background,
 * foreground (drawn over the swept part of the circle) and cover drawable (drawn inset, on top).
 */
public class CircleProgressBar extends View {
    public interface OnProgressChangedListener {
        void onProgressChanged();
    }

    private int mMax = 100;
    private int mProgress;
    /**
     * Empty by default, so every progress value is level 0 until levels are set.
     */
    private int[] mLevels = new int[0];
    /**
     * All three arrays stay null until setDrawablesForLevels; a null array draws nothing for its
     * layer.
     */
    private Drawable[] mBackgrounds;
    private Drawable[] mForegrounds;
    private Drawable[] mCovers;
    private OnProgressChangedListener mListener;
    /**
     * Kept so that a new animated change can cancel the one still running.
     */
    private ValueAnimator mAnimator;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        // Progress is not clamped again here; it keeps its value until the next setProgress.
        mMax = max;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // With max 100, 150 becomes 100 and -5 becomes 0.
        int value = Math.max(0, Math.min(progress, mMax));
        // An equal value skips both the redraw and the listener, so animation frames that repeat a
        // value cost nothing.
        if (value != mProgress) {
            mProgress = value;
            invalidate();
            if (mListener != null) {
                mListener.onProgressChanged();
            }
        }
    }

    /** Moves to the progress over 300 ms; the listener, if any, hears the animation's end. */
    public void setProgressByAnimator(int progress, Animator.AnimatorListener listener) {
        if (mAnimator != null) {
            // Cancelling fires the old animator's onAnimationCancel and onAnimationEnd, so a
            // caller whose animation is replaced still hears an end.
            mAnimator.cancel();
        }
        // Starts from the current progress, so a change made mid-animation continues from where
        // the bar stands. The target is not clamped here; setProgress clamps each step.
        mAnimator = ValueAnimator.ofInt(mProgress, progress);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Integer) animation.getAnimatedValue());
            }
        });
        if (listener != null) {
            mAnimator.addListener(listener);
        }
        mAnimator.start();
    }

    /** The level boundaries, ascending: progress below levels[0] is level 0, and so on. */
    public void setProgressLevels(int[] levels) {
        // Stored as given, without a copy. It must not be null and must be ascending, because
        // getProgressLevel scans it.
        mLevels = levels;
    }

    public void setDrawablesForLevels(int[] backgrounds, int[] foregrounds, int[] covers) {
        mBackgrounds = getDrawables(backgrounds);
        mForegrounds = getDrawables(foregrounds);
        mCovers = getDrawables(covers);
        invalidate();
    }

    private Drawable[] getDrawables(int[] ids) {
        if (ids == null) {
            return null;
        }
        Drawable[] drawables = new Drawable[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // A bad id makes getDrawable throw Resources.NotFoundException.
            drawables[i] = getContext().getResources().getDrawable(ids[i]);
        }
        return drawables;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    /** The level the current progress is in. */
    public int getProgressLevel() {
        int level = 0;
        // With levels {30, 70}, progress 10 is level 0, 30 and 50 are level 1, and 70 or more is
        // level 2. The drawable arrays therefore need levels.length + 1 entries to give every
        // level its own drawable.
        while (level < mLevels.length && mProgress >= mLevels[level]) {
            level++;
        }
        return level;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int level = getProgressLevel();
        drawLevel(canvas, mBackgrounds, level, 0);
        // mMax > 0 guards the division below. With max 0, only the background and the cover are
        // drawn.
        if (mForegrounds != null && mMax > 0) {
            Path sweep = new Path();
            // The path runs from the centre out to the arc and back, so the clip keeps a wedge.
            // -90 starts at twelve o'clock, and positive sweeps go clockwise on Android's canvas.
            // For example, progress 25 of 100 sweeps 90 degrees, to three o'clock.
            sweep.moveTo(getWidth() / 2f, getHeight() / 2f);
            sweep.arcTo(new RectF(0, 0, getWidth(), getHeight()), -90, 360f * mProgress / mMax);
            sweep.close();
            // save and restore keep this clip from reaching the cover drawn next.
            canvas.save();
            canvas.clipPath(sweep);
            drawLevel(canvas, mForegrounds, level, 0);
            canvas.restore();
        }
        // A view 120 px wide insets the cover by 20 px on every side; the top and bottom use the
        // same width-based inset.
        drawLevel(canvas, mCovers, level, getWidth() / 6);
    }

    /** Covers are drawn inset, leaving the swept ring around them. */
    private void drawLevel(Canvas canvas, Drawable[] drawables, int level, int inset) {
        if (drawables != null && drawables.length > 0) {
            // Levels past the end of the array use its last entry: with two drawables, level 2
            // draws drawables[1].
            Drawable d = drawables[Math.min(level, drawables.length - 1)];
            // Bounds are set on every draw, so a size change needs no separate handling.
            d.setBounds(inset, inset, getWidth() - inset, getHeight() - inset);
            d.draw(canvas);
        }
    }
}
