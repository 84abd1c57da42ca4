/*
 * A TextView that applies the tv_title.ttf font from the app's assets, set up from every
 * constructor.
 */
package miridex.tools.hungarian_card_game;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RuleTextView extends TextView{

    public RuleTextView(Context context) {
        super(context);
        initView();
    }

    public RuleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RuleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Creates a new Typeface from the assets for each instance.
     */
    public void initView(){
        setTypeface(Typeface.createFromAsset(getContext().getAssets(),"tv_title.ttf"));
    }
}
