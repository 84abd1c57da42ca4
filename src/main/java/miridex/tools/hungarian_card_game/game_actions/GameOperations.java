/*
 * Runs the start-screen and winner animations of the card game fragment. showBeforeStart dims the
 * background, shows the start button and starts a pulse that re-applies itself in a loop, and each
 * pulse start initializes the game if the fragment is not yet initialized. Once the game is
 * initialized, a tap stops the loop, plays a Tada effect and calls hideAfterStart, which restores
 * the background, fades the button away and starts the game. showWinner spins the winner image,
 * fades it out and then passes the end to an optional callback.
 */
package miridex.tools.hungarian_card_game.game_actions;

import android.animation.Animator;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import miridex.tools.CardGameActivityFragment;
import miridex.tools.R;
import miridex.tools.Speed;
import com.daimajia.androidanimations.library.Techniques;
import miridex.tools.effect.piece_effects.FromCuteCollectionEffect;
import miridex.tools.effect.piece_effects.SpinEffect;

abstract public class GameOperations {

    /**
     * With animation true the background fades to 0.5 and the button fades in from 0, 500 ms each,
     * and the pulse and click handler are attached only after that fade-in ends; with false the
     * same end state is set at once.
     */
    public static void showBeforeStart(final CardGameActivityFragment fragment, boolean animation) {
        RelativeLayout r = fragment.getBackground();
        final ImageButton start = fragment.getStartButton();
        start.setVisibility(View.VISIBLE);
        start.bringToFront();
        final FromCuteCollectionEffect pulse = new FromCuteCollectionEffect();
        pulse.setTechnique(Techniques.Pulse);

        if (animation) {
            r.animate().alpha(0.5F).setDuration(500).start();
            start.setAlpha(0.0F);
            final ViewPropertyAnimator propertyAnimator = start.animate();
            propertyAnimator.alpha(1.0F)
                .setDuration(500)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A view's ViewPropertyAnimator is reused by every later animate() call on
                        // that button, so the listener is cleared here to keep this handler from
                        // firing again at the end of those animations.
                        propertyAnimator.setListener(null);
                        // PulseAnimListener re-applies the pulse when each run ends, which turns
                        // this single call into a loop.
                        pulse.applyToView(start, new PulseAnimListener(start, pulse, fragment));

                        start.setOnClickListener(new StartButtonOnClickListener(start, pulse, fragment));
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
        } else {
            r.setAlpha(0.5F);
            pulse.applyToView(start, new PulseAnimListener(start, pulse, fragment));
            start.setOnClickListener(new StartButtonOnClickListener(start, pulse, fragment));
        }
    }

    private static class PulseAnimListener implements Animator.AnimatorListener {
        ImageButton start;
        FromCuteCollectionEffect pulse;
        CardGameActivityFragment fragment;

        PulseAnimListener(ImageButton start, FromCuteCollectionEffect pulse, CardGameActivityFragment fragment) {
            this.start = start;
            this.pulse = pulse;
            this.fragment = fragment;
        }

        @Override
        public void onAnimationStart(Animator animation) {

            // Checked on every pulse, so initializeGame runs on the first pulse and is retried on
            // later ones only while the fragment still reports that it is not initialized.
            if (!fragment.isInitialized()) {
                Log.d("DEBUG", "initialize ");
                fragment.initializeGame();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            start.clearAnimation();
            animation.removeAllListeners();
            // The stop flag is set by the click handler, so the loop ends after the pulse that is
            // running at that moment.
            if (!pulse.isStop()) {

                pulse.applyToView(start, this);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Before initialization a tap only shows a message and keeps this listener for another try;
     * after it, the tap stops the pulse loop, plays Tada and then hides the start screen.
     */
    private static class StartButtonOnClickListener implements View.OnClickListener {
        ImageButton start;
        FromCuteCollectionEffect pulse;
        CardGameActivityFragment fragment;

        FromCuteCollectionEffect effect;

        StartButtonOnClickListener(ImageButton start, FromCuteCollectionEffect pulse, CardGameActivityFragment fragment) {
            this.start = start;
            this.pulse = pulse;
            this.fragment = fragment;

            effect = new FromCuteCollectionEffect();
            effect.setTechnique(Techniques.Tada);
        }

        @Override
        public void onClick(View v) {
            if (!fragment.isInitialized()) {
                fragment.messageUser("A játék még nem töltődött be. Kérlek, várj egy pillanatot!", 500);
            } else {
                this.pulse.setStop(true);

                effect.applyToView(this.start, new WaitingEvent() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The click listener is removed as soon as Tada starts, so further taps
                        // cannot replay it or call hideAfterStart a second time.
                        StartButtonOnClickListener.this.start.setOnClickListener(null);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Log.d("Tada", "AnimationEnd");
                        GameOperations.hideAfterStart(StartButtonOnClickListener.this.fragment);
                    }
                });

            }
        }
    }


    /**
     * Background and button both animate over 200 ms; when the button fade ends the button is set
     * GONE and startGame runs only if isStarted is false, so a repeated call does not start the
     * game twice.
     */
    public static void hideAfterStart(final CardGameActivityFragment fragment) {
        RelativeLayout r = fragment.getBackground();
        final ImageButton start = fragment.getStartButton();
        r.animate().alpha(1.0F).setDuration(200).start();

        final ViewPropertyAnimator buttonAnimator = start.animate();
        buttonAnimator.alpha(0.0F)
                .setDuration(200)
                .setListener(new WaitingEvent() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Log.d("listener", "called");
                        start.setVisibility(View.GONE);
                        if (!fragment.isStarted())
                            fragment.startGame();
                        buttonAnimator.setListener(null);
                    }
                })
                .start();
    }

    /**
     * The winner image is found in the fragment's view. It spins for Speed.winnerDuration, waits
     * Speed.turnUpACardDuration, fades out over Speed.cardMoveDuration and is set GONE, and only
     * then is the event, if non-null, told the animation ended.
     */
    public static void showWinner(CardGameActivityFragment fragment, final WaitingEvent event) {
        final ImageView winner = (ImageView) fragment.getView().findViewById(R.id.winnerImage);
        final SpinEffect effect = new SpinEffect();
        effect.setDuration(Speed.winnerDuration);
        winner.setVisibility(View.VISIBLE);
        winner.bringToFront();
        effect.applyToView(winner, new WaitingEvent() {
            @Override
            public void onAnimationEnd(Animator animation) {

                final ViewPropertyAnimator propertyAnimator = winner.animate();
                propertyAnimator.setStartDelay(Speed.turnUpACardDuration).setDuration(Speed.cardMoveDuration).alpha(0.0f).setListener(new WaitingEvent() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        propertyAnimator.setListener(null);
                        winner.setVisibility(View.GONE);
                        if (event != null) {
                            event.onAnimationEnd(animation);
                        }

                        propertyAnimator.cancel();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                }).start();

            }

        });
    }
}
