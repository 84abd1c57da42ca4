/*
 * Abstract fragment that draws the card table and relays game events to the screen. onCreateView
 * looks up the widgets and derives card spacing from the screen size; after setGame,
 * initializeGame seats the players, shows the deck, prepares the game and creates a GameHandler,
 * and only then does startGame run. Slot 3 of players and playerPoints is the user, and slots 0 to
 * 2 are the left, top and right opponents, matching playerImages and opponentNames. At the end the
 * winner is shown, coins move from each active loser through the coinManager field, and subclasses
 * react through the abstract hooks.
 */
package miridex.tools;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import miridex.tools.counter.Counter;
import miridex.tools.helpers.GameHandler;
import miridex.tools.hungarian_card_game.Game;
import miridex.tools.hungarian_card_game.Player;
import miridex.tools.hungarian_card_game.game_actions.CardLayoutOperations;
import miridex.tools.hungarian_card_game.game_actions.CardOperations;
import miridex.tools.hungarian_card_game.game_actions.GameOperations;
import miridex.tools.piece.Card;
import miridex.tools.hungarian_card_game.game_actions.WaitingEvent;

public abstract class CardGameActivityFragment extends Fragment {

    public static final int CARD_MARGIN = 8;

    /**
     * Name view ids in opponent slot order: left, top, right.
     */
    static final int[] opponentNameViewIds = new int[]{R.id.leftOpponentName, R.id.topOpponentName, R.id.rightOpponentName};
    /**
     * Border view ids in the same left, top, right slot order.
     */
    protected static final int[] opponentBorderIds = {R.id.borderLeft, R.id.borderTop, R.id.borderRight};
    /**
     * Static, so all instances share it; onCreateView overwrites it with the shorter screen edge
     * divided by 54.
     */
    public static int CARD_DISTANCE = 20;

    Player userPlayer;

    /**
     * Card views in the middle of the table; restartGame removes each one from the background.
     */
    ArrayList<Card> cardViewsInCircle = new ArrayList<>();
    /**
     * Every card view placed on the background; restartGame removes them and clears the list.
     */
    ArrayList<Card> allCardsOnTable = new ArrayList<>();
    Game game;
    RelativeLayout cardLayoutContainer, background;
    LinearLayout cardLayout;
    ImageView[] playerImages = new ImageView[3];
    /**
     * Seat slots: 0 to 2 for opponents, 3 for the user; opponent slots stay null when there are
     * fewer than four players.
     */
    Player[] players = new Player[4];
    /**
     * Two-element coordinate arrays for the top, left and right card positions; cardCoordsSet
     * tells whether they have been filled.
     */
    int[] topCardCoords = new int[2], leftCardCoords = new int[2], rightCardCoords = new int[2];
    boolean cardCoordsSet = false;
    /**
     * Point counters parallel to players, so index 3 is the user's counter.
     */
    Counter[] playerPoints = new Counter[4];
    protected TextView[] opponentNames = new TextView[3];
    Counter gameCounter;
    ImageButton startButton;

    protected GameHandler gameHandler;
    protected CoinManager coinManager;

    ImageView cardLayoutButton;

    private View mainView;

    private int windowWidth;

    private int windowHeight;

    /**
     * Set by initializeGame; startGame does nothing until it is true.
     */
    boolean initialized = false;
    /**
     * True once a round has started; the activity's onStop reads it through isStarted.
     */
    private boolean started = false;

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Caches each widget by id and hides the hand container until it is shown. The user's counter
     * and the game counter are initialised here, while opponent counters wait for
     * setPlayerNamesAndInitPoints.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewOfLayout = inflater.inflate(R.layout.fragment_card_game, container, false);
        mainView = viewOfLayout;
        gameCounter = (Counter) viewOfLayout.findViewById(R.id.jatekCounter);
        cardLayout = (LinearLayout) viewOfLayout.findViewById(R.id.cards_layout);
        cardLayoutContainer = (RelativeLayout) viewOfLayout.findViewById(R.id.cards_layout_container);
        cardLayoutContainer.setVisibility(View.INVISIBLE);
        background = (RelativeLayout) viewOfLayout.findViewById(R.id.content_card_game);
        cardLayoutButton = (ImageView) viewOfLayout.findViewById(R.id.showOrHideLayout);
        playerImages[0] = (ImageView) viewOfLayout.findViewById(R.id.leftOpponent);
        playerImages[2] = (ImageView) viewOfLayout.findViewById(R.id.rightOpponent);
        playerImages[1] = (ImageView) viewOfLayout.findViewById(R.id.topOpponent);
        playerPoints[0] = (Counter) viewOfLayout.findViewById(R.id.leftOpponentPoints);
        playerPoints[1] = (Counter) viewOfLayout.findViewById(R.id.topOpponentPoints);
        playerPoints[2] = (Counter) viewOfLayout.findViewById(R.id.rightOpponentPoints);
        playerPoints[3] = (Counter) viewOfLayout.findViewById(R.id.pontSzamCounter);
        playerPoints[3].initialize(3, 44);
        opponentNames[0] = (TextView) viewOfLayout.findViewById(R.id.leftOpponentName);
        opponentNames[1] = (TextView) viewOfLayout.findViewById(R.id.topOpponentName);
        opponentNames[2] = (TextView) viewOfLayout.findViewById(R.id.rightOpponentName);
        startButton = (ImageButton) viewOfLayout.findViewById(R.id.startButton);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        windowWidth = dm.widthPixels;
        windowHeight = dm.heightPixels;
        // E.g. a 1080 x 1920 screen gives 1080 / 54 = 20 pixels, the same as the initial value.
        CARD_DISTANCE = Math.min(windowWidth,windowHeight) / 54;
        gameCounter.initialize(2, 44);

