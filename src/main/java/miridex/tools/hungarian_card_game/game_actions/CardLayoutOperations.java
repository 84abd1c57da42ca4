/*
 * Static helpers for the user's hand drawer, a container holding a row of card views plus a toggle
 * button whose rotation marks the state (180 when shown, 0 when hidden). showCardsLayout rebuilds
 * the row from the user player's hand and slides the container up. With deal set, it reveals the
 * cards one by one through CardOperations.slideInCard. slideInCardToLayout inserts a single card
 * at the start of the row with a rise-and-fade, and hideCardsLayout slides the container down and
 * makes it invisible. All views come from the fragment passed in.
 */
package miridex.tools.hungarian_card_game.game_actions;

import android.animation.Animator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import miridex.tools.CardGameActivity;
import miridex.tools.CardGameActivityFragment;
import miridex.tools.Speed;
import com.daimajia.androidanimations.library.Techniques;
import miridex.tools.effect.piece_effects.FromCuteCollectionEffect;
import miridex.tools.hungarian_card_game.Player;
import miridex.tools.piece.HungarianCard;

public abstract class CardLayoutOperations {


    /**
     * slides the card layout in the corner out of view
     * @param delay how long to wait before the animation starts
     */
    public static void hideCardsLayout(int delay, final CardGameActivityFragment fragment) {
        // Only a visible container is hidden; otherwise the call does nothing, not even resetting
        // the button.
        if (fragment.getCardLayoutContainer().getVisibility() != View.VISIBLE)
            return;

        fragment.getCardLayoutButton().setRotation(0);

        new FromCuteCollectionEffect()
                .setTechnique(Techniques.SlideOutDown)
                .setDuration(Speed.cardMoveDuration)
                .setDelay(delay)
                .applyToView(fragment.getCardLayoutContainer(), new WaitingEvent() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Visibility changes only after the slide ends; INVISIBLE keeps the
                        // container's space in the layout.
                        fragment.getCardLayoutContainer().setVisibility(View.INVISIBLE);
                    }
                });
    }


    public static void slideInCardToLayout(HungarianCard card, final CardGameActivityFragment fragment, final WaitingEvent event) {
        if (fragment.getActivity() == null)
            return;

        // A view can have only one parent, so the card is detached before being added, otherwise
        // addView throws.
        ViewParent parent = card.getParent();
        if (parent != null)
            ((ViewGroup) parent).removeView(card);

        card.setTranslationX(0f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 5, 10, 5);
        // Index 0 puts the new card at the start of the row.
        fragment.getCardLayout().addView(card, 0, params);

        // The card starts one row-height lower and fully transparent, then animates back to its
        // place.
        card.setTranslationY(fragment.getCardLayout().getHeight());
        card.setAlpha(0f);

        final ViewPropertyAnimator propertyAnimator = card.animate();
        propertyAnimator
                .translationY(0)
                .alpha(1f)
                .setDuration(Speed.cardMoveDuration)
                .setListener(new WaitingEvent() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // A view's ViewPropertyAnimator is shared, so ends from animations with
                        // other durations are ignored; clearing the listener stops later
                        // animations on this card from firing the event again.
                        if (animator.getDuration() != Speed.cardMoveDuration)
                            return;
                        propertyAnimator.setListener(null);
                        if (event != null)
                            event.onAnimationEnd(animator);
                    }
                }).start();
    }

    /**
     * shows the drawer with the users cards at the corner of the window
     * @param deal true if the user got a card, so the cards will appear one by one
     */
    public static void showCardsLayout(final boolean deal, final CardGameActivityFragment fragment) {
        final ImageView cardLayoutButton = fragment.getCardLayoutButton();
        final RelativeLayout cardLayoutContainer = fragment.getCardLayoutContainer();

        // Old card views are cleared so the row mirrors the current hand.
        fragment.getCardLayout().removeAllViews();

        // The button turns before the activity check, so it shows the open state even when the
        // method returns early.
        cardLayoutButton.setRotation(180);

        if (fragment.getActivity() == null)
            return;

        final Player uPlayer = ((CardGameActivity) fragment.getActivity()).getGame().getUserPlayer();
        if (uPlayer == null)
            return;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 5, 10, 5);
        final ArrayList<HungarianCard> list = uPlayer.getCardsInHand();
        for (int i = 0; i < list.size(); ++i) {
            HungarianCard card = list.get(i);
            Log.d("Adding", card.getCardName());
            // All cards share one params object with the same margins.
            card.setLayoutParams(params);

            if (card.getParent() != null)
                ((ViewGroup) card.getParent()).removeView(card);

            fragment.getCardLayout().addView(card);

            // When dealing, cards stay hidden until slideInCard makes each one visible as its own
            // animation starts.
            if (deal)
                card.setVisibility(View.INVISIBLE);
        }


        new FromCuteCollectionEffect()
                .setTechnique(Techniques.SlideInUp)
                .setDuration(Speed.cardMoveDuration)
                .applyToView(cardLayoutContainer, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // Raising the container and then the button keeps the button drawn above
                        // the container.
                        cardLayoutContainer.setVisibility(View.VISIBLE);
                        cardLayoutContainer.bringToFront();
                        cardLayoutButton.bringToFront();

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        cardLayoutButton.bringToFront();
                        // Each card's end starts the next card, beginning with the first in the
                        // hand.
                        if (deal)
                            new FromCuteCollectionEffect()
                                    .setDuration(Speed.cardInDuration)
                                    .setTechnique(Techniques.SlideInRight)
                                    .applyToView(list.get(0), CardOperations.slideInCard(list, 0));
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
    }
}
