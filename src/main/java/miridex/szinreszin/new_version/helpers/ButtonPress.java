/*
 * Plays one shared press animation on a view. The first form removes the view's click listener
 * while the animation runs, so further taps are ignored, and at the end puts back the given
 * listener and runs the callback. The second form only plays the effect with the caller's
 * listener.
 */
package miridex.szinreszin.new_version.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import miridex.szinreszin.new_version.effect.animators.Techniques;
import miridex.szinreszin.new_version.effect.piece_effects.CustomEffect;

public class ButtonPress {

    /**
     * Built lazily on first use and then shared by both methods for every view.
     */
    static CustomEffect pressEffect;

    public static void doButtonPress(final View view, final Runnable runnable, final View.OnClickListener viewListener) {
        if (pressEffect == null)
            pressEffect = new CustomEffect().setTechnique(Techniques.Press).setDuration(250);

        view.setOnClickListener(null);
        pressEffect.applyToView(view, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener put back is the argument, not whatever was set before; passing null
                // leaves the view without a listener.
                view.setOnClickListener(viewListener);
                if (runnable != null) runnable.run();
            }
        });
    }

    public static void doButtonPress(final View view, AnimatorListenerAdapter animatorListenerAdapter) {
        if (pressEffect == null)
            pressEffect = new CustomEffect().setTechnique(Techniques.Press).setDuration(250);

        pressEffect.applyToView(view, animatorListenerAdapter);
    }
}
