/*
 * Keeps the user's hand as a horizontally scrolling row of card views, plus a parallel list of
 * views that show the same cards on the table. setCards fills both lists at deal time,
 * moveCardToStack removes one index from both and animates the card out of the row, and
 * moveCardToHand appends to both and animates a table card into the row. Every add and remove
 * touches both lists at the same position, so index i refers to the same card in each. Clicks are
 * passed through the card manager's handler, which applies the game rules, and onRestart empties
 * the row and both lists.
 */
package miridex.szinreszin.new_version.game.screen_manager;

import android.animation.LayoutTransition;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import miridex.szinreszin.R;
import miridex.szinreszin.new_version.effect.animators.Techniques;
import miridex.szinreszin.new_version.effect.piece_effects.CustomEffect;
import miridex.szinreszin.new_version.game.Card;
import miridex.szinreszin.new_version.game.CustomCardView;
import miridex.szinreszin.new_version.game.GameActivity;
import miridex.szinreszin.new_version.settings.SpeedConstants;
import miridex.szinreszin.new_version.sound.SoundType;
import miridex.tools.helpers.ConvertHelper;

public class UserCards implements View.OnClickListener {
    /**
     * Supplies the activity, screen and card sizes and the click handler, and runs the card move
     * animations and the rule checks.
     */
    CardManager cardManager;

    HorizontalScrollView container;
    LinearLayout userCardsLayout;

    /**
     * Shared by every card added to the row: card size with a 4 dp margin on the left and right.
     */
    LinearLayout.LayoutParams params;

    CustomEffect shakeEffect;

    GameActivity gameActivity;

    /**
     * Views shown in the row; moveCardToStack removes an entry here before the matching view
     * leaves the layout.
     */
    ArrayList<CustomCardView> userCards;
    /**
     * Table-side views, kept index-aligned with userCards.
     */
    ArrayList<CustomCardView> cardViewsOnTable;

    Point invisibleCardCoords;

    Handler handler;

    public UserCards(CardManager cardManager) {
        this.cardManager = cardManager;
        gameActivity = cardManager.activity;
        initialize();
    }

    /**
     * Only the row's children are removed; the table views are dropped from the list but left
     * wherever they are attached.
     */
    public void onRestart() {
        userCardsLayout.removeAllViews();
        userCards.clear();
        cardViewsOnTable.clear();
    }

