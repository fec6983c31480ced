package com.android.launcher2.gadget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Plays one of four 15-frame sequences from precomputed matrices. frameMatrices needs at least 60
 * entries, grouped by direction.
 */
class FlipAnimation extends Animation
{

    final FlipPage page;

    FlipAnimation(FlipPage flippage)
    {
        super();
        page = flippage;
    }

    protected void applyTransformation(float f, Transformation transformation)
    {
        // Frame is progress times 15, held at 14 at the end. Example: f 0.5 gives 7, and f 1.0 in
        // direction 2 uses index 44.
        int i = (int)((float)15 * f);
        if (i >= 15)
        {
            i = 14;
        }
        // Any other direction leaves the transformation unchanged.
        switch (page.flipDirection)
        {
        case 0: // '\0'
            transformation.getMatrix().set(page.frameMatrices[i]);
            return;

        case 1: // '\001'
            transformation.getMatrix().set(page.frameMatrices[i + 15]);
            return;

        case 2: // '\002'
            transformation.getMatrix().set(page.frameMatrices[i + 30]);
            return;

        case 3: // '\003'
            transformation.getMatrix().set(page.frameMatrices[i + 45]);
            return;
        }
    }
}
