/*
 * Dialog confirming a new game. OK plays a click, deletes the saved game stored for the current
 * number of opponents and recreates the activity, which rebuilds the whole screen. Cancel plays a
 * click, marks the dialog inactive and dismisses it.
 */
package miridex.szinreszin.extra;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import miridex.szinreszin.MainActivityFragment;
import miridex.szinreszin.R;
import miridex.szinreszin.game_logic.SzinreSzin;
import miridex.tools.CardGameActivityFragment;
import miridex.tools.sound_and_vibe.SoundAndVibeManager;

public class RestartDialog extends CommonDialog {

    public RestartDialog(Context context, CardGameActivityFragment fragment) {
        super(context, fragment);
    }

    @Override
    public void initialize() {
        setTitle("Új játék");
        setDescription("A játék újraindításával a játékszámláló és a pontszámláló is újraindul, az ellenfelek cserélődnek.");
        setImage(R.drawable.restart_3d_icon);

        addButton("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivityFragment)fragment).getCastedActivity().playSound(SoundAndVibeManager.SoundType.CLICK);

                // when restarting a game, the saved game has to be reset
                final int OPPONENT_COUNT = ((SzinreSzin)fragment.getGame()).OPPONENT_COUNT;
                // The key is "saved_game" for three opponents and "saved_game" plus the count
                // otherwise, so two opponents use "saved_game2". commit writes synchronously, so
                // the key is gone before recreate runs.
                PreferenceManager.getDefaultSharedPreferences(getContext())
                        .edit()
                        .remove(OPPONENT_COUNT == 3? "saved_game": "saved_game" + OPPONENT_COUNT)
                        .commit();
                fragment.getActivity().recreate();
            }
        }, 25);

        addButton("Mégse", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivityFragment)fragment).getCastedActivity().playSound(SoundAndVibeManager.SoundType.CLICK);
                active = false;
                dismiss(null);
            }
        }, 25);
    }
}
