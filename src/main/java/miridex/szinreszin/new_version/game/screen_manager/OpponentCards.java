/*
 * Shows one opponent's hand along the top, left or right edge. Each real card the opponent holds
 * stays hidden in cardsOnTable, and a new CustomCardView added to the opponent layout represents
 * it at the same index in cardsInHand. Every add and remove here acts on both lists at the same
 * index, which keeps them parallel. Hand slots step by a sixth of a card width along the edge from
 * a start point chosen by alignment and orientation, and each hand view gets a random tilt of
 * about five degrees. Deal moves are animated through the card manager's showCardMove, and
 * rearrangeCards closes gaps after removals.
 */
package miridex.szinreszin.new_version.game.screen_manager;

import android.graphics.Point;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import miridex.szinreszin.R;
import miridex.szinreszin.new_version.game.CustomCardView;
import miridex.szinreszin.new_version.game.GameActivity;
import miridex.szinreszin.new_version.settings.SpeedConstants;

public class OpponentCards {

    ArrayList<CustomCardView> cardsInHand;
    ArrayList<CustomCardView> cardsOnTable;
    ConstraintLayout cardsLayout;
    GameActivity activity;
    CardManager cardManager;
    ConstraintLayout.LayoutParams params;
    int defaultRotation;
    Point firstCardCoords;
    int distance;
    Handler handler;
    PlayerAlign align;
    Random random;

    public OpponentCards(CardManager cardManager, PlayerAlign align) {
        this.cardManager = cardManager;
        activity = cardManager.activity;
        // One layout-parameter object of card size is shared by every hand view added to the
        // layout.
        params = new ConstraintLayout.LayoutParams(cardManager.cardSize.x , cardManager.cardSize.y);
        handler = new Handler();
        this.align = align;
        cardsLayout = activity.findViewById(R.id.opponentCards);
        cardsOnTable = new ArrayList<>();
        cardsInHand = new ArrayList<>();
        // Step between hand slots, for example 25 px for a 150 px wide card.
        distance = cardManager.cardSize.x/6;
        // Top hands stand upright, while side hands are turned 90 degrees.
        defaultRotation = (align == PlayerAlign.TOP ? 0 : 90);
        random = new Random();
        countFirstCardCoords(activity.isLandscape());
    }

    /**
     * Only the hand views are removed from the layout. Table cards are just dropped from the list
     * and stay in their own parent.
     */
    public void onRestart() {
        cardsInHand.clear();
        cardsOnTable.clear();
        cardsLayout.removeAllViews();
    }

    /**
     * Each hand view animates to the slot for its current index. The coordinates are computed now,
     * but the animation is posted, so the contains check skips any view removed in between.
     */
    public void rearrangeCards() {
        for (final CustomCardView customCardView : cardsInHand) {
            final Point coords = getCardCoordsForOrdinal(cardsInHand.indexOf(customCardView));
            customCardView.post(new Runnable() {
                @Override
                public void run() {
                    if (!cardsInHand.contains(customCardView)) {return;}
                    customCardView.animate()
                            .setListener(null)
                            .translationX(coords.x)
                            .translationY(coords.y)
                            .setDuration(SpeedConstants.CARD_DEAL);
                }
            });
        }
    }

