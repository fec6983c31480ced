/*
 * Instead of computing a transform, copies one of the page's precomputed matrices on each frame,
 * chosen by animation progress and the page's flip direction. Indices 0 to 59 are used: four
 * directions with fifteen frames each.
 */
package com.android.launcher2.gadget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class FlipAnimation extends Animation
{

    final FlipPage page;

    FlipAnimation(FlipPage flippage)
    {
        super();
        page = flippage;
    }

    protected void applyTransformation(float interpolatedTime, Transformation transformation)
    {
        // Frame is progress times 15, held at 14 at the end. Example: 0.5 gives 7, and 1.0 in
        // direction 2 uses index 44.
        int frame = (int)(15 * interpolatedTime);
        if (frame >= 15)
        {
            frame = 14;
        }
        // Direction d reads the block starting at 15 times d; a direction outside 0 to 3 leaves
        // the transformation's matrix untouched.
        switch (page.flipDirection)
        {
        case 0:
            transformation.getMatrix().set(page.frameMatrices[frame]);
            return;

        case 1:
            transformation.getMatrix().set(page.frameMatrices[frame + 15]);
            return;

        case 2:
            transformation.getMatrix().set(page.frameMatrices[frame + 30]);
            return;

        case 3:
            transformation.getMatrix().set(page.frameMatrices[frame + 45]);
            return;
        }
    }
}
