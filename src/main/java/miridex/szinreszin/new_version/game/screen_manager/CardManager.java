/*
 * Owns every card view on the game screen and hands them out to the user's hand, the three
 * opponents, the middle stack and the pack, then turns game events into animated moves between
 * those areas. The constructor first sizes the cards from the screen, then builds a pool of 32
 * views, or 64 for a double pack, and the area helpers. User clicks are gated by the can-choose
 * checks against the GameManager's turn and state. The user handlers tell the GameManager a choice
 * was made, start the animation, and report the move only from the animation's callback, while
 * opponent moves pass their Runnable along.
 */
package miridex.szinreszin.new_version.game.screen_manager;

import android.graphics.Point;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;

import java.util.ArrayList;
import java.util.HashMap;

import miridex.szinreszin.R;
import miridex.szinreszin.new_version.game.Card;
import miridex.szinreszin.new_version.game.CustomCardView;
import miridex.szinreszin.new_version.game.GameActivity;
import miridex.szinreszin.new_version.game.game_logic.GameManager;
import miridex.szinreszin.new_version.game.game_logic.Player;
import miridex.szinreszin.new_version.sound.SoundType;
import miridex.tools.helpers.ConvertHelper;

public class CardManager {
    GameActivity activity;
    GameScreenManager screenManager;
    Handler handler;
    Handler userCardMoveHandler;

    ConstraintLayout cardsLayout;
    Point cardSize;
    Point screenSize;
    Point middle;
    UserCards userCards;
    CustomCardView[] allCards;
    MiddleStack middleStack;
    HashMap<OpponentCards.PlayerAlign, OpponentCards> opponentCards;
    CardPack cardPack;
    CardMoveHelper cardMoveHelper;
    /**
     * loadSizes must run before initialize, because the card views' layout params are built from
     * cardSize.
     */
    public CardManager(GameActivity activity, GameScreenManager screenManager) {
        this.activity = activity;
        handler = activity.getMainHandler();
        userCardMoveHandler = new Handler();
        this.screenManager = screenManager;
        this.middle = screenManager.middle;
        this.screenSize = screenManager.screenSize;
        loadSizes();
        initialize();
    }

    /**
     * Rebuilds the screen from a restored GameManager by handing out allCards with one running
     * counter: user cards first, then players 1 to 3 mapped to PlayerAlign values in declaration
     * order, then the stack cards, and the counter goes to createPack. Example: 5 user cards,
     * three opponents with 4 each and 3 stack cards use views 0 to 19, so createPack receives 20.
     * The players array must hold at least four entries.
     */
    public void onReloadGame(GameManager gameManager) {
        int counter = 0;
        Player[] players = gameManager.getPlayers();
        Card[] userCards = players[0].getCards();
        ArrayList<CustomCardView> userCardViews = new ArrayList<>();
        for (int index = 0, l = userCards.length; index < l; ++index) {
            userCardViews.add(allCards[counter++]);
        }
        this.userCards.setCards(userCards, userCardViews);
        for (int index = 1; index < 4; ++index) {
            Player player = players[index];
            OpponentCards opponentCards = this.opponentCards.get(OpponentCards.PlayerAlign.values()[index - 1]);
            ArrayList<CustomCardView> opponentCardViews = new ArrayList<>();
            for (int index2 = 0; index2 < player.getCards().length; ++index2)
                opponentCardViews.add(allCards[counter++]);
            opponentCards.addCards(opponentCardViews);
        }
        ArrayList<Card> gameStack = gameManager.getStack();
        // we will immediately put all cards on the stack to the screen
        for (int index = gameStack.size() - 1; index >= 0; index--) {
            middleStack.putCardOnStackWithoutAnimation(allCards[counter++],
                    gameStack.get(index).getShortNumber());
        }
        cardPack.createPack(counter);
        middleStack.bringToFront();
    }


    public void onIllegalCardClicked() {
        screenManager.showInfoMessage("Sajnos ezt a kártyát nem választhatod.");
    }

    public void onUserTriedToChooseFromOwnCards() {
        screenManager.onUserTriedToChooseFromOwnCards();
    }

    public void onUserTriedToChooseFromPack() {
        screenManager.onUserTriedToChooseFromPack();
    }

    public void showPack() {
        cardPack.createPack();
    }
    public void makeCircle() {
        cardPack.makeCircle();
    }

    /**
     * True only on the user's turn while the state asks for a card from the circle, either to flip
     * it or to take it into the hand.
     */
    public boolean canChooseCardInCardPack() {
        GameManager gameManager = screenManager.getGameManager();
        return (gameManager.isUsersTurn()
                && (gameManager.getCurrentPlayerState() == GameManager.CurrentPlayerState.CHOOSE_FROM_CIRCLE_TO_FLIP
                || gameManager.getCurrentPlayerState() == GameManager.CurrentPlayerState.CHOOSE_FROM_CIRCLE_TO_OWN_CARDS));
    }