        return viewOfLayout;
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    /**
     * Writes a message to the screen
     *
     * @param state
     */
    public void messageState(String state) {
        // Skipped while the fragment has no view; the state text is then raised so views added
        // later do not hide it.
        if (getView() != null) {
            TextView view = (TextView) getView().findViewById(R.id.stateView);
            view.setText(state);
            bringStateViewToFront();
        }
    }

    /**
     * Hides the user's hand when the turn passes to someone else, then marks the next player by
     * that player's index in the game's player list, which is game order rather than the seat
     * slots.
     */
    public void nextPlayer(final Player nextPlayer) {
        if(nextPlayer != this.getUserPlayer() && this.cardLayoutContainer.getVisibility() == View.VISIBLE)
            CardLayoutOperations.hideCardsLayout(0,this);
        gameHandler.markNextPlayer(this.getGame().getPlayers().indexOf(nextPlayer));
    }


    public void setGame(Game game) {
        this.game = game;
    }

    /**
     * Does nothing without a game, so setGame must come first. Opponents fill slots 0 to 2 in
     * game-list order, compared by reference to the user, and any past the third are ignored. Once
     * this finishes, initialized is true and startGame can run.
     */
    public void initializeGame() {
        if (game == null)
            return;
        userPlayer = game.getUserPlayer();
        players[3] = userPlayer;
        int i = 0;
        for (Player player : game.getPlayers()) {
            if(!(player == userPlayer)) {
                if (i < 3) {
                    players[i] = player;
                    i++;
                }
            }
        }
        showPlayers();
        gameCounter.setPoints(getGame().getGameCount());
        CardOperations.showDeck(this);
        game.prepareGame();
        this.setInitialized(true);
        this.gameHandler = new GameHandler(this);
    }

    /**
     * Makes all three opponent borders visible however many opponents are seated, and shows the
     * user's score on its counter.
     */
    public void showPlayers() {
        setPlayerNamesAndInitPoints();
        setPlayerPoints();
        if (mainView != null) {
            mainView.findViewById(R.id.borderRight).setVisibility(View.VISIBLE);
            mainView.findViewById(R.id.borderLeft).setVisibility(View.VISIBLE);
            mainView.findViewById(R.id.borderTop).setVisibility(View.VISIBLE);
            ((Counter) mainView.findViewById(R.id.pontSzamCounter)).setPoints(userPlayer.getPoints());
        }
    }

    /**
     * Skips empty slots, so with fewer players those counters keep their values.
     */
    public void setPlayerPoints() {
        for (int i = 0; i < players.length; i++) {
            Player player = players[i];
            if (player != null)
                playerPoints[i].setPoints(player.getPoints());
        }
    }



    /**
     * Stops before slot 3, since the user has no avatar or opponent name view; each seated
     * opponent gets an avatar, a name and a freshly initialised counter.
     */
    public void setPlayerNamesAndInitPoints() {
        for (int i = 0; i < players.length - 1; i++) {
            Player player = players[i];
            if (player != null) {
                playerImages[i].setImageDrawable(player.getAvatar());
                ((TextView)mainView.findViewById(opponentNameViewIds[i])).setText(player.getName());
                playerPoints[i].initialize(3, 30);
            }
        }
    }


