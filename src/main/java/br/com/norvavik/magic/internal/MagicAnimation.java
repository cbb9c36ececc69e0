/*
 * Builds each frame's transform from the interpolated time alone, and reads the pivot from the
 * target's current size on every frame.
 */
package br.com.norvavik.magic.internal;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Swells the target view and brings it back, around the view's centre.
 */
public class MagicAnimation extends Animation {
    private final View target;

    public MagicAnimation(View target) {
        this.target = target;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Sine of pi times t is 0 at both ends and 1 halfway, so t=0 and t=1 give scale 1 and
        // t=0.5 gives 1.2.
        float scale = 1f + 0.2f * (float) Math.sin(Math.PI * interpolatedTime);
        t.getMatrix().setScale(scale, scale, target.getWidth() / 2f, target.getHeight() / 2f);
    }
}
