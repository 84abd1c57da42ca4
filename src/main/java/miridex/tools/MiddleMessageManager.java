/*
 * Shows large text messages centred on the card table with zoom animations. One shared instance
 * remembers the persistent middle message: showMessageInTheMiddle replaces it and
 * removeMiddleMessage zooms it out. showInfoMiddleMessage instead shows a separate, untracked
 * message that zooms in, fades out and removes itself before notifying the caller.
 */
package miridex.tools;

import android.animation.Animator;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import miridex.tools.effect.piece_effects.FromCuteCollectionEffect;
import miridex.tools.hungarian_card_game.game_actions.WaitingEvent;

public class MiddleMessageManager
    {
        /**
         * Created on the first getInstance call; every caller shares it and its middleMessage.
         */
        private static MiddleMessageManager instance;

        /**
         * The last view shown by showMessageInTheMiddle; it stays set even after that view is
         * removed.
         */
        private PointTextView middleMessage;

        private MiddleMessageManager(){}
        public static MiddleMessageManager getInstance()
        {
            if (instance == null)
            {
                instance = new MiddleMessageManager();
            }
            return instance;
        }

        public void showMessageInTheMiddle(RelativeLayout table, String text, int color, WaitingEvent event)
        {
            // An earlier message is taken off at once, without animation, so only one tracked
            // message is on the table.
            if (middleMessage != null)
            {
                table.removeView(middleMessage);
            }
            PointTextView view = new PointTextView(table.getContext());
            view.setText(text);
            view.setTextColor(color);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A top margin of half the table height puts the text's top edge, not its centre, at
            // the vertical middle.
            params.setMargins(0, table.getHeight() / 2, 0, 0); // setting the location to the middle of the screen
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            middleMessage = view;
            table.addView(view, params);
            (new FromCuteCollectionEffect()).setTechnique(Techniques.ZoomIn).setDuration(1000).applyToView(view, event);
        }

        /**
         * duration drives both phases: e.g. 1000 gives a 1000 ms zoom-in and then a 500 ms
         * fade-out. event must not be null, as it is called after removal.
         */
        public void showInfoMiddleMessage(final RelativeLayout table, String text, final int duration, int size, int color, boolean shadow, final WaitingEvent event)
        {
            final PointTextView view = new PointTextView(table.getContext());
            view.setText(text);
            view.setTextColor(color);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            // With shadow set, point_background is drawn behind the text.
            if (shadow) view.setBackgroundDrawable(table.getResources().getDrawable(R.drawable.point_background));

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, table.getHeight() / 2, 0, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            table.addView(view, params);

            (new FromCuteCollectionEffect()).setTechnique(Techniques.ZoomIn).setDuration(duration).applyToView(view, new WaitingEvent() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    final ViewPropertyAnimator propertyAnimator = view.animate(); // creating the view's animator
                    propertyAnimator.alpha(0).setDuration(duration/2).setListener(new WaitingEvent() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            propertyAnimator.setListener(null);
                            table.removeView(view); // after the fade out animation, the view is removed
                            // The caller hears of the end only after the view is gone from the
                            // table.
                            event.onAnimationEnd(animation);
                        }
                    }).start();
                }
            });
        }

        /**
         * Does nothing when no message has been shown. The callbacks remove the message that was
         * current when this was called, not one shown during the zoom-out.
         */
        public void removeMiddleMessage(final RelativeLayout table)
        {
            if (middleMessage == null) return;
            final PointTextView message = middleMessage;
            FromCuteCollectionEffect outEffect = new FromCuteCollectionEffect();
            outEffect.setDuration(1000).setTechnique(Techniques.ZoomOut).
                    applyToView(message, new WaitingEvent() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            table.removeView(message);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // A cancelled zoom-out still removes the view so it does not stay on
                            // the table.
                            table.removeView(message);
                        }
                    });

        }
    }
