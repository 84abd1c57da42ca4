/*
 * Holds one participant's name, score, hand and a flag that switches which cards may be played,
 * and decides whether that hand can play onto the game's stack. createJsonObject and
 * createFromJsonObject form a round trip over the short keys at the bottom of the class. Cards
 * travel as their short numbers, an inactive player is reduced to a stub marker, and the user flag
 * picks a plain Player or an AutoPlayer on load. onNewRound empties the hand and clears the flag
 * but keeps points.
 */
package miridex.szinreszin.new_version.game.game_logic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import miridex.szinreszin.new_version.game.Card;
import miridex.szinreszin.new_version.single.AutoPlayer;
import miridex.szinreszin.new_version.single.PlayerStub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Player {

    public String name;
    public int points;
    public boolean isUser;
    protected  ArrayList<Card> myCards;
    /**
     * Switches canPutCard between the same-color rule and the different-color rule; starts false
     * and is reset by onNewRound.
     */
    public boolean putColor;

    public JSONObject createJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // An inactive player is written only as the stub marker, which createFromJsonObject reads
        // back as a new PlayerStub while ignoring any other keys.
        if (!isActive()) {
            jsonObject.put(STUB, true);
            return jsonObject;
        }
        jsonObject.put(PLAYER_NAME, name);
        jsonObject.put(PLAYER_POINTS, points);
        jsonObject.put(USER, isUser);
        jsonObject.put(PUT_COLOR, putColor);
        JSONArray cardsJsonArray = new JSONArray();
        for (Card card : myCards) {
            cardsJsonArray.put(card.getShortNumber());
        }
        jsonObject.put(PLAYER_CARDS, cardsJsonArray);
        return jsonObject;
    }

    public static Player createFromJsonObject(JSONObject jsonObject) throws JSONException {
        Player ret;
        if (jsonObject.has(STUB)) {
            ret = new PlayerStub();
            return ret;
        } else {
            String name = jsonObject.getString(PLAYER_NAME);
            int points = jsonObject.getInt(PLAYER_POINTS);
            if (jsonObject.getBoolean(USER)) {
                ret = new Player(name, points, true);
            } else {
                ret = new AutoPlayer(name, points);
            }
            JSONArray cardsJsonArray = jsonObject.getJSONArray(PLAYER_CARDS);
            int cardCount = cardsJsonArray.length();
            for (int i = 0; i < cardCount; ++i) {
                ret.addCard(new Card(cardsJsonArray.getInt(i)));
            }
            // The flag is restored from its own key after the cards; like the other get calls,
            // getBoolean throws JSONException when the key is missing.
            ret.setPutColor(jsonObject.getBoolean(PUT_COLOR));
            return ret;
        }
    }

    public Player(String name, int points, boolean isUser) {
        this.name = name;
        this.points = points;
        this.isUser = isUser;
        myCards = new ArrayList<>();
        putColor = false;
    }
    public void onNewRound() {
        myCards.clear();
        putColor = false;
    }
    public boolean isUser() {
        return isUser;
    }
    public void incrementPoints(int val) {
        points += val;
    }
    /**
     * No bounds are kept, so points can go below zero.
     */
    public void decrementPoints(int val) {
        points -= val;
    }
    public void addCard(Card card) {
        myCards.add(card);
    }
    /**
     * Matches by isEqualTo rather than by reference and removes only the first match; with no
     * match toRemove stays null, and ArrayList.remove(null) leaves the hand unchanged.
     */
    public void removeCard(Card card) {
        Card toRemove = null;
        for (Card inCard : myCards) {
            if (inCard.isEqualTo(card)) {
                toRemove = inCard;
                break;
            }
        }
        myCards.remove(toRemove);
    }
    public boolean hasPutColor() {
        return putColor;
    }
    public void setPutColor(boolean val) {
        putColor = val;
    }
    public boolean canPutCard(GameManager gameManager) {
        Card lastTopCard = gameManager.getStack().isEmpty() ? null :
                gameManager.getStack().get(0);
        // Index 0 of the game stack is taken as its top; on an empty stack any card may start, so
        // only an empty hand blocks.
        if (lastTopCard == null)
        {
            return !myCards.isEmpty();
        }
        // Example with a red top card: with the flag clear, a hand of green and red returns true
        // through red; with the flag set and same-color sending off, that hand returns true
        // through green, but a hand of only red cards returns false.
        if(hasPutColor())
        {
            // "más színnel is" esetén bárkinek simán vihet, ha nem üres a keze
            // "a stackelt szinnél" nem akkor mindenkinek csak arra szín vihet!
            if(gameManager.getSettings().canSendWithTheSameColor())
            {
                return !myCards.isEmpty();
            } else
            {
                // ha a cell szín már megvan, akkor nem kell arra szinnek lennie
                for (Card card : myCards) {
                    if (card.getColor() != lastTopCard.getColor())
                        return true;
                }
            }
        }
        else
        {
            // ha a cell szín nincs meg akkor csak azzal a színnel lehet vinni!
            for (Card card : myCards) {
                if (card.getColor() == lastTopCard.getColor())
                    return true;
            }
        }
        return false;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getPoints() {
        return points;
    }
    public void setPoints(int points) {
        this.points = points;
    }
    /**
     * Returns a new array on each call, so changing it does not change the hand, though the Card
     * objects inside are shared.
     */
    public Card[] getCards() {
        return myCards.toArray(new Card[myCards.size()]);
    }

    /**
     * Sorts the hand in place by Card's natural order, so later getCards calls see the sorted
     * order too.
     */
    public Card[] getSortedCards() {
        Collections.sort(myCards);
        return getCards();
    }

    /**
     * True here; createJsonObject writes only the stub marker when this returns false.
     */
    public boolean isActive() {
        return true;
    }
    public static final String PLAYER_NAME = "pn";
    public static final String PLAYER_POINTS = "pp";
    public static final String USER = "u";
    public static final String PLAYER_CARDS = "pc";
    public static final String PUT_COLOR = "pcol";
    public static final String STUB = "stub";
}
