/*
 * Serialises the game and stores the text in the default shared preferences, under a key that
 * depends on the opponent count.
 */
package miridex.szinreszin.data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import miridex.szinreszin.game_logic.SzinreSzin;
import miridex.tools.CardGameActivity;

import org.json.JSONException;

public class SaveTask{

    public static void saveActualState(SzinreSzin game){

        CardGameActivity activity = game.getActivity();
        if(activity == null) return;

        String json = "";
        try {
            json = JsonConverter.makeJsonFileFromSzinreSzin(game).toString(2);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // Three opponents use the plain key; any other count is appended, so 2 gives saved_game2
        // and each count keeps its own save.
        String prefName = game.OPPONENT_COUNT == 3 ? JsonConstants.PREF_NAME : ("saved_game" + game.OPPONENT_COUNT);
        editor.putString(prefName, json);
        editor.apply();
    }

}
