/*
 * A heading placed inside an output card, using the output_title layout. Like the other output
 * elements, it reports ready at all times and does nothing on show.
 */
package miridex.calculatortools.Output;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import miridex.calculatortools.R;

public class OutputTitle extends FrameLayout implements OutputViewElement {
    public OutputTitle(Context context) {
        super(context);
        initView();
    }
    public OutputTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    public OutputTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    /**
     * The same layout serves InputTitle, so the id outputTitle resolves in both classes.
     */
    public void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.output_title, null);
        addView(v);
    }
    public void setDescription(String description) {
        TextView tv = (TextView) findViewById(R.id.outputTitle);
        tv.setText(description);
    }


    /**
     * A title has nothing to load, so it is ready at once.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void show() {
    }
}
