/*
 * Sets tv_simple.ttf from the app's assets as the typeface in each of the three constructors, so
 * the font applies whether the view is built in code or inflated from layout XML, with or without
 * a default style.
 */
package miridex.szinreszin.extra;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view using the simple font from the assets.
 */
public class SimpleTextView extends TextView {

    public SimpleTextView(Context context) {
        super(context);
        initView();
    }

    public SimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SimpleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each instance loads its own Typeface from the assets when constructed.
     */
    public void initView() {
        this.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "tv_simple.ttf"));
    }
}
