/*
 * Shows a text message centred over a RelativeLayout and then removes it. It inflates a message
 * view, zooms it in, holds it, fades it out, detaches it and finally notifies the caller's
 * WaitingEvent. The constructor builds one zoom-in effect of 750 ms that every message reuses. The
 * mainView given to the constructor must be a RelativeLayout, because showMessageOnCard casts it
 * both to add and to remove the message.
 */
package miridex.tools.helpers;

import android.animation.Animator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import miridex.tools.R;
import com.daimajia.androidanimations.library.Techniques;
import miridex.tools.effect.piece_effects.FromCuteCollectionEffect;
import miridex.tools.hungarian_card_game.game_actions.WaitingEvent;

public class AnimatedMessage {

    /**
     * Text size in sp used by the short overload.
     */
    private static final int DEFAULT_TEXT_SIZE = 35;
    private static final int DEFAULT_COLOR_RES = R.color.header_col;

    View mainView;
    FromCuteCollectionEffect messageEffect;

    public AnimatedMessage(View mainView) {
        this.mainView = mainView;

        messageEffect = new FromCuteCollectionEffect().setTechnique(Techniques
                .ZoomIn).setDuration(750);
    }

    public void showMessageOnCard(String text,final int duration,
                                  final WaitingEvent event,
                                  final int textSize, final int colorRes) {
        // The view is inflated without a parent so it can be added to mainView with its own
        // centred layout params below.
        final View messageView = LayoutInflater.from(mainView.getContext())
                .inflate(R.layout.middle_message, null);
        ((TextView) messageView.findViewById(R.id.messageTv)).setText(text);
        ((TextView) messageView.findViewById(R.id.messageTv)).setTextSize
                (TypedValue.COMPLEX_UNIT_SP, textSize);
        ((TextView) messageView.findViewById(R.id.messageTv))
                .setTextColor(mainView.getContext().getResources().getColor
                        (colorRes));
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ((RelativeLayout) mainView).addView(messageView, params);

        // The fade is chained from the end of the zoom, so the hold time counts only after the
        // message has fully appeared.
        messageEffect.applyToView(messageView, new WaitingEvent() {
            @Override
            public void onAnimationEnd(Animator zoomAnimation) {
                final ViewPropertyAnimator animator = messageView.animate();
                // The message stays for duration ms and then fades over duration / 8 ms. For
                // example, 2000 gives a 2000 ms hold and a 250 ms fade. Integer division means any
                // duration below 8 fades in 0 ms.
                animator.alpha(0f).setStartDelay(duration).setDuration
                        (duration / 8).setListener(new WaitingEvent() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener is cleared from this view's animator before removal, so any
                        // later animation on the view does not run the removal and callback again.
                        animator.setListener(null);
                        ((RelativeLayout) mainView).removeView(messageView);
                        // event may be null. When it is set, it receives the fade animator, not
                        // the zoom animator.
                        if (event != null)
                            event.onAnimationEnd(animation);
                    }
                }).start();
            }
        });

    }

    /**
     * Uses the defaults of 35 sp and the header colour resource.
     */
    public void showMessageOnCard(String text, final int duration,
                                  final WaitingEvent event) {
        showMessageOnCard(text, duration, event,DEFAULT_TEXT_SIZE,DEFAULT_COLOR_RES);
    }

}
