/*
 * Makes a view appear by spinning it in from nothing. The view is reset to zero scale, alpha and
 * rotation, then grows and fades in over four full turns at an accelerating speed. The end is
 * reported to the listener a quarter second later, and apply uses that report to run next on the
 * same piece.
 */
package miridex.tools.effect.piece_effects;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;

import miridex.tools.effect.PieceEffect;
import miridex.tools.hungarian_card_game.game_actions.WaitingEvent;
import miridex.tools.piece.Piece;

public class SpinEffect extends PieceEffect {
    private int duration = 2000;

    @Override
    public void apply(final Piece piece) {
        applyToView(piece, new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (next != null) {
                    next.apply(piece);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void applyToView(final View view, final Animator.AnimatorListener listener) {
        view.setRotation(0);
        // Translation is cleared too, so the view spins in at its laid-out position regardless of
        // earlier moves.
        view.setTranslationY(0);
        view.setTranslationX(0);
        view.setAlpha(0);
        view.setScaleX(0);
        view.setScaleY(0);
        final ViewPropertyAnimator animator = view.animate();
        animator.rotation(1440).scaleX(1).scaleY(1).alpha(1).setInterpolator(new AccelerateInterpolator()).setDuration(duration).setListener(new WaitingEvent() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // Ignore end events from animations with a different duration
                if (animation.getDuration() != duration) {
                    return;
                }
                animator.setListener(null);
                // new Handler() binds to the calling thread's looper, so the delayed report runs
                // on the same thread as this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                    }
                }, 250);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        }).start();
    }
}
