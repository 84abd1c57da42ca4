/*
 * Runs the main menu of the new game screen. It shows the stored user name, points and sound
 * state, opens dialogs that are all built on one DialogFrame, and starts either the single-player
 * game or the older main screen. onCreate must look up the views, then set listeners, then build
 * the settings, prefs and dialogs, because onResume reads statsBundle, gameSettings and
 * savedGamePrefs. The continue button's alpha doubles as the saved-game flag: setSavedGame sets it
 * and the continue click reads it. A waiting overlay covers the screen while another activity
 * starts, and resume, stop or back hides it again.
 */
package miridex.szinreszin.new_version;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

import miridex.szinreszin.MainActivity;
import miridex.szinreszin.R;
import miridex.szinreszin.new_version.custom_views.dialogs.ChangeUsernameDialog;
import miridex.szinreszin.new_version.custom_views.dialogs.DialogFrame;
import miridex.szinreszin.new_version.custom_views.dialogs.HelpDialog;
import miridex.szinreszin.new_version.custom_views.dialogs.SettingsDialog;
import miridex.szinreszin.new_version.custom_views.dialogs.StartNewGameDialog;
import miridex.szinreszin.new_version.custom_views.dialogs.StatDialog;
import miridex.szinreszin.new_version.helpers.ButtonPress;
import miridex.szinreszin.new_version.settings.GameSettings;
import miridex.szinreszin.new_version.single.SingleGameActivity;
import miridex.szinreszin.new_version.sound.SoundManager;
import miridex.szinreszin.new_version.sound.SoundPlayer;
import miridex.szinreszin.new_version.sound.SoundType;
import miridex.szinreszin.new_version.stat.StatsBundle;
import miridex.tools.helpers.ConvertHelper;

/**
 * Registers itself as the click listener for every menu view and is passed to the dialogs and
 * ButtonPress, so their callbacks and sound requests come back here.
 */
