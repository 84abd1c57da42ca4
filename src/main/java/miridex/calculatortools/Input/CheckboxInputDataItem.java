/*
 * A row holding an icon and a description, built from the input_checkbox layout; the description
 * and icon are set after construction, usually by InputDataView.addCheckboxItem.
 */
package miridex.calculatortools.Input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import miridex.calculatortools.R;

public class CheckboxInputDataItem extends FrameLayout {
    public CheckboxInputDataItem(Context context) {
        super(context);
        initView();
    }
    public CheckboxInputDataItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    public CheckboxInputDataItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    /**
     * The layout is inflated once per instance, so the setters below can find their views by id.
     */
    public void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.input_checkbox, null);
        addView(v);
    }

    /**
     * An iconRes of -1 means no icon: the call returns early and the layout's own image stays in
     * place.
     */
    public void setIcon(int iconRes) {
        if (iconRes == -1) return;
        ImageView imageView = (ImageView) findViewById(R.id.cbItemIcon);
        imageView.setImageDrawable(getResources().getDrawable(iconRes));
    }

    public void setDescription(String description) {
        TextView descriptionView = (TextView) findViewById(R.id.cbDescription);
        descriptionView.setText(description);
    }
}
