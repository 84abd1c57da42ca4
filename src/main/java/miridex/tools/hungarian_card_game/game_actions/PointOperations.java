/*
 * Keeps player point totals and their on-screen counters in step, pairing each player with the
 * counter at the same array index.
 */
package miridex.tools.hungarian_card_game.game_actions;

import miridex.tools.counter.Counter;
import miridex.tools.hungarian_card_game.Player;

abstract public class PointOperations {

    /**
     * Null players are skipped, and a null counter only skips the display update; counters must be
     * at least as long as players.
     */
    public static void initializeStartingPoints(int startingPoints, Counter[] counters, Player[] players){
        for(int i=0;i< players.length; i++){
            if(null != players[i]) {
                players[i].setPoints(startingPoints);
                if(null != counters[i])
                counters[i].setPoints(startingPoints);
            }
        }
    }

    public static void setPoints(int points, Player player, Counter[] counters, Player[] players) {
        for(int i=0;i<players.length;i++){
            // Matched by reference, not equals; a player absent from the array changes nothing,
            // and the counter at a matching index must be non-null.
            if(player == players[i]){
                counters[i].setPoints(points);
                player.setPoints(points);
            }
        }
    }
}
