/*
 * Base screen for a game. It sets up a handler and a random generator, goes fullscreen without a
 * title in landscape, and ties the keep-screen-on flag and an optional sound manager to pause and
 * resume. load() shows a spinner dialog and, half a second after it appears, runs the subclass's
 * loadGame on the handler, then dismisses the dialog. The win and loss callbacks update stats
 * keyed by the current opponent count, and a won game also adds to the user's points. Subclasses
 * supply loading, stats, settings and the dialog frame.
 */
package miridex.szinreszin.new_version.game;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.util.Random;

import miridex.szinreszin.new_version.custom_views.dialogs.DialogFrame;
import miridex.szinreszin.new_version.settings.GameSettings;
import miridex.szinreszin.new_version.sound.SoundManager;
import miridex.szinreszin.new_version.sound.SoundPlayer;
import miridex.szinreszin.new_version.sound.SoundType;
import miridex.szinreszin.new_version.stat.StatsBundle;

public abstract class GameActivity extends AppCompatActivity implements SoundPlayer {

    protected Handler mainHandler;
    protected Random random;
    protected boolean landscape;
    protected SoundManager soundManager;
    protected ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It is created in onCreate on the UI thread, so its posts run on the main thread.
        mainHandler = new Handler();
        random = new Random();
        this.landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // requestWindowFeature only works before content is set, so subclasses must call
        // super.onCreate before setContentView.
        if(landscape) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause releases sounds and lets the screen sleep, and resume recreates both, so each
        // pause is matched by a resume.
        stopKeepingScreenOn();
        if(soundManager != null) {
            soundManager.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        keepScreenOn();
        if(soundManager != null) {
            soundManager.create();
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending posts on this handler, including the delayed loadGame, so none run against
        // a destroyed activity. The loading dialog they would have dismissed is dismissed here.
        mainHandler.removeCallbacksAndMessages(null);
        if(progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    public void onUserWonGame(int pointsWon) {
        // Points are added to the stored total before the won-game count is increased for the
        // current number of opponents.
        getGameSettings().setUserPoints(getGameSettings().getUserPoints() + pointsWon);
        getStats().incrementWonGames(getGameSettings().getOpponentsCount());
    }

    /**
     * Here it only calls finish(). It is public and not final, so a subclass may override it.
     */
    public void finishWithAd() {
        finish();
    }

    public void onUserWonRound() {
        getStats().incrementWonRounds(getGameSettings().getOpponentsCount());
    }

    public void onUserLostRound() {
        getStats().incrementLostRounds(getGameSettings().getOpponentsCount());
    }

    public void onUserLostGame() {
        getStats().incrementLostGames(getGameSettings().getOpponentsCount());
    }

    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void stopKeepingScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    protected void load() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Betöltés...");
        progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Without a handler nothing is scheduled, and this code never dismisses the
                // dialog.
                if(mainHandler == null) return;
                // The 500 ms delay lets the spinner draw before loadGame occupies the main thread.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Loading is skipped when the activity is finishing. A failed load is
                            // logged and closes the screen. In every case the dialog is dismissed.
                            if(!isFinishing()) {
                                loadGame();
                            }
                        } catch (Exception e) {
                            Log.d("DEBUG", e.getClass() + " " + e.getMessage());
                            e.printStackTrace();
                            finish();
                        }
                        progressDialog.dismiss();
                    }
                }, 500);
            }
        });
        progressDialog.setIndeterminate(true);
        // A tap outside cannot close the dialog. setCancelable is left at its default, so the back
        // key can still cancel it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public boolean isLandscape() {
        return landscape;
    }

    @Override
    public void playSound(SoundType soundType) {
        // soundManager stays null unless a subclass assigns it, and then sound requests do
        // nothing.
        if(soundManager != null) {
            soundManager.playSoundEffect(soundType);
        }
    }

    protected abstract void loadGame();

    public abstract StatsBundle getStats();

    public abstract GameSettings getGameSettings();

    public abstract DialogFrame getDialogFrame();
}
