/*
 * A vertical LinearLayout that keeps a list of the RoundDiagramView children added through its two
 * addView overrides and drops them from the list in removeView.
 */
package miridex.calculatortools.Output;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import miridex.calculatortools.Output.Diagram.RoundDiagramView;

public class OutputLayout extends LinearLayout {
    /**
     * Holds diagrams in the order they were added; other views are not tracked.
     */
    ArrayList<RoundDiagramView> diagramViews = new ArrayList<>();

    public OutputLayout(Context context) {
        super(context);
    }

    public OutputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OutputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * ViewGroup passes this call on to the three-argument addView, which is not overridden, so
     * each child is listed only once.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        if (child instanceof RoundDiagramView)
            diagramViews.add((RoundDiagramView) child);
    }

    /**
     * LayoutInflater adds XML children through this overload, so diagrams declared in a layout
     * file are listed too.
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        if (child instanceof RoundDiagramView)
            diagramViews.add((RoundDiagramView) child);
    }

    /**
     * Only removal through this method updates the list.
     */
    @Override
    public void removeView(View view) {
        super.removeView(view);
        if (view instanceof RoundDiagramView)
            diagramViews.remove(view);
    }

    /**
     * Returns the live list, so changes made by the caller also change what this layout tracks.
     */
    public ArrayList<RoundDiagramView> getDiagramViews() {
        return diagramViews;
    }
}
