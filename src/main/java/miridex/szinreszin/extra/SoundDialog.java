/*
 * Shows a dialog that offers to turn on sound effects. The first button stores true under "sound"
 * in the default shared preferences. It then dismisses the dialog with a callback that recreates
 * the hosting MainActivity once the dismiss animation ends. The second button only dismisses, so
 * the preference is left unchanged.
 */
package miridex.szinreszin.extra;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import miridex.szinreszin.MainActivity;
import miridex.szinreszin.MainActivityFragment;
import miridex.szinreszin.R;
import miridex.tools.hungarian_card_game.game_actions.WaitingEvent;

public class SoundDialog extends CommonDialog {
    public SoundDialog( Context context, MainActivityFragment fragment ) {
        super( context, fragment );
    }

    @Override
    public void initialize( ) {
        this.setTitle( "Hangeffektek" );
        this.setImage( R.drawable.sound_dialog_icon );
        this.setDescription( "A játék most már hangeffekteket is tartalmaz. A Beállításokban tudod őket be-, és kikapcsolni. Be szeretnéd kapcsolni őket most?" );
        this.addButton( "Igen", new View.OnClickListener( ) {
            @Override
            public void onClick( View view ) {
                // The preference is written before dismissal so that it is already stored when the
                // recreate in the callback runs.
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SoundDialog.this.getContext());
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("sound", true);
                // commit writes synchronously, so the value is on disk before the activity
                // restarts; apply would return before the write finished.
                editor.commit();
                // The callback casts the dialog's context to MainActivity, so this dialog must be
                // built with that activity as its context or the cast throws ClassCastException.
                SoundDialog.this.dismiss( new WaitingEvent( ) {
                    @Override
                    public void onAnimationEnd( Animator animation ) {
                        ((MainActivity)SoundDialog.this.getContext()).recreate();
                    }
                } );
            }
        }, 24 );
        this.addButton( "Nem", new View.OnClickListener( ) {
            @Override
            public void onClick( View view ) {
                // A null callback means nothing runs after the dismiss animation.
                SoundDialog.this.dismiss( null );
            }
        }, 24 );
    }
}
