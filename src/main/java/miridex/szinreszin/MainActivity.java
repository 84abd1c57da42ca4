/*
 * Drives start-up of the card game screen: it reads any saved game string for the chosen opponent
 * count, sets up the toolbar title, loads stats and then shows a loading spinner. Once the spinner
 * is visible, a missing player name leads to the welcome dialog; otherwise the saved game is
 * rebuilt from JSON, or a new game with random players starts, followed by a one-time sound
 * prompt. The game and fragment fields carry state between these steps. The sound and vibration
 * manager lives only between resume and pause.
 */
package miridex.szinreszin;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import miridex.szinreszin.data.JsonConverter;
import miridex.szinreszin.extra.SoundDialog;
import miridex.szinreszin.extra.TypefaceSpan;
import miridex.szinreszin.extra.WelcomeDialog;
import miridex.szinreszin.game_logic.SzinreSzin;
import miridex.szinreszin.stat.StatsPreferenceHandler;
import miridex.tools.CardGameActivity;
import miridex.tools.hungarian_card_game.game_actions.GameOperations;
import miridex.tools.sound_and_vibe.SoundAndVibeManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CardGameActivity{

    /**
     * Holds the saved game JSON for the current opponent count, or an empty string when none is
     * stored.
     */
    String loaded = "";

    /**
     * Built in onResume and released in onPause, so sound and vibration calls depend on the
     * activity being resumed.
     */
    SoundAndVibeManager soundAndVibeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs before the layout is set, so the saved string is ready by the time the loading
        // dialog checks it.
        checkIfThereIsASavedGame();
        checkOrientation();
        initializeFromPrefs();

        setContentView(R.layout.activity_main);
        fragment = (MainActivityFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_main);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.newer_version);
            toolbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_bg));
            setSupportActionBar(toolbar);
            hideActionBarIfLandscape();
            SpannableString s = new SpannableString("Színre szín");
            s.setSpan(new TypefaceSpan(this, "tv_title.ttf"), 0, s.length(), Spanned.SPAN_COMPOSING);
            s.setSpan(new AbsoluteSizeSpan(24,true), 0, s.length(), Spanned.SPAN_COMPOSING);
            getSupportActionBar().setTitle(s);
        }

        StatsPreferenceHandler.getInstance(this).loadStoredData();
        checkPermission();
        welcomeDialog = new WelcomeDialog((MainActivityFragment)fragment);
        initUserName();
    }

    private void checkIfThereIsASavedGame(){
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String num = sharedPrefs.getString("opponent_count", "3");

        String key;

        // Three opponents use the plain key and any other count appends the count; for example "2"
        // reads "saved_game2".
        if(num.equals("3")) key = "saved_game";
        else key = "saved_game"+num;

        // An absent key yields the empty string, which later means a new game is started.
        loaded = sharedPrefs.getString(key, "");
    }

    public void initUserName(){
        // The odd default acts as a sentinel meaning no name has been chosen yet, and the loading
        // dialog checks for it.
        userName = PreferenceManager.getDefaultSharedPreferences(this).getString("player_name", "no_name9876_?");
        showProgressDialog();
    }

    public void showProgressDialog(){
       final ProgressDialog dialog = new ProgressDialog(this);
       dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
       dialog.setMessage("Játék betöltése...");

       // The branch is chosen only once the dialog is visible, so the spinner stays on screen
       // during loading.
       dialog.setOnShowListener(new DialogInterface.OnShowListener() {
           @Override
           public void onShow(DialogInterface dialog) {
               // With no name yet, the spinner closes after half a second and the welcome dialog
               // is shown over the fragment's root layout instead of a game.
               if(userName.equals("no_name9876_?")) {
                   new Handler().postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           dialog.dismiss();
                           welcomeDialog.show((RelativeLayout)fragment.getView());
                       }
                   }, 500);
               }
               else{
                   if(!loaded.equals("")) {
                       new Handler().postDelayed(new Runnable() {
                           @Override
                           public void run() {
                               // If the fragment was detached during the delay, nothing is loaded
                               // and the spinner is left open.
                               if(fragment.getActivity()==null) return;
                               // game is rebuilt from JSON before the fragment receives it and
                               // restores the saved state. A save that cannot be read gives a new
                               // game instead.
                               loadGame();
                               if(game == null) startNewGame();
                               else {
                                   fragment.setGame(game);
                                   ((MainActivityFragment) fragment).initializeFromSavedGame();
                                   ((SzinreSzin)game).continueSavedGame();
                               }
                               dialog.dismiss();
                               showSoundDialog();
                           }
                       }, 500);
                   }
                   else {
                       // Without a saved game there is no delay, and the new game starts as soon
                       // as the dialog shows.
                       startNewGame();
                       dialog.dismiss();
                       showSoundDialog();
                   }
               }
           }
       });

       dialog.setIndeterminate(true);
       // Touches outside the spinner do not close it.
       dialog.setCanceledOnTouchOutside(false);
       dialog.show();
    }

    /**
     * Parses the saved string and builds the game from it; on a parse error the error is logged
     * and the game field keeps its previous value.
     */
    private void loadGame(){
        try {
            Log.d("DEBUG", "Loading game");
            JSONObject obj = new JSONObject(loaded);
            game = JsonConverter.makeSzinreSzinFromJsonFile(obj, this);
        } catch (JSONException e){
            Log.e("JSONExc", e.getMessage());
        }
    }

    private void startNewGame(){
        Log.d("DEBUG", "Starting new game");
        game = new SzinreSzin(this);
        fragment.setGame(game);

        ((SzinreSzin)game).initializeWithRandomPlayers();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Points stored under this key carry over once to the new game's user player, and the key
        // is then removed so later new games start without it; the default of 100 is not reached
        // because the key is checked first.
        if(preferences.contains("saved_user_points")) {
            game.getUserPlayer().setPoints(preferences.getInt("saved_user_points", 100));
            preferences.edit().remove("saved_user_points").apply();
        }

        GameOperations.showBeforeStart(fragment, false);
    }

    /**
     * Prompts for a player name and stores it, then reopens the loading dialog, which now finds a
     * name and goes on to load or start a game.
     */
    @Override
    public void askForUserName(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.username, null);
        final EditText input = (EditText)layout.findViewById(R.id.user_name);
        alert.setTitle("Üdvözöllek a SzínreSzín játékban!");
        alert.setMessage("Válassz egy felhasználónevet (ezt később is módosíthatod): ")
        .setView(layout)
        .setIcon(R.drawable.hi)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                userName = input.getText().toString();
                // Names longer than ten characters are cut to their first ten, so a 12-letter name
                // loses its last two; an empty entry becomes the default name.
                if(userName.length()>10) userName = userName.substring(0,10);
                else if(userName.equals("")) userName = "Játékos";
                // commit writes synchronously, so the name is stored before the loading dialog
                // starts.
                PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putString("player_name", userName).commit();
                dialog.dismiss();
                showProgressDialog();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling stores the default name, so later launches no longer see the
                // sentinel.
                userName = "Játékos";
                PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putString("player_name", "Játékos").commit();
                showProgressDialog();
            }
        }).create().show();
        input.requestFocus();
    }

    private void initSoundAndVibeManager(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean vibe = preferences.getBoolean("vibe", false);
        boolean sound = preferences.getBoolean("sound", false);
        SoundAndVibeManager.Type type;
        // The two preference flags map to one of four modes; both default to off, which gives no
        // sound and no vibration.
        if(sound) type = vibe ? SoundAndVibeManager.Type.SOUND_AND_VIBE : SoundAndVibeManager.Type.ONLY_SOUND;
        else type = vibe ? SoundAndVibeManager.Type.ONLY_VIBE : SoundAndVibeManager.Type.NO_SOUND_NO_VIBE;
        soundAndVibeManager = new SoundAndVibeManager(this, type);
    }

    /**
     * Both effect methods use the manager built in onResume.
     */
    public void playSound(SoundAndVibeManager.SoundType s){
        soundAndVibeManager.playSoundEffect(s);
    }

    public void makeVibe(SoundAndVibeManager.VibeType t){
        soundAndVibeManager.makeVibeEffect(t);
    }

    private SoundDialog soundDialog;
    WelcomeDialog welcomeDialog;

    private void showSoundDialog(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean dialogShown = preferences.getBoolean("sound_dialog_shown", false);
        // The prompt appears only until it has been shown once, because the flag is saved right
        // after it is shown.
        if(!dialogShown) {
            soundDialog = new SoundDialog(this, (MainActivityFragment)fragment);
            soundDialog.show((RelativeLayout)fragment.getView());
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("sound_dialog_shown", true).commit();
        }
    }

    /**
     * A menu action notifies the fragment, opens settings or statistics, and then finishes this
     * activity; any other id still notifies the fragment and finishes.
     */
    @Override
    protected void startActivityWithId(int id){
        fragment.onItemClicked();
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        }
        else if(id == R.id.stat){
            Intent intent = new Intent(this, StatsActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onResume(){
        super.onResume();

        // Rebuilding on each resume picks up sound and vibration settings that were changed in the
        // meantime.
        initSoundAndVibeManager();
    }

    @Override
    public void onPause(){
        super.onPause();

        // Frees what the manager holds; a new manager is built on the next resume.
        soundAndVibeManager.releaseResources();
    }
}