    public void moveCardToHand(final CustomCardView cardOnBoard, final Runnable endRunnable) {
        // The new card takes the slot after the last held card, i.e. it is appended at the end of
        // the hand.
        final Point cardCoords = getCardCoordsForOrdinal(cardsInHand.size());
        // nextInt(10)-5 gives -5 to 4, so a side hand's cards tilt between 85 and 94 degrees.
        final int rotation = defaultRotation + (random.nextInt(10) - 5);
        final CustomCardView viewInHand = new CustomCardView(activity);
        cardsOnTable.add(cardOnBoard);
        cardsInHand.add(viewInHand);
        viewInHand.setTranslationX(cardCoords.x);
        viewInHand.setTranslationY(cardCoords.y);
        viewInHand.setRotation(rotation);
        viewInHand.setFlipped(false);
        // The hand view stays invisible until the movement's end callback, while the first
        // callback hides the table card, so the moving card never appears twice.
        viewInHand.setVisibility(View.INVISIBLE);
        cardsLayout.addView(viewInHand,params);
        CardMoveHelper.CardMovement cardMovement = new CardMoveHelper.CardMovement()
                .setOrdinal(cardOnBoard.getOrdinal())
                .setStartX(cardOnBoard.getTranslationX())
                .setStartY(cardOnBoard.getTranslationY())
                .setEndX(cardCoords.x)
                .setEndY(cardCoords.y)
                .setDuration(SpeedConstants.CARD_DEAL)
                .setStartRotation(cardOnBoard.getRotation())
                .setEndRotation(rotation)
                .setStartFlip(cardOnBoard.isFlipped())
                .setEndFlip(false);
        cardManager.showCardMove(cardMovement, new Runnable() {
            @Override
            public void run() {
                cardOnBoard.setVisibility(View.GONE);
            }
        }, new Runnable() {
            @Override
            public void run() {
                viewInHand.setVisibility(View.VISIBLE);
                if (endRunnable != null) {
                    endRunnable.run();
                }
            }
        });
    }

    public CustomCardView getCardToMoveToStack(int position) {
        // Positions past the end return null. A negative position still throws from get.
        if (position > cardsOnTable.size() - 1) {return null;}
        return cardsOnTable.get(position);
    }

    public CustomCardView getCardWithIndex(int i) {
        return cardsInHand.get(i);
    }

    /**
     * Removes the same index from both lists to keep them aligned. rearrangeCards then closes the
     * gap.
     */
    public void removeCard(int i) {
        cardsOnTable.remove(i);
        cardsInHand.remove(i);
    }

    /**
     * Places cards with no animation. Slots are counted from each card's index in the given list,
     * not from the current hand size, so layout starts at slot 0.
     */
    public void addCards(ArrayList<CustomCardView> cards) {
        for (final CustomCardView customCardView : cards) {
            // indexOf returns the first match, so a card listed twice would share one slot.
            Point cardCoords = getCardCoordsForOrdinal(cards.indexOf(customCardView));
            int rotation = defaultRotation + (random.nextInt(10) - 5);
            customCardView.setVisibility(View.GONE);
            customCardView.setFlipped(true);
            cardsOnTable.add(customCardView);
            CustomCardView viewInHand = new CustomCardView(activity);
            viewInHand.setTranslationX(cardCoords.x);
            viewInHand.setTranslationY(cardCoords.y);
            viewInHand.setRotation(rotation);
            viewInHand.setFlipped(false);
            cardsInHand.add(viewInHand);
            cardsLayout.addView(viewInHand,params);
        }
    }

    /**
     * Top hands advance along x and side hands along y. For a top hand, slot 3 with a 25 px step
     * sits 75 px right of the first card.
     */
    private Point getCardCoordsForOrdinal(int ordinal) {
        return new Point(firstCardCoords.x + (align == PlayerAlign.TOP ? distance*ordinal : 0), firstCardCoords.y + (align != PlayerAlign.TOP ? distance*ordinal : 0));
    }

    /**
     * Top hands start just off the top edge: in portrait the first card is centred, in landscape
     * it starts one card width right of centre. The left hand starts half a card height off the
     * left edge. The right hand, through the default branch, starts a third of a card width inside
     * the right edge. Both side hands begin at the manager's middle height.
     */
    private void countFirstCardCoords(boolean isLandscape) {
        int x,y;
        switch (align) {
            case TOP:
                x = isLandscape ? cardManager.screenSize.x /2 + cardManager.cardSize.x : cardManager.screenSize.x/ 2 - cardManager.cardSize.x /2;
                y = -(isLandscape ? ((int)(cardManager.cardSize.x*1.2)) : cardManager.cardSize.x);
                break;
            case LEFT:
                x = -cardManager.cardSize.y /2;
                y = cardManager.middle.y;
                break;
            default:
                x = cardManager.screenSize.x - cardManager.cardSize.x /3;
                y = cardManager.middle.y;
        }
        firstCardCoords = new Point(x,y);
    }

    /**
     * TOP is the only value laid out horizontally with no base rotation. Every other value follows
     * the vertical layout.
     */
    public enum PlayerAlign {
        LEFT,
        TOP,
        RIGHT
    }

}
