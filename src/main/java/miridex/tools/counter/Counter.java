/*
 * Shows an integer zero-padded to a set width. initialize sets the width and text size and redraws
 * the current value. setPoints and increment store the value and refresh the text.
 */
package miridex.tools.counter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import miridex.tools.PointTextView;

/**
 * Shows a whole number, negatives too, padded to the number of digits given to initialize.
 */
public class Counter extends PointTextView {
    private int points = 0;
    private int digits = 1;

    public Counter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(int digits, int size) {
        this.digits = digits;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        setPoints(points);
    }

    public void setPoints(int points) {
        this.points = points;
        // Example: with 3 digits, 7 shows as 007 and -5 as -05, the sign counting toward the
        // width. Longer values are not cut, so 1234 shows in full.
        setText(String.format("%0" + digits + "d", points));
    }

    public int getPoints() {
        return points;
    }

    public void increment() {
        setPoints(points + 1);
    }
}
