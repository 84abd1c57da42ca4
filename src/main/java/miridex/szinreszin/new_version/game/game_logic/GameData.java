/*
 * A snapshot of a game's state that moves between a GameManager and a compact JSON string.
 * create(GameManager) takes the manager's fields, createJsonString writes them under short keys,
 * create(String) parses them back, and apply writes them into a manager. Cards are saved as their
 * short numbers, and players are saved as JSON objects built by Player. A JSONException in either
 * direction gives null instead of propagating.
 */
package miridex.szinreszin.new_version.game.game_logic;

import java.util.ArrayList;

import miridex.szinreszin.new_version.game.Card;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameData {

    /**
     * The keys are what the saved strings contain. If one is renamed, older strings fail in
     * create(String), because getInt and the other getters throw on a missing key, and the result
     * is null.
     */
    public static final String IN_GAME = "ig", GAME_COUNT = "gc", CURRENT_PLAYER_STATE = "cps", CURRENT_PLAYER = "cpn", STARTING_PLAYER = "spn", STACK = "stack", PACK = "pack", PLAYERS = "players";

    boolean inGame;
    int gameCount;
    GameManager.CurrentPlayerState currentPlayerState;
    int currentPlayerNumber, startingPlayerNumber;
    ArrayList<Card> stack, pack;
    Player[] players;

    /**
     * A missing key or a wrong type gives null. An unknown state name throws
     * IllegalArgumentException from valueOf, and an out-of-range card number throws
     * ArrayIndexOutOfBoundsException; neither is caught here.
     */
    public static GameData create(String json) {
        if(json == null) return null;

        try {
            JSONObject jsonObject = new JSONObject(json);
            return new GameData().setGameCount(jsonObject.getInt(GAME_COUNT)).setInGame(jsonObject.getBoolean(IN_GAME))
                    .setCurrentPlayerState(GameManager.CurrentPlayerState.valueOf(jsonObject.getString(CURRENT_PLAYER_STATE)))
                    .setStartingPlayerNumber(jsonObject.getInt(STARTING_PLAYER)).setCurrentPlayerNumber(jsonObject.getInt(CURRENT_PLAYER))
                    .setStack(createCardListFromJsonArray(jsonObject.getJSONArray(STACK))).setPack(createCardListFromJsonArray(jsonObject.getJSONArray(PACK)))
                    .setPlayers(createPlayerArrayFromJsonArray(jsonObject.getJSONArray(PLAYERS)));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The stack, the pack and the player array are stored by reference, not copied, so changes the
     * manager makes afterward show up in this snapshot until it is serialized.
     */
    public static GameData create(GameManager gameManager) {
        return new GameData().setGameCount(gameManager.gameCount).setInGame(gameManager.inGame)
                .setCurrentPlayerState(gameManager.getCurrentPlayerState()).setStack(gameManager.stack)
                .setPack(gameManager.pack).setPlayers(gameManager.players)
                .setStartingPlayerNumber(gameManager.startingPlayerNumber).setCurrentPlayerNumber(gameManager.currentPlayerNumber);
    }

    /**
     * The manager receives this object's own list and array instances. Applying the same snapshot
     * to two managers would make them share those collections.
     */
    public void apply(GameManager gameManager) {
        gameManager.gameCount = this.gameCount;
        gameManager.inGame = this.inGame;
        gameManager.currentPlayerState = this.currentPlayerState;
        gameManager.startingPlayerNumber = this.startingPlayerNumber;
        gameManager.currentPlayerNumber = this.currentPlayerNumber;
        gameManager.stack = this.stack;
        gameManager.pack = this.pack;
        gameManager.players = this.players;
    }

    /**
     * A null state, stack, pack or player array throws NullPointerException. Only a JSONException
     * produces null.
     */
    public String createJsonString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(IN_GAME, this.inGame)
                    .put(GAME_COUNT, this.gameCount)
                    .put(CURRENT_PLAYER_STATE, this.currentPlayerState.name())
                    .put(CURRENT_PLAYER, this.currentPlayerNumber)
                    .put(STARTING_PLAYER, this.startingPlayerNumber)
                    .put(STACK, createArrayFromCardList(this.stack))
                    .put(PACK, createArrayFromCardList(this.pack))
                    .put(PLAYERS, createArrayFromPlayerArray());
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private JSONArray createArrayFromCardList(ArrayList<Card> cards) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for(Card card : cards) {
            // Each card is written as one int. For example, color ordinal 2 and number ordinal 5
            // are stored as 21.
            jsonArray.put(card.getShortNumber());
        }

        return jsonArray;
    }

    private static ArrayList<Card> createCardListFromJsonArray(JSONArray jsonArray) throws JSONException {
        ArrayList<Card> cards = new ArrayList<>();
        int size = jsonArray.length();
        for(int i = 0; i < size; i++) {
            cards.add(new Card(jsonArray.getInt(i)));
        }
        return cards;
    }

    private JSONArray createArrayFromPlayerArray() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for(Player player : players) {
            jsonArray.put(player.createJsonObject());
        }
        return jsonArray;
    }

    private static Player[] createPlayerArrayFromJsonArray(JSONArray jsonArray) throws JSONException {
        int size = jsonArray.length();
        // The order is kept, so position i in the saved array becomes position i in the rebuilt
        // array.
        Player[] players = new Player[size];
        for(int i = 0; i < size; i++) {
            players[i] = Player.createFromJsonObject(jsonArray.getJSONObject(i));
        }
        return players;
    }

    /**
     * Each setter returns this, so the create methods can build an instance in one chained
     * expression.
     */
    public GameData setGameCount(int gameCount) {
        this.gameCount = gameCount;
        return this;
    }

    public GameData setCurrentPlayerNumber(int currentPlayerNumber) {
        this.currentPlayerNumber = currentPlayerNumber;
        return this;
    }

    public GameData setStartingPlayerNumber(int startingPlayerNumber) {
        this.startingPlayerNumber = startingPlayerNumber;
        return this;
    }

    public GameData setInGame(boolean inGame) {
        this.inGame = inGame;
        return this;
    }

    public GameData setPlayers(Player[] players) {
        this.players = players;
        return this;
    }

    public GameData setPack(ArrayList<Card> pack) {
        this.pack = pack;
        return this;
    }

    public GameData setStack(ArrayList<Card> stack) {
        this.stack = stack;
        return this;
    }

    public GameData setCurrentPlayerState(GameManager.CurrentPlayerState currentPlayerState) {
        this.currentPlayerState = currentPlayerState;
        return this;
    }

}