    /**
     * Reads the manager's screenSize, cardSize and handler, so those must be set before this
     * object is built.
     */
    private void initialize() {
        shakeEffect = new CustomEffect()
                .setTechnique(Techniques.Shake)
                .setDuration(400);

        handler = cardManager.userCardMoveHandler;

        // Horizontally centred just below the screen; with a screen width of 1080 and a card width
        // of 160, x = 540 - 80 = 460.
        invisibleCardCoords = new Point(cardManager.screenSize.x / 2 - cardManager.cardSize.x / 2, cardManager.screenSize.y);
        userCardsLayout = (LinearLayout) gameActivity.findViewById(R.id.userCardsLayout);
        // The row's direct parent is cast to HorizontalScrollView, so the layout must nest it that
        // way.
        container = (HorizontalScrollView) userCardsLayout.getParent();

        userCards = new ArrayList<>();
        cardViewsOnTable = new ArrayList<>();
        params = new LinearLayout.LayoutParams(cardManager.cardSize.x, cardManager.cardSize.y);

        userCardsLayout.setMinimumHeight(cardManager.cardSize.y);

        int dp = (int) ConvertHelper.convertDpToPixel(4, gameActivity);
        params.setMargins(dp, 0, dp, 0);

        // Null APPEARING and DISAPPEARING animators make cards pop in and out instantly while the
        // neighbours still slide (CHANGE_APPEARING and CHANGE_DISAPPEARING keep their defaults).
        // CHANGING exists only from API 16, hence the version check.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, null);
        layoutTransition.setAnimator(LayoutTransition.APPEARING, null);
        if (Build.VERSION.SDK_INT > 15) {
            layoutTransition.setAnimator(LayoutTransition.CHANGING, null);
        }
        userCardsLayout.setLayoutTransition(layoutTransition);

        // With a minimum width of the full screen, the row fills the scroll view even when only a
        // few cards are held.
        userCardsLayout.setMinimumWidth(cardManager.screenSize.x);

        // For the scroll container, removals and the shift they cause are instant, so only the
        // default appearing animations remain.
        LayoutTransition layoutTransition1 = new LayoutTransition();
        layoutTransition1.setAnimator(LayoutTransition.DISAPPEARING, null);
        layoutTransition1.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, null);
        if (Build.VERSION.SDK_INT > 15) {
            layoutTransition1.setAnimator(LayoutTransition.CHANGING, null);
        }
        container.setLayoutTransition(layoutTransition1);
    }


    /**
     * Put card views on container and add them to array (for table and own cards).
     */
    public void setCards(Card[] userCards, final ArrayList<CustomCardView> cardViews) {

        //for table
        for (int i = 0; i < cardViews.size(); i++) {
            // Table view i takes the ordinal of userCards[i], so cardViews may not be longer than
            // userCards, and the lists stay aligned only when the two lengths match.
            CustomCardView cardView = cardViews.get(i);
            cardView.setOrdinal(userCards[i].getShortNumber());
            // Table copies start hidden and face up; one is revealed only when its card is played.
            cardView.setVisibility(View.GONE);
            cardView.setFlipped(true);
            cardViewsOnTable.add(cardView);
        }

        //for us
        for (Card card : userCards) {
            // Each hand card gets a fresh view that reports clicks to this object.
            CustomCardView cardView = new CustomCardView(gameActivity);
            cardView.setOrdinal(card.getShortNumber());
            cardView.setFlipped(true);

            cardView.setOnClickListener(this);

            this.userCards.add(cardView);
            userCardsLayout.addView(cardView, params);
        }
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the table list.
     */
    public CustomCardView getCardViewWithIndex(int index) {
        return cardViewsOnTable.get(index);
    }

    /**
     * Remove card with given index from our cards and show move animation on top.
     */
    public void moveCardToStack(int indexInDeck, final float x, final float y, final Runnable doWhenReady) {
        // The view is dropped from the list at once but stays in the layout until the first
        // showCardMove callback, so its window position can still be read as the start point. The
        // start y is the scroll container's top edge.
        final CustomCardView dummy = userCards.remove(indexInDeck);

        int[] location = {0, 0};
        dummy.getLocationInWindow(location);

        // Removing the same index from the table list keeps both lists aligned.
        final CustomCardView customCardView = cardViewsOnTable.remove(indexInDeck);

        CardMoveHelper.CardMovement cardMovement = new CardMoveHelper.CardMovement()
                .setDuration(SpeedConstants.MOVE_TO_STACK)
                .setStartX(location[0]).setStartY(container.getTop())
                .setStartRotation(0).setStartFlip(true)
                .setEndX(x).setEndY(y)
                .setEndRotation(0).setEndFlip(true)
                .setOrdinal(dummy.getOrdinal());

        // Posted so that the target view is placed after any pending layout; it stays GONE until
        // the second callback shows it at (x, y).
        customCardView.post(new Runnable() {
            @Override
            public void run() {
                customCardView.setTranslationX(x);
                customCardView.setTranslationY(y);
                customCardView.setFlipped(true);
                customCardView.setRotation(0);
                customCardView.bringToFront();
            }
        });

        // The first callback removes the dummy from the row; the second reveals the table view and
        // then runs doWhenReady if one was given.
        cardManager.showCardMove(
                cardMovement,
                new Runnable() {
                    @Override
                    public void run() {
                        userCardsLayout.removeView(dummy);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        customCardView.setVisibility(View.VISIBLE);
                        if (doWhenReady != null) doWhenReady.run();
                    }
                }
        );
    }

    /**
     * Copies the table view for the row and appends the copy and the original to the two lists, so
     * the new card sits at the same last index in both.
     */
    public void moveCardToHand(final CustomCardView cardView, final Runnable doWhenReady) {
        final CustomCardView cardInHand = new CustomCardView(cardView);

        cardInHand.setOnClickListener(this);

        userCards.add(cardInHand);
        cardViewsOnTable.add(cardView);

        // INVISIBLE rather than GONE keeps the slot in the layout, so the card gets a real
        // position to animate towards.
        cardInHand.setVisibility(View.INVISIBLE);

        userCardsLayout.addView(cardInHand, params);

        // Posted so that the new slot has been laid out before its window location is read.
        cardInHand.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[]{0, 0};
                cardInHand.getLocationInWindow(location);
                // Scroll only when the slot's left edge leaves less than a full card width on
                // screen; with a 1080 px screen and 160 px cards, x = 950 exceeds 920 and triggers
                // it.
                final boolean scroll = location[0] > cardManager.screenSize.x - cardManager.cardSize.x;// Determine if scroll needed

                float startX = cardView.getTranslationX();
                float startY = cardView.getTranslationY();

                CardMoveHelper.CardMovement cardMovement = new CardMoveHelper.CardMovement()
                        .setDuration(SpeedConstants.CARD_DEAL)
                        .setStartX(startX).setStartY(startY)
                        .setStartRotation(cardView.getRotation()).setStartFlip(cardView.isFlipped())
                        .setEndX(location[0]).setEndY(container.getBottom() - cardManager.cardSize.y)
                        .setEndRotation(0).setEndFlip(true)
                        .setOrdinal(cardView.getOrdinal());

                cardManager.showCardMove(
                        cardMovement,
                        new Runnable() {
                            @Override
                            public void run() {
                                // The first callback hides the table view, so only the moving card
                                // is seen.
                                cardView.setVisibility(View.GONE);
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                cardInHand.setVisibility(View.VISIBLE);

                                if (scroll) {
                                    // Posted so that the scroll runs after the layout pass that
                                    // follows making the card visible.
                                    container.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            container.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                                        }
                                    });
                                }

                                if (doWhenReady != null) doWhenReady.run();
                            }
                        });
            }
        });
    }

    @Override
    public void onClick(final View view) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!cardManager.canChooseCardFromOwnCards()) {
                    cardManager.onUserTriedToChooseFromOwnCards();
                } else {
                    int ordinal = ((CustomCardView) view).getOrdinal();
                    if (cardManager.canChooseThisCardFromOwnCards(ordinal)) {
                        cardManager.onUserChoseCardFromOwnCards(userCardsLayout.indexOfChild(view));
                    } else {
                        cardManager.onIllegalCardClicked();
                        shakeEffect.applyToView(view);
                        gameActivity.playSound(SoundType.ERROR);
                    }
                }
            }
        });
    }
}
