/*
 * A plain text view in which every constructor turns off single-line mode, so its text may wrap
 * across several lines while keeping the default typeface.
 */
package miridex.calculatortools.Text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExplainTextView extends TextView {

    public ExplainTextView(Context context) {
        super(context);
        this.setSingleLine(false);
    }

    public ExplainTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setSingleLine(false);
    }

    public ExplainTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setSingleLine(false);
    }
}
