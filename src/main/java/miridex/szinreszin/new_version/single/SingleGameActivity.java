/*
 * Sets up a single-player game. onCreate reads the settings, applies their speed level to
 * SpeedConstants, opens the offline stats and the saved-game preferences, and wraps the dialog
 * frame. It creates a sound manager only when sound is on, and then calls load. loadGame builds
 * the screen manager and a GameManager that either resumes the JSON saved under the current
 * settings' id or starts a new game. saveGame and removeSavedGame write and delete that same key.
 */
package miridex.szinreszin.new_version.single;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;

import miridex.szinreszin.R;
import miridex.szinreszin.new_version.custom_views.dialogs.DialogFrame;
import miridex.szinreszin.new_version.game.GameActivity;
import miridex.szinreszin.new_version.game.game_logic.GameData;
import miridex.szinreszin.new_version.game.game_logic.GameManager;
import miridex.szinreszin.new_version.game.screen_manager.GameScreenManager;
import miridex.szinreszin.new_version.helpers.Utils;
import miridex.szinreszin.new_version.settings.GameSettings;
import miridex.szinreszin.new_version.settings.SpeedConstants;
import miridex.szinreszin.new_version.sound.SoundManager;
import miridex.szinreszin.new_version.stat.StatsBundle;

/**
 * The game against the computer players. A game saved under the settings' id is continued.
 */
public class SingleGameActivity extends GameActivity {

    GameSettings gameSettings;
    StatsBundle stats;
    DialogFrame dialogFrame;
    SharedPreferences savedGamePrefs;
    GameScreenManager screenManager;
    GameManager gameManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_game);
        // The card geometry is measured once, so the screen must not turn.
        Utils.lockOrientation(this);

        gameSettings = new GameSettings(this);
        // Set before the game is created, since the durations are static fields that the
        // animations read.
        SpeedConstants.setSpeed(gameSettings.getSpeed());
        stats = new StatsBundle(getApplicationContext().getSharedPreferences(StatsBundle.OFFLINE, Context.MODE_PRIVATE));
        savedGamePrefs = getApplicationContext().getSharedPreferences("saved_game", Context.MODE_PRIVATE);
        dialogFrame = new DialogFrame(this, (CardView) findViewById(R.id.dialogFrame), true);
        // With sound off, soundManager is left as the base class has it.
        if (gameSettings.isSoundOn())
            soundManager = new SoundManager(this);

        load();
    }

    @Override
    protected void loadGame() {
        screenManager = new GameScreenManager(this);
        // A null from GameData.create starts a new game; otherwise the manager continues from the
        // saved state.
        GameData gameData = GameData.create(savedGamePrefs.getString(gameSettings.getSavedGameId(), null));
        if (gameData == null)
            gameManager = new GameManager(this, screenManager);
        else
            gameManager = new GameManager(this, screenManager, gameData);
    }

    public void saveGame() {
        // Stored under the current settings' id. A game is therefore resumed only when the same
        // opponent count, game type, starting points and pack are chosen again.
        savedGamePrefs.edit().putString(gameSettings.getSavedGameId(), GameData.create(gameManager).createJsonString()).apply();
    }

    public void removeSavedGame() {
        savedGamePrefs.edit().remove(gameSettings.getSavedGameId()).apply();
    }

    @Override
    public StatsBundle getStats() {
        return stats;
    }

    @Override
    public GameSettings getGameSettings() {
        return gameSettings;
    }

    @Override
    public DialogFrame getDialogFrame() {
        return dialogFrame;
    }
}
