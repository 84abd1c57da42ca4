/*
 * Runs a single-player session of a Hungarian-card shedding game. It holds the draw pack, the
 * face-up stack whose front card sets the colour to match, and four player seats, and it drives
 * turns by posting delayed runnables on the activity's main handler. step() decides what the
 * current player must do: an automatic player acts at once and hands control back through
 * stepRunnable, nextPlayerRunnable or gameEndRunnable, while the user gets a currentPlayerState
 * and play waits for one of the onUser... callbacks. onGameEnded scores each round, and the end
 * dialog's buttons lead to onNewRound, onNewGame or the full-game summary; saving casts the
 * activity to SingleGameActivity, so it must be one.
 */
package miridex.szinreszin.new_version.game.game_logic;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import miridex.szinreszin.new_version.custom_views.dialogs.GameEndDialog;
import miridex.szinreszin.new_version.game.Card;
import miridex.szinreszin.new_version.game.GameActivity;
import miridex.szinreszin.new_version.game.screen_manager.CardManager;
import miridex.szinreszin.new_version.game.screen_manager.GameScreenManager;
import miridex.szinreszin.new_version.game.screen_manager.OpponentCards;
import miridex.szinreszin.new_version.game.screen_manager.PlayerView;
import miridex.szinreszin.new_version.settings.GameSettings;
import miridex.szinreszin.new_version.settings.SpeedConstants;
import miridex.szinreszin.new_version.single.AutoPlayer;
import miridex.szinreszin.new_version.single.PlayerStub;
import miridex.szinreszin.new_version.single.SingleGameActivity;
import miridex.szinreszin.new_version.sound.SoundType;
import miridex.tools.piece.HungarianCard;

//Full game state handler class

public class GameManager implements GameEndDialog.GameEndDialogListener {

    //Handler objects
    protected Handler handler;
    /**
     * Used to pick the starting seat and to decide when the pack front is reordered.
     */
    protected Random random;

    //Main holder objects
    GameSettings settings;
    protected GameScreenManager screenManager;
    protected GameActivity activity;

    /**
     * Draw pile; index 0 is the next card to be drawn or flipped. It is refilled in a fixed order
     * and shuffled only in startGame.
     */
    ArrayList<Card> pack;
    /**
     * Played cards with the newest at index 0; the colour of stack.get(0) is the colour the next
     * card must match.
     */
    ArrayList<Card> stack;
    /**
     * Always four seats, with the user at index 0 and inactive seats holding PlayerStub. A seat
     * index i maps to PlayerViewAlign.values()[i], and an opponent seat maps to
     * OpponentCards.PlayerAlign.values()[i - 1].
     */
    Player[] players;

    /**
     * The user's pending action. step sets it through onUserCanChoose, and onUserHasChosen sets it
     * back to NONE.
     */
    public enum CurrentPlayerState {
        //What the user can do right now
        NONE, //-No user action is expected, e.g. it's an opponent's turn
        CHOOSE_FROM_CIRCLE_TO_OWN_CARDS,
        CHOOSE_FROM_CIRCLE_TO_FLIP,
        CHOOSE_FROM_OWN_CARDS,
        CHOOSE_MIDDLE_CARD
    }

    //Holds what mode and what action the user can take
    volatile CurrentPlayerState currentPlayerState;

    //Runnables
    Runnable stepRunnable;
    Runnable nextPlayerRunnable;
    Runnable gameEndRunnable;

    /**
     * Rounds started in the current game. startGame increments it, and wasLastRound compares it
     * with GameSettings.ROUNDS.
     */
    volatile int gameCount;
    volatile int currentPlayerNumber;
    /**
     * Seat that opened the current round; each new round moves it to the next active seat.
     */
    volatile int startingPlayerNumber;

    /**
     * Set when the user finishes a full game with the most points, and cleared by onNewGame.
     */
    boolean userWasLastWinner;

    /**
     * True from startGame until onGameEnded. It stops a second start mid-round and tells the
     * restoring constructor whether to resume play.
     */
    public boolean inGame;

