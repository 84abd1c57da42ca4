/*
 * Holds one participant's hand, points, name, avatar and activity flags. Starting points come from
 * the default shared preferences under points_at_start, stored as a string and defaulting to 100.
 * The avatar is taken from a resource id, with 0 meaning the default avatar. getRandomPlayers
 * builds players with distinct names and avatars through RandomPlayer. Players that are not
 * automatic keep their hand sorted as cards arrive.
 */
package miridex.tools.hungarian_card_game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

import miridex.tools.R;
import miridex.tools.piece.HungarianCard;

public class Player {

    protected int resId;
    protected boolean active;
    private ArrayList<HungarianCard> cardsInHand = new ArrayList<>();
    private boolean automatic = true;
    private String name;
    private Drawable avatar;
    private Context context;
    private int points;

    public Player(String name, Context context, int resId) {
        this.name = name;
        this.context = context;

        // The stored string is parsed, so a value that is not numeric throws
        // NumberFormatException. This read comes before the null-context check below.
        this.points = Integer.parseInt(PreferenceManager
                .getDefaultSharedPreferences(context).getString("points_at_start", "100"));
        this.resId = resId;
        this.active = true;
        // With a null context, the avatar stays null.
        if (context == null)
            return;
        if (resId == 0)
            this.avatar = context.getResources().getDrawable(R.drawable.default_avatar);
        else
            this.avatar = context.getResources().getDrawable(resId);

    }

    public int getResId() {
        return resId;
    }

    public boolean isAutomatic() {
        return automatic;
    }

    public void setAutomatic(boolean automatic) {
        this.automatic = automatic;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The used lists grow with each player, so no two returned players share a name or avatar.
     * RandomPlayer only stops picking when an unused entry remains, so at most 9 players of one
     * gender can be created this way.
     */
    public static Player[] getRandomPlayers(Context context, int number) {

        Player[] result = new Player[number];

        RandomPlayer randomPlayer = new RandomPlayer();
        ArrayList<Integer> usedAvatars = new ArrayList<>();
        ArrayList<String> usedNames = new ArrayList<>();

        for (int i = 0; i < result.length; i++) {
            RandomPlayer.Gender gender = randomPlayer.getRandomGender();
            int resId = randomPlayer.getRandomAvatar(gender, usedAvatars);
            usedAvatars.add(resId);
            String name = randomPlayer.getRandomName(gender, usedNames);
            usedNames.add(name);

            result[i] = new Player(name, context, resId);
        }


        return result;
    }

    public Drawable getAvatar() {
        return avatar;
    }

    public void setAvatar(Drawable avatar) {
        this.avatar = avatar;
    }

    /**
     * Hands of non-automatic players are re-sorted after every added card by CardComparer, first
     * by colour ordinal and then by value ordinal. Automatic players keep the order in which cards
     * were dealt.
     */
    public void addCard(HungarianCard card) {
        cardsInHand.add(card);
        if (!isAutomatic()) {
            Log.d("DEBUG", "Sorting cards");
            Collections.sort(cardsInHand, new CardComparer());
        }
    }

    public int getCardsNumber() {
        return cardsInHand.size();
    }

    public ArrayList<HungarianCard> getCardsInHand() {
        return cardsInHand;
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
     * Adds to the running total; a negative amount subtracts.
     */
    public void addPoints(int points) {
        this.points += points;
    }

    /**
     * Empty hook for computer-controlled turns.
     */
    public void automaticNextRound(Game game) {

    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
