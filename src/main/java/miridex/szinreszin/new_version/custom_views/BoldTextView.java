/*
 * A text view that applies the tv_simple_bold.ttf typeface from TypeFaces in every constructor.
 * The font is therefore set whether the view is created in code or inflated from XML.
 */
package miridex.szinreszin.new_version.custom_views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import miridex.szinreszin.new_version.helpers.TypeFaces;

public class BoldTextView extends AppCompatTextView {
    public BoldTextView(Context context) {
        super(context);
        initView();
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView(){
        setTypeface(TypeFaces.getTypeFace(getContext(), "tv_simple_bold.ttf"));
    }
}
