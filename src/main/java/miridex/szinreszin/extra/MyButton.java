/*
 * Provides a button made from an inflated layout with an image and a text label, whose image
 * height follows one of three sizes. Every click plays a 250 ms pulse first. The handler is
 * cleared when the pulse starts, so the button reacts to one tap until a listener is set again,
 * and the real action runs from the animation callbacks.
 */
package miridex.szinreszin.extra;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import miridex.szinreszin.R;
import com.daimajia.androidanimations.library.Techniques;
import miridex.tools.effect.piece_effects.FromCuteCollectionEffect;
import miridex.tools.hungarian_card_game.game_actions.WaitingEvent;

public class MyButton extends FrameLayout {

    TextView textView;

    public enum Size{
        SMALL, MEDIUM, LARGE;
        /**
         * Heights in dp for the button image; setSize converts them to pixels.
         */
        public int getValue(){
            switch (this){
                case SMALL: return 24;
                case MEDIUM: return 32;
                case LARGE: return 48;
                default: return 0;
            }
        }
    }

    public MyButton(Context context) {
        super(context);
        initView();
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_button, null);

        textView = (TextView) view.findViewById(R.id.buttonTextView);
        // 10 dp in pixels for the current density, e.g. 20 px at density 2.0, used as left and
        // right padding.
        int defaultPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        view.setPadding(defaultPadding, 0 ,defaultPadding, 0);

        addView(view);
        setSize(Size.LARGE);
    }

    public void setTextSize(int sp){
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setSize(Size size){
        View imgView = findViewById(R.id.commonButtonImg);
        // The cast needs the image's parent to be a FrameLayout, since LayoutParams here means
        // FrameLayout.LayoutParams.
        LayoutParams imgParams = (LayoutParams) imgView.getLayoutParams();
        // For example MEDIUM at density 3.0 gives 32 * 3 = 96 px of height.
        int px_value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.getValue(), getResources().getDisplayMetrics());
        imgParams.height = px_value;
        imgView.setLayoutParams(imgParams);
    }

    public void setText(String text){
        textView.setText(text);
    }

    public void show(){
        this.setAlpha(0);
        this.animate().alpha(1).setDuration(250);
    }

    public void showWithAnimation(){
        this.setAlpha(0);
        // One effect object plays two 200 ms pulses in a row after the 250 ms fade-in.
        final FromCuteCollectionEffect pulseEffect = new FromCuteCollectionEffect().setTechnique(Techniques.Pulse).setDuration(200);
        this.animate().alpha(1).setDuration(250).setListener(new WaitingEvent() {
            @Override
            public void onAnimationEnd(Animator animator) {
                pulseEffect.applyToView(MyButton.this, new WaitingEvent() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        pulseEffect.applyToView(MyButton.this, null);
                    }
                });
            }
        });
    }

    public void setListener(final Animator.AnimatorListener listener){
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FromCuteCollectionEffect effect = new FromCuteCollectionEffect();
                effect.setTechnique(Techniques.Pulse)
                        .setDuration(250)
                        .applyToView(MyButton.this, new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // Cleared through super to skip the wrapping override, making this
                                // a one-shot click; the listener must be non-null, since every
                                // animation event is forwarded to it.
                                MyButton.super.setOnClickListener(null);
                                listener.onAnimationStart(animation);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                listener.onAnimationEnd(animation);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                listener.onAnimationCancel(animation);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                                listener.onAnimationRepeat(animation);
                            }
                        });
            }
        });
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {

        // Even a null listener installs this wrapper, so removeButtonListeners in CommonDialog
        // leaves buttons that still pulse but call nothing.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                final FromCuteCollectionEffect defaultEffect = new FromCuteCollectionEffect();
                defaultEffect.setTechnique(Techniques.Pulse)
                             .setDuration(250)
                        .applyToView(MyButton.this, new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animator) {
                        // Cleared at pulse start so further taps are ignored until a listener is
                        // set again.
                        MyButton.super.setOnClickListener(null);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The given listener fires only after the pulse ends, 250 ms after the
                        // tap.
                        if(listener != null) listener.onClick(MyButton.this);
                    }
                             });
            }
        });
    }
}
