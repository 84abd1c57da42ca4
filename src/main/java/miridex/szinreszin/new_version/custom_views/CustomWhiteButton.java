/*
 * A CustomButton variant whose initCustom runs after the parent styling in each constructor. It
 * replaces the background with button_bg_white and the white text with colorPrimaryDark, and keeps
 * the inherited click handling.
 */
package miridex.szinreszin.new_version.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import miridex.szinreszin.R;

public class CustomWhiteButton extends CustomButton {
    public CustomWhiteButton(Context context) {
        super(context);
        initCustom();
    }

    public CustomWhiteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustom();
    }

    public CustomWhiteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustom();
    }


    private void initCustom(){
        setBackgroundResource(R.drawable.button_bg_white);
        setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }
}
