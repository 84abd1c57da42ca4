/*
 * Keeps won and lost tallies for rounds and for games, split by player count, in memory, and
 * mirrors each tally into SharedPreferences. Each counter is a three-slot array indexed by player
 * count minus one and stored under its base key plus that index, so a won three-player game is
 * kept under "won_games2". The constructor loads all twelve values at once. Each increment updates
 * one slot and then writes only that key, asynchronously through apply().
 */
package miridex.szinreszin.new_version.stat;

import android.content.SharedPreferences;

public class StatsBundle {

    public static final String WON_ROUNDS = "won_rounds";
    public static final String LOST_ROUNDS = "lost_rounds";
    public static final String WON_GAMES = "won_games";
    public static final String LOST_GAMES = "lost_games";
    public static final String OFFLINE = "STATS_OFFLINE";

    SharedPreferences preferences;
    /**
     * Slots 0 to 2 hold counts for 1 to 3 players.
     */
    int[] wonRounds = new int[3];
    int[] lostRounds = new int[3];
    int[] wonGames = new int[3];
    int[] lostGames = new int[3];

    public StatsBundle(SharedPreferences preferences){
        this.preferences = preferences;
        load();
    }

    public void load(){
        for(int i = 0; i < 3; i++){
            // A key that has never been written reads as 0.
            wonRounds[i] = preferences.getInt(WON_ROUNDS + String.valueOf(i), 0);
            lostRounds[i] = preferences.getInt(LOST_ROUNDS + String.valueOf(i), 0);
            wonGames[i] = preferences.getInt(WON_GAMES + String.valueOf(i), 0);
            lostGames[i] = preferences.getInt(LOST_GAMES + String.valueOf(i), 0);
        }
    }

    /**
     * Example: a two-player game gives index 1, which updates wonGames[1] and the key
     * "won_games1"; a player count outside 1 to 3 throws ArrayIndexOutOfBoundsException before
     * anything is written.
     */
    public void incrementWonGames(int playerCount){
        /**
         * @param   playerCount     Number of players in the last game
         */
        increment(WON_GAMES, playerCount - 1, wonGames);
    }

    public void incrementLostGames(int playerCount){
        increment(LOST_GAMES, playerCount - 1, lostGames);
    }

    public void incrementWonRounds(int playerCount){
        increment(WON_ROUNDS, playerCount - 1, wonRounds);
    }

    public void incrementLostRounds(int playerCount){
        increment(LOST_ROUNDS, playerCount - 1, lostRounds);
    }

    public int getWonRounds(int index) {
        return wonRounds[index];
    }

    public int getLostRounds(int index){
        return lostRounds[index];
    }

    public int getWonGames(int index){
        return wonGames[index];
    }

    public int getLostGames(int index){
        return lostGames[index];
    }

    /**
     * The no-argument getters sum all three player-count slots.
     */
    public int getWonRounds(){
        return wonRounds[0] + wonRounds[1] + wonRounds[2];
    }

    public int getLostRounds(){
        return lostRounds[0] + lostRounds[1] + lostRounds[2];
    }

    public int getWonGames(){
        return wonGames[0] + wonGames[1] + wonGames[2];
    }

    public int getLostGames(){
        return lostGames[0] + lostGames[1] + lostGames[2];
    }

    private void increment(String key, int index, int[] array){
        // The slot is bumped first, so the stored value is the new count.
        array[index] += 1;
        preferences.edit().putInt(key + String.valueOf(index), array[index]).apply();
    }


}