    /**
     * Ignored until initializeGame has run; otherwise it starts the game and rereads name and mode
     * from preferences.
     */
    public void startGame() {
        if(this.initialized) {
            this.game.start();
            ((CardGameActivity)getActivity()).initializeFromPrefs();
            started = true;
        }
    }

    public boolean isStarted(){
        return this.started;
    }

    /**
     * Returns early once the fragment is detached. Every card view is taken off the background and
     * preferences are reloaded; with increment the game count goes up and the game is left
     * unstarted, otherwise the game starts at once.
     */
    public void restartGame(boolean increment) {
        if(getActivity() == null)
            return;
        game.restartGame(increment);
        // Removing from the end avoids shifting the remaining elements on each removal.
        while (!cardViewsInCircle.isEmpty())
            background.removeView(cardViewsInCircle.remove(cardViewsInCircle.size()-1));
        for(Card card:allCardsOnTable)
            background.removeView(card);
        allCardsOnTable.clear();
        ((CardGameActivity)getActivity()).initializeFromPrefs();
        if(increment)
            this.gameCounter.increment();
        else {
            this.game.start();
            started = true;
        }
    }

    /**
     * Tolerates a layout without the player name view.
     */
    public void showName() {
        if(mainView!=null) {
            TextView name = (TextView) mainView.findViewById(R.id.playerName);
            if(name != null)
                name.setText(((CardGameActivity)getActivity()).getUserName());
        }
    }

    /**
     * beforeFinishGame runs first. On a user win, coins are dealt only after the winner animation
     * ends and onCoinDealToWinnerUser has run; any other winner's coins move at once. The state
     * message is set in both cases.
     */
    public void finishGame(final Player winnerPlayer) {
        if(getActivity() == null)
            return;
        beforeFinishGame(winnerPlayer == userPlayer);
        if (winnerPlayer == userPlayer) {
            GameOperations.showWinner(this,new WaitingEvent(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    onCoinDealToWinnerUser();
                    dealCoins(winnerPlayer);
                }
            });
            Toast.makeText(getContext(), "Gratulálunk, megnyerted a játékot!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "Játék vége! A győztes: " + winnerPlayer.getName(), Toast.LENGTH_SHORT).show();
            dealCoins(winnerPlayer);
        }

        messageState("Játék vége! A győztes: " + winnerPlayer.getName());
    }

    /**
     * Called on a user win once the winner animation ends, just before the coins move.
     */
    public abstract void onCoinDealToWinnerUser();

