/*
 * Animates one move of a card with a single shared helper card view that is separate from the
 * views in the hand, stack and pack. A caller fills a CardMovement through its chained setters and
 * passes it to moveCard. moveCard places the helper card at the start pose, shows it and runs the
 * start callback. It flips the card first when the start and end faces differ, then animates it to
 * the end pose, and at the end runs the finish callback and hides the card.
 */
package miridex.szinreszin.new_version.game.screen_manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewPropertyAnimator;

import miridex.szinreszin.R;
import miridex.szinreszin.new_version.game.CustomCardView;
import miridex.szinreszin.new_version.game.GameActivity;
import miridex.szinreszin.new_version.sound.SoundType;

public class CardMoveHelper {
    GameActivity activity;
    ConstraintLayout cardParentLayout;
    /**
     * Every movement uses this one view, so a movement started while another is still running
     * takes over the same view.
     */
    CustomCardView movingCard;

    public CardMoveHelper(GameActivity activity, Point cardSize) {
        this.activity = activity;
        cardParentLayout = activity.findViewById(R.id.cardMoveHelperLayout);
        movingCard = activity.findViewById(R.id.helperMovingCard);
        setSize(cardSize);
    }

    private void setSize(Point cardSize) {
        ConstraintLayout.LayoutParams cardViewParams
                = new ConstraintLayout.LayoutParams(cardSize.x, cardSize.y);
        movingCard.setLayoutParams(cardViewParams);
    }

    public void moveCard(final CardMovement cardMovement, final Runnable doAtStart, final Runnable doAtFinish) {
        // Posting to the view runs the setup on its UI thread after anything already queued.
        movingCard.post(new Runnable() {
            @Override
            public void run() {
                movingCard.setRotation(cardMovement.startRotation);
                movingCard.setTranslationX(cardMovement.startX);
                movingCard.setTranslationY(cardMovement.startY);
                movingCard.setOrdinal(cardMovement.ordinal);
                movingCard.setFlipped(cardMovement.startFlip);
                movingCard.setVisibility(View.VISIBLE);
                if (doAtStart != null) {
                    doAtStart.run();
                }
                // When the faces differ, a flip with its own sound plays first and the motion
                // starts only from the flip's callback; otherwise the motion starts at once.
                if (cardMovement.endFlip != cardMovement.startFlip) {
                    activity.playSound(SoundType.TAKE_BACK_CARD);
                    movingCard.flip(new Runnable() {
                        @Override
                        public void run() {
                            animateCard(cardMovement, doAtFinish);
                        }
                    });
                } else {
                    animateCard(cardMovement, doAtFinish);
                }
            }
        });
    }

    /**
     * Rotation and translation run from the values set in moveCard to the end values over duration
     * milliseconds; translation is relative to the helper card's layout position.
     */
    private void animateCard(final CardMovement cardMovement, final Runnable doAtFinish) {
        activity.playSound(SoundType.SHOW_CARD);
        final ViewPropertyAnimator propertyAnimator = movingCard.animate();
        propertyAnimator.setDuration(cardMovement.duration)
                .rotation(cardMovement.endRotation)
                .translationX(cardMovement.endX)
                .translationY(cardMovement.endY)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // A view's animator is reused by later animate calls and keeps its
                        // listener, so it is cleared here to stop this callback from firing again
                        // at the end of the next movement.
                        propertyAnimator.setListener(null);
                        if (doAtFinish != null) {
                            doAtFinish.run();
                        }
                        // Hidden only after doAtFinish has run, so the card stays visible through
                        // that callback.
                        movingCard.setVisibility(View.INVISIBLE);

                    }
                });
    }



    /**
     * Start and end pose of one move, where each setter returns the same object so a movement can
     * be built in one chain. Unset fields stay zero or false, so with neither flip set no flip
     * step runs.
     */
    public static class CardMovement {
        /**
         * Milliseconds, passed to ViewPropertyAnimator.setDuration.
         */
        public int duration;
        public boolean startFlip;
        public boolean endFlip;
        public float startX;
        public float startY;
        public float endX;
        public float endY;
        public float startRotation;
        public float endRotation;
        /**
         * Number the helper card shows, set on it before the move starts.
         */
        public int ordinal;

        public CardMovement setDuration(int duration) {
            this.duration = duration;
            return this;
        }
        public CardMovement setStartRotation(float startRotation) {
            this.startRotation = startRotation;
            return this;
        }
        public CardMovement setEndRotation(float endRotation) {
            this.endRotation = endRotation;
            return this;
        }
        public CardMovement setOrdinal(int ordinal) {
            this.ordinal = ordinal;
            return this;
        }
        public CardMovement setStartFlip(boolean val) {
            this.startFlip = val;
            return this;
        }
        public CardMovement setEndFlip(boolean val) {
            this.endFlip = val;
            return this;
        }
        public CardMovement setStartX(float startX) {
            this.startX = startX;
            return this;
        }
        public CardMovement setStartY(float startY) {
            this.startY = startY;
            return this;
        }
        public CardMovement setEndX(float endX) {
            this.endX = endX;
            return this;
        }
        public CardMovement setEndY(float endY) {
            this.endY = endY;
            return this;
        }
    }
}
