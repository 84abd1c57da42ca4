/*
 * Turns a running game into a JSONObject and back. Saving writes one object per seat keyed by the
 * PlayerType name, then the pack with each card's pack index, the stack, the actual and starting
 * players as list positions, the game count, the end flag and the two colours when set. Loading
 * reads the same keys into a fresh game, rebuilding players first. Cards pass through one pair of
 * helpers in both directions, so a null card becomes an empty object and an empty object becomes
 * null again.
 */
package miridex.szinreszin.data;

import android.util.Log;

import java.util.ArrayList;

import miridex.szinreszin.game_logic.SzinPlayer;
import miridex.szinreszin.game_logic.SzinreSzin;
import miridex.tools.CardGameActivity;
import miridex.tools.hungarian_card_game.HungarianCardPack;
import miridex.tools.hungarian_card_game.Player;
import miridex.tools.piece.HungarianCard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter {

    /**
     * Needs at least four players, in seat order; the i-th player is stored under the i-th
     * PlayerType name. A JSONException skips the remaining steps, and the partly filled object is
     * still returned.
     */
    public static JSONObject makeJsonFileFromSzinreSzin(SzinreSzin szinreSzin) {

        JSONObject jsonObject = new JSONObject();

        try {
            JsonConstants.PlayerType[] playerTypes = JsonConstants.PlayerType.values();

            ArrayList<Player> players = szinreSzin.getPlayers();
            for (int i = 0; i < playerTypes.length; i++) {
                JSONObject playerObject = makeJsonObjectFromPlayer(szinreSzin, (SzinPlayer) players.get(i));
                jsonObject.put(playerTypes[i].name(), playerObject);
            }

            //Adding card pack
            JSONArray cardPackArray = makeJsonArrayFromCardPack(szinreSzin.getCardPack());
            jsonObject.put(JsonConstants.CARD_PACK, cardPackArray);

            //Adding cards in stack
            JSONArray cardStackArray = makeJsonArrayFromCardList(szinreSzin.getStack());
            jsonObject.put(JsonConstants.STACK, cardStackArray);

            //Adding player numbers for actual player and the starter
            jsonObject.put(JsonConstants.ACTUAL_PLAYER_NUMBER, players.indexOf(szinreSzin.getActualPlayer()));
            jsonObject.put(JsonConstants.STARTING_PLAYER_NUMBER, players.indexOf(szinreSzin.getStarterPlayer()));

            //Adding game count and game end state
            jsonObject.put(JsonConstants.GAME_COUNT, szinreSzin.getGameCount());
            jsonObject.put(JsonConstants.GAME_ENDED, szinreSzin.isGameEnded());

            // Adding the last color and the color to put, if set
            HungarianCard.SZIN lastCol, colToPut;
            lastCol = szinreSzin.getLastColor();
            colToPut = szinreSzin.getColorToPut();

            // Keys are left out for a null colour, and load sets a colour only when its key
            // exists, so null survives the round trip.
            if(lastCol != null) jsonObject.put(JsonConstants.LAST_COLOR, lastCol.name());
            if(colToPut != null) jsonObject.put(JsonConstants.COLOR_TO_PUT, colToPut.name());

        } catch (JSONException e) {
            Log.e("JSON Exception", e.getMessage());
        }

        return jsonObject;

    }

    /**
     * Returns null on any JSONException. Players must be rebuilt first, because the actual and
     * starter indices are looked up in the list they fill.
     */
    public static SzinreSzin makeSzinreSzinFromJsonFile(JSONObject jsonObject, CardGameActivity activity) {
        SzinreSzin result = new SzinreSzin(activity);

        try {
            JsonConstants.PlayerType[] playerTypes = JsonConstants.PlayerType.values();

            // Walks the seats in the order the save wrote them, so each player returns to its
            // former list position.
            for (JsonConstants.PlayerType type : playerTypes) {
                JSONObject temp = jsonObject.getJSONObject(type.name());
                makePlayerFromJsonObject(result, temp, activity);
            }

            //Setting card pack
            HungarianCardPack cardPack = makeCardPackFromJsonArray(jsonObject.getJSONArray(JsonConstants.CARD_PACK), activity);
            result.setCardPack(cardPack);

            //Setting stack composition
            JSONArray stackJsonArray = jsonObject.getJSONArray(JsonConstants.STACK);
            ArrayList<HungarianCard> stackList = makeCardListFromJsonArray(stackJsonArray, activity);
            for(HungarianCard stackCard : stackList) result.addCardToStack(stackCard);

            //Setting the playing player and starter player, and also the game count
            result.setActualPlayer(result.getPlayers().get(jsonObject.getInt(JsonConstants.ACTUAL_PLAYER_NUMBER)));
            Log.d("Actual player", " " + result.getPlayers().get(jsonObject.getInt(JsonConstants.ACTUAL_PLAYER_NUMBER)).getName() );
            result.setStarterPlayer((SzinPlayer) result.getPlayers().get(jsonObject.getInt(JsonConstants.STARTING_PLAYER_NUMBER)));
            result.setGameCount(jsonObject.getInt(JsonConstants.GAME_COUNT));

            //Recreating colors
            if(jsonObject.has(JsonConstants.LAST_COLOR)) result.setLastColor(HungarianCard.SZIN.valueOf(jsonObject.getString(JsonConstants.LAST_COLOR)));
            if(jsonObject.has(JsonConstants.COLOR_TO_PUT)) result.setColorToPut(HungarianCard.SZIN.valueOf(jsonObject.getString(JsonConstants.COLOR_TO_PUT)));

            //Setting game end state
            result.setGameEnded(jsonObject.optBoolean(JsonConstants.GAME_ENDED, false));

        } catch (JSONException e) {
            // A missing key or a wrong type gives no game rather than a partly restored one.
            Log.e("JSON Exception", e.getMessage());
            return null;
        }

        return result;
    }

    /**
     * A null card gives an empty object, which makeCardFromJsonObject turns back into null.
     */
    private static JSONObject makeJsonObjectFromCard(HungarianCard c) throws JSONException {
        JSONObject result = new JSONObject();
        if(c != null){
            result.put(JsonConstants.CARD_COLOR, c.getSzin().name());
            result.put(JsonConstants.CARD_NUMBER, c.getSzam().name());
        }
        return result;
    }

    /**
     * Only the colour key is checked; when it is present the number key must be too, or getString
     * throws. Cards are rebuilt at the activity's current card height.
     */
    private static HungarianCard makeCardFromJsonObject(JSONObject jsonObject, CardGameActivity activity) throws JSONException {

        if(jsonObject.has(JsonConstants.CARD_COLOR)){
            HungarianCard.SZIN color = HungarianCard.SZIN.valueOf(jsonObject.getString(JsonConstants.CARD_COLOR));
            HungarianCard.SZAM number = HungarianCard.SZAM.valueOf(jsonObject.getString(JsonConstants.CARD_NUMBER));
            return new HungarianCard(activity, color, number, activity.getCardHeight());
        }
        return null;
    }

    private static JSONArray makeJsonArrayFromCardList(ArrayList<HungarianCard> cards) throws JSONException {
        JSONArray result = new JSONArray();
        // Walks a shallow copy, so the loop iterates a snapshot rather than the game's own list.
        ArrayList<HungarianCard> copy = (ArrayList<HungarianCard>) cards.clone();
        for(HungarianCard c : copy){
            JSONObject temp = makeJsonObjectFromCard(c);
            result.put(temp);
        }

        return result;
    }

    private static ArrayList<HungarianCard>makeCardListFromJsonArray(JSONArray array, CardGameActivity activity) throws JSONException {
        ArrayList<HungarianCard> result = new ArrayList<>();

        for(int i = 0; i < array.length(); i++){
            HungarianCard card = makeCardFromJsonObject(array.getJSONObject(i), activity);
            result.add(card);
        }

        return result;
    }

    /**
     * Each card object also carries its pack index, which load uses to restore the pack order.
     */
    private static JSONArray makeJsonArrayFromCardPack(HungarianCardPack cardPack) throws JSONException {
        JSONArray result = new JSONArray();
        ArrayList<HungarianCard> copy = (ArrayList<HungarianCard>) cardPack.getCards().clone();

        for(HungarianCard c : copy){
            JSONObject temp = makeJsonObjectFromCard(c);
            temp.put(JsonConstants.INDEX, cardPack.getIndex(c));
            result.put(temp);
        }

        return result;
    }

    /**
     * Cards are read in array order, then re-sorted by the saved indices. A card with no readable
     * index falls back to its array position: with three entries where the second lacks one,
     * indices becomes {a, 1, c}.
     */
    private static HungarianCardPack makeCardPackFromJsonArray(JSONArray array, CardGameActivity activity) throws JSONException {
        ArrayList<HungarianCard> cards = new ArrayList<>();
        int[] indices = new int [array.length()];

        for(int i = 0; i < array.length(); i++){
            HungarianCard card = makeCardFromJsonObject(array.getJSONObject(i), activity);
            try{
                indices[i] = array.getJSONObject(i).getInt(JsonConstants.INDEX);
            }
            catch (JSONException e){
                indices[i] = i;
            }

            cards.add(card);
        }

        HungarianCardPack resultPack = new HungarianCardPack(cards);
        for(int i = 0; i < cards.size(); i++) resultPack.addIndex(cards.get(i), indices[i]);
        resultPack.orderByIndices();

        return resultPack;
    }

    /**
     * Cards reach the player in array order, so the hand keeps its saved order; empty objects are
     * added as null.
     */
    private static void addCardsToPlayerFromJsonArray(Player player, JSONArray array, CardGameActivity activity) throws JSONException {
        for(int i = 0; i < array.length(); i++){
            HungarianCard c = makeCardFromJsonObject(array.getJSONObject(i), activity);
            player.addCard(c);
        }
    }

    /**
     * Adds the player to the game as a side effect and is called once per seat, in seat order. The
     * marker name yields the human player; any other name yields a computer player whose picture
     * is found by resource name.
     */
    private static void makePlayerFromJsonObject(SzinreSzin szinreSzin, JSONObject playerJsonObject, CardGameActivity activity) throws JSONException {

        SzinPlayer player;
        String playerName;
        int points;

        playerName = playerJsonObject.getString(JsonConstants.NAME);
        points = playerJsonObject.getInt(JsonConstants.POINTS);

        if(playerName.equals(JsonConstants.USER_NAME_CONSTANT)){
            player = szinreSzin.getNewUserPlayer();
            player.setAutomatic(false);
            szinreSzin.addPlayer(player);
            szinreSzin.setUserPlayer(player);
        }
        else{
            String drawableName = playerJsonObject.getString(JsonConstants.DRAWABLE);
            // getIdentifier returns 0 when no drawable has that name, so the player still loads,
            // with id 0.
            int resId = activity.getResources().getIdentifier(drawableName, "drawable", activity.getPackageName());
            player = new SzinPlayer(playerName, activity, resId);
            player.setAutomatic(true);
            szinreSzin.addPlayer(player);
        }

        player.setPoints(points);
        // Zero or negative points mark the player inactive, so a player who ran out of points
        // stays out after loading.
        if(points <= 0) player.setActive(false);

        JSONArray cardsArray = playerJsonObject.getJSONArray(JsonConstants.CARDS);
        addCardsToPlayerFromJsonArray(player, cardsArray, activity);
    }

    /**
     * Mirrors makePlayerFromJsonObject; the identity check compares references, and only the exact
     * user object is written under the marker name with no drawable key.
     */
    private static JSONObject makeJsonObjectFromPlayer(SzinreSzin szinreSzin, SzinPlayer player) throws JSONException {

        JSONObject jsonObject = new JSONObject();


        if(szinreSzin.getUserPlayer() != player){
            jsonObject.put(JsonConstants.NAME, player.getName());
            // Stores the entry name rather than the numeric id, because load resolves the name
            // with getIdentifier under the drawable type.
            jsonObject.put(JsonConstants.DRAWABLE, szinreSzin.getActivity().getResources().getResourceEntryName(player.getResId()));
        }

        else jsonObject.put(JsonConstants.NAME, JsonConstants.USER_NAME_CONSTANT);

        jsonObject.put(JsonConstants.POINTS, player.getPoints());

        JSONArray cardsJsonArray = makeJsonArrayFromCardList(player.getCardsInHand());

        jsonObject.put(JsonConstants.CARDS, cardsJsonArray);

        return jsonObject;
    }

}
