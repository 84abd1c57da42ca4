/*
 * Moves and rotates a view through its ViewPropertyAnimator, using values set by chainable
 * setters. Position and rotation can each be treated as an offset from the current state or as a
 * target value, which gives the four combinations chosen in applyToView. The caller's listener
 * hears only the end of the animation, after the effect has detached its own wrapper.
 */
package miridex.tools.effect.piece_effects;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import miridex.tools.effect.PieceEffect;
import miridex.tools.hungarian_card_game.game_actions.WaitingEvent;

public class MoveEffect extends PieceEffect {
    private float rotation = 0;//Piece rotation in degree
    private int duration = 1000; //Ms how long does the animation last from start to the end.
    private int delay; //Ms delay before the animation start.
    private int xCoordChange = 0; //How far the piece moves on the x axis
    /**
     * Like xCoordChange, this is an offset when coordType is relative and the target y when it is
     * absolute.
     */
    private int yCoordChange = 0;
    public enum TYPE {
        relative, absolute
    }

    /**
     * With relative, a view at x 100 and an xCoordChange of 50 ends at 150; with absolute it ends
     * at 50.
     */
    private TYPE coordType = TYPE.relative; //Make the translation relative to the current position, or use absolute coordinates
    /**
     * Makes the same choice for rotation: starting from 30 degrees, a rotation of 90 ends at 120
     * when relative and at 90 when absolute.
     */
    private TYPE rotationType = TYPE.relative;
    private Interpolator interpolator = new LinearInterpolator();

    public MoveEffect setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public MoveEffect setCoordType(TYPE coordType) {
        this.coordType = coordType;
        return this;
    }

    public MoveEffect setDelay(int delay) {
        this.delay = delay;
        return this;
    }

    public MoveEffect setRotationType(TYPE rotationType) {
        this.rotationType = rotationType;
        return this;
    }

    public MoveEffect setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public MoveEffect setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public MoveEffect setxCoordChange(int xCoordChange) {
        this.xCoordChange = xCoordChange;
        return this;
    }

    public MoveEffect setyCoordChange(int yCoordChange) {
        this.yCoordChange = yCoordChange;
        return this;
    }

    @Override
    public void applyToView(final View view, final Animator.AnimatorListener listener) {
        // view.animate() returns the single animator the view keeps, so setListener here replaces
        // any listener an earlier effect left on it.
        final ViewPropertyAnimator animator = view.animate();
        animator.setListener(new WaitingEvent() {
            @Override
            public void onAnimationEnd(Animator finishedAnimator) {
                // Clearing the listener stops later animations on the same view from reaching this
                // caller again.
                animator.setListener(null);
                if (listener != null) {
                    listener.onAnimationEnd(finishedAnimator);
                }
            }
        }).setDuration(duration).setStartDelay(delay).setInterpolator(interpolator);
        switch (coordType) {
            case relative:
                switch (rotationType) {
                    case relative:
                        animator.rotationBy(rotation).xBy(xCoordChange).yBy(yCoordChange);
                        break;
                    case absolute:
                        animator.rotation(rotation).xBy(xCoordChange).yBy(yCoordChange);
                        break;
                }
                break;
            case absolute:
                switch (rotationType) {
                    case relative:
                        animator.rotationBy(rotation).x(xCoordChange).y(yCoordChange);
                        break;
                    case absolute:
                        animator.rotation(rotation).x(xCoordChange).y(yCoordChange);
                        break;
                }
                break;
        }
        animator.start();
    }
}
