/*
 * A row that divides a whole number typed into its input field by a fixed divisor and shows the
 * rounded quotient beside it. The constructors inflate the row and set the focus highlight;
 * setChangeNum must then be called to attach the calculation. In the calculation, the field's text
 * is parsed, divided and rounded, and then written to the result view on every edit.
 */
package miridex.calculatortools.Input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import miridex.calculatortools.R;

public class ChangeItem extends FrameLayout {
    public ChangeItem(Context context) {
        super(context);
        initView();
    }
    public ChangeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    public ChangeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    public void initView() {
        // The inflated row is kept only as a child of this frame; later lookups find the field and
        // result view through findViewById on this frame.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.valto, null);
        EditText editText = (EditText) v.findViewById(R.id.inputText);
        TextView textView = (TextView) v.findViewById(R.id.resultTv);
        // Focus swaps the field's background between the selected and the normal drawable, so the
        // field in use stands out.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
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
     * Attaches the watcher that recomputes the result after each edit; each call adds another
     * watcher to the same field.
     */
    public void setChangeNum(final float num) {
        final EditText editText = (EditText) findViewById(R.id.inputText);
        final TextView textView = (TextView) findViewById(R.id.resultTv);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals("")) {
                    try {
                        // Only integers parse; text such as "-" or "1.5" throws, is logged, and
                        // clears the result.
                        int valueA = Integer.parseInt(s.toString());
                        // The int is promoted to float before dividing, so 10 with num 4 gives
                        // 2.5, which Math.round turns into 3; with num 0 the quotient is infinite
                        // and rounds to Integer.MAX_VALUE.
                        int valueResult = Math.round(valueA / num);
                        textView.setText("" + valueResult);
                    } catch (Exception e) {
                        Log.e("Error parsing int", e.getMessage());
                        textView.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
