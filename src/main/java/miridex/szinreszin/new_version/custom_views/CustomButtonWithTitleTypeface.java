/*
 * A CustomButton that switches to the button_font.ttf typeface. Its private init runs after
 * CustomButton's own setup in each constructor, so this font replaces the parent's font while the
 * rest of the styling and the click handling stay the same.
 */
package miridex.szinreszin.new_version.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import miridex.szinreszin.new_version.helpers.TypeFaces;

public class CustomButtonWithTitleTypeface extends CustomButton {
    public CustomButtonWithTitleTypeface(Context context) {
        super(context);
        init();
    }

    public CustomButtonWithTitleTypeface(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomButtonWithTitleTypeface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setTypeface(TypeFaces.getTypeFace(getContext(), "button_font.ttf"));
    }
}
