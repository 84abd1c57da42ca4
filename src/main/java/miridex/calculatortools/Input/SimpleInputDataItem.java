/*
 * An input row with an icon, a description, a unit label and a text field. The field's background
 * changes while it has focus, and callers read the typed value through getEditText.
 */
package miridex.calculatortools.Input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import miridex.calculatortools.R;

public class SimpleInputDataItem extends FrameLayout {
    public SimpleInputDataItem(Context context) {
        super(context);
        initView();
    }


    public SimpleInputDataItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public SimpleInputDataItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.input_data_item, null);
        // The listener is attached before the row is added, so the focus highlight works as soon
        // as the row is shown.
        v.findViewById(R.id.inputText).setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.input_field_selected_background));
                } else {
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.input_field_background));
                }
            }
        });
        addView(v);
    }

    /**
     * An iconRes of -1 leaves the layout's default icon in place instead of loading a drawable.
     */
    public void setIcon(int iconRes) {
        if (iconRes == -1) return;
        ImageView imageView = (ImageView) findViewById(R.id.inputItemIcon);
        imageView.setImageDrawable(getResources().getDrawable(iconRes));
    }

    public void setDescription(String description) {
        TextView descriptionView = (TextView) findViewById(R.id.inputDescription);
        descriptionView.setText(description);
    }

    public void setUnit(String unit) {
        TextView unitView = (TextView) findViewById(R.id.inputUnit);
        unitView.setText(unit);
    }

    /**
     * Looks the field up on each call, so the returned EditText is the one inflated in initView.
     */
    public EditText getEditText() {
        return (EditText) findViewById(R.id.inputText);
    }
}
