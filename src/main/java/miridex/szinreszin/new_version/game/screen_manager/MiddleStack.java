/*
 * Keeps the card stack in the middle of the table. Cards are stored top first at index 0, and each
 * new card lands half a dp further right and down than the one below it, based on the stack's size
 * at that moment. Cards arrive either instantly, when a game is reloaded, or through
 * putCardOnStack, which gives the card manager an animated movement and then snaps the real view
 * into place. Every card on the stack uses this object as its click listener. Taps are posted to
 * the card manager's handler, which takes the top card only when that is allowed.
 */
package miridex.szinreszin.new_version.game.screen_manager;

import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import miridex.szinreszin.new_version.game.CustomCardView;
import miridex.szinreszin.new_version.game.GameActivity;
import miridex.szinreszin.new_version.settings.SpeedConstants;
import miridex.tools.helpers.ConvertHelper;

public class MiddleStack implements View.OnClickListener {

    ArrayList<CustomCardView> cardViews;
    Point coords; //distance from left, top from upper left of the screen
    /**
     * Offset in pixels per card already on the stack, taken from 0.5 dp.
     */
    float distanceBetweenCards;
    GameActivity activity;
    CardManager cardManager;
    Handler handler;

    public MiddleStack(CardManager cardManager) {
        this.cardManager = cardManager;
        this.activity = cardManager.activity;
        this.handler = cardManager.userCardMoveHandler;
        cardViews = new ArrayList<>();
        distanceBetweenCards = ConvertHelper.convertDpToPixel(0.5f, cardManager.activity);
        coords = new Point(cardManager.middle.x - cardManager.cardSize.x/2,
                cardManager.middle.y - cardManager.cardSize.y/2);
    }

    public void onRestart() {
        cardViews.clear();
    }

    /**
     * The result depends on the current size, so it must be read before the new card is added.
     * With 3 cards and 1.5 px per card, the next card sits 4.5 px right of coords.x.
     */
    public float getXForNextCard() {
        return coords.x + cardViews.size()*distanceBetweenCards;
    }

    public float getYForNextCard() {
        return coords.y + cardViews.size()*distanceBetweenCards;
    }

    /**
     * Position is computed before the insert at index 0, so each card rebuilt this way lands one
     * step above the previous one.
     */
    public void putCardOnStackWithoutAnimation(CustomCardView customCardView, int ord) {
        customCardView.setOrdinal(ord);
        customCardView.setFlipped(true);
        customCardView.setTranslationX(getXForNextCard());
        customCardView.setTranslationY(getYForNextCard());
        customCardView.setOnClickListener(this);
        cardViews.add(0,customCardView);
    }

    /**
     * Walks from the bottom card (last index) to the top (index 0), so the top card ends up drawn
     * above all the others.
     */
    public void bringToFront() {
        for (int i = cardViews.size() -1; i >= 0; i--) {
            cardViews.get(i).bringToFront();
        }
    }

    /**
     * ArrayList.remove(0) throws IndexOutOfBoundsException when the stack is empty. The taken card
     * loses its listener so it no longer triggers stack taps.
     */
    public CustomCardView removeTopCard() {
        CustomCardView customCardView = cardViews.remove(0);
        customCardView.setOnClickListener(null);
        return customCardView;
    }

    public void addCardView(CustomCardView customCardView) {
        cardViews.add(0,customCardView);
        customCardView.setOnClickListener(this);
    }

    public void putCardOnStack(final CustomCardView customCardView, final CustomCardView cardToCopyCoordsFrom, final int ord, final Runnable endRunnable) {
        // Target coordinates are fixed before addCardView grows the list. The card is added right
        // away, so a later call during this animation still stacks one step higher.
        final float x = getXForNextCard();
        final float y = getYForNextCard();
        final CardMoveHelper.CardMovement cardMovement = new CardMoveHelper.CardMovement()
                .setDuration(SpeedConstants.CARD_DEAL)
                .setOrdinal(ord)
                .setStartX(cardToCopyCoordsFrom.getTranslationX())
                .setStartY(cardToCopyCoordsFrom.getTranslationY())
                .setEndX(x)
                .setEndY(y)
                .setStartRotation(cardToCopyCoordsFrom.getRotation())
                .setEndRotation(0)
                .setStartFlip(cardToCopyCoordsFrom.isFlipped())
                .setEndFlip(true);
        addCardView(customCardView);
        // Posting applies the final stack state on the view's next message-queue pass instead of
        // inside this call.
        customCardView.post(new Runnable() {
            @Override
            public void run() {
                customCardView.setOrdinal(ord);
                customCardView.bringToFront();
                customCardView.setTranslationX(x);
                customCardView.setTranslationY(y);
                customCardView.setRotation(0);
                customCardView.setFlipped(true);
                customCardView.setOnClickListener(MiddleStack.this);
            }
        });

        cardManager.showCardMove(cardMovement, new Runnable() {
            @Override
            public void run() {
                // If the card moves from its own position, it is only made invisible and the end
                // callback shows it again. A different source view, such as a card from an
                // opponent's hand, is removed from its parent instead.
                if (customCardView == cardToCopyCoordsFrom) {
                    customCardView.setVisibility(View.INVISIBLE);
                } else {
                    ViewGroup vg = (ViewGroup) cardToCopyCoordsFrom.getParent();
                    if (vg != null) {
                        vg.removeView(cardToCopyCoordsFrom);
                    }
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                customCardView.setVisibility(View.VISIBLE);
                if (endRunnable != null) {endRunnable.run();}
            }
        });
    }


    @Override
    public void onClick(final View view) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cardManager.canChooseCardOnStackTop()) {
                    cardManager.onUserTakesCardFromMiddleStack();
                }
            }
        });
    }
}
