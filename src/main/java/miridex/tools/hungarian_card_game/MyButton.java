/*
 * A custom button that inflates a shared layout holding an image and a text label. On each tap it
 * plays a short pulse animation before passing the event on. setListener and setOnClickListener
 * both install a tap handler that removes itself when the pulse starts. As a result each
 * registration reacts to one tap only, and calling either method again re-arms the button. The
 * label's text and size, and the image's height, can be changed after creation.
 */
package miridex.tools.hungarian_card_game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import miridex.tools.R;
import com.daimajia.androidanimations.library.Techniques;
import miridex.tools.effect.piece_effects.FromCuteCollectionEffect;

public class MyButton extends FrameLayout {

    /**
     * Label found in the inflated layout; initView sets it from every constructor.
     */
    TextView textView;


    public MyButton(Context context) {
        super(context);

        initView();
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.common_button, null);

        textView = ((TextView) view.findViewById(R.id.buttonTextView));
        // 10 dp of side padding, converted to pixels with the display density.
        int defaultPaddingSides = (int) TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics
                ());
        view.setPadding(defaultPaddingSides, 0, defaultPaddingSides, 0);
        addView(view);
        // setSize finds the image among the children just added, so it can only run after addView.
        // LARGE (48 dp) is the default height.
        setSize(Size.LARGE);
    }

    public void setTextSize(int sizeSp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,sizeSp);
    }

    public void setSize(Size size) {
        View view = findViewById(R.id.commonButtonImg);
        // The cast requires the image's layout params in the inflated layout to be FrameLayout
        // params.
        LayoutParams params = ((LayoutParams) view.getLayoutParams());
        // Converts the size's dp value to pixels. For example, MEDIUM is 32 dp, which is 64 px at
        // a density of 2.
        params.height = (int) TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, size.getValue(), getResources()
                .getDisplayMetrics());
        view.setLayoutParams(params);

    }

    public void setText(String title) {
        textView.setText(title);
    }

    /**
     * Starts fully transparent and fades in over 250 ms. The call returns at once without waiting
     * for the fade.
     */
    public void show() {
        this.setAlpha(0f);
        this.animate().alpha(1f).setDuration(250);
    }

    /**
     * Relays all four pulse callbacks to the given listener. The tap handler is removed when the
     * pulse starts, so further taps are ignored until this is called again.
     */
    public void setListener(final Animator.AnimatorListener listener) {

        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new FromCuteCollectionEffect()
                        .setTechnique(Techniques.Pulse).setDuration(250)
                        .applyToView(MyButton.this, new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // Calls the superclass setter, which bypasses the override below
                                // and so avoids wrapping null in a new pulse handler.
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

    /**
     * The caller's listener is called only after the pulse ends. A null listener still plays the
     * pulse and disables further taps.
     */
    @Override
    public void setOnClickListener(final OnClickListener listener) {

        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new FromCuteCollectionEffect()
                        .setTechnique(Techniques.Pulse).setDuration(250)
                        .applyToView(MyButton.this, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                MyButton.super.setOnClickListener(null);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (listener != null)
                                    listener.onClick(MyButton.this);
                            }
                        });
            }
        });

    }


    /**
     * Image heights in dp.
     */
    public enum Size {
        SMALL, MEDIUM, LARGE;

        public int getValue(){
            int result = 0;
            switch (this) {
                case SMALL:
                    result = 24;
                    break;
                case MEDIUM:
                    result = 32;
                    break;
                case LARGE:
                    result = 48;
                    break;
            }

            return result;
        }


    }
}
