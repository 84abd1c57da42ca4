/*
 * A card with a vertical list of input rows. Its add methods build each kind of row, fill it in
 * and append it below the rows already there, so rows appear in the order of the calls; most of
 * them return the new row so the caller can read its values later.
 */
package miridex.calculatortools.Input;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.widget.LinearLayout;

public class InputDataView extends CardView {
    /**
     * Field initializers run after the CardView constructor returns, so getContext() already has
     * the context here.
     */
    LinearLayout layout = new LinearLayout(getContext());

    public InputDataView(Context context) {
        super(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        setCardElevation(4);
        setContentPadding(5, 5, 5, 5);
        addView(layout);
    }

    public void addSimpleItem(SimpleInputDataItem item) {
        layout.addView(item);
    }

    public void addChooseItem(ChooseInputDataItem item) {
        layout.addView(item);
    }

    /**
     * Pass -1 as iconRes to keep the layout's default icon; the returned row gives access to its
     * EditText.
     */
    public SimpleInputDataItem addSimpleItem(String description, String unit, int iconRes) {
        SimpleInputDataItem sid = new SimpleInputDataItem(getContext());
        sid.setDescription(description);
        sid.setUnit(unit);
        sid.setIcon(iconRes);
        layout.addView(sid);
        return sid;
    }

    /**
     * The int items is a string-array resource id that fills the spinner.
     */
    public ChooseInputDataItem addChooseItem(String description, int items, int iconRes) {
        ChooseInputDataItem c = new ChooseInputDataItem(getContext());
        c.setDescription(description);
        c.setIcon(iconRes);
        c.setItems(items);
        layout.addView(c);
        return c;
    }

    public CheckboxInputDataItem addCheckboxItem(String description, int iconRes) {
        CheckboxInputDataItem cb = new CheckboxInputDataItem(getContext());
        cb.setDescription(description);
        cb.setIcon(iconRes);
        layout.addView(cb);
        return cb;
    }

    public InputTitle addTitle(String description) {
        InputTitle t = new InputTitle(getContext());
        t.setDescription(description);
        layout.addView(t);
        return t;
    }

    /**
     * Returns nothing, so the row's result can only be seen on screen; setChangeNum runs before
     * the row is added.
     */
    public void addChangeItem(float num) {
        ChangeItem ci = new ChangeItem(getContext());
        ci.setChangeNum(num);
        layout.addView(ci);
    }







}
