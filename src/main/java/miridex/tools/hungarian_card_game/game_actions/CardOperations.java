/*
 * Static helpers that place card views on the table, animate them to the seats, and manage clicks
 * on the user's hand. Seats are looked up by position in the fragment's players array: index 1
 * deals along the top, 0 down the left and 2 down the right. Index 3 is the user, whose card
 * slides off the bottom and leaves the table. Seat positions live in the fragment's coordinate
 * arrays, filled by setCardCoords from the score counters and the card size and guarded by
 * isCardCoordsSet. addListenerToCards routes taps to the game, and validCardIsChosen and
 * finishChooseMode take the listeners away again.
 */
package miridex.tools.hungarian_card_game.game_actions;

import android.animation.Animator;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Random;

import miridex.tools.CardGameActivity;
import miridex.tools.CardGameActivityFragment;
import miridex.tools.Speed;
import miridex.tools.counter.Counter;
import com.daimajia.androidanimations.library.Techniques;
import miridex.tools.effect.piece_effects.FromCuteCollectionEffect;
import miridex.tools.hungarian_card_game.HungarianCardPack;
import miridex.tools.hungarian_card_game.Player;
import miridex.tools.piece.Card;
import miridex.tools.piece.HungarianCard;

public abstract class CardOperations {

    /**
     * Stacks every card of the pack in the middle of the table, flipping each once.
     */
    public static void showDeck(final CardGameActivityFragment fragment) {

        HungarianCardPack pack = fragment.getGame().getCardPack();

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.CENTER_IN_PARENT);

