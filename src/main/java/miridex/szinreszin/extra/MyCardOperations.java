/*
 * Moves card views around the game table with Android view animations: it lays the pack out in an
 * ellipse around the middle, deals cards from the pack or the circle into a player's hand, puts
 * cards onto the middle stack, turns cards up and wires click listeners onto cards on the table.
 * Most methods take the fragment, which owns the background layout and the lists of cards in the
 * circle and on the table. Each animated method ends by relaying onAnimationEnd to the
 * WaitingEvent it was given, so the caller can chain the next game step. Static state is shared
 * across calls: one runnable for the pack animation, one start flag for putToStack and a cached
 * card size.
 */
package miridex.szinreszin.extra;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Random;

import miridex.szinreszin.MainActivity;
import miridex.szinreszin.MainActivityFragment;
import miridex.szinreszin.R;
import miridex.szinreszin.game_logic.SzinreSzin;
import miridex.tools.CardGameActivityFragment;
import miridex.tools.Speed;
import miridex.tools.effect.card_effects.FlipEffect;
import miridex.tools.hungarian_card_game.HungarianCardPack;
import miridex.tools.hungarian_card_game.Player;
import miridex.tools.hungarian_card_game.game_actions.CardOperations;
import miridex.tools.hungarian_card_game.game_actions.WaitingEvent;
import miridex.tools.piece.Card;
import miridex.tools.piece.HungarianCard;
import miridex.tools.sound_and_vibe.SoundAndVibeManager;

/**
 * Declared abstract and used only through its static members and nested classes.
 */
public abstract class MyCardOperations {

    public enum Align {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }

    /**
     * One runnable is reused for every card of the pack animation. Each animatePack step
     * overwrites its fields before posting it, and the next step starts only from the previous
     * card's end callback.
     */
    private static PlaceCardRunnable placeCardRunnable = new PlaceCardRunnable();

    /**
     * Ellipse radii are width/5 and height/3.5 in landscape, width/4 and height/6 in portrait; for
     * example, a 1080x1920 portrait window gives 270 and 320. The recursion starts at card 0 with
     * rotation 0, and the event fires once the last card is in place.
     */
    public static void showDeck(final MainActivityFragment fragment, final WaitingEvent event) {
        HungarianCardPack pack = fragment.getGame().getCardPack();
        int width = fragment.getWindowWidth();
        int height = fragment.getWindowHeight();

        int animWidth  = width  / (((MainActivity) fragment.getActivity()).isLandscape()? 5: 4);
        int animHeight = (int)(height / (((MainActivity) fragment.getActivity()).isLandscape()? 3.5: 6.0));

        animatePack(pack, animWidth, animHeight, 0, event, fragment, 0);
    }

