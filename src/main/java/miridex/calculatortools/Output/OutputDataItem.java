/*
 * A result row that shows an icon, a description and a result string. As an OutputViewElement it
 * reports itself ready at all times and does nothing on show.
 */
package miridex.calculatortools.Output;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import miridex.calculatortools.R;

public class OutputDataItem extends FrameLayout implements OutputViewElement {
    public OutputDataItem(Context context) {
        super(context);
        initView();
    }


    public OutputDataItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public OutputDataItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.output_field, null);
        addView(v);
    }

    /**
     * An iconRes of -1 hides the icon so it takes no space; any other id first makes the icon
     * visible again, since an earlier -1 may have hidden it.
     */
    public void setIcon(int iconRes) {
        if (iconRes == -1) {
            findViewById(R.id.outputItemIcon).setVisibility(GONE);
            return;
        }
        findViewById(R.id.outputItemIcon).setVisibility(VISIBLE);
        ImageView imageView = (ImageView) findViewById(R.id.outputItemIcon);
        imageView.setImageDrawable(getResources().getDrawable(iconRes));
    }

    public void setDescription(String description) {
        TextView descriptionView = (TextView) findViewById(R.id.outputDescription);
        descriptionView.setText(description);
    }

    public void setResult(String result) {
        TextView resultView = (TextView) findViewById(R.id.outputResult);
        resultView.setText(result);
    }

    /**
     * Nothing here loads later, so this row is ready as soon as it exists; show has no work to do.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void show() {
    }
}