    /**
     * Fresh-game constructor. initDefaults runs first because onNextPlayer indexes PlayerViewAlign
     * with currentPlayerNumber, which is only set once the players exist.
     */
    public GameManager(final GameActivity activity, GameScreenManager screenManager) {
        this.activity = activity;
        this.screenManager = screenManager;
        screenManager.setGameManager(this);

        settings = activity.getGameSettings();
        handler = activity.getMainHandler();

        random = new Random();

        initDefaults();

        initialize();

        screenManager.onNextPlayer(PlayerView.PlayerViewAlign.values()[currentPlayerNumber]);
    }

    /**
     * Builds an unshuffled pack and an empty stack, creates the seats, then picks a random
     * starting seat, which needs players to exist.
     */
    private void initDefaults() {
        stack = new ArrayList<>();
        currentPlayerState = CurrentPlayerState.NONE;
        pack = new ArrayList<>();

        initCardNumbers();

        inGame = false;
        gameCount = 0;

        initPlayers();

        randomizeStartingPlayerNumber();
    }

    /**
     * Restoring constructor: gameData.apply fills the state in place of initDefaults.
     */
    public GameManager(final GameActivity activity, GameScreenManager screenManager, GameData gameData) {
        this.activity = activity;
        this.settings = activity.getGameSettings();
        this.handler = activity.getMainHandler();

        random = new Random();

        this.screenManager = screenManager;

        gameData.apply(this);

        screenManager.setGameManager(this);
        initialize();
        screenManager.onNextPlayer(PlayerView.PlayerViewAlign.values()[currentPlayerNumber]);

        // In a round that was interrupted, the turn is announced again only if the current player
        // has not yet put a card this turn. Play then resumes with step(false), so the state that
        // was just loaded is not saved straight back.
        if (inGame) {
            if (!getCurrentPlayer().hasPutColor())
                showNextPlayerMessage();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    step(false);
                }
            }, 500);
        }
    }

    /**
     * Redraws until it lands on an active seat, so at least one seat must be active or this never
     * returns.
     */
    private void randomizeStartingPlayerNumber() {
        do {
            startingPlayerNumber = random.nextInt(players.length);
        } while (!players[startingPlayerNumber].isActive());

        currentPlayerNumber = startingPlayerNumber;
    }

    /**
     * Walks round-robin to the next active seat. For example, with seats 0 and 2 active and a
     * start of 2, seat 3 is skipped and seat 0 starts.
     */
    private void stepStartingPlayerNumber() {
        do {
            startingPlayerNumber = (startingPlayerNumber + 1) % players.length;
        } while (!players[startingPlayerNumber].isActive());

        currentPlayerNumber = startingPlayerNumber;
    }

    /**
     * Seat layout by opponent count: one opponent sits in seat 2, two sit in seats 1 and 3, and
     * three fill seats 1 to 3. Each chosen name goes into names, which is passed to every later
     * AutoPlayer.
     */
    private void initPlayers() {
        players = new Player[4];

        int startingPoints = GameSettings.STARTING_POINTS[settings.getStartingPointsIndex()];
        int opponentsCount = settings.getOpponentsCount();

        players[0] = new Player(settings.getUserName(), startingPoints, true);

        ArrayList<String> names = new ArrayList<>();

        if (opponentsCount > 1) {
            players[1] = new AutoPlayer(names, startingPoints);
            names.add(players[1].getName());
        } else
            players[1] = new PlayerStub();

        if (opponentsCount == 3 || opponentsCount == 1) {
            players[2] = new AutoPlayer(names, startingPoints);
            names.add(players[2].getName());
        } else
            players[2] = new PlayerStub();

        if (opponentsCount > 1)
            players[3] = new AutoPlayer(names, startingPoints);
        else
            players[3] = new PlayerStub();

    }

    /**
     * Shared by both constructors after the state is in place. It creates the end dialog and the
     * runnables before the screen is set up.
     */
    private void initialize() {
        gameEndDialog = new GameEndDialog(activity, activity.getDialogFrame(), this);

        initRunnables();

        screenManager.initializeScreen();
    }

    /**
     * Each runnable posts the real call with a delay picked when it runs: 50 ms for the user,
     * otherwise STEP_DELAY, or twice that before a turn change. nextPlayerRunnable checks the
     * player whose turn is ending, because nextPlayer has not advanced yet.
     */
    private void initRunnables() {

        stepRunnable = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        step(true);
                    }
                }, isUsersTurn() ? 50L : SpeedConstants.STEP_DELAY);
            }
        };

        nextPlayerRunnable = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextPlayer();
                    }
                }, isUsersTurn() ? 50L : SpeedConstants.STEP_DELAY * 2);
            }
        };

        gameEndRunnable = new Runnable() {
            @Override
            public void run() {
                onGameEnded();
            }
        };
    }

    /**
     * Works out the round winner. If the current player still holds cards, the round ended through
     * an empty pack, so the winner is the first active player with an empty hand.
     */
    private void onGameEnded() {
        inGame = false;

        Player winner;
        int winnerNumber = 0;


        //If the current player is not out of the cards then someone else must be out of the cards
        if (getCurrentPlayer().getCards().length != 0) {
            winner = null;

            //Find the player who has no cards
            for (int i = 0; i < players.length; i++) {
                if (players[i].isActive() && players[i].getCards().length == 0) {
                    winner = players[i];
                    winnerNumber = i;
                    break;
                }
            }
        } else {
            winner = getCurrentPlayer();
            winnerNumber = currentPlayerNumber;
        }

        //If couldn't find anyone then keep playing
        if (winner == null) {
            step(true);
            return;
        }

        screenManager.showMessage(winner.isUser() ? "Te nyertél!" : winner.getName() + " nyert.");

        int pointsDifference = collectWonPoints(winner);
        winner.incrementPoints(pointsDifference);
        screenManager.onPointsChanged(winnerNumber, winner.getPoints());

        activity.playSound(winner.isUser() ? SoundType.PLAYER_WON : SoundType.PLAYER_LOST);

        // Checked after the points are applied, so a player who has just fallen below zero ends
        // the game.
        boolean isLastRound = wasLastRound();

        if (winner.isUser())
            activity.onUserWonRound();
        else
            activity.onUserLostRound();

        if (isLastRound)
            doOnFullGameEnd();

        // The dialog gets the points gained when the user won, otherwise the number of cards left
        // in the user's hand.
        gameEndDialog.showForRoundEnd(gameCount, winner.isUser() ? pointsDifference : getUser().getCards().length, winner, wasLastRound());
    }

    /**
     * The pack goes back to fixed order here and is shuffled only when startGame runs. The save
     * comes after the reset, so a restore lands at the start of the next round.
     */
    private void onNewRound() {
        screenManager.onRestartGame();

        initCardNumbers();

        stack.clear();

        for (Player player : players) {
            player.onNewRound();
        }

        stepStartingPlayerNumber();

        save();

        screenManager.showMessage("Indulhat a következő kör?");
        screenManager.setBeforeGame();
        screenManager.onNextPlayer(PlayerView.PlayerViewAlign.values()[currentPlayerNumber]);
    }

    /**
     * Resets the points of active seats and the round counter, and picks a new random starting
     * seat. Unlike onNewRound, it does not save.
     */
    private void onNewGame() {
        userWasLastWinner = false;

        screenManager.onRestartGame();

        initCardNumbers();
        stack.clear();

        for (int i = 0; i < players.length; i++) {
            if (!players[i].isActive())
                continue;

            Player player = players[i];
            player.onNewRound();
            player.setPoints(GameSettings.STARTING_POINTS[settings.getStartingPointsIndex()]);

            screenManager.onPointsChanged(i, player.getPoints());
        }

        gameCount = 0;
        screenManager.setCounter();

        randomizeStartingPlayerNumber();

        screenManager.showMessage("Indulhat a következő játék?");
        screenManager.onNextPlayer(PlayerView.PlayerViewAlign.values()[currentPlayerNumber]);
    }

    public CurrentPlayerState getCurrentPlayerState() {
        return currentPlayerState;
    }

    public boolean isUsersTurn() {
        return currentPlayerNumber == 0;
    }

    public int getGameCount() {
        return gameCount;
    }

    /**
     * Ignored while a round is running. The first step waits STEP_DELAY + MOVE_TO_STACK for the
     * circle to be laid out, and stepRunnable then adds its own delay.
     */
    public void startGame() {
        if (inGame)
            return;

        inGame = true;
        gameCount++;

        screenManager.setCounter();

        if (isUsersTurn())
            screenManager.showMessage("Te kezdesz!");
        else
            screenManager.showMessage(getCurrentPlayer().getName() + " kezdi a játékot.");

        //First shuffle the cards
        Collections.shuffle(pack);

        screenManager.makeCircle();

        //Delay the first step until the cards are laid out
        handler.postDelayed(stepRunnable, SpeedConstants.STEP_DELAY + SpeedConstants.MOVE_TO_STACK);
    }

    /**
     * Moves to the next active seat and clears its put-colour flag, so the new player must first
     * match the stack colour.
     */
    public void nextPlayer() {
        do {
            currentPlayerNumber = (currentPlayerNumber + 1) % players.length;
        } while (!getCurrentPlayer().isActive());

        screenManager.onNextPlayer(PlayerView.PlayerViewAlign.values()[currentPlayerNumber]);

        getCurrentPlayer().setPutColor(false);

        showNextPlayerMessage();

        step(true);
    }

    /**
     * The colour comes from the stack front. With an empty stack there is no colour to name and no
     * message, because step then asks for a flip from the circle.
     */
    private void showNextPlayerMessage() {
        if (getCurrentPlayer().isUser()) {
            activity.playSound(SoundType.NOTI);
            if (!stack.isEmpty())
                screenManager.showMessage("Te következel! Most " + stack.get(0).getColor().getNameWithTSuffix() + " kell raknod.");
        } else {
            if (!stack.isEmpty())
                screenManager.showMessage(getCurrentPlayer().getName() + " következik, " +
                        stack.get(0).getColor().getNameWithTSuffix() + " kell raknia.");
        }
    }

    /**
     * A round is won by emptying your hand only once the pack is also empty.
     */
    private boolean hasPlayerWon() {
        return getCurrentPlayer().getCards().length == 0 && pack.isEmpty();
    }

    private void save() {
        ((SingleGameActivity) activity).saveGame();
    }

    //The AI automatically puts good cards on the top of the pack when playing
    //BUT this looks suspicious, that's why a little randomness needed
    private void switchCardsIfNeeded() {
        // Does nothing when there is no colour to match, when the player has already put a card
        // this turn, or when fewer than three cards are left.
        boolean isUserTurn = isUsersTurn();
        Player currentPlayer = getCurrentPlayer();

        if (stack.isEmpty() || currentPlayer.hasPutColor() || pack.size() < 3)
            return;

        /*Cases when AI puts good cards to the top
        *1.: If the player has many cards he puts them up to make the game faster
        *2.: Randomly decides whether the good cards need putting to the top
        *3.: If less cards, checks with small chance whether they need bringing up
        *4.: Very small chance to just simply bring up good cards
        * Note: The chances of these get smaller, cause otherwise the user might get suspicious.*/
        if (isUserTurn) {
            if (currentPlayer.getCards().length > 8) {
                switchAGoodCardToPackFront();
            } else if (currentPlayer.getCards().length > 4 && random.nextBoolean()) {
                switchAGoodCardToPackFront();
            } else if (currentPlayer.getCards().length > 2 && random.nextInt(4) == 0) {
                switchAGoodCardToPackFront();
            } else if (random.nextInt(10) == 0) {
                switchAGoodCardToPackFront();
            }
        }

        /*Cases when AI puts bad cards to the top
        *1.: When no cards are left the AI puts bad cards up much more frequently
        *2.: Same as the 2. from above
        *3.: Same as the 3. from above*/
        else {
            if (currentPlayer.getCards().length == 0 && random.nextInt(3) > 0) {
                switchABadCardToPackFront();
            } else if (currentPlayer.getCards().length < 2 && random.nextBoolean()) {
                switchABadCardToPackFront();
            } else if (currentPlayer.getCards().length < 5 && random.nextInt(4) == 0) {
                switchABadCardToPackFront();
            }
        }

    }

    /**
     * The front card goes to the back, then the first card of the stack colour moves to the front.
     * For example, with green to match, [red1, red2, green] becomes [red2, green, red1] and then
     * [green, red2, red1]. If no card matches, the pack is only rotated by one.
     */
    private void switchAGoodCardToPackFront() {
        HungarianCard.SZIN stackColor = stack.get(0).getColor();

        if (pack.get(0).getColor() == stackColor)
            return;

        Card tmp = pack.remove(0);
        pack.add(tmp);

        for (int i = 0; i < pack.size(); i++) {
            if (pack.get(i).getColor() == stackColor) {
                tmp = pack.remove(i);
                pack.add(0, tmp);
                return;
            }
        }

    }

    /**
     * Mirror of switchAGoodCardToPackFront: the first card of a different colour moves to the
     * front, and a pack of only matching cards is just rotated.
     */
    private void switchABadCardToPackFront() {
        HungarianCard.SZIN stackColor = stack.get(0).getColor();

        if (pack.get(0).getColor() != stackColor)
            return;

        Card tmp = pack.remove(0);
        pack.add(tmp);

        for (int i = 0; i < pack.size(); i++)
            if (pack.get(i).getColor() != stackColor) {
                tmp = pack.remove(i);
                pack.add(0, tmp);
                return;
            }
    }

    /**
     * Saves first, then may reorder the pack front, then takes the first branch that fits: flip a
     * card from the circle, put a card, draw from the pack, or take the middle card.
     */
    public void step(boolean save) {
        if (save)
            save();

        Player currentPlayer = getCurrentPlayer();

        final boolean isUserTurn = isUsersTurn();
        CardManager cardManager = screenManager.getCardManager();


        switchCardsIfNeeded();

        /**
         * A card needs to be flipped up from the circle
         */
        if (stack.isEmpty() && currentPlayer.getCards().length == 0) {
            if (isUserTurn)
                onUserCanChoose(
                        CurrentPlayerState.CHOOSE_FROM_CIRCLE_TO_FLIP,
                        "Fordíts fel a körből egy lapot!");
            else {
                final Card chosenCard = pack.remove(0);

                stack.add(0, chosenCard);
                screenManager.showMessage(currentPlayer.getName() + " választ a körből egy lapot.");

                cardManager.onOpponentFlipsUpCardFromCircle(chosenCard, nextPlayerRunnable);
            }
        }

        /**
         * The player can put a card
         */
        else if (currentPlayer.canPutCard(this)) {

            // The prompt is shown only for the second card of a turn; before the first card, null
            // leaves the current message in place.
            if (isUserTurn)
                onUserCanChoose(
                        CurrentPlayerState.CHOOSE_FROM_OWN_CARDS,
                        currentPlayer.hasPutColor() ? settings.canSendWithTheSameColor() ? "Válaszd ki, mivel küldöd el a lapot!" :
                                "Küldd el a lapot egy másik színnel." : null);

            else if (currentPlayer.hasPutColor()) {
                //Choose a card to send with
                AutoPlayer autoPlayer = (AutoPlayer) currentPlayer;
                // The stack colour is passed only when settings forbid sending with the same
                // colour; otherwise null is passed.
                Card card = autoPlayer.getCardToSendWith(stack.isEmpty() || settings.canSendWithTheSameColor() ? null : stack.get(0).getColor());
                // The index is read before removeCard changes the hand.
                int cardIndex = autoPlayer.getIndexOfCard(card);

                currentPlayer.removeCard(card);
                screenManager.showMessage("...és elküldte " + card.getColor().getNameWithSuffix() + ".");

                stack.add(0, card);

                // Seat numbers 1 to 3 map to PlayerAlign 0 to 2. Sending ends the turn, or the
                // round if the hand and the pack are both empty.
                cardManager.onOpponentChoseCardFromOwnCards(OpponentCards.PlayerAlign.values()[currentPlayerNumber - 1], card, cardIndex,
                        hasPlayerWon() ? gameEndRunnable : nextPlayerRunnable);
            } else {
                //The AI picks a card of the same color
                AutoPlayer autoPlayer = (AutoPlayer) currentPlayer;
                // The first card must match the stack colour. stepRunnable then gives the same
                // opponent another step to send a card, and setPutColor is already true by then
                // because stepRunnable only posts the call.
                Card chosenCard = autoPlayer.getCardWithSameColor(stack.isEmpty() ? null : stack.get(0).getColor());
                int cardIndex = autoPlayer.getIndexOfCard(chosenCard);
                currentPlayer.removeCard(chosenCard);
                screenManager.showMessage(currentPlayer.getName() + " " + chosenCard.getColor().getName().toLowerCase() + " " + chosenCard.getNumber().getName() + "t rakott");

                stack.add(0, chosenCard);

                cardManager.onOpponentChoseCardFromOwnCards(OpponentCards.PlayerAlign.values()[currentPlayerNumber - 1], chosenCard, cardIndex,
                        hasPlayerWon() ? gameEndRunnable : stepRunnable);

                currentPlayer.setPutColor(true);
            }
        }

        /**
         * The player can't put a card
         */
        else {
            if (!pack.isEmpty()) {
                if (isUserTurn)
                    onUserCanChoose(
                            CurrentPlayerState.CHOOSE_FROM_CIRCLE_TO_OWN_CARDS,
                            currentPlayer.hasPutColor() ? currentPlayer.getCards().length != 0 ?
                                    "Mivel a kártyáid között nincs olyan, amit elküldhetnél, húznod kell." :
                                    "Mivel nincs lap a kezedben, húznod kell, hogy elküldhesd a lerakott lapot." : null);
                else {
                    currentPlayer.addCard(pack.remove(0));
                    // Drawing the last card ends the round early only if settings allow winning
                    // when out of cards and exactly one active player has an empty hand. Otherwise
                    // stepRunnable re-checks the same player with the new card.
                    boolean isGameEnded = pack.isEmpty() && settings.canWinIfOutOfCards() && getPlayersWithoutCardsCount() == 1;
                    cardManager.onOpponentChoseCardFromCircle(OpponentCards.PlayerAlign.values()[currentPlayerNumber - 1],
                            isGameEnded ? gameEndRunnable : stepRunnable);
                }
            }

            /**
             * The pack is empty, so the player has to take the middle card
             */
            else {

                // With the pack empty and no card to put, the player takes the stack's front card
                // and the turn passes.
                if (isUserTurn)
                    onUserCanChoose(
                            CurrentPlayerState.CHOOSE_MIDDLE_CARD,
                            "Mivel nem tudsz rakni, fel kell venned a középső lapot.");
                else {
                    screenManager.showMessage(currentPlayer.getName() + " nem tud rakni, így felveszi a középső lapot.");
                    currentPlayer.addCard(stack.remove(0));
                    cardManager.onOpponentTakesCardFromMiddle(OpponentCards.PlayerAlign.values()[currentPlayerNumber - 1], nextPlayerRunnable);
                }
            }
        }
    }

    private int getPlayersWithoutCardsCount() {
        int count = 0;
        for (Player player : players)
            if (player.isActive() && player.getCards().length == 0)
                count++;
        return count;
    }

    /**
     * A null explanation keeps whatever message is already on screen.
     */
    private void onUserCanChoose(CurrentPlayerState state, String explanation) {
        currentPlayerState = state;

        if (explanation != null)
            screenManager.showMessage(explanation);
    }

    //Resets the card pack to the default
    private void initCardNumbers() {
        pack.clear();

        // A double pack repeats each of the 32 short numbers twice; for example, i = 40 gives card
        // 8.
        int cardCount = settings.isDoublePack() ? 64 : 32;

        //Always put the cards in the same order
        for (int i = 0; i < cardCount; i++)
            pack.add(new Card(i % 32));
    }

    //Checks whether the user can put this card
    public boolean canUserChooseCard(int shortNumber) {
        // Before the user puts a card this turn, the card must match the stack colour, and an
        // empty stack allows any card. After that, any colour is allowed, unless settings forbid
        // sending with the stack's colour.
        Card card = new Card(shortNumber);

        boolean userHasPutColor = getUser().hasPutColor();
        boolean canChoose = true;

        if (userHasPutColor) {
            if (!settings.canSendWithTheSameColor())
                if (!stack.isEmpty() && stack.get(0).getColor() == card.getColor())
                    canChoose = false;
        } else {
            if (!stack.isEmpty() && stack.get(0).getColor() != card.getColor())
                canChoose = false;
        }

        return canChoose;
    }

    //The user has taken the top card of the stack into their hand
    public void onUserTookBackCardFromStack() {
        // The front card of the stack goes into the hand, and the turn passes.
        Card card = stack.remove(0);
        getCurrentPlayer().addCard(card);

        handler.postDelayed(nextPlayerRunnable, SpeedConstants.STEP_DELAY);
    }

    /**
     * Returns the front card without removing it, so the pack must not be empty.
     */
    public Card getNextCardOfPack() {
        return pack.get(0);
    }

    public void onUserHasChosen() {
        currentPlayerState = CurrentPlayerState.NONE;
    }

    /**
     * Uses the same early-end check as an opponent's draw; otherwise the user gets another step
     * with the drawn card.
     */
    public void onUserTookCardFromPack() {
        Card card = pack.remove(0);
        getCurrentPlayer().addCard(card);

        boolean isGameEnded = pack.isEmpty() && settings.canWinIfOutOfCards()
                && getPlayersWithoutCardsCount() == 1;

        handler.postDelayed(isGameEnded ? gameEndRunnable : stepRunnable, SpeedConstants.STEP_DELAY);
    }

    /**
     * The flipped card becomes the stack front and sets the colour for the next player.
     */
    public void onUserFlippedCardFromPack() {
        Card card = pack.remove(0);

        stack.add(0, card);

        handler.postDelayed(nextPlayerRunnable, SpeedConstants.STEP_DELAY);
    }

    public void onUserChooseCardFromOwnCards(Card card) {
        stack.add(0, card);
        getCurrentPlayer().removeCard(card);

        // Read before it is set, so the first card (which matches the colour) gives another step
        // to send, and the second card ends the turn.
        boolean hasPutColor = getCurrentPlayer().hasPutColor();

        if (!hasPutColor)
            getCurrentPlayer().setPutColor(true);

        handler.postDelayed((hasPlayerWon() ? gameEndRunnable :
                hasPutColor ? nextPlayerRunnable : stepRunnable), SpeedConstants.STEP_DELAY);
    }

    public boolean isStackEmpty() {
        return stack.isEmpty();
    }

    /**
     * Every other seat loses one point per card in hand, and the total is returned for the winner.
     * For example, hands of 3 and 5 cost 3 and 5 points, and the winner gains 8.
     */
    protected int collectWonPoints(Player winner) {
        int difference = 0;
        for (int i = 0; i < players.length; i++) {
            if (players[i] == winner)
                continue;

            int minusPoints = players[i].getCards().length;
            difference += minusPoints;

            players[i].decrementPoints(minusPoints);

            screenManager.onPointsChanged(i, players[i].getPoints());
        }

        return difference;
    }

    /**
     * The game ends when any player's points drop below zero, or when gameCount reaches the round
     * limit for the game type.
     */
    protected boolean wasLastRound() {
        boolean isEnded = false;

        for (Player player : players) {
            if (player.getPoints() < 0) {
                isEnded = true;
                break;
            }
        }

        isEnded |= gameCount == GameSettings.ROUNDS[activity.getGameSettings().getGameType().ordinal()];

        return isEnded;
    }

    ////////////////
    //End dialog
    /////////////
    GameEndDialog gameEndDialog;

    @Override
    public void onExitButtonClicked() {
        activity.finishWithAd();
    }

    @Override
    public void onNewGameButtonClicked() {
        onNewGame();
    }

    /**
     * After a 500 ms delay, either the next round is set up or the full-game summary is shown.
     */
    @Override
    public void onNewRoundButtonClicked() {
        if (!wasLastRound())
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onNewRound();
                }
            }, 500);
        else
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onFullGameEnded();
                }
            }, 500);
    }

    /**
     * Ties keep the earlier seat because the comparison is strict, so the user in seat 0 wins a
     * tie. The user is credited with the points gained over the start, and the saved game is
     * removed.
     */
    private void doOnFullGameEnd() {
        Player highestPointedPlayer = players[0];

        //Find the player with the highest points at the end
        for (int i = 1; i < players.length; i++) {
            if (players[i].getPoints() > highestPointedPlayer.getPoints())
                highestPointedPlayer = players[i];
        }

        //Report whether the user won the game
        if (highestPointedPlayer.isUser()) {
            userWasLastWinner = true;
            activity.onUserWonGame(highestPointedPlayer.getPoints() - GameSettings.STARTING_POINTS[settings.getStartingPointsIndex()]);
        } else {
            activity.onUserLostGame();
        }

        ((SingleGameActivity) activity).removeSavedGame();
    }

    /**
     * outOfPointsPlayer ends up as the last seat, in seat order, with negative points.
     * endedBeforeLastRound chooses between the out-of-points dialogs and the normal end dialogs.
     */
    private void onFullGameEnded() {
        Player highestPointedPlayer = players[0];

        //Find the player with the highest points
        for (int i = 1; i < players.length; i++) {
            if (players[i].getPoints() > highestPointedPlayer.getPoints())
                highestPointedPlayer = players[i];
        }

        Player outOfPointsPlayer = null;

        //Find a player who ran out of points
        for (Player player : players) {
            if (player.getPoints() < 0)
                outOfPointsPlayer = player;
        }


        activity.playSound(highestPointedPlayer.isUser() ? SoundType.CHALLENGE_READY : SoundType.DRAW);

        //The game ended before the last round, so someone ran out of points
        boolean endedBeforeLastRound = gameCount < GameSettings.ROUNDS[settings.getGameType().ordinal()];

        if (highestPointedPlayer.isUser()) {

            int goneUpPoints = highestPointedPlayer.getPoints() - GameSettings.STARTING_POINTS[settings.getStartingPointsIndex()];

            if (endedBeforeLastRound)
                gameEndDialog.showForGameEndUserWinBecauseOfPlayerOutOfPoints(goneUpPoints, outOfPointsPlayer);
            else
                gameEndDialog.showForGameEndUserWin(goneUpPoints);
        } else {

            if (endedBeforeLastRound)
                gameEndDialog.showForGameEndOpponentWinBecauseOfPlayerOutOfPoints(highestPointedPlayer, outOfPointsPlayer);
            else
                gameEndDialog.showForGameEndOpponentWin(highestPointedPlayer);
        }
    }

    public Player getCurrentPlayer() {
        return players[currentPlayerNumber];
    }

    public Player getUser() {
        return players[0];
    }

    public Player[] getPlayers() {
        return players;
    }

    public GameSettings getSettings() {
        return settings;
    }

    /**
     * Returns the live list, so callers see and share the same stack this class changes.
     */
    public ArrayList<Card> getStack() {
        return stack;
    }

}
