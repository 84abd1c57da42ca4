/*
 * A bottom popup with an icon and a text that slides up and down. show displays a timed message:
 * it is ignored while another message is showing, and hideRunnable slides it out after visibleTime
 * milliseconds. showUntilHide cancels any pending timed hide, replaces whatever is shown, and
 * stays until the view is tapped. showingAMessage is set when a message is shown and cleared only
 * when the slide-out ends, so show calls made during the hide are dropped.
 */
package miridex.szinreszin.new_version.custom_views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import miridex.szinreszin.R;
import miridex.szinreszin.new_version.effect.animators.Techniques;
import miridex.szinreszin.new_version.effect.piece_effects.CustomEffect;

public class PopupBottomMessageView extends FrameLayout implements View.OnClickListener {
    TextView textView;
    ImageView imageView;
    boolean showingAMessage;

    Runnable hideRunnable;

    CustomEffect showEffect;
    CustomEffect hideEffect;

    public PopupBottomMessageView(@NonNull Context context) {
        super(context);
        init();
    }

    public PopupBottomMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PopupBottomMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated without a parent and added as this frame's child, so the
        // findViewById lookups below search inside it.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.popup_bottom_message, null));
        textView = (TextView) findViewById(R.id.popupBottomMessageText);
        imageView = (ImageView) findViewById(R.id.popupBottomMessageImage);
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                if (showingAMessage) hide();
            }
        };
        // Starts transparent so nothing shows before the first message. Both show methods set
        // alpha back to 1.
        setAlpha(0f);
        showingAMessage = false;
        showEffect = new CustomEffect().setDuration(300).setTechnique(Techniques.SlideInUp);
        hideEffect = new CustomEffect().setDuration(300).setTechnique(Techniques.SlideOutDown);

    }

    public void show(int imageRes, String text, int visibleTime) {
        if (showingAMessage) return;
        showingAMessage = true;
        textView.setText(text);
        imageView.setImageResource(imageRes);
        setAlpha(1.0f);
        showEffect.applyToView(this);
        // The delay counts from the start of the slide-in. Example: with visibleTime 2000, the
        // hide starts 2000 ms after show, which is 1700 ms after the 300 ms slide-in ends.
        postDelayed(hideRunnable, visibleTime);
        // Timed messages ignore taps. showUntilHide turns tapping back on.
        setClickable(false);
        setOnClickListener(null);
    }

    public void showUntilHide(int imageRes, String text) {
        // Cancels a pending timed hide so that it cannot close this message.
        removeCallbacks(hideRunnable);
        showingAMessage = true;
        textView.setText(text);
        imageView.setImageResource(imageRes);
        setAlpha(1.0f);
        showEffect.applyToView(this);
        setClickable(true);
        setOnClickListener(this);
    }


    private void hide() {
        hideEffect.applyToView(this, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared only here, after the slide-out has finished, so show stays blocked until
                // the view is fully hidden.
                showingAMessage = false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        hide();
    }
}
