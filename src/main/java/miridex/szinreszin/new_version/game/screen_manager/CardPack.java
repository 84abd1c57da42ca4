/*
 * Lays out the draw pack. It stacks the card manager's cards as a slightly offset pile at the
 * middle, fans them out over a ring of precomputed slots, and passes taps on those cards back to
 * the card manager. The ring is built once in the constructor from screen size, card size and
 * orientation, with one slot per card of a single or double pack. currentPack keeps the cards
 * still in the pack in slot order, and makeCircle sends the card at index i to slot i. A card
 * removed before the next makeCircle therefore makes every later card move one slot back. Taps are
 * posted to the card manager's user-move handler, which decides whether a pick is allowed.
 */
package miridex.szinreszin.new_version.game.screen_manager;

import android.graphics.Point;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import miridex.szinreszin.new_version.game.CustomCardView;
import miridex.szinreszin.new_version.game.GameActivity;
import miridex.szinreszin.new_version.settings.SpeedConstants;
import miridex.szinreszin.new_version.sound.SoundType;
import miridex.tools.helpers.ConvertHelper;

public class CardPack implements View.OnClickListener {

    GameActivity activity;
    CirclePoint[] positionsInRound;
    Point middlePoint;
    ArrayList<CustomCardView> currentPack;
    Point radiusCoords;
    CardManager cardManager;
    Handler handler;
    /**
     * Added to both x and y for each further card in createPack, so the pile shows a diagonal edge
     * of about half a dp per card at any screen density.
     */
    float pileDifference; //in pixel
    Random random = new Random();


    public CardPack(CardManager cardManager) {
        this.cardManager = cardManager;
        this.handler = cardManager.userCardMoveHandler;
        activity = cardManager.activity;
        pileDifference = ConvertHelper.convertDpToPixel(0.5f,activity);
        // Moves the manager's middle point up and left by half a card, so a card translated here
        // sits centred on that point.
        int middleX = cardManager.middle.x - (cardManager.cardSize.x/2);
        int middleY = cardManager.middle.y - (cardManager.cardSize.y/2);
        middlePoint = new Point(middleX,middleY);
        // The two values are the horizontal and vertical radii of the ellipse: half the screen
        // minus a margin measured in card sizes. For example, a portrait 1080x1920 screen with
        // 150x200 cards gives 540-180=360 and 960-360=600.
        if (activity.isLandscape()) {
            radiusCoords = new Point(cardManager.screenSize.x / 2 - (int) (cardManager.cardSize.x * 1.3),
                    cardManager.screenSize.y / 2 - (int) (cardManager.cardSize.y * 1.2));
        } else {
            radiusCoords = new Point(cardManager.screenSize.x / 2 - (int) (cardManager.cardSize.x * 1.2),
                    cardManager.screenSize.y / 2 - (int) (cardManager.cardSize.y * 1.8));
        }

        currentPack = new ArrayList<>();
        initPositions();
    }

    /**
     * Clearing the listener stops a taken card from reporting picks. Later cards move up one
     * index, which changes their slot on the next makeCircle.
     */
    public void removeCard(CustomCardView cardView) {
        cardView.setOnClickListener(null);
        currentPack.remove(cardView);
    }

    /**
     * Random.nextInt throws IllegalArgumentException for a bound of 0, so this must not be called
     * on an empty pack.
     */
    public CustomCardView getRandomCardView() {
        return currentPack.get(random.nextInt(currentPack.size()));
    }

    private void initPositions() {
        int NUM_OF_CARDS;
        if (activity.getGameSettings().isDoublePack()) {
            NUM_OF_CARDS = 64;
        } else {
            NUM_OF_CARDS = 32;
        }
        positionsInRound = new CirclePoint[NUM_OF_CARDS];
        // The full turn is split into NUM_OF_CARDS+2 steps, so the last card stops two steps short
        // of the first and leaves a gap. With 32 cards the step is 360/34, about 10.59 degrees.
        float rad = (float) (2 * Math.PI / (NUM_OF_CARDS + 2));
        float rotDeg = 360f / (NUM_OF_CARDS + 2);
        // Slot 0 sits right of centre. Sine is subtracted because screen y grows downward, so
        // rising angles run counter-clockwise on screen.
        for(int i = 0; i <NUM_OF_CARDS; i++) {
            // Unary minus binds before %, so rotation is -(whole degrees) % 180, always in (-180,
            // 0]. For i=20, 211.76 becomes 211, and -211 % 180 gives -31.
            positionsInRound[i] = new CirclePoint((float) (middlePoint.x + radiusCoords.x * Math.cos(rad*i)),
                    (float) (middlePoint.y - radiusCoords.y * Math.sin(rad*i)),
                    - (int)(rotDeg*i) % 180);
        }
    }

    /**
     * The deal sound plays once for the whole fan. The start delay and listener are reset so
     * settings left over from earlier animations on the same view do not apply here.
     */
    public void makeCircle() {
        activity.playSound(SoundType.DEAL_CARD);
        CustomCardView customCardView;
        CirclePoint position;
        for(int i = 0; i < currentPack.size(); i++) {
            customCardView = currentPack.get(i);
            position = positionsInRound[i];
            customCardView.animate()
                    .setStartDelay(0)
                    .setListener(null)
                    .setDuration(SpeedConstants.MOVE_TO_STACK)
                    .rotation(position.rotation)
                    .translationX(position.x)
                    .translationY(position.y);
        }
    }

    /**
     * Rebuilds the pack from every card in allCards order. Each bringToFront puts the newer card
     * above the earlier ones, and the offset grows by pileDifference per card, so the third card
     * lands at +2 pileDifference.
     */
    public void createPack() {
        currentPack.clear();
        float pileOffset = 0.0f;
        for (CustomCardView cardView : cardManager.allCards) {
            currentPack.add(cardView);
            cardView.setVisibility(View.VISIBLE);
            cardView.setOnClickListener(this);
            cardView.bringToFront();
            cardView.setRotation(0);
            cardView.setFlipped(false);
            cardView.setTranslationX(middlePoint.x + pileOffset);
            cardView.setTranslationY(middlePoint.y + pileOffset);
            pileOffset += pileDifference;
        }
    }

    /**
     * Appends allCards from index i to the end and places them straight on their ring slots with
     * no animation. It does not clear currentPack. The allCards index is also the slot index, so
     * allCards must not be longer than positionsInRound.
     */
    public void createPack(int i) {
        for (; i < cardManager.allCards.length; i++) {
            CustomCardView cardView = cardManager.allCards[i];
            currentPack.add(cardView);
            cardView.setVisibility(View.VISIBLE);
            cardView.setOnClickListener(this);
            cardView.bringToFront();
            CirclePoint circlePoint = positionsInRound[i];
            cardView.setRotation(circlePoint.rotation);
            cardView.setTranslationX(circlePoint.x);
            cardView.setTranslationY(circlePoint.y);
            cardView.setFlipped(false);
        }
    }

    @Override
    public void onClick(final View view) {
        // The decision is queued on the user-move handler rather than made inside the click.
        // Either the tapped view is chosen from the circle, or the user gets the not-now hint.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cardManager.canChooseCardInCardPack()) {
                    cardManager.onUserChoseCardFromCircle((CustomCardView) view);
                } else {
                    cardManager.onUserTriedToChooseFromPack();
                }
            }
        });
    }

    /**
     * One ring slot: translation x and y in pixels and rotation in degrees.
     */
    static class CirclePoint {
        float x, y, rotation;
        public CirclePoint(float x, float y, float rotation) {
            this.x = x;
            this.y = y;
            this.rotation = rotation;
        }
    }


}
