/*
 * Gives a view a hardware layer while an animation runs and drops it back to no layer when the
 * animation ends or is cancelled. It is attached as a listener to the animator of that same view,
 * and both the end and the cancel path reset the layer, so the layer is not left behind.
 */
package miridex.szinreszin.new_version.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class AnimatorListenerWithHardwareAcceleration extends AnimatorListenerAdapter {
    View view;

    public AnimatorListenerWithHardwareAcceleration(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
