/*
 * TextView that sets tv_title.ttf from the app's assets as its typeface in all three constructors,
 * so the font applies both when built in code and when inflated from layout XML.
 */
package miridex.szinreszin.extra;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RuleTextView extends TextView {

    public RuleTextView(Context context) {
        super(context);
        initView();
    }

    public RuleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RuleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * A new Typeface is loaded from the assets for every view created.
     */
    public void initView() {
        this.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "tv_title.ttf"));
    }
}
