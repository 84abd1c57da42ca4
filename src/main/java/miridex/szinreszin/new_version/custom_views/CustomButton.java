/*
 * A styled text view used as a button. Each constructor applies a font, white text, a background,
 * centered gravity, padding of 8dp at the sides and 4dp at top and bottom, and a text shadow.
 * Clicks always pass through the view itself: setOnClickListener stores the caller's listener, and
 * onClick plays the click sound when the context is a SoundPlayer, runs the ButtonPress animation,
 * then calls the stored listener when the animation ends. disable and enable set the flag read by
 * isButtonEnabled and change alpha between 0.6 and 1.0.
 */
package miridex.szinreszin.new_version.custom_views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import miridex.szinreszin.R;
import miridex.szinreszin.new_version.helpers.ButtonPress;
import miridex.szinreszin.new_version.helpers.TypeFaces;
import miridex.szinreszin.new_version.sound.SoundPlayer;
import miridex.szinreszin.new_version.sound.SoundType;
import miridex.tools.helpers.ConvertHelper;

public class CustomButton extends AppCompatTextView implements View.OnClickListener {
    View.OnClickListener myListener;
    boolean enabled = true;

    public CustomButton(Context context) {
        super(context);
        init();

    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        setTypeface(TypeFaces.getTypeFace(getContext(), "button_font_new.ttf"));
        setTextColor(Color.WHITE);
        setBackgroundResource(R.drawable.custom_button_bg);
        setGravity(Gravity.CENTER);
        int px4 = (int) ConvertHelper.convertDpToPixel(4f, getContext());
        setPadding(px4 * 2,px4,px4 * 2,px4);
        setShadowLayer(2, 1,1,getResources().getColor(R.color.text_shadow));

    }

    public void disable() {
        enabled = false;
        setAlpha(0.6f);
    }

    public void enable() {
        enabled = true;
        setAlpha(1.0f);
    }

    public boolean isButtonEnabled() {
        return enabled;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Keeps the caller's listener and registers this view instead, so every click goes through
        // onClick below.
        myListener = l;
        super.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(myListener == null) return;
        if(getContext() instanceof SoundPlayer)
            ((SoundPlayer)getContext()).playSound(SoundType.CLICK);
        // Ignore further clicks until the press animation has finished
        super.setOnClickListener(null);
        ButtonPress.doButtonPress(this, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(myListener == null) return;
                myListener.onClick(CustomButton.this);
                // Goes through the override above, which stores the same listener and registers
                // this view again, ending the click lock.
                CustomButton.this.setOnClickListener(myListener);

            }
        });
    }
}
