/*
 * Plays a ready-made view animation from the AndroidViewAnimations library, Pulse by default, on
 * any view, with a configurable duration, delay and interpolator. Each setter returns the effect
 * so options can be chained before applyToView starts it.
 */
package miridex.tools.effect.piece_effects;

import android.animation.Animator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import miridex.tools.effect.PieceEffect;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.Techniques;

public class FromCuteCollectionEffect extends PieceEffect {

    private int duration = 1200;
    private int delay = 0;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private Techniques technique = Techniques.Pulse;

    @Override
    public void applyToView(View view, Animator.AnimatorListener listener) {
        BaseViewAnimator animator = technique.getAnimator().setTarget(view).setDuration(duration).setInterpolator(interpolator).setStartDelay(delay);
        if (listener != null) {
            // Listeners are cleared before the caller's is added so that only the caller hears the
            // end; with a null listener the animation still runs but no one is told.
            animator.removeAllListener();
            animator.addAnimatorListener(listener);
        }
        animator.start();
    }


    public int getDelay() {
        return this.delay;
    }

    public FromCuteCollectionEffect setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public FromCuteCollectionEffect setTechnique(Techniques technique) {
        this.technique = technique;
        return this;
    }

    public FromCuteCollectionEffect setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /**
     * Milliseconds to wait before the animation starts; zero unless set.
     */
    public FromCuteCollectionEffect setDelay(int millisecond) {
        this.delay = millisecond;
        return this;
    }


}