    public boolean canChooseCardOnStackTop() {
        GameManager gameManager = screenManager.getGameManager();
        return gameManager.isUsersTurn() &&
                gameManager.getCurrentPlayerState() == GameManager.CurrentPlayerState.CHOOSE_MIDDLE_CARD;
    }

    public boolean canChooseCardFromOwnCards() {
        GameManager gameManager = screenManager.getGameManager();
        return gameManager.isUsersTurn() &&
                gameManager.getCurrentPlayerState() == GameManager.CurrentPlayerState.CHOOSE_FROM_OWN_CARDS;
    }


    public void onRestart() {
        for (OpponentCards.PlayerAlign playerAlign : OpponentCards.PlayerAlign.values()) {
            opponentCards.get(playerAlign).onRestart();
        }
        middleStack.onRestart();
        userCards.onRestart();
    }
    public boolean canChooseThisCardFromOwnCards(int ordinal) {
        return screenManager.getGameManager().canUserChooseCard(ordinal);
    }
    /**
     * onUserHasChosen is called before the animation starts, but the chosen card is reported only
     * in the completion callback, after its view has joined the middle stack.
     */
    public void onUserChoseCardFromOwnCards(int index) {
        activity.playSound(SoundType.SHOW_CARD);
        screenManager.getGameManager().onUserHasChosen();
        // Fetched before moveCardToStack so the callback works on this exact view; its ordinal
        // rebuilds the Card that is reported.
        final CustomCardView customCardView = userCards.getCardViewWithIndex(index);
        userCards.moveCardToStack(index, middleStack.getXForNextCard(),
                middleStack.getYForNextCard(), new Runnable() {
            @Override
            public void run() {
                middleStack.addCardView(customCardView);
                screenManager.getGameManager().onUserChooseCardFromOwnCards(
                        new Card(customCardView.getOrdinal()));
            }
        });
    }

    /**
     * The tapped view is only a face-down placeholder: the real card comes from getNextCardOfPack,
     * so which pack view is tapped does not change the card drawn.
     */
    public void onUserChoseCardFromCircle(final CustomCardView customCardView) {
        final GameManager gameManager = screenManager.getGameManager();
        // Read before onUserHasChosen so the branch follows the state the click was made in.
        GameManager.CurrentPlayerState currentPlayerState = gameManager.getCurrentPlayerState();
        gameManager.onUserHasChosen();
        final Card nextCard = gameManager.getNextCardOfPack();
        cardPack.removeCard(customCardView);
        if (currentPlayerState == GameManager.CurrentPlayerState.CHOOSE_FROM_CIRCLE_TO_FLIP) {
            // When flipping, the same view is both the moving card and the start position, and it
            // shows the drawn card's number.
            middleStack.putCardOnStack(customCardView, customCardView, nextCard.getShortNumber(), new Runnable() {
                @Override
                public void run() {
                    gameManager.onUserFlippedCardFromPack();
                }
            });
        } else if (currentPlayerState == GameManager.CurrentPlayerState.CHOOSE_FROM_CIRCLE_TO_OWN_CARDS) {
            // The drawn card's number is set on the view before it moves into the hand.
            customCardView.setOrdinal(nextCard.getShortNumber());
            userCards.moveCardToHand(customCardView, new Runnable() {
                @Override
                public void run() {
                    gameManager.onUserTookCardFromPack();
                }
            });
        }
    }

    public void onUserTakesCardFromMiddleStack() {
        screenManager.getGameManager().onUserHasChosen();
        CustomCardView topCardView = middleStack.removeTopCard();
        userCards.moveCardToHand(topCardView, new Runnable() {
            @Override
            public void run() {
                screenManager.getGameManager().onUserTookBackCardFromStack();
            }
        });
    }

    public void onOpponentChoseCardFromOwnCards(OpponentCards.PlayerAlign playerAlign, Card selectedCard,
                                                int index, final Runnable runnable) {
        final OpponentCards currentOpponentCards = opponentCards.get(playerAlign);
        CustomCardView toMove = currentOpponentCards.getCardToMoveToStack(index);
        // With no view to move, the callback runs at once so the game flow still continues.
        if (toMove == null) {
            runnable.run();
            return;
        }
        // Looked up before removeCard so index still points at the same card; it gives the
        // starting position of the animation.
        final CustomCardView positionBringingCardView = currentOpponentCards.getCardWithIndex(index);
        currentOpponentCards.removeCard(index);
        middleStack.putCardOnStack(toMove, positionBringingCardView, selectedCard.getShortNumber(),
                new Runnable() {
                    @Override
                    public void run() {
                        // The remaining views are rearranged only after the card has landed, and
                        // then runnable runs.
                        currentOpponentCards.rearrangeCards();
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
        });
    }

    public void onOpponentFlipsUpCardFromCircle(Card cardToFlip, Runnable onFinish) {
        // Any pack view will do, since the face shown comes from cardToFlip.
        CustomCardView toMove = cardPack.getRandomCardView();
        cardPack.removeCard(toMove);
        middleStack.putCardOnStack(toMove, toMove, cardToFlip.getShortNumber(), onFinish);
    }


    public void onOpponentChoseCardFromCircle(OpponentCards.PlayerAlign playerAlign, final Runnable runnable) {
        // With the activity gone or finishing this returns without running runnable.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (cardPack.currentPack.size() == 0) {
            // the pack is empty
            runnable.run();
            return;
        }
        CustomCardView toMove = cardPack.getRandomCardView();
        cardPack.removeCard(toMove);
        opponentCards.get(playerAlign).moveCardToHand(toMove, runnable);
    }