        for (int i = 0; i < pack.getCards().size(); ++i) {
            HungarianCard card = pack.getCards().get(i);
            card.flip();
            // Each card shifts one pixel per index, e.g. card 5 sits 5 px right and down, so the
            // pile shows depth.
            card.setTranslationX(i);
            card.setTranslationY(i);

            // Cards are also recorded in the fragment's list of views in the circle.
            fragment.getCardViewsInCircle().add(card);
            fragment.getBackground().addView(card, p);

        }
    }

    /**
     * places a card at the player's position without animation, slightly rotated
     */
    public static void dealCardWithoutAnim(final Card card, final Player player, int playersCardNum, CardGameActivityFragment fragment) {
        int cardHeight = ((CardGameActivity) fragment.getActivity()).getCardHeight();
        // Width is two-thirds of height, e.g. 300 gives 200; seat coordinates then use the
        // 0.75-scaled 225 by 150, matching the scale set below.
        int cardWidth = cardHeight * 2 / 3;

        if (!fragment.isCardCoordsSet()) {
            setCardCoords((int) (cardHeight * 0.75), (int) (cardWidth * 0.75), fragment);
        }

        // Cards on the table lie face down.
        if (card.getSide() == Card.SIDE.front)
            card.flip();

        card.setScaleX(0.75f);
        card.setScaleY(0.75f);

        int[] coords = null;

        Random random = new Random();

        Player[] players = fragment.getPlayers();

        // nextInt(15) gives 0 to 14, so top cards tilt between -14 and 0 degrees and side cards
        // between 76 and 90; top cards spread right by CARD_DISTANCE per card, side cards spread
        // down.
        if (player == players[1]) {
            coords = new int[]{(fragment.getTopCardCoords()[0] + playersCardNum * CardGameActivityFragment.CARD_DISTANCE),
                    fragment.getTopCardCoords()[1]};
            card.setRotation(-random.nextInt(15));
        } else if (player == players[0]) {
            int distance = playersCardNum * CardGameActivityFragment.CARD_DISTANCE;
            coords = new int[]{fragment.getLeftCardCoords()[0],
                    fragment.getLeftCardCoords()[1] + distance};
            card.setRotation(90 - random.nextInt(15));
        } else if (player == players[2]) {
            coords = new int[]{fragment.getRightCardCoords()[0],
                    fragment.getRightCardCoords()[1] + (playersCardNum * CardGameActivityFragment.CARD_DISTANCE)};
            card.setRotation(90 - random.nextInt(15));
        }

        // The card is first added at the middle position and then moved to its seat.
        RelativeLayout.LayoutParams p = getMiddleCardParams(fragment);

        fragment.getBackground().addView(card, p);

        // One-millisecond animations move the card to the absolute seat position almost at once.
        card.animate().x(coords[0]).setDuration(1);
        card.animate().y(coords[1]).setDuration(1);
    }

    public static RelativeLayout.LayoutParams getMiddleCardParams(CardGameActivityFragment fragment) {
        boolean isLandscape = ((CardGameActivity) fragment.getActivity()).isLandscape();

        // Landscape puts the card three fifths across and a quarter down, e.g. a 1000 by 800
        // window gives margins 600 and 200, with the integer division done before the multiply.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isLandscape)
            p.setMargins(fragment.getWindowWidth() / 5 * 3, fragment.getWindowHeight() / 4, 0, 0);
        else {
            // Portrait centres the card horizontally, a quarter of the height down.
            p.addRule(RelativeLayout.CENTER_HORIZONTAL);
            p.setMargins(0, fragment.getWindowHeight() / 4, 0, 0);
        }
        return p;
    }

    /**
     * animates a card to the player's position; the user's card moves down out of view
     */
    public static void dealCard(final Card card,
                                final Player player,
                                int startDelay,
                                int playersCardNum,
                                final int duration,
                                @Nullable final Animator.AnimatorListener listener,
                                final CardGameActivityFragment fragment,
                                boolean turningOrLeftRight) {
        // With no activity, nothing animates and the listener is never called.
        if (fragment.getActivity() == null)
            return;

        final ViewPropertyAnimator animator = card.animate();

        // Timing is set first; the target, rotation and listener are added per seat below.
        animator.setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(duration)
                .setStartDelay(startDelay);

        if (!fragment.isCardCoordsSet()) {
            // When coordinates are not set yet, they come from the card's current size.
            setCardCoords(card.getHeight(), card.getWidth(), fragment);
        }

        int[] coords = null;

        Random random = new Random();

        final Player[] players = fragment.getPlayers();

        if (player == players[3]) {
            // A quarter of the duration into the flight, the card is raised above the other views
            // and the state view above it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    card.bringToFront();
                    fragment.bringStateViewToFront();
                }
            }, duration / 4);

            if (card.getRotation()!=0)
                animator.rotation(0);
            // The user's card flies to the window's bottom edge, out of view.
            animator.y(fragment.getWindowHeight()).setListener(new WaitingEvent() {
                @Override
                public void onAnimationStart(Animator animate) {
                    Log.d("Deal card to user", "animation start");
                }

                @Override
                public void onAnimationEnd(Animator animate) {
                    // Filters out end events from other animations sharing this card's animator,
                    // whose durations differ.
                    if (animate.getDuration() != duration)
                        return;
                    Log.d("Deal card to user", "animation end");
                    animator.setListener(null);
                    // Translation, scale and side are reset and the card is removed from the
                    // table, so it is face up at full size and free to join another parent.
                    card.setTranslationX(0);
                    card.setTranslationY(0);
                    card.setScaleX(1.0f);
                    card.setScaleY(1.0f);
                    if (card.getSide() == Card.SIDE.back)
                        card.flip();


                    fragment.getBackground().removeView(card);

                    if (listener != null)
                        listener.onAnimationEnd(animate);
                }

                @Override
                public void onAnimationCancel(Animator animate) {
                    Log.d("Deal card to user", "cancelled");
                }
            }).start();
            return;
        } else if (player == players[1]) {
            coords = new int[]{fragment.getTopCardCoords()[0] + playersCardNum * CardGameActivityFragment.CARD_DISTANCE,
                    fragment.getTopCardCoords()[1]};
            // The flag controls only the random tilt, not the movement.
            if (turningOrLeftRight)
                animator.rotation(-random.nextInt(15));
        } else if (player == players[0]) {
            int dist = playersCardNum * CardGameActivityFragment.CARD_DISTANCE;
            coords = new int[]{fragment.getLeftCardCoords()[0], fragment.getLeftCardCoords()[1] + dist};
            if (turningOrLeftRight)
                animator.rotation(90 - random.nextInt(15));
        } else if (player == players[2]) {
            coords = new int[]{fragment.getRightCardCoords()[0],
                    fragment.getRightCardCoords()[1] + (playersCardNum * CardGameActivityFragment.CARD_DISTANCE)};
            if (turningOrLeftRight)
                animator.rotation(90 - random.nextInt(15));
        }
        // Coordinates stay null when the player matches no seat; then the card does not move and
        // the listener is never called.
        if (coords != null) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    card.bringToFront();
                    fragment.bringStateViewToFront();
                    // A card for the right seat would otherwise cover the hand drawer, so the
                    // drawer is raised after it.
                    if (player == players[2]) {
                        fragment.getCardLayoutContainer().bringToFront();
                    }
                }
            }, duration / 4);

            animator.x(coords[0])
                    .y(coords[1])
                    .setListener(new WaitingEvent() {
                        @Override
                        public void onAnimationEnd(Animator animate) {
                            if (animate.getDuration() != duration)
                                return;
                            animator.setListener(null);
                            if (listener != null)
                                listener.onAnimationEnd(animate);
                        }
                    }).start();
        }
    }

    /**
     * shows the card at index, then slides in the following card in the list
     */
    public static Animator.AnimatorListener slideInCard(final ArrayList<HungarianCard> list, final int index) {
        // An index past the end yields null.
        if (index <= list.size() - 1) {
            final Card card = list.get(index);
            return new WaitingEvent() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Visibility is restored when this card's slide begins.
                    card.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The last card ends the chain; otherwise the next card slides in with a
                    // listener for index + 1, so a hand of three runs 0, 1, 2. A next card without
                    // a parent stops the chain.
                    if (index < list.size() - 1) {
                        HungarianCard nextCard = list.get(index + 1);
                        if (nextCard != null && nextCard.getParent() != null) {
                            new FromCuteCollectionEffect()
                                    .setDuration(Speed.cardInDuration)
                                    .setTechnique(Techniques.SlideInRight)
                                    .applyToView(nextCard, slideInCard(list, index + 1));
                        }
                    }
                }
            };
        }
        return null;
    }

    public static void validCardIsChosen(Card card, final Animator.AnimatorListener listener, final CardGameActivityFragment fragment) {
        // Listeners go first, so no second card can be tapped during the slide-out.
        removeListenerFromCards(fragment);
        fragment.onCardsShownOrHidden();
        new FromCuteCollectionEffect()
                .setTechnique(Techniques.SlideOutDown)
                .setDuration(Speed.cardMoveDuration)
                .setListener(new WaitingEvent() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The listener is called without a null check, so callers must pass one.
                        finishChooseMode(fragment);
                        listener.onAnimationEnd(animator);
                    }
                }).apply(card);

    }

    /**
     * A 500 ms shake; click listeners stay in place so the user can pick again.
     */
    public static void invalidCardIsChosen(Card card) {
        new FromCuteCollectionEffect()
                .setTechnique(Techniques.Shake)
                .setDuration(500)
                .apply(card);
    }

    /**
     * Each card in the current hand gets a listener passing it to the game; cards added to the
     * hand later need another call.
     */
    public static void addListenerToCards(final CardGameActivityFragment fragment) {
        for (int i = 0; i < fragment.getUserPlayer().getCardsInHand().size(); ++i) {
            final HungarianCard card = fragment.getUserPlayer().getCardsInHand().get(i);

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.getGame().cardIsChosen(card, fragment);
                }
            });
        }

    }

    private static void removeListenerFromCards(final CardGameActivityFragment fragment) {

        // Nothing is removed while the card layout is not visible, so listeners set then stay in
        // place.
        if (fragment.getCardLayout().getVisibility() != View.VISIBLE)
            return;

        for (int i = 0; i < fragment.getUserPlayer().getCardsInHand().size(); ++i) {
            final HungarianCard card = fragment.getUserPlayer().getCardsInHand().get(i);

            card.setOnClickListener(null);
        }
    }

    /**
     * Only entries still 0 are filled, so 0 means not set and values already present are kept;
     * results are written into the arrays the getters return.
     */
    public static void setCardCoords(int height, int width, final CardGameActivityFragment fragment){

        int[] topCardCoords = fragment.getTopCardCoords();
        int[] leftCardCoords = fragment.getLeftCardCoords();
        int[] rightCardCoords = fragment.getRightCardCoords();
        fragment.getPlayerImages();

        Counter[] points = fragment.getPlayerPoints();

        if (topCardCoords[0] == 0) {
            if(fragment.getGame().getPlayers().size() == 2) {
                Log.d("Size", "2");
                // With two players the top x is the counter's x plus one and a half card widths,
                // e.g. 100 + 150 * 1.5 = 325.
                double x = points[1].getX();

                x += (width * 1.5);
                topCardCoords[0] = (int) x;
            } else {
                // Otherwise it is one card width plus CARD_MARGIN past the counter.
                topCardCoords[0] = (int) points[1].getX() + width + CardGameActivityFragment.CARD_MARGIN;
            }
        }
        // Top cards sit partly above the view: height 225 gives -112 + 30 = -82.
        if (topCardCoords[1] == 0)
            topCardCoords[1] = -(height / 2) + 30;
        // Left cards hang a third of a height past the left edge, e.g. -75 for height 225.
        if (leftCardCoords[0] == 0)
            leftCardCoords[0] = -(height / 3);

        if (leftCardCoords[1] == 0) {
            leftCardCoords[1] = (int) points[0].getY() + CardGameActivityFragment.CARD_MARGIN;
        }
        if (rightCardCoords[0] == 0) {
            // Right coordinates are only set when a third counter exists; its x is the background
            // width minus a third of a height.
            if (points[2] != null) {
                rightCardCoords[0] = fragment.getBackground().getWidth() - (height / 3);
                rightCardCoords[1] = (int) points[2].getY() + CardGameActivityFragment.CARD_MARGIN;
            }
        }
        // The flag is set even if the right seat stayed unset.
        fragment.setCardCoordsSet(true);

    }

    public static void finishChooseMode(CardGameActivityFragment fragment) {
        // Ending choose mode only removes the click listeners.
        removeListenerFromCards(fragment);
    }

}
