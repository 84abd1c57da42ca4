/*
 * A heading for an input card, using the same output_title layout as OutputTitle; the text is set
 * with setDescription and its size with setSize.
 */
package miridex.calculatortools.Input;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import miridex.calculatortools.R;

public class InputTitle extends FrameLayout {
    public InputTitle(Context context) {
        super(context);
        initView();
    }
    public InputTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    public InputTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    public void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.output_title, null);
        addView(v);
    }

    public void setDescription(String description) {
        TextView tv = (TextView) findViewById(R.id.outputTitle);
        tv.setText(description);
    }

    /**
     * Size is read in scale-independent pixels, so 18 becomes 18sp and follows the user's font
     * scale.
     */
    public void setSize(int size) {
        TextView tv = (TextView) findViewById(R.id.outputTitle);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
