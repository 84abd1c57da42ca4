/*
 * Abstract base for a card game. It holds the players, the shared card pack, the current and user
 * players and the difficulty level. Subclasses supply start, prepareGame and nextPlayer; the base
 * provides dealing, restarting and a delayed turn change. The pack is built inside the
 * constructors, so the deck multiplier must be known at construction, and restartGame rebuilds the
 * pack with that same multiplier.
 */
package miridex.tools.hungarian_card_game;

import android.os.Handler;

import java.util.ArrayList;

import miridex.tools.CardGameActivity;
import miridex.tools.CardGameActivityFragment;
import miridex.tools.piece.HungarianCard;

public abstract class Game {

    protected int gameCount = 0;
    HungarianCardPack cardPack;
    protected ArrayList<Player> players = new ArrayList<>();
    protected Player userPlayer, actualPlayer;
    /**
     * Number of full decks combined into the pack; the default is 1.
     */
    protected int cardPackMultiplier = 1;
    protected CardGameActivity activity;
    private Level level;
    private int playerNumber;

    /**
     * Field initialisers run before this body, so the pack is built with a multiplier of 1. The
     * activity is passed as the pack's Context, and the pack casts it back to CardGameActivity.
     */
    public Game(CardGameActivity activity) {
        this.activity = activity;
        cardPack = new HungarianCardPack(activity, cardPackMultiplier);
    }

    public Game(CardGameActivity activity, int cardPackMultiplier) {
        this.activity = activity;
        // The multiplier is stored before the pack is built, so a value of 2 puts every card into
        // the pack twice.
        this.cardPackMultiplier = cardPackMultiplier;
        cardPack = new HungarianCardPack(activity, cardPackMultiplier);
    }

    public int getGameCount() {
        return gameCount;
    }

    public void setGameCount(int gameCount) {
        this.gameCount = gameCount;
    }

    public void setActualPlayer(Player actualPlayer) {
        this.actualPlayer = actualPlayer;
    }

    public CardGameActivity getActivity() {

        return activity;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setUserName(String name) {
        if (userPlayer != null)
            userPlayer.setName(name);
    }

    public int getPlayerNumber() {
        return playerNumber;
    }

    public void setPlayerNumber(int playerNumber) {
        this.playerNumber = playerNumber;
    }

    public ArrayList<Player> getPlayers() {
        return players;
    }

    public void addPlayer(Player player) {
        players.add(player);
    }

    public boolean removePlayer(Player player) {

        return players.remove(player);
    }

    public Player getUserPlayer() {
        return userPlayer;
    }

    /**
     * Marks the user as non-automatic, which makes Player.addCard keep the user's hand sorted.
     */
    public void setUserPlayer(Player userPlayer) {
        this.userPlayer = userPlayer;
        userPlayer.setAutomatic(false);
    }


    public abstract void start();

    public abstract void prepareGame();

    public abstract void nextPlayer();

    public Player getActualPlayer() {
        return actualPlayer;
    }

    /**
     * Shows the message at once, then runs the abstract nextPlayer after millis ms. The Handler
     * binds to the calling thread's Looper, so this must be called from a thread that has one,
     * such as the UI thread.
     */
    public void nextPlayer(int millis, final String message) {
        activity.getFragment().messageState(message);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nextPlayer();
            }
        }, millis);
    }

    /**
     * Empty hook for subclasses that react to the user picking a card.
     */
    public void cardIsChosen(HungarianCard card,
                             CardGameActivityFragment activityFragment) {

    }

    /**
     * Empties every hand and builds a fresh shuffled pack. The base ignores keepScores and leaves
     * points untouched.
     */
    public void restartGame(boolean keepScores) {
        for (Player player : players) {
            player.getCardsInHand().clear();
        }
        cardPack = new HungarianCardPack(activity, cardPackMultiplier);

    }

    /**
     * Deals one card to each player in list order, but only when the pack holds at least one card
     * per player. For example, with 3 players and 2 cards left it deals nothing and returns false.
     */
    public boolean dealOneRound() {

        if (cardPack.getPackSize() >= players.size()) {
            for (Player player : players) {
                player.addCard(cardPack.popNextCard());
            }
            return true;
        }
        return false;
    }

    public HungarianCardPack getCardPack() {
        return cardPack;
    }

    public void setCardPack(HungarianCardPack cardPack) {
        this.cardPack = cardPack;
    }

    public enum Level {
        easy,
        medium,
        difficult;

        /**
         * Returns the display label for the level.
         */
        public String getStringRepr() {
            String s = "";
            switch (this) {
                case easy:
                    s = "Könnyű";
                    break;
                case medium:
                    s = "Közepes";
                    break;
                case difficult:
                    s = "Nehéz";
                    break;
            }
            return s;
        }
    }

}
