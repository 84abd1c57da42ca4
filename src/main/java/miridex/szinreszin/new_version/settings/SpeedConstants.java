package miridex.szinreszin.new_version.settings;

/**
 * Animation durations and delays of the new version in milliseconds, set from the speed level
 * 0 to 3, level 0 being the slowest.
 */
public class SpeedConstants {
    private static final int[] STEP_DELAY_VALUES = {1200, 800, 500, 250};
    private static final int[] MOVE_TO_STACK_VALUES = {600, 400, 300, 200};
    private static final int[] CARD_FLIP_VALUES = {400, 300, 200, 150};
    private static final int[] CARD_DEAL_VALUES = {300, 200, 120, 60};

    public static int STEP_DELAY = STEP_DELAY_VALUES[1];
    public static int MOVE_TO_STACK = MOVE_TO_STACK_VALUES[1];
    public static int CARD_FLIP = CARD_FLIP_VALUES[1];
    public static int CARD_DEAL = CARD_DEAL_VALUES[1];

    public static void setSpeed(int level) {
        STEP_DELAY = STEP_DELAY_VALUES[level];
        MOVE_TO_STACK = MOVE_TO_STACK_VALUES[level];
        CARD_FLIP = CARD_FLIP_VALUES[level];
        CARD_DEAL = CARD_DEAL_VALUES[level];
    }
}
