package miridex.tools.hungarian_card_game.game_actions;

import android.animation.Animator;

/**
 * An animator listener that waits for the events its subclass overrides; the others do nothing.
 */
public abstract class WaitingEvent implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
