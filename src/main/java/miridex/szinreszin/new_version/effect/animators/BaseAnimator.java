/*
 * Wraps one AnimatorSet built from a Techniques value. setTarget asks the technique for its
 * animators on the given view and adds them to the set to play together. The other setters pass
 * duration, interpolator, delay and listeners through to the set, and start runs it. Until
 * setTarget is called the set holds no animators, so start would play nothing.
 */
package miridex.szinreszin.new_version.effect.animators;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Runs one technique on one view. Setters return this so a run can be set up in a chain.
 */
public class BaseAnimator {
    private final Techniques technique;
    private final AnimatorSet animatorSet = new AnimatorSet();

    /**
     * Package-private, so instances come from Techniques.getAnimator, which passes its own
     * constant.
     */
    BaseAnimator(Techniques technique) {
        this.technique = technique;
    }

    public BaseAnimator setTarget(View target) {
        // The animators are built here from the view's current state, so the slides measure their
        // distance when the target is set, not when the run starts.
        animatorSet.playTogether(technique.animators(target));
        return this;
    }

    public BaseAnimator setDuration(long duration) {
        animatorSet.setDuration(duration);
        return this;
    }

    public BaseAnimator setInterpolator(Interpolator interpolator) {
        animatorSet.setInterpolator(interpolator);
        return this;
    }

    public BaseAnimator setStartDelay(long delay) {
        animatorSet.setStartDelay(delay);
        return this;
    }

    public BaseAnimator removeAllListener() {
        animatorSet.removeAllListeners();
        return this;
    }

    public BaseAnimator addAnimatorListener(Animator.AnimatorListener listener) {
        animatorSet.addListener(listener);
        return this;
    }

    public void start() {
        animatorSet.start();
    }
}
