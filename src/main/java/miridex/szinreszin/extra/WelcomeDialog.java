/*
 * First-run dialog that asks the player for a username through an EditText added to the dialog.
 * After the dialog loads, the field takes focus and the soft keyboard is shown. The OK button
 * normalizes the name, commits it under "player_name", hides the keyboard, and dismisses. After
 * the dismiss animation it calls initUserName on the fragment's MainActivity. onLoaded uses the
 * field created in initialize, so it depends on initialize having run first.
 */
package miridex.szinreszin.extra;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import miridex.szinreszin.MainActivity;
import miridex.szinreszin.MainActivityFragment;
import miridex.szinreszin.R;
import miridex.tools.hungarian_card_game.game_actions.WaitingEvent;

public class WelcomeDialog extends CommonDialog {
    /**
     * Created in initialize and read by both the OK handler and onLoaded; it stays null until
     * initialize runs.
     */
    EditText username;

    public WelcomeDialog( MainActivityFragment fragment ) {
        super( fragment.getContext( ), fragment );
    }

    @Override
    public void initialize( ) {
        this.setTitle( "Színre szín" );
        this.setDescription( "Válassz egy felhasználónevet (ezt később is módosíthatod):" );
        this.setImage( R.drawable.hi );

        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        relativeParams.addRule( RelativeLayout.ALIGN_PARENT_TOP );
        relativeParams.addRule( RelativeLayout.CENTER_HORIZONTAL );

        // Replaces the layout params of the view with id dialogCardView so it wraps its content
        // and is anchored at the top centre of its RelativeLayout parent.
        findViewById( R.id.dialogCardView ).setLayoutParams( relativeParams );

        username = new EditText( this.getContext( ) );
        username.setLayoutParams( new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        ) );
        // Plain text with the first letter of each word capitalized by the keyboard.
        username.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS );
        username.setHint( "Írd be a nevet..." );
        this.addCustomView( username );

        this.addButton( "OK", new View.OnClickListener( ) {
            @Override
            public void onClick( View view ) {
                String playerName = username.getText( ).toString( );
                // An empty entry becomes "User" and anything longer than 12 characters is cut to
                // its first 12; for example "Alexander the Great" (19 characters) becomes
                // "Alexander th". A name made only of spaces is not empty, so it is kept as typed.
                if( playerName.equals( "" ) ) playerName = "User";
                else if( playerName.length( ) > 12 )
                    playerName = playerName.substring( 0, 12 );
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences( getContext( ) );
                SharedPreferences.Editor editor = sharedPref.edit( );
                editor.putString( "player_name", playerName );
                editor.commit( );
                // The keyboard is hidden while username is still attached, because
                // hideSoftInputFromWindow needs the view's window token.
                WelcomeDialog.hideKeyboardFrom( getContext( ), username );
                // The callback casts the fragment's activity to MainActivity; the name is already
                // committed by the time initUserName runs.
                WelcomeDialog.this.dismiss( new WaitingEvent( ) {
                    @Override
                    public void onAnimationEnd( Animator animation ) {
                        ((MainActivity) fragment.getActivity( )).initUserName( );
                    }
                } );
            }
        }, 26 );
    }

    @Override
    public void onLoaded( ) {
        // The field is focused before the keyboard is requested, because showSoftInput acts on the
        // focused view.
        username.requestFocus( );
        WelcomeDialog.showKeyboardFrom( getContext( ), username );
    }

    /**
     * Asks the input method manager to hide the keyboard for the window that holds view, with no
     * extra flags.
     */
    public static void hideKeyboardFrom( Context context, View view ) {
        InputMethodManager imm = ( InputMethodManager ) context.getSystemService( Context.INPUT_METHOD_SERVICE );
        imm.hideSoftInputFromWindow( view.getWindowToken( ), 0 );
    }

    /**
     * Requests the soft keyboard for view with no flags; the view should already have focus.
     */
    public static void showKeyboardFrom( Context context, View view ) {
        InputMethodManager imm = ( InputMethodManager ) context.getSystemService( Context.INPUT_METHOD_SERVICE );
        imm.showSoftInput( view, 0 );
    }
}
