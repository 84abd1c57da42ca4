/*
 * Holds the key strings for the saved-game JSON and its preference entry, plus the fixed seat
 * order used when players are written and read back.
 */
package miridex.szinreszin.data;

public abstract class JsonConstants {


    public static final String PREF_NAME = "saved_game";

    public static final String NAME = "name";
    /**
     * Written as the human player's name instead of the real one; a loaded player whose name
     * equals it is rebuilt as the user.
     */
    public static final String USER_NAME_CONSTANT = "93f:gk5_xe.wt";
    public static final String DRAWABLE = "drawable";
    public static final String POINTS = "points";
    public static final String CARDS = "cards";
    public static final String CARD_PACK = "card_pack";
    public static final String CARD_COLOR = "card_color";
    public static final String CARD_NUMBER = "card_number";
    public static final String INDEX = "index";
    public static final String STACK = "stack";
    public static final String ACTUAL_PLAYER_NUMBER = "actual_player";
    public static final String STARTING_PLAYER_NUMBER = "starting_player";
    public static final String GAME_COUNT = "game_count";
    public static final String LAST_COLOR = "last_color";
    public static final String COLOR_TO_PUT = "color_to_put";
    public static final String GAME_ENDED = "game_ended";
    public static final String SAVED_USER_POINTS = "saved_user_points";


    /**
     * Order matters: the i-th constant labels the i-th player on save, and players are re-added in
     * this order on load.
     */
    public enum PlayerType { USER, LEFT, TOP, RIGHT }
}
