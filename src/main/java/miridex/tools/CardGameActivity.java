/*
 * Hosts the card game screen: on creation it applies the stored speed preference through Speed and
 * sizes cards from the shorter screen edge, and the two-argument onCreate with a true flag also
 * inflates the layout, toolbar and fragment and loads the top list. The player name and deck mode
 * come from the default shared preferences or from a name dialog, and initializeGame passes the
 * game to the fragment. When the activity stops with a started game or nonzero user points, a new
 * record may be written to the top list. The options menu opens settings or the top list, and an
 * ad banner loads once the internet permission is granted.
 */
package miridex.tools;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Date;

import miridex.tools.hungarian_card_game.Game;
import miridex.szinreszin.SettingsActivity;
import miridex.tools.hungarian_card_game.TopListHandler;
import miridex.tools.hungarian_card_game.game_actions.TopListItem;

public class CardGameActivity extends AppCompatActivity {


    /**
     * Card height in pixels, set by measureCardHeight; zero means it has not been measured, which
     * getCardHeight checks.
     */
    protected int cardHeight;

    /**
     * Deck mode, one of the two constants below; initializeFromPrefs overwrites it from the
     * mode_list preference.
     */
    protected int mode = MODE_ONE_DECK;
    public static final int MODE_ONE_DECK = 1;
    public static final int MODE_TWO_DECKS = 2;

    protected Game game;
    protected CardGameActivityFragment fragment;
    protected String userName;
    protected boolean landscape;

    /**
     * Applies speed and card size but inflates no layout, unlike the two-argument overload with a
     * true flag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSpeed();
        measureCardHeight();
    }

    public boolean isLandscape() {
        return landscape;
    }

    /**
     * Only a true flag runs initActivity; the flag is this parameter, not the landscape field set
     * by checkOrientation.
     */
    protected void onCreate(Bundle savedInstanceState, boolean landscape) {
        super.onCreate(savedInstanceState);
        setSpeed();
        measureCardHeight();
        if (landscape) {
            initActivity();
        }


    }

    /**
     * Measures on first use while the height is still zero, so callers get a value even before
     * onCreate has measured.
     */
    public int getCardHeight() {
        if (this.cardHeight == 0)
            measureCardHeight();
        return this.cardHeight;
    }