public class NewStartActivity extends AppCompatActivity
        implements View.OnClickListener, SettingsDialog.OnSettingsChangedListener, ChangeUsernameDialog.UserNameChangeListener, SoundPlayer, StartNewGameDialog.NewGameDialogListener {
    GameSettings gameSettings;
    DialogFrame dialogFrame;
    TextView userNameView;
    TextView userPointsView;

    TextView newGameButton;
    TextView continueButton;

    ImageView soundIcon;
    ImageView statsIcon;
    ImageView helpIcon;
    ImageView settingsIcon;

    ImageView backToFormerVersionButton;

    /**
     * Null whenever sound is off. loadSound creates or drops it, and every use checks for null.
     */
    SoundManager soundManager;

    StatsBundle statsBundle;

    ChangeUsernameDialog changeUsernameDialog;
    StartNewGameDialog newGameDialog;
    StatDialog statDialog;
    HelpDialog helpDialog;
    SettingsDialog settingsDialog;

    /**
     * Holds the saved game under the key gameSettings.getSavedGameId(). Whether that key is
     * present decides both the continue button state and whether New game asks before starting.
     */
    SharedPreferences savedGamePrefs;

    View waitingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            // requestWindowFeature must run before setContentView, so the landscape fullscreen
            // switch comes first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_new_start);
        // Views are looked up before listeners are set and before init, because init's
        // loadUserName and loadSound write into them.
        initViews();
        setListeners();
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sound resources are freed while paused. onResume calls create again if the manager still
        // exists.
        if (soundManager != null)
            soundManager.release();
    }

    @Override
    protected void onResume() {
        // Clears the waiting overlay that was shown when another activity was started from here.
        stopWaiting();
        // Stats, points and the saved game may have changed in the other activity, so all of them
        // are reread on each return.
        statsBundle.load();
        gameSettings.reloadPoints();
        loadUserPoints();
        setSavedGame();
        super.onResume();
        if (soundManager != null)
            soundManager.create();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopWaiting();
    }

    public void setSavedGame() {
        // Alpha 1.0 marks a saved game and 0.35 marks none. The continue click treats any alpha
        // above 0.9 as a saved game, so these two values must stay on either side of 0.9.
        if (savedGamePrefs.contains(gameSettings.getSavedGameId()))
            continueButton.setAlpha(1.0f);
        else
            continueButton.setAlpha(.35f);
    }

    private void startWaiting() {
        waitingLayout.setVisibility(View.VISIBLE);
    }

    private void stopWaiting() {
        waitingLayout.setVisibility(View.GONE);
    }

    private void init() {
        // Sets up the ads SDK with the app id taken from resources.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.app_ad_id));
        gameSettings = new GameSettings(this);

        loadUserName();
        // The false argument builds the SoundManager without calling create, because onResume runs
        // after onCreate and calls create itself.
        loadSound(false);
        statsBundle = new StatsBundle(getApplicationContext().getSharedPreferences(StatsBundle.OFFLINE, Context.MODE_PRIVATE));
        savedGamePrefs = getApplicationContext().getSharedPreferences("saved_game", Context.MODE_PRIVATE);

        // All dialogs are built on this one frame, and onBackPressed asks it whether a dialog is
        // open.
        dialogFrame = new DialogFrame(this, (CardView) findViewById(R.id.dialogFrame), true);
        changeUsernameDialog = new ChangeUsernameDialog(dialogFrame, this);
        newGameDialog = new StartNewGameDialog(dialogFrame, this);
        statDialog = new StatDialog(dialogFrame);
        helpDialog = new HelpDialog(dialogFrame);
        settingsDialog = new SettingsDialog(dialogFrame, this);

        waitingLayout = findViewById(R.id.waitingLayout);
    }

    private void loadUserName() {
        userNameView.setText(gameSettings.getUserName());
    }

    private void loadUserPoints() {
        userPointsView.setText(String.valueOf(gameSettings.getUserPoints()));
    }

    /**
     * Brings the icon and the SoundManager in line with the stored setting. When sound is on, it
     * creates the manager if missing and, when playSound is true, calls create at once. When sound
     * is off, it releases the manager and sets it to null, which makes playSound do nothing.
     */
    private void loadSound(boolean playSound) {
        if (gameSettings.isSoundOn()) {
            soundIcon.setImageResource(R.drawable.sound_on);
            if (soundManager == null)
                soundManager = new SoundManager(this);
            if (playSound)
                soundManager.create();
        } else {
            soundIcon.setImageResource(R.drawable.sound_off);
            if (soundManager != null) {
                soundManager.release();
                soundManager = null;
            }
        }
    }

    private void setListeners() {
        backToFormerVersionButton.setOnClickListener(this);
        soundIcon.setOnClickListener(this);
        statsIcon.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        userPointsView.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        newGameButton.setOnClickListener(this);
    }

    private void initViews() {
        backToFormerVersionButton = (ImageView) findViewById(R.id.backToFormerVersionButton);

        soundIcon = (ImageView) findViewById(R.id.soundIcon);
        statsIcon = (ImageView) findViewById(R.id.statsIcon);
        helpIcon = (ImageView) findViewById(R.id.helpIcon);
        settingsIcon = (ImageView) findViewById(R.id.settingsIcon);
        userNameView = (TextView) findViewById(R.id.mainScreenUsername);
        userPointsView = (TextView) findViewById(R.id.mainScreenUserPoints);
        newGameButton = (TextView) findViewById(R.id.newGameIcon);
        // Sets the pivot points that any scale or rotation of these buttons turns around.
        // newGameButton uses its left edge, 32.5dp down. continueButton uses 150dp from its left
        // edge at the same height.
        float corner = ConvertHelper.convertDpToPixel(32.5f, this);
        newGameButton.setPivotX(0f);
        newGameButton.setPivotY(corner);
        continueButton = (TextView) findViewById(R.id.continueIcon);
        continueButton.setPivotX(ConvertHelper.convertDpToPixel(150f, this));
        continueButton.setPivotY(corner);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open dialog, then the waiting overlay, and only then leaves the
        // screen.
        if (dialogFrame.isDialogOpen())
            dialogFrame.hide();
        else if (waitingLayout.getVisibility() == View.VISIBLE)
            stopWaiting();
        else
            super.onBackPressed();
    }

    private void startSingleGame() {
        startActivity(new Intent(this, SingleGameActivity.class));
    }

    @Override
    public void onClick(View v) {
        if (v == newGameButton) {
            playSound(SoundType.CLICK);
            ButtonPress.doButtonPress(newGameButton, new Runnable() {
                @Override
                public void run() {
                    // With a saved game, the dialog asks first and onNewGameButtonClicked starts
                    // the game. Without one, the game starts straight away.
                    if (savedGamePrefs.contains(gameSettings.getSavedGameId()))
                        newGameDialog.show();
                    else {
                        startWaiting();
                        startSingleGame();
                    }
                }
            }, this);
        } else if (v == continueButton) {
            playSound(SoundType.CLICK);
            ButtonPress.doButtonPress(continueButton, new Runnable() {
                @Override
                public void run() {
                    // Example: with no saved game the alpha stays at 0.35. The tap still plays the
                    // click sound and the press animation, but nothing starts.
                    if (continueButton.getAlpha() > 0.9f) {
                        startWaiting();
                        startSingleGame();
                    }

                }
            }, this);
        } else if (v == userNameView) {
            playSound(SoundType.CLICK);
            ButtonPress.doButtonPress(userNameView, new Runnable() {
                @Override
                public void run() {
                    changeUsernameDialog.show(gameSettings.getUserName());
                }
            }, this);

        } else if (v == userPointsView) {

        } else if (v == soundIcon) {
            // Toggles the stored setting and applies it at once. loadSound(true) calls create on
            // the new manager when sound is turned on, without waiting for onResume.
            ButtonPress.doButtonPress(soundIcon, new Runnable() {
                @Override
                public void run() {
                    gameSettings.setSoundOn(!gameSettings.isSoundOn());
                    loadSound(true);
                }
            }, this);
        } else if (v == statsIcon) {
            playSound(SoundType.POP);
            ButtonPress.doButtonPress(statsIcon, new Runnable() {
                @Override
                public void run() {

                    statDialog.show(statsBundle);
                }
            }, this);
        } else if (v == helpIcon) {
            playSound(SoundType.POP);
            ButtonPress.doButtonPress(helpIcon, new Runnable() {
                @Override
                public void run() {
                    helpDialog.show();
                }
            }, this);
        } else if (v == settingsIcon) {
            playSound(SoundType.POP);
            ButtonPress.doButtonPress(settingsIcon, new Runnable() {
                @Override
                public void run() {
                    // The dialog is filled from a bundle built by gameSettings and sends changes
                    // back through onSettingsChanged.
                    settingsDialog.show(gameSettings.createBundle());
                }
            }, this);
        } else if(v == backToFormerVersionButton){
            playSound(SoundType.SHOW_OR_HIDE_WINDOW);
            // Disabled until the rotation finishes to avoid double starts
            backToFormerVersionButton.setOnClickListener(null);
            final ViewPropertyAnimator propertyAnimator = backToFormerVersionButton.animate();

            // A turn of -360 degrees over 300 ms is one full rotation, so the icon ends in its
            // starting orientation.
            propertyAnimator.rotationBy(-360f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // animate() returns the view's shared animator. The listener is cleared so
                    // that later animations on this view do not start the old screen again.
                    propertyAnimator.setListener(null);
                    startWaiting();
                    startActivity(new Intent(NewStartActivity.this, MainActivity.class));
                    // Put back after startActivity so the button works again when the user returns
                    // to this screen.
                    backToFormerVersionButton.setOnClickListener(NewStartActivity.this);
                }
            });
        }
    }

    @Override
    public void playSound(SoundType type) {
        if (soundManager != null)
            soundManager.playSoundEffect(type);
    }

    @Override
    public void onUsernameChanged(String newUserName) {
        gameSettings.setUserName(newUserName);
        loadUserName();
    }

    @Override
    public void onNewGameButtonClicked() {
        startWaiting();
        // commit writes synchronously, so the saved entry is already removed when the game
        // activity is started.
        savedGamePrefs.edit().remove(gameSettings.getSavedGameId()).commit();
        startSingleGame();
    }

    @Override
    public void onSettingsChanged(SettingsDialog.SettingsBundle bundle) {
        gameSettings.applyBundle(bundle);
        // The saved-game key is read from gameSettings, so the continue button is checked again
        // after the settings are applied.
        setSavedGame();
    }
}
