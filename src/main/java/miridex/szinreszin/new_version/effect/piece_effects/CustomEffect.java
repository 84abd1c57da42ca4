/*
 * Holds the settings for one view animation and applies them to a view. The settings are set
 * through chainable setters, and their defaults are 1200 ms, no delay, accelerate-decelerate
 * easing and the Pulse technique. Applying fetches the technique's animator, gives it the target,
 * timing and easing, and starts it.
 */
package miridex.szinreszin.new_version.effect.piece_effects;

import android.animation.Animator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import miridex.szinreszin.new_version.effect.animators.BaseAnimator;
import miridex.szinreszin.new_version.effect.animators.Techniques;

public class CustomEffect {

    private int duration = 1200;
    private int delay = 0;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private Techniques technique = Techniques.Pulse;

    public CustomEffect setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public CustomEffect setTechnique(Techniques technique) {
        this.technique = technique;
        return this;
    }

    public CustomEffect setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public CustomEffect setDelay(int delay) {
        this.delay = delay;
        return this;
    }

    /**
     * Old listeners are cleared only when a new listener is passed. With null, removeAllListener
     * is never called, so the animator keeps whatever listeners it already holds.
     */
    public void applyToView(View view, Animator.AnimatorListener listener) {
        BaseAnimator toUse = technique.getAnimator().setTarget(view).setDuration(duration).setInterpolator(interpolator).setStartDelay(delay);
        if (listener != null) {
            toUse.removeAllListener();
            toUse.addAnimatorListener(listener);
        }
        toUse.start();
    }

    /**
     * Unlike the listener form, this always calls removeAllListener before starting.
     */
    public void applyToView(View view) {
        BaseAnimator toUse = technique.getAnimator().setTarget(view).setDuration(duration).setInterpolator(interpolator).setStartDelay(delay);
        toUse.removeAllListener();
        toUse.start();
    }

    public int getDelay() {
        return delay;
    }
}
