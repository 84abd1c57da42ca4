/*
 * Holds global animation and wait durations for the game and switches them together between four
 * speed levels. Each private table has one value per level, with index 0 the slowest and 3 the
 * fastest. setAllValues copies the chosen column into the public static fields that other code
 * reads at each use, and the setters change single values.
 */
package miridex.tools;

public abstract class Speed {
    /**
     * Per-level tables; within each one, a value never grows as the level rises.
     */
    private static int[] slowerDurationValues    = new int[]{200, 150, 100, 50};
    private static int[] fasterDurationValues    = new int[]{50,  24,  8,   4};
    private static int[] longerWaitDurationValues = new int[]{1500,1000,800, 500};
    private static int[] shorterWaitDurationValues = new int[]{1200,800,500, 250};
    private static int[] cardMoveDurationValues = new int[]{600, 400, 300, 200};
    private static int[] layoutMoveDurationValues= new int[]{500, 500, 400, 250};
    private static int[] coinMoveDurationValues = new int[]{1500,1000,600, 300};
    private static int[] flipDurationValues = new int[]{400, 400, 300, 200};
    private static int[] turnUpACardDurationValues = new int[]{800,700,400, 300};
    private static int[] cardInDurationValues = new int[]{500,400,250,150};
    private static int[] winnerDurationValues = new int[]{2000,1700,1300,750};

    /**
     * Defaults before any setAllValues call; some are taken from level 1, others are set directly,
     * e.g. coinMoveDuration 1250 lies between the level 0 and level 1 values.
     */
    public static int slowerCardDealDuration  = slowerDurationValues[1];
    public static int fasterCardDealDuration  = fasterDurationValues[1];
    public static int userWaitDuration        = 1750;
    public static int otherPlayersWaitDuration = 1200;
    public static int cardMoveDuration        = 500;
    public static int layoutMoveDuration      = layoutMoveDurationValues[1];
    /**
     * CoinManager.dealCoin reads this as the coin's travel time in milliseconds.
     */
    public static int coinMoveDuration        = 1250;
    public static int flipDuration            = flipDurationValues[1];
    public static int turnUpACardDuration     = turnUpACardDurationValues[1];
    public static int cardInDuration          = cardInDurationValues[1];
    public static int winnerDuration          = winnerDurationValues[1];

    /**
     * level must be 0 to 3; e.g. 2 sets coinMoveDuration 600, flipDuration 300 and
     * userWaitDuration 800.
     */
    public static void setAllValues(int level) {
        setSlowerCardDealDuration(slowerDurationValues[level]);
        setFasterCardDealDuration(fasterDurationValues[level]);
        // The user's wait comes from the longer table and the other players' wait from the shorter
        // one.
        setUserWaitDuration(longerWaitDurationValues[level]);
        setCardMoveDuration(cardMoveDurationValues[level]);
        setLayoutMoveDuration(layoutMoveDurationValues[level]);
        setOtherPlayersWaitDuration(shorterWaitDurationValues[level]);
        setCoinMoveDuration(coinMoveDurationValues[level]);
        setFlipDuration(flipDurationValues[level]);
        setTurnUpACardDuration(turnUpACardDurationValues[level]);
        setCardInDuration(cardInDurationValues[level]);
        setWinnerDuration(winnerDurationValues[level]);
    }

    public static void setWinnerDuration(int winnerDuration) {
        Speed.winnerDuration = winnerDuration;
    }

    public static void setCardInDuration(int cardInDuration) {
        Speed.cardInDuration = cardInDuration;
    }

    public static void setTurnUpACardDuration(int turnUpACardDuration) {
        Speed.turnUpACardDuration = turnUpACardDuration;
    }

    public static void setFlipDuration(int flipDuration) {
        Speed.flipDuration = flipDuration;
    }

    public static void setCoinMoveDuration(int coinMoveDuration) {
        Speed.coinMoveDuration = coinMoveDuration;
    }

    public static void setOtherPlayersWaitDuration(int otherPlayersWaitDuration) {
        Speed.otherPlayersWaitDuration = otherPlayersWaitDuration;
    }

    public static void setLayoutMoveDuration(int layoutMoveDuration) {
        Speed.layoutMoveDuration = layoutMoveDuration;
    }

    public static void setSlowerCardDealDuration(int slowerCardDealDuration) {
        Speed.slowerCardDealDuration = slowerCardDealDuration;
    }

    public static void setUserWaitDuration(int userWaitDuration) {
        Speed.userWaitDuration = userWaitDuration;
    }

    public static void setFasterCardDealDuration(int fasterCardDealDuration) {
        Speed.fasterCardDealDuration = fasterCardDealDuration;
    }

    public static void setCardMoveDuration(int cardMoveDuration) {
        Speed.cardMoveDuration = cardMoveDuration;
    }
}
