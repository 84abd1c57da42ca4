/*
 * Victory dialog shown when the last opponent is out. The saved-game key depends on the
 * "opponent_count" preference, a string that defaults to "3": 3 maps to "saved_game" and any other
 * count n maps to "saved_game" followed by n, so 2 gives "saved_game2". Both buttons delete that
 * saved game and recreate the fragment's activity. The second button also stores the user player's
 * current points under "saved_user_points" first.
 */
package miridex.szinreszin.extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import miridex.szinreszin.MainActivityFragment;
import miridex.szinreszin.R;

public class WonDialog extends CommonDialog {
    public WonDialog( Context context, MainActivityFragment fragment ) {
        super( context, fragment );
    }

    @Override
    public void initialize( ) {
        this.setTitle( "Játék vége!" );
        this.setDescription( "Az utolsó játékos is kiesett, te nyerted meg a játékot!\nÚjrakezded a játékot, vagy megtartod a pontjaidat, és folytatod új ellenfelekkel?" );
        this.setImage( R.drawable.game_over_won );

        // final so the anonymous click listeners below can use the same preferences object.
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences( getContext( ) );

        // Integer.parseInt throws NumberFormatException if the stored count is not a plain
        // integer.
        int playerCount = Integer.parseInt( sharedPref.getString( "opponent_count", "3" ) );

        final String currentPrefString = playerCount == 3 ? "saved_game" : "saved_game" + playerCount;

        this.addButton( "Újrakezd", new View.OnClickListener( ) {
            @Override
            public void onClick( View view ) {
                SharedPreferences.Editor editor = sharedPref.edit( );
                editor.remove( currentPrefString );
                editor.commit( );
                // Recreate runs only after commit has written the removal, so the restarted
                // activity cannot load the finished game.
                WonDialog.this.fragment.getActivity( ).recreate( );
            }
        }, 20 );
        this.addButton( "Átvitel", new View.OnClickListener( ) {
            @Override
            public void onClick( View view ) {
                SharedPreferences.Editor editor = sharedPref.edit( );
                editor.remove( currentPrefString );
                // The points are read when the button is clicked, so they are the user player's
                // current score at that moment.
                editor.putInt( "saved_user_points", WonDialog.this.fragment.getUserPlayer( ).getPoints( ) );
                editor.commit( );
                WonDialog.this.fragment.getActivity( ).recreate( );
            }
        }, 20 );
    }
}
