/*
 * Builds a MagicAnimation for the given view and starts it on that view with a 200 ms duration.
 */
package br.com.norvavik.magic;

import android.view.View;

import br.com.norvavik.magic.internal.MagicAnimation;

public class Magic {

    public void doWith(View target) {
        MagicAnimation animator = new MagicAnimation(target);
        animator.setDuration(200);
        target.startAnimation(animator);
    }
}
