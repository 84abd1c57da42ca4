/*
 * A card that lists results vertically: plain rows, highlighted rows, titles and divider lines,
 * appended in the order they are added. Like its rows, it reports ready at all times and does
 * nothing on show.
 */
package miridex.calculatortools.Output;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import miridex.calculatortools.R;

public class OutputDataView extends CardView implements OutputViewElement {
    /**
     * Built in the field initializer, after the CardView constructor has given it a context; every
     * add method appends to it.
     */
    LinearLayout layout = new LinearLayout(getContext());

    public OutputDataView(Context context) {
        super(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        setCardElevation(4);
        setPadding(5, 5, 5, 5);
        addView(layout);
    }

    public void addItem(OutputDataItem item) {
        layout.addView(item);
    }

    /**
     * The icon is set before the result, so a -1 icon is already hidden when the row is added.
     */
    public OutputDataItem addItem(String description, String result, int iconRes) {
        OutputDataItem sid = new OutputDataItem(getContext());
        sid.setDescription(description);
        sid.setIcon(iconRes);
        sid.setResult(result);
        layout.addView(sid);
        return sid;
    }

    /**
     * Builds a normal row, then paints its outputLayout with bg and its description and result
     * with fg at 18sp; bg and fg are color ints, not resource ids.
     */
    public OutputDataItem addHighlightedItem(String description, String result, int iconRes, int bg, int fg) {
        OutputDataItem item = addItem(description, result, iconRes);
        item.findViewById(R.id.outputLayout).setBackgroundColor(bg);
        ((TextView) item.findViewById(R.id.outputDescription)).setTextColor(fg);
        ((TextView) item.findViewById(R.id.outputResult)).setTextColor(fg);
        ((TextView) item.findViewById(R.id.outputDescription)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        ((TextView) item.findViewById(R.id.outputResult)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return item;
    }

    public void addTitle(String title) {
        OutputTitle t = new OutputTitle(getContext());
        t.setDescription(title);
        layout.addView(t);
    }

    /**
     * Inflates a separate line view on each call, so the same divider can be added many times.
     */
    public void addLine() {
        View line = LayoutInflater.from(getContext()).inflate(R.layout.line, null);
        layout.addView(line);
    }


    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void show() {
    }
}
