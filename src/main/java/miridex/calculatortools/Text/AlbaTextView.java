/*
 * A text view that draws its text in a typeface built from the alba.ttf asset when it is
 * constructed. The two constructors used for layout inflation also turn off single-line mode, so
 * the text can wrap.
 */
package miridex.calculatortools.Text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlbaTextView extends TextView{

    /**
     * This constructor sets only the typeface and leaves the single-line setting as the base view
     * sets it.
     */
    public AlbaTextView(Context context) {
        super(context);
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "alba.ttf");
        this.setTypeface(font);
    }

    public AlbaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "alba.ttf");
        this.setTypeface(font);
        this.setSingleLine(false);
    }

    public AlbaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "alba.ttf");
        this.setTypeface(font);
        this.setSingleLine(false);
    }
}