    /**
     * The coin of every active player other than the winner is moved to the winner, and only the
     * last move gets a callback, so onFinishedGame fires once. E.g. with three active losers,
     * moves 0 and 1 pass null and move 2 triggers the hook; with no active loser nothing moves and
     * the hook is not called.
     */
    public void dealCoins(Player winnerPlayer) {
        ArrayList<Player> losers = new ArrayList<>();
        for (Player player : players) {
            if (player != winnerPlayer && player.isActive())
                losers.add(player);
        }
        for (int i = 0; i < losers.size(); i++) {
            WaitingEvent waitingEvent = i == losers.size() - 1 ? new WaitingEvent() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    onFinishedGame();
                }
            } : null;
            coinManager.moveCoin(losers.get(i), winnerPlayer, waitingEvent,i);
        }
    }

    /**
     * Called when the last loser's coin move has finished.
     */
    public abstract void onFinishedGame();

    /**
     * Hiding always proceeds, but showing is refused while the user's hand is empty; in both cases
     * onCardsShownOrHidden runs before the layout change.
     */
    public void setCardLayoutButtonListener() {
        cardLayoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(cardLayoutContainer.getVisibility() == View.VISIBLE){
                    onCardsShownOrHidden();
                    CardLayoutOperations.hideCardsLayout(0, CardGameActivityFragment.this);
                }

                else {
                    if(userPlayer.getCardsInHand().isEmpty())
                        return;
                    onCardsShownOrHidden();
                    CardLayoutOperations.showCardsLayout(false,CardGameActivityFragment.this);
                }
            }
        });
    }

    public abstract void onCardsShownOrHidden();

    /**
     * Cancels the toast after muTime milliseconds, so it can be shorter than LENGTH_SHORT. new
     * Handler() binds to the calling thread's looper, so this must be called from a thread that
     * has one, such as the main thread.
     */
    public void messageUser(String text, final int muTime) {
        final Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
        toast.show();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, muTime);

    }


    public RelativeLayout getBackground() {
        return background;
    }


    /**
     * An empty text leaves the state message unchanged; the hand opens only if hidden, and card
     * listeners are attached either way.
     */
    public void askUserToChoose(String text, boolean rotate) {
        if(!text.equals(""))
            messageState(text);
        boolean show = cardLayoutContainer.getVisibility() == View.VISIBLE;
        if (!show) {
            CardLayoutOperations.showCardsLayout(rotate,this);
        }
        CardOperations.addListenerToCards(this);
    }

    /**
     * Updates the on-screen name when that view exists and always passes the name to the game,
     * which must be set.
     */
    public void setUserName(String name) {
        TextView nameTextView = mainView==null?null:(TextView) mainView.findViewById(R.id.playerName);
        if(nameTextView!=null)
            nameTextView.setText(name);
        game.setUserName(name);
    }

    public int getUserPoints() {
        return userPlayer.getPoints();
    }

    public int getNumOfGames() {
        return gameCounter.getPoints();
    }

    public LinearLayout getCardLayout() {
        return cardLayout;
    }

    public RelativeLayout getCardLayoutContainer() {
        return cardLayoutContainer;
    }

    public Player getUserPlayer(){
        return userPlayer;
    }

    public Game getGame() {
        return game;
    }

    public int[] getTopCardCoords() {
        return topCardCoords;
    }

    public int[] getLeftCardCoords() {
        return leftCardCoords;
    }

    public int[] getRightCardCoords() {
        return rightCardCoords;
    }

    public boolean isCardCoordsSet() {
        return cardCoordsSet;
    }

    public ImageView[] getPlayerImages() {
        return playerImages;
    }

    public Counter[] getPlayerPoints() {
        return playerPoints;
    }

    public Player[] getPlayers() {
        return this.players;
    }

    public ImageView getCardLayoutButton() {
        return cardLayoutButton;
    }

    public ImageButton getStartButton() {
        return startButton;
    }

    public ArrayList<Card> getCardViewsInCircle() {
        return cardViewsInCircle;
    }

    public static int[] getOpponentNameViewIds() {
        return opponentNameViewIds;
    }

    public Counter getGameCounter() {
        return gameCounter;
    }

    public void setUserPlayer(Player userPlayer) {
        this.userPlayer = userPlayer;
    }

    public void setCardViewsInCircle(ArrayList<Card> cardViewsInCircle) {
        this.cardViewsInCircle = cardViewsInCircle;
    }

    public void setCardLayout(LinearLayout cardLayout) {
        this.cardLayout = cardLayout;
    }

    public void setCardLayoutContainer(RelativeLayout cardLayoutContainer) {
        this.cardLayoutContainer = cardLayoutContainer;
    }

    public void setBackground(RelativeLayout background) {
        this.background = background;
    }

    public void setCardLayoutButton(ImageView cardLayoutButton) {
        this.cardLayoutButton = cardLayoutButton;
    }


    public ArrayList<Card> getAllCardsOnTable() {
        return allCardsOnTable;
    }

    public void setStartButton(ImageButton startButton) {
        this.startButton = startButton;
    }

    public void setPlayerImages(ImageView[] playerImages) {
        this.playerImages = playerImages;
    }

    public void setPlayers(Player[] players) {
        this.players = players;
    }

    public void setTopCardCoords(int[] topCardCoords) {
        this.topCardCoords = topCardCoords;
    }

    public void setLeftCardCoords(int[] leftCardCoords) {
        this.leftCardCoords = leftCardCoords;
    }

    public void setRightCardCoords(int[] rightCardCoords) {
        this.rightCardCoords = rightCardCoords;
    }

    public void setCardCoordsSet(boolean cardCoordsSet) {
        this.cardCoordsSet = cardCoordsSet;
    }

    public void setPlayerPoints(Counter[] playerPoints) {
        this.playerPoints = playerPoints;
    }

    public void setGameCounter(Counter gameCounter) {
        this.gameCounter = gameCounter;
    }

    /**
     * The root view cast to RelativeLayout; null before onCreateView or after the view is
     * destroyed.
     */
    public RelativeLayout getContainerLayout() {
        return (RelativeLayout)getView();
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    /**
     * Hook called by finishGame before anything is shown, with true when the user won.
     */
    public abstract void beforeFinishGame(boolean win);

    public abstract void onItemClicked();


    /**
     * Used by messageState; returns quietly without a view or state view.
     */
    public void bringStateViewToFront(){
        if(getView() == null)
            return;
        View stateView = getView().findViewById(R.id.stateView);
        if(stateView != null)
            stateView.bringToFront();
    }
}
