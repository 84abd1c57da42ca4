/*
 * Draws a shining rectangle over a view by placing a temporary AnimatedShiningRect overlay in a
 * caller-supplied RelativeLayout. The overlay is sized to the target and added hidden. A
 * one-millisecond property animation then moves it onto the target's position and rotation, after
 * which it is shown and its shine animation runs. When that animation ends, the overlay is removed
 * from the layout. apply then hands control to next, while applyToView tells a listener instead.
 * Without a layout, both methods return at once and nothing follows.
 */
package miridex.tools.effect.piece_effects;

import android.animation.Animator;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import miridex.calculatortools.Effects.Animated.AnimatedShiningRect;
import miridex.tools.effect.PieceEffect;
import miridex.tools.piece.Piece;

public class ShineEffect extends PieceEffect {
    private int duration = 750;
    /**
     * The overlay copies the target's x and y, so it lands on the target only if this layout uses
     * the same coordinate space as the target.
     */
    private RelativeLayout layout;
    private int color = Color.WHITE;

    public ShineEffect setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ShineEffect setLayout(RelativeLayout layout) {
        this.layout = layout;
        return this;
    }

    public ShineEffect setColor(int color) {
        this.color = color;
        return this;
    }

    @Override
    public void apply(final Piece piece) {
        // Returning here also ends the chain, because next is never applied.
        if (layout == null) {
            return;
        }
        final AnimatedShiningRect shiningRect = new AnimatedShiningRect(piece.getContext(),piece.getWidth(), piece.getHeight());
        shiningRect.setColor(color);
        layout.addView(shiningRect, new RelativeLayout.LayoutParams(piece.getWidth(), piece.getHeight()));
        // The overlay stays invisible until it has been moved, so it never shows at its default
        // position.
        shiningRect.setVisibility(View.INVISIBLE);
        final AnimatedShiningRect.ProgressiveDrawing anim = shiningRect.getAnimation(duration);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the overlay on every end keeps shines from piling up in the layout.
                layout.removeView(shiningRect);
                if (next != null) {
                    next.apply(piece);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Move the overlay onto the piece first, then reveal and start the shine
        shiningRect.animate().setDuration(1).x(piece.getX()).y(piece.getY()).rotation(piece.getRotation()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                shiningRect.setVisibility(View.VISIBLE);
                shiningRect.startAnimation(anim);
            }

            // A cancelled move still reveals and starts the shine, so the overlay runs its course
            // and is removed rather than left hidden in the layout.
            @Override
            public void onAnimationCancel(Animator animation) {
                shiningRect.setVisibility(View.VISIBLE);
                shiningRect.startAnimation(anim);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    @Override
    public void applyToView(final View view, final Animator.AnimatorListener listener) {
        // Same as apply, but it tells the listener instead of continuing to next.
        if (layout == null) {
            // The listener is never told when no layout is set.
            return;
        }
        final AnimatedShiningRect shiningRect = new AnimatedShiningRect(view.getContext(), view.getWidth(), view.getHeight());
        shiningRect.setColor(color);
        layout.addView(shiningRect, new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight()));
        shiningRect.setVisibility(View.INVISIBLE);
        final AnimatedShiningRect.ProgressiveDrawing anim = shiningRect.getAnimation(duration);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The overlay is removed and the listener told; next is not applied.
                layout.removeView(shiningRect);
                if (listener != null) {
                    // The shine is a view Animation, so null is passed as the Animator, and
                    // listeners must not rely on that argument.
                    listener.onAnimationEnd(null);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        shiningRect.animate().setDuration(1).x(view.getX()).y(view.getY()).rotation(view.getRotation()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                shiningRect.setVisibility(View.VISIBLE);
                shiningRect.startAnimation(anim);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                shiningRect.setVisibility(View.VISIBLE);
                shiningRect.startAnimation(anim);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }
}
