/*
 * Reads and writes the new version's game options in one private SharedPreferences file. The
 * getters read the stored value on each call, falling back to the field values of a fresh
 * SettingsBundle. createBundle and applyBundle copy all eight game options to and from such a
 * bundle for the settings dialog. Points work differently: they live in a field that is loaded at
 * construction and by reloadPoints, and setUserPoints updates the field and the file together.
 * Writes use apply, so the in-memory preferences change at once while the disk write happens
 * later.
 */
package miridex.szinreszin.new_version.settings;

import android.content.Context;
import android.content.SharedPreferences;

import miridex.szinreszin.new_version.custom_views.dialogs.SettingsDialog;
import miridex.szinreszin.new_version.helpers.Moderator;

/**
 * The new version's settings, user name and points, kept in the "game_settings" preferences.
 * Indexes are the positions of the settings dialog's buttons.
 */
public class GameSettings {

    /**
     * Starting points for each index stored under starting_points_index; for example, index 2
     * means 100.
     */
    public static final int[] STARTING_POINTS = {25, 50, 100, 250};
    /**
     * Rounds of a game by GameType ordinal. POINTS_GO_OUT ends only when a player's points go
     * below zero, so its count is never reached.
     */
    public static final int[] ROUNDS = {1, 4, 8, Integer.MAX_VALUE};

    /**
     * Stored as its ordinal. Reordering these constants would change what saved values and
     * saved-game ids mean, and ROUNDS would have to follow the same order.
     */
    public enum GameType {
        ONE_ROUND, FOUR_ROUNDS, EIGHT_ROUNDS, POINTS_GO_OUT
    }

    private static final String USER_NAME = "user_name";
    private static final String USER_POINTS = "user_points";
    private static final String SOUND_ON = "sound_on";
    private static final String SPEED = "speed";
    private static final String STARTING_POINTS_INDEX = "starting_points_index";
    private static final String GAME_TYPE = "game_type";
    private static final String OPPONENT_COUNT = "opponent_count";
    private static final String DOUBLE_PACK = "double_pack";
    private static final String WIN_IF_OUT_OF_CARDS = "win_if_out_of_cards";
    private static final String SEND_WITH_SAME_COLOR = "send_with_same_color";
    private static final String SHOW_AVATARS = "show_avatars";

    /**
     * Its field initializers supply every getter's fallback, so an empty preferences file reads as
     * the bundle's default values.
     */
    private static final SettingsDialog.SettingsBundle DEFAULTS = new SettingsDialog.SettingsBundle();

    private final SharedPreferences preferences;
    /**
     * Cached copy of the stored points. getUserPoints returns it without reading the file, so it
     * stays stale after another instance writes points until reloadPoints is called.
     */
    private int userPoints;

    public GameSettings(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("game_settings", Context.MODE_PRIVATE);
        reloadPoints();
    }

    public String getUserName() {
        return preferences.getString(USER_NAME, "Játékos");
    }

    public void setUserName(String userName) {
        // The name is stored after Moderator.removeUglyWords, so getUserName may return other text
        // than was passed in.
        preferences.edit().putString(USER_NAME, Moderator.removeUglyWords(userName)).apply();
    }

    public int getUserPoints() {
        return userPoints;
    }

    public void setUserPoints(int userPoints) {
        this.userPoints = userPoints;
        preferences.edit().putInt(USER_POINTS, userPoints).apply();
    }

    /**
     * Reads the points again, as a game screen may have changed them.
     */
    public void reloadPoints() {
        userPoints = preferences.getInt(USER_POINTS, 0);
    }

    public boolean isSoundOn() {
        return preferences.getBoolean(SOUND_ON, true);
    }

    public void setSoundOn(boolean soundOn) {
        preferences.edit().putBoolean(SOUND_ON, soundOn).apply();
    }

    /**
     * A saved game belongs to the settings it was started with.
     */
    public String getSavedGameId() {
        // Example: 3 opponents, FOUR_ROUNDS, index 1 and a single pack give game_3_1_1_false.
        // Changing any of these four options points to another key, so the old save stays in the
        // file but is not loaded. Speed and the other rule flags are not part of the id.
        return "game_" + getOpponentsCount() + "_" + getGameType().ordinal() + "_"
                + getStartingPointsIndex() + "_" + isDoublePack();
    }

    public SettingsDialog.SettingsBundle createBundle() {
        SettingsDialog.SettingsBundle bundle = new SettingsDialog.SettingsBundle();
        bundle.speed = getSpeed();
        bundle.startingMoney = getStartingPointsIndex();
        bundle.gameType = getGameType();
        bundle.opponentCount = getOpponentsCount();
        bundle.doublePack = isDoublePack();
        bundle.winIfOutOfCards = canWinIfOutOfCards();
        bundle.sendWithSameColor = canSendWithTheSameColor();
        bundle.showAvatars = isShowAvatars();
        return bundle;
    }

    public void applyBundle(SettingsDialog.SettingsBundle bundle) {
        // Every key goes through one editor and one apply, so the dialog's choices are stored
        // together; gameType is written as its ordinal.
        preferences.edit()
                .putInt(SPEED, bundle.speed)
                .putInt(STARTING_POINTS_INDEX, bundle.startingMoney)
                .putInt(GAME_TYPE, bundle.gameType.ordinal())
                .putInt(OPPONENT_COUNT, bundle.opponentCount)
                .putBoolean(DOUBLE_PACK, bundle.doublePack)
                .putBoolean(WIN_IF_OUT_OF_CARDS, bundle.winIfOutOfCards)
                .putBoolean(SEND_WITH_SAME_COLOR, bundle.sendWithSameColor)
                .putBoolean(SHOW_AVATARS, bundle.showAvatars)
                .apply();
    }

    /**
     * Speed level 0..3, the slowest first.
     */
    public int getSpeed() {
        return preferences.getInt(SPEED, DEFAULTS.speed);
    }

    public int getOpponentsCount() {
        return preferences.getInt(OPPONENT_COUNT, DEFAULTS.opponentCount);
    }

    public int getStartingPointsIndex() {
        return preferences.getInt(STARTING_POINTS_INDEX, DEFAULTS.startingMoney);
    }

    public GameType getGameType() {
        // The stored ordinal is turned back into the constant by its array position.
        return GameType.values()[preferences.getInt(GAME_TYPE, DEFAULTS.gameType.ordinal())];
    }

    public boolean isDoublePack() {
        return preferences.getBoolean(DOUBLE_PACK, DEFAULTS.doublePack);
    }

    public boolean canSendWithTheSameColor() {
        return preferences.getBoolean(SEND_WITH_SAME_COLOR, DEFAULTS.sendWithSameColor);
    }

    public boolean canWinIfOutOfCards() {
        return preferences.getBoolean(WIN_IF_OUT_OF_CARDS, DEFAULTS.winIfOutOfCards);
    }

    public boolean isShowAvatars() {
        return preferences.getBoolean(SHOW_AVATARS, DEFAULTS.showAvatars);
    }
}