    public void onOpponentTakesCardFromMiddle(OpponentCards.PlayerAlign align, Runnable runnable) {
        CustomCardView topCardView = middleStack.removeTopCard();
        opponentCards.get(align).moveCardToHand(topCardView, runnable);
    }

    public void showCardMove(CardMoveHelper.CardMovement cardMovement, Runnable doAtStart, Runnable doAtFinish) {
        cardMoveHelper.moveCard(cardMovement, doAtStart, doAtFinish);
    }

    /**
     * Layout ids of the 32 card views declared in XML; allCards entries below index 32 use the id
     * at the same index.
     */
    private static final int[] CARD_VIEW_RESOURCES = new int[]
            {R.id.card0, R.id.card1, R.id.card2, R.id.card3, R.id.card4,
            R.id.card5, R.id.card6, R.id.card7, R.id.card8, R.id.card9,
            R.id.card10, R.id.card11, R.id.card12, R.id.card13,
            R.id.card14, R.id.card15, R.id.card16, R.id.card17,
            R.id.card18, R.id.card19, R.id.card20, R.id.card21,
            R.id.card22, R.id.card23, R.id.card24, R.id.card25,
            R.id.card26, R.id.card27, R.id.card28, R.id.card29,
            R.id.card30, R.id.card31};
    private void initialize() {
        cardsLayout = activity.findViewById(R.id.cardsLayout);
        // A single pack uses exactly the 32 XML views; a double pack creates 32 more in code and
        // adds them to cardsLayout at the same size.
        int numCards = 32;
        if (activity.getGameSettings().isDoublePack()) {
            numCards *= 2;
        }
        allCards = new CustomCardView[numCards];
        for (int ii = 0; ii < numCards; ++ii)
        {
            // Each card view gets its own LayoutParams, since the layout keeps per-child state in
            // them.
            ConstraintLayout.LayoutParams cardViewParams = new ConstraintLayout.LayoutParams(cardSize.x, cardSize.y);
            CustomCardView c;
            if (ii < 32) {
                c = activity.findViewById(CARD_VIEW_RESOURCES[ii]);
                c.setLayoutParams(cardViewParams);
            }
            else {
                c = new CustomCardView(activity);
                cardsLayout.addView(c, cardViewParams);
            }
            allCards[ii] = c;
        }
        // The area helpers are built only after allCards is filled and cardSize is set.
        middleStack = new MiddleStack(this);
        cardPack = new CardPack(this);
        cardMoveHelper = new CardMoveHelper(activity, cardSize);
        userCards = new UserCards(this);
        opponentCards = new HashMap<>();
        // One OpponentCards per side, keyed by align for the lookups in the other methods.
        OpponentCards leftOpponentCards = new OpponentCards(this, OpponentCards.PlayerAlign.LEFT);
        opponentCards.put(OpponentCards.PlayerAlign.LEFT, leftOpponentCards);
        OpponentCards topOpponentCards = new OpponentCards(this, OpponentCards.PlayerAlign.TOP);
        opponentCards.put(OpponentCards.PlayerAlign.TOP, topOpponentCards);
        OpponentCards rightOpponentCards = new OpponentCards(this, OpponentCards.PlayerAlign.RIGHT);
        opponentCards.put(OpponentCards.PlayerAlign.RIGHT, rightOpponentCards);
    }

    /**
     * One dp converted to pixels.
     */
    float pileDifferenceStack;

    /**
     * Width is a fraction of the shorter screen side, capped by a dp limit, and height is 1.51
     * times the width. Example on a 1080 by 1920 portrait screen with a single pack: 0.18 times
     * 1080 is 194.4, truncated to 194 if under the 150 dp cap, giving a height of (int)(1.51 times
     * 194) = 292.
     */
    private void loadSizes() {
        pileDifferenceStack = ConvertHelper.convertDpToPixel(1, activity);
        int cardWidth;
        if (activity.getGameSettings().isDoublePack()) {
            // A double pack uses 0.17 in either orientation and a lower cap of 110 dp.
            cardWidth = (int)(0.17d * Math.min(screenSize.x, screenSize.y));
            cardWidth = Math.min(cardWidth, (int)ConvertHelper.convertDpToPixel(110, activity));
        } else {
            double factor = 0.18d;
            // Landscape lowers the factor for a single pack only.
            if (activity.isLandscape())
                factor = 0.17d;
            cardWidth = (int)(factor * Math.min(screenSize.x, screenSize.y));
            cardWidth = Math.min(cardWidth, (int)ConvertHelper.convertDpToPixel(150, activity));
        }
        cardSize = new Point(cardWidth, (int)(1.51d * cardWidth));
    }

}
