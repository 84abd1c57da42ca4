/*
 * Text view that, whichever constructor builds it, switches its typeface to planetbe.ttf from the
 * app assets.
 */
package miridex.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class PointTextView extends TextView
{
    public PointTextView(Context context)
    {
        super(context);
        initView();
    }

    public PointTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public PointTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Loads the font file from the assets each time a view is created.
     */
    public void initView() {
        Typeface type = Typeface.createFromAsset(getContext().getAssets(),"planetbe.ttf");
        setTypeface(type);
    }


}
