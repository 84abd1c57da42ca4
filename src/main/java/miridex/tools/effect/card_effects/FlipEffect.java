/*
 * Animates a card turning over by squeezing a piece's horizontal scale to zero, calling flip() at
 * that moment, then stretching it back to its starting scale. Both scaleX animators start
 * together, but the second waits half the duration so it begins as the first ends, and only its
 * end is passed on to listener.
 */
package miridex.tools.effect.card_effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import miridex.tools.Speed;
import miridex.tools.effect.CardEffect;
import miridex.tools.hungarian_card_game.game_actions.WaitingEvent;
import miridex.tools.piece.Card;
import miridex.tools.piece.Piece;

public class FlipEffect extends CardEffect {

    /**
     * Read once when the effect is created, so later changes to Speed.flipDuration reach only new
     * instances, while getDuration returns the current value.
     */
    int duration = Speed.flipDuration;

    @Override
    public void applyToView(View view, Animator.AnimatorListener listener) {
    }

    public static int getDuration() {
        return Speed.flipDuration;
    }

    @Override
    public void apply(final Piece piece) {
        float originalScaleX = piece.getScaleX();
        // Shrink to zero width, flip the card, then grow back
        final ObjectAnimator flipOut = new ObjectAnimator();
        flipOut.setFloatValues(originalScaleX, 0);
        flipOut.setPropertyName("scaleX");
        flipOut.setDuration(duration/2);
        final ObjectAnimator flipIn = new ObjectAnimator();
        flipIn.setFloatValues(0, originalScaleX);
        flipIn.setPropertyName("scaleX");
        flipIn.setDuration(duration/2);
        flipIn.setStartDelay(duration/2);

        flipOut.addListener(new WaitingEvent() {
            @Override
            public void onAnimationEnd(Animator animation) {
                flipOut.removeAllListeners();
                // The cast requires piece to be a Card; the face changes while the card is edge-on
                // at zero width.
                Card card = (Card)piece;
                card.flip();
            }
        });

        flipIn.addListener(new WaitingEvent() {
            @Override
            public void onAnimationEnd(Animator animation) {
                flipIn.removeAllListeners();
                listener.onAnimationEnd(animation);
            }
        });
        flipOut.setTarget(piece);
        flipOut.start();
        flipIn.setTarget(piece);
        flipIn.start();
    }


}