    /**
     * Divides the shorter screen edge by 3.6, so the result does not depend on orientation; e.g. a
     * 1080 x 1920 display gives 1080 / 3.6 = 300 pixels.
     */
    private void measureCardHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        this.cardHeight = (int) (Math.min(width,height) / 3.6);
    }

    /**
     * The preference is stored as a string, default "1"; Integer.parseInt throws
     * NumberFormatException if a non-numeric value was saved.
     */
    private void setSpeed() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String value = preferences.getString("speed", "1");
        int speed = Integer.parseInt(value);
        Speed.setAllValues(speed);
    }

    /**
     * The content view must be set before the toolbar and fragment can be found by id; if the
     * layout has no toolbar only the icon step is skipped.
     */
    private void initActivity() {
        setContentView(R.layout.activity_card_game);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null)
            toolbar.setNavigationIcon(R.drawable.action_bar_icon);
        setSupportActionBar(toolbar);
        fragment = (CardGameActivityFragment) getSupportFragmentManager().findFragmentById(R.id.card_game_fragment);
        TopListHandler.getInstance().loadItems(this);
    }


    /**
     * The name is cut to ten characters by setUserName; a mode value other than "1" or "2" leaves
     * the current mode unchanged.
     */
    public void initializeFromPrefs() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.setUserName(preferences.getString("player_name", ""));
        String mode = preferences.getString("mode_list", "1");
        switch (mode) {
            case "1":
                this.mode = MODE_ONE_DECK;
                break;
            case "2":
                this.mode = MODE_TWO_DECKS;
                break;
        }
    }

    /**
     * Shows a name dialog asynchronously, so userName is only set after the user responds. OK
     * keeps at most ten characters in memory and saves the entered text; cancelling sets the
     * default player name in both memory and preferences.
     */
    public void askForUserName() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.username, null);
        final EditText input = (EditText) view.findViewById(R.id.user_name);
        builder.setTitle("Üdvözöllek a SzínreSzín játékban!").setMessage("Válassz egy felhasználónevet (ezt később is módosíthatod): ").setView(view)
                .setIcon(R.drawable.hi).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CardGameActivity.this.userName = input.getText().toString();

                // Same ten-character cap as setUserName; e.g. a 14-character entry keeps its first
                // 10.
                if (CardGameActivity.this.userName.length() > 10)
                    CardGameActivity.this.userName = CardGameActivity.this.userName.substring(0, 10);

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                        CardGameActivity.this).edit();
                editor.putString("player_name", input.getText().toString()).commit();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                CardGameActivity.this.userName = "Játékos";
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                        CardGameActivity.this).edit();
                editor.putString("player_name", CardGameActivity.this.userName).commit();
            }
        }).create().show();
        input.requestFocus();
    }


    /**
     * Relies on initActivity having found the fragment; with a null fragment this throws
     * NullPointerException.
     */
    public void initializeGame(Game game) {
        this.game = game;
        this.fragment.setGame(game);
    }


    /**
     * Caps names at ten characters; a null name throws NullPointerException.
     */
    public void setUserName(String name) {
        if (name.length() > 10)
            this.userName = name.substring(0, 10);
        else
            this.userName = name;
    }

    public CardGameActivityFragment getFragment() {
        return this.fragment;
    }

    public Game getGame(){
        return game;
    }

    /**
     * Records a score only when a game exists and it was started or the user has points. The top
     * list handler decides whether the points are a new record before a dated item with the user's
     * name is written.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(game == null)
            return;
        if (fragment.isStarted() || this.game.getUserPlayer().getPoints() != 0) {
            if(TopListHandler.getInstance().isNewRecord(this,game.getUserPlayer().getPoints()))
                TopListHandler.getInstance().writePrefs(this,new TopListItem(new Date(),this.game.getUserPlayer().getName(),this.game.getUserPlayer().getPoints()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_card_game, menu);
        return true;
    }

    /**
     * Every item goes to startActivityWithId and is reported as handled, even ids it does not
     * recognise.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       startActivityWithId(item.getItemId());
        return true;
    }

    /**
     * Starts an activity with id
     * @param itemId
     */
    protected void startActivityWithId(int itemId) {
        if (itemId == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (itemId == R.id.stat) {
            startActivity(new Intent(this, TopListActivity.class));
        }
    }


    /**
     * Must run before setContentView, because requestWindowFeature only works before content is
     * added; in landscape it drops the title, goes fullscreen and records the flag for
     * hideActionBarIfLandscape.
     */
    public void checkOrientation() {
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.landscape = true;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    /**
     * getSupportActionBar returns null unless a support action bar was set, as initActivity does
     * with the toolbar.
     */
    public void hideActionBarIfLandscape() {
        if (landscape) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Loads the ad at once if internet access is granted, otherwise requests it with request code
     * 1 and waits for onRequestPermissionsResult.
     */
    public void checkPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.INTERNET);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.INTERNET}, 1);
        } else {
            loadAd();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked since a single permission is requested, and the request
        // code is not compared; an empty result array loads nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            loadAd();
    }

    /**
     * Initialises the ads SDK with the app id from resources, then loads the banner with two
     * devices marked as test devices; the activity layout with adView must already be set.
     */
    public void loadAd() {
        MobileAds.initialize(this.getApplicationContext(), this.getResources().getString(R.string.app_ad_id));
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("ADA19AB4C57DA6A26F196E1BE1E745C4").addTestDevice("F4A8AC6414EC03716204EA7E38D74D0E").build();
        adView.loadAd(adRequest);
    }


    public String getUserName() {
        return userName;
    }

    public int getMode() {
        return mode;
    }
}
