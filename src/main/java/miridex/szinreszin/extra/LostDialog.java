/*
 * Shows the end screen after the user runs out of points, with one button that deletes the save
 * for the current opponent count and recreates the activity.
 */
package miridex.szinreszin.extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import miridex.szinreszin.MainActivityFragment;
import miridex.szinreszin.R;
import miridex.szinreszin.data.JsonConstants;

public class LostDialog extends CommonDialog {

    public LostDialog(Context context, MainActivityFragment fragment) {
        super(context, fragment);
    }

    @Override
    public void initialize() {
        setTitle("Játék vége!");
        setDescription("Sajnos elfogytak a pontjaid, így a játék véget ért. Próbáld meg újra!");
        setImage(R.drawable.game_over_lost);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        int opponent_count = Integer.parseInt(settings.getString("opponent_count", "3"));
        // Builds the same key as SaveTask, for example opponent_count "2" gives saved_game2; a
        // non-numeric setting makes parseInt throw.
        final String currentPrefString = opponent_count == 3 ? JsonConstants.PREF_NAME : ("saved_game" + opponent_count);

        addButton("Új játék", new OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // commit writes synchronously, so the entry is gone from storage before recreate
                // runs.
                editor.remove(currentPrefString).commit();
                fragment.getActivity().recreate();
            }
        }, 25);
    }

}
