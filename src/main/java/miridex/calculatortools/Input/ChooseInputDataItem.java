/*
 * A row holding an icon, a description and a drop-down list, whose entries come from a
 * string-array resource. Callers build it, then set the icon, the description and the items, and
 * read the user's choice through getSpinner.
 */
package miridex.calculatortools.Input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import miridex.calculatortools.R;

public class ChooseInputDataItem extends FrameLayout {
    public ChooseInputDataItem(Context context) {
        super(context);
        initView();
    }
    public ChooseInputDataItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    public ChooseInputDataItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    public void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.choose_data_item, null);
        addView(v);
    }

    /**
     * There is no -1 check here, so iconRes must name a real drawable.
     */
    public void setIcon(int iconRes) {
        ImageView imageView = (ImageView) findViewById(R.id.chooseItemIcon);
        imageView.setImageDrawable(getResources().getDrawable(iconRes));
    }

    public void setDescription(String description) {
        TextView descriptionView = (TextView) findViewById(R.id.chooseDescription);
        descriptionView.setText(description);
    }

    /**
     * Each call looks the spinner up again, so callers may use it to read the selection or attach
     * listeners.
     */
    public Spinner getSpinner() {
        return (Spinner) findViewById(R.id.choose_data_item_spinner);
    }

    public void setItems(int itemsId) {
        Spinner mySpinner = getSpinner();
        // The string array is loaded once when setItems runs; spinner_row styles the closed
        // spinner and spinner_item the open drop-down entries.
        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.spinner_row, getResources().getStringArray(itemsId));
        adapter.setDropDownViewResource(R.layout.spinner_item);
        mySpinner.setAdapter(adapter);
    }
}
