/*
 * Each constant builds the property animators for one animation on a given view, and getAnimator
 * wraps the constant in a BaseAnimator that plays them together. Press and Pulse scale both axes
 * out and back. Shake swings translationX and settles at 0. The two slides move the view between
 * its place and the bottom of its parent while fading in or out.
 */
package miridex.szinreszin.new_version.effect.animators;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * The animations of the new version. Press is a short shrink for buttons.
 */
public enum Techniques {
    Press {
        @Override
        Animator[] animators(View target) {
            return scaleThrough(target, 0.9f);
        }
    },
    Pulse {
        @Override
        Animator[] animators(View target) {
            return scaleThrough(target, 1.1f);
        }
    },
    Shake {
        @Override
        Animator[] animators(View target) {
            return new Animator[]{
                    ObjectAnimator.ofFloat(target, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0)};
        }
    },
    SlideInUp {
        @Override
        Animator[] animators(View target) {
            return new Animator[]{
                    ObjectAnimator.ofFloat(target, "translationY", distanceToBottom(target), 0),
                    ObjectAnimator.ofFloat(target, "alpha", 0, 1)};
        }
    },
    SlideOutDown {
        @Override
        Animator[] animators(View target) {
            return new Animator[]{
                    ObjectAnimator.ofFloat(target, "translationY", 0, distanceToBottom(target)),
                    ObjectAnimator.ofFloat(target, "alpha", 1, 0)};
        }
    };

    abstract Animator[] animators(View target);

    public BaseAnimator getAnimator() {
        return new BaseAnimator(this);
    }

    /**
     * Each axis goes 1, then scale, then 1, so the view ends at its normal size; 0.9 gives a
     * shrink, 1.1 a growth.
     */
    private static Animator[] scaleThrough(View target, float scale) {
        return new Animator[]{
                ObjectAnimator.ofFloat(target, "scaleX", 1, scale, 1),
                ObjectAnimator.ofFloat(target, "scaleY", 1, scale, 1)};
    }

    /**
     * The distance from the view's top to its parent's bottom, so a translationY by it puts the
     * view's top on the parent's bottom edge. Example: a parent 800 high with the view's top at
     * 600 gives 200. Without a parent, the view's own height stands in for the parent's.
     */
    private static float distanceToBottom(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        return (parent == null ? target.getHeight() : parent.getHeight()) - target.getTop();
    }
}
