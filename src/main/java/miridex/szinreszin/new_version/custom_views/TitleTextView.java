/*
 * A text view that applies the button_font.ttf typeface from TypeFaces in every constructor.
 * Titles therefore use this font whether they are created in code or inflated from XML.
 */
package miridex.szinreszin.new_version.custom_views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import miridex.szinreszin.new_version.helpers.TypeFaces;

public class TitleTextView extends AppCompatTextView {
    public TitleTextView(Context context) {
        super(context);
        initView();
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView(){
        setTypeface(TypeFaces.getTypeFace(getContext(), "button_font.ttf"));
    }
}
