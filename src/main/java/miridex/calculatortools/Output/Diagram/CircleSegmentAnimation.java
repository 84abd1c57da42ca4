/*
 * Animates a RoundDiagramImg's sweep: each instance moves the drawn angle from wherever the view
 * currently stands, forward by a given percent of a full circle.
 */
package miridex.calculatortools.Output.Diagram;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CircleSegmentAnimation extends Animation {

    private RoundDiagramImg view;
    private float oldAngle;
    private float newAngle;

    public CircleSegmentAnimation(RoundDiagramImg view, int percent){
        this.oldAngle = view.getActualAngle();
        // The step is 3.6 degrees per percent, so 25 adds 90 degrees.
        this.newAngle = this.oldAngle + percent*3.6f;
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float angle = oldAngle + (newAngle-oldAngle)*interpolatedTime;
        view.setActualAngle(angle);
        view.requestLayout();
    }
}