    /**
     * Shrinks the card to 0.75 and then deals it. For an opponent the card is flipped first and
     * dealt when the flip ends. For the user it is dealt without a flip and dropped from the
     * all-cards-on-table list straight away.
     */
    public static void dealFromStack(final MainActivityFragment fragment, final Player player, final Card card, final WaitingEvent event) {

        if (fragment.getActivity() == null) return;

        final FlipEffect flip = new FlipEffect();
        // The flip listener is only needed for opponents, because only their branch below applies
        // the flip.
        if (player != fragment.getUserPlayer())
            flip.setListener(new WaitingEvent() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (fragment.getActivity() == null) return;

                    fragment.getCastedActivity().playSound(SoundAndVibeManager.SoundType.DEAL_CARD);
                    CardOperations.dealCard(card, player, 0, player.getCardsNumber(), Speed.cardMoveDuration,
                            new WaitingEvent() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // relay to outter event listener
                                    event.onAnimationEnd(animation);
                                }
                            }, fragment, true);
                }
            });
        else fragment.getAllCardsOnTable().remove(card);

        final ViewPropertyAnimator animator = card.animate();
        animator.scaleX(0.75f)
                .scaleY(0.75f)
                .setDuration(Speed.slowerCardDealDuration)
                .setListener(new WaitingEvent() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view's ViewPropertyAnimator is kept between animations together with
                        // its listener, so the listener is cleared here to stop it firing again
                        // when the card is animated later.
                        animator.setListener(null);
                        if (player != fragment.getUserPlayer()) {
                            fragment.getCastedActivity().playSound(SoundAndVibeManager.SoundType.TAKE_BACK_CARD);
                            flip.apply(card);
                        }
                        else {
                            fragment.getCastedActivity().playSound(SoundAndVibeManager.SoundType.DEAL_CARD);
                            CardOperations.dealCard(card, player, 0, player.getCardsNumber(), Speed.cardMoveDuration,
                                    new WaitingEvent() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // relay to outter event listener
                                            event.onAnimationEnd(animation);
                                        }
                                    }, fragment, true);
                        }
                    }
                })
                .start();
    }

    /**
     * In landscape the card goes at 3/5 of the window width and 1/4 of the height; for a 1920x1080
     * window that is 1920/5*3 = 1152 and 270. Portrait centres it horizontally with the same top
     * margin.
     */
    public static RelativeLayout.LayoutParams getMiddleCardParams(MainActivityFragment fragment) {
        boolean isLandscape = ((MainActivity) fragment.getActivity()).isLandscape();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (isLandscape)
            params.setMargins(fragment.getWindowWidth() / 5 * 3, fragment.getWindowHeight() / 4, 0, 0);
        else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, fragment.getWindowHeight() / 4, 0, 0);
        }

        return params;
    }

    // from players hand to top
    public static void putToStack(final MainActivityFragment fragment, Player player, final Card card, final WaitingEvent event) {
        if (fragment.getActivity() == null) return;

        // if it is from the player and it takes back not from the middle
        if (player == fragment.getUserPlayer()) {
            // A view can have only one parent, and addView below would throw if the card were
            // still attached elsewhere.
            if (card.getParent() != null)
                ((ViewGroup)card.getParent()).removeView(card);

            RelativeLayout.LayoutParams params = getMiddleCardParams(fragment);

            // set it to the start location immediately
            card.setTranslationY(fragment.getBackground().getHeight() / 2);
            card.setTranslationX(0);
            card.flip();
            card.setAlpha(1f);
            fragment.getBackground().addView(card, params);
            fragment.getAllCardsOnTable().add(card);
        }

        // This order keeps the card above the other table cards but below the card layout
        // container and its button.
        card.bringToFront();
        fragment.getCardLayoutContainer().bringToFront();
        fragment.getCardLayoutButton().bringToFront();

        fragment.getCastedActivity().playSound(SoundAndVibeManager.SoundType.TAKE_BACK_CARD);
        FlipEffect flip = new FlipEffect();
        // After the flip, the card slides back to zero translation, full scale and no rotation,
        // which is the spot given by getMiddleCardParams.
        flip.setListener(new WaitingEvent() {
            @Override
            public void onAnimationEnd(Animator animation) {
                final ViewPropertyAnimator animator = card.animate()
                        .translationX(0)
                        .translationY(0)
                        .scaleX(1)
                        .scaleY(1)
                        .rotation(0)
                        .setDuration(Speed.cardMoveDuration);

                animator.setListener(new WaitingEvent() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (fragment.getActivity() == null) return;

                        // The DEAL_CARD sound and the start relay happen once per put, even if the
                        // start callback comes more than once. The flag is reset when the move
                        // ends.
                        if (!eventStarted) {
                            fragment.getCastedActivity().playSound(SoundAndVibeManager.SoundType.DEAL_CARD);
                            event.onAnimationStart(animation);
                            eventStarted = true;
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Only the end of an animation lasting cardMoveDuration counts. Ends of
                        // other animations on the same card are ignored, and the listener stays
                        // attached for them.
                        if (animation.getDuration() != Speed.cardMoveDuration) return;

                        animator.setListener(null);

                        // relay to outter event listener
                        event.onAnimationEnd(animation);
                        eventStarted = false;
                    }
                });
            }
        });
        flip.apply(card);
    }

    /**
     * Shared by every putToStack call, so a second call overlapping the first sees the first
     * call's value.
     */
    private static boolean eventStarted;

    /**
     * Snaps the card to the middle spot by resetting all transforms. It does not detach the card
     * from a current parent or add it to the fragment's card lists, so the card must have no
     * parent when this is called.
     */
    public static void putToStackWithoutAnim(Card card, MainActivityFragment fragment) {
        card.setTranslationX(0);
        card.setTranslationY(0);
        card.setRotation(0);

        card.setScaleX(1);
        card.setScaleY(1);

        RelativeLayout.LayoutParams params = getMiddleCardParams(fragment);

        fragment.getBackground().addView(card, params);
    }

    // deal a card from the circle to the player
    public static void dealCardFromRound(final Card card, final Player player, final MainActivityFragment fragment, final WaitingEvent event) {

        // The card always leaves the circle list, but it leaves the all-cards-on-table list only
        // when it goes to the user.
        if (fragment.getActivity() == null) return;

        // The cast requires every card dealt here to be a HungarianCard.
        Log.d("Dealing ", ((HungarianCard)card).getCardName() + " to " + player.getName() + ". Cards num: " + player.getCardsNumber());

        fragment.getCardViewsInCircle().remove(card);

        if (player == fragment.getUserPlayer()) fragment.getAllCardsOnTable().remove(card);

        fragment.getCastedActivity().playSound(SoundAndVibeManager.SoundType.DEAL_CARD);
        CardOperations.dealCard(card, player, 0, player.getCardsNumber(), Speed.cardMoveDuration, event, fragment, true);
    }

    /**
     * Same deal as from the round, but the target slot comes from the caller, the move uses the
     * slower duration and the last flag is false.
     */
    public static void orderCard(Card card, Player player, int order, MainActivityFragment fragment, WaitingEvent event) {
        CardOperations.dealCard(card, player, 0, order, Speed.slowerCardDealDuration, event, fragment, false);
    }

    private static int cardWidth, cardHeight;

    /**
     * The card leaves the circle list first, then flips, then slides to the middle with a turn
     * that ends on a multiple of 180 degrees.
     */
    public static void turnUpACard(final MainActivityFragment fragment, final Card card, final WaitingEvent event) {
        fragment.getCardViewsInCircle().remove(card);

        fragment.getCastedActivity().playSound(SoundAndVibeManager.SoundType.SHOW_CARD);

        FlipEffect flip = new FlipEffect();
        card.bringToFront();
        flip.setListener(new WaitingEvent() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // rotationBy(180 - r % 180) lands on a multiple of 180. For example, 30 turns by
                // 150 to 180, -20 turns by 200 to 180, and 200 turns by 160 to 360.
                final ViewPropertyAnimator animator = card.animate()
                        .translationX(0)
                        .translationY(0)
                        .scaleX(1)
                        .scaleY(1)
                        .rotationBy(180 - (card.getRotation() % 180))
                        .setDuration(Speed.turnUpACardDuration);

                animator.setListener(new WaitingEvent() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        event.onAnimationStart(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Ends of animations of any other length on this card are ignored.
                        if (animation.getDuration() != Speed.turnUpACardDuration) return;

                        animator.setListener(null);

                        // relay to outter event listener
                        event.onAnimationEnd(animation);
                    }
                });
            }
        });
        flip.apply(card);
    }

    /**
     * Click handler used when the user must play from the hand. It plays the error sound, vibrates
     * very briefly and shows a short Hungarian hint toast.
     */
    static class WarningListener implements View.OnClickListener {

        MainActivityFragment fragment;

        public WarningListener(MainActivityFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {

            fragment.getCastedActivity().playSound(SoundAndVibeManager.SoundType.ERROR);
            fragment.getCastedActivity().makeVibe(SoundAndVibeManager.VibeType.VERY_SHORT);
            Toast.makeText(fragment.getContext(), "A kezedben lévő kártyákból tudsz rakni :)", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only circle cards with a non-zero translation become clickable. When the pack is empty, the
     * top card of the stack becomes clickable too, and both report the chosen card to the
     * fragment.
     */
    public static void addListenerToCardsOnTable(final MainActivityFragment fragment) {
        for (Card card: fragment.getCardViewsInCircle()) {
            if (card.getTranslationX() != 0 || card.getTranslationY() != 0) {
                final Card finalCard = card;
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.onUserChoose(finalCard);
                    }
                });
            }
        }

        if (fragment.getGame().getCardPack().getPackSize() == 0) {
            final Card finalCard = fragment.peekCardFromStack();
            Log.d("Stack top", ((HungarianCard)finalCard).getCardName() + " - adding listener");
            finalCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.onUserChoose(finalCard);
                }
            });
        }
    }

    /**
     * Same selection of cards as addListenerToCardsOnTable, but a click only warns the user
     * instead of choosing the card.
     */
    public static void addWarningMessageToCardsOnTable(MainActivityFragment fragment) {
        for (Card card: fragment.getCardViewsInCircle()) {
            if (card.getTranslationX() != 0 || card.getTranslationY() != 0)
            card.setOnClickListener(new WarningListener(fragment));
        }

        if (fragment.getGame().getCardPack().getPackSize() == 0) {
            Card card = fragment.peekCardFromStack();
            // An empty stack leaves nothing to attach to.
            if (card == null) return;
            Log.d("Stack top", ((HungarianCard)card).getCardName() + " - adding listener");
            card.setOnClickListener(new WarningListener(fragment));
        }
    }

    /**
     * Only cards in the circle list are cleared; the top card of the stack keeps its listener.
     */
    public static void removeListenerFromCardsOnTable(MainActivityFragment fragment) {
        for (Card card: fragment.getCardViewsInCircle()) {
            card.setOnClickListener(null);
        }
    }

    /**
     * Lays out the same ellipse as animatePack without animation. Angles come from the starting
     * pack size and each card's index, so the remaining cards keep the places they had in the full
     * layout. The cards are not added to the fragment's card lists.
     */
    public static void showCircleWithoutAnim(HungarianCardPack pack, MainActivityFragment fragment) {
        int width = fragment.getWindowWidth();
        int height = fragment.getWindowHeight();
        Random random = new Random();
        float translationX;
        float translationY;
        int x;
        float rotation;

        RelativeLayout background = fragment.getBackground();

        RelativeLayout.LayoutParams params = MyCardOperations.getMiddleCardParams(fragment);

        int animWidth  = width  / (((MainActivity) fragment.getActivity()).isLandscape()? 5: 4);
        int animHeight = (int)(height / (((MainActivity) fragment.getActivity()).isLandscape()? 3.5: 6.0));

        for (HungarianCard card: pack.getCards()) {

            int index = pack.getIndex(card);

            // With a starting pack of 32 and index 4, the angle is 5.969026/32*4 ≈ 0.746 rad. With
            // animWidth 270 that gives translationX ≈ 198 and a rotation of about 42.7 degrees
            // before the jitter.
            float degree = 5.969026f / ((SzinreSzin)fragment.getGame()).getStartingPackSize() * index;
            translationX = (float)(animWidth  * Math.cos(degree));
            translationY = (float)(animHeight * Math.sin(degree));
            // nextInt(20) gives 0..19, so each card is tilted by a random -10..9 degrees.
            x = random.nextInt(20) - 10;
            rotation = (float)(degree / (2 * Math.PI) * 360) + x;

            // cards in the circle show their back side
            if (card.getSide() == Card.SIDE.front) card.flip();
            card.setAdjustViewBounds(true);
            card.setAlpha(1f);
            card.setScaleX(0.75f);
            card.setScaleY(0.75f);
            card.setTranslationX(translationX);
            card.setTranslationY(translationY);
            card.setRotation(rotation);
            background.addView(card, params);
        }
    }

    /**
     * A view that has not been laid out yet reports a size of 0, so each field is filled only once
     * and is retried on later cards while it is still 0.
     */
    private static void loadCardSizeIfNotPresent(Card card) {
        if (cardWidth == 0) cardWidth = card.getWidth();
        if (cardHeight == 0) cardHeight = card.getHeight();
    }

    /**
     * Places the card at index and, from that card's end callback, calls itself for index + 1,
     * passing this card's rotation on as lastRotation. Card 0 is simply placed at its slot. Each
     * later card appears at the previous card's position and rotation and then slides to its own
     * slot. The end of the last card's slide brings the button to the front and relays to the
     * event.
     */
    private static void animatePack(final HungarianCardPack cardPack, final int animWidth, final int animHeight, final int index, final WaitingEvent event, final MainActivityFragment fragment, float lastRotation) {

        if (fragment.getActivity() == null) return;

        float translationX;
        float translationY;
        int x;
        float rotation;
        Random random = new Random();

        RelativeLayout background = fragment.getBackground();

        // More than 32 cards halves the slide duration of each card.
        boolean lower = cardPack.getPackSize() > 32;

        // The step uses the current pack size; with 32 cards it is 5.969026/32 ≈ 0.1865 rad per
        // card.
        float degree = 5.969026f / cardPack.getPackSize();
        double actual = degree * index;
        translationX = (float)(animWidth  * Math.cos(actual));
        translationY = (float)(animHeight * Math.sin(actual));
        x = random.nextInt(20) - 10;
        rotation = (float)(actual / (2 * Math.PI) * 360) + x;
        final boolean lastCard = index == cardPack.getPackSize() - 1;

        final HungarianCard card = cardPack.getCards().get(index);

        RelativeLayout.LayoutParams params = getMiddleCardParams(fragment);
        card.setLayoutParams(params);

        // cards in the circle show their back side
        if (card.getSide() == Card.SIDE.front) card.flip();

        fragment.getCardViewsInCircle().add(card);
        fragment.getAllCardsOnTable().add(card);
        background.addView(card, params);
        card.bringToFront();
        // The card stays invisible until the posted runnable places it and sets alpha to 1.
        card.setAlpha(0f);
        card.setScaleX(0.75f);
        card.setScaleY(0.75f);
        card.setAdjustViewBounds(true);
        loadCardSizeIfNotPresent(card);

        fragment.getCastedActivity().playSound(SoundAndVibeManager.SoundType.DEAL_CARD);
        final ViewPropertyAnimator animator = card.animate();

        if (index == 0) {
            placeCardRunnable.translationX = translationX;
            placeCardRunnable.translationY = translationY;
            placeCardRunnable.rotation = rotation;
            placeCardRunnable.card = card;
            placeCardRunnable.endAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animatePack(cardPack, animWidth, animHeight, index + 1, event, fragment, rotation);
                }
            };
            // post queues the runnable on the card's UI message queue, so it runs after the
            // addView above rather than inside this call.
            card.post(placeCardRunnable);
        }
        else {
            // start from the previous card's position, then move to this card's place
            double prev = degree * (index - 1);
            // The previous card's position is recomputed from its index, while its rotation comes
            // from lastRotation, which includes that card's random tilt.
            placeCardRunnable.translationX = (float)(animWidth * Math.cos(prev));
            placeCardRunnable.translationY = (float)(animHeight * Math.sin(prev));
            placeCardRunnable.rotation = lastRotation;
            placeCardRunnable.card = card;
            placeCardRunnable.endAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    final int duration = lower? Speed.fasterCardDealDuration / 2:
                                                Speed.fasterCardDealDuration;
                    animator.setDuration(duration)
                            .translationX(translationX)
                            .translationY(translationY)
                            .rotation(rotation)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {

                                    // Only the end of this slide, with its exact duration, moves
                                    // the chain on.
                                    if (animation.getDuration() != duration) return;

                                    if (lastCard) {
                                        animator.setListener(null);
                                        // bring the card options button to the front
                                        fragment.getCardLayoutButton().bringToFront();

                                        // relay to outter event listener
                                        event.onAnimationEnd(animation);
                                    } else  {
                                        animator.setListener(null);
                                        animatePack(cardPack, animWidth, animHeight, index + 1, event, fragment, rotation);
                                    }
                                }
                            });
                }
            };
            card.post(placeCardRunnable);
        }
    }

    /**
     * Shows the button layout and dims the background to half alpha over 250 ms. When the button's
     * listener reports a start, a click sound plays and full alpha is restored. The end hides the
     * layout and starts the game, while a cancel only hides it.
     */
    public static void showBeforeNewRound(final CardGameActivityFragment fragment) {
        final RelativeLayout background = fragment.getBackground();
        final View viewToShow = fragment.getContainerLayout().findViewById(R.id.buttonAndAdLayout);
        MyButton ujKorButton = (MyButton)viewToShow.findViewById(R.id.ujKorButton);
        ujKorButton.setText("Új kör");
        viewToShow.setVisibility(View.VISIBLE);
        // A ViewPropertyAnimator starts by itself on the next frame, so no start() call is needed
        // here.
        background.animate().alpha(0.5f).setDuration(250);
        ujKorButton.showWithAnimation();
        ujKorButton.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ((MainActivityFragment) fragment).getCastedActivity().playSound(SoundAndVibeManager.SoundType.CLICK);
                background.animate()
                        .alpha(1)
                        .setDuration(250)
                        .start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                viewToShow.setVisibility(View.GONE);
                fragment.startGame();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                viewToShow.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Holds the target position, rotation and card for one placement. It makes the card visible
     * there and then calls endAdapter directly with a null animator, so such adapters must not use
     * their argument.
     */
    private static class PlaceCardRunnable implements Runnable {
        float translationX;
        float translationY;
        float rotation;
        HungarianCard card;
        AnimatorListenerAdapter endAdapter;

        @Override
        public void run() {
            // Without a card set, nothing is placed and the chain does not continue.
            if (card != null) {
                card.setTranslationX(translationX);
                card.setTranslationY(translationY);
                card.setRotation(rotation);
                card.setAlpha(1f);
                // no animator here, so the listener gets null
                if (endAdapter != null) endAdapter.onAnimationEnd(null);
            }
        }
    }
}
