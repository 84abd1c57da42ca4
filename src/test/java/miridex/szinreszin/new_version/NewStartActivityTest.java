/*
 * Drives the new start screen under Robolectric. start builds an activity and idles, tap clicks
 * and idles, and tapDialogButton finds a button by its label in the shared dialog button line. The
 * tests check what is stored through GameSettings and the "saved_game" preferences, the faded or
 * full alpha of the continue button, which activity starts next, and the order in which back
 * closes things. A fresh start() reads only what has been committed, so it shows whether a change
 * was stored.
 */
package miridex.szinreszin.new_version;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import miridex.szinreszin.MainActivity;
import miridex.szinreszin.R;
import miridex.szinreszin.new_version.settings.GameSettings;
import miridex.szinreszin.new_version.single.SingleGameActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewStartActivityTest {

    private NewStartActivity start() {
        ActivityController<NewStartActivity> controller = Robolectric.buildActivity(NewStartActivity.class).setup();
        idle();
        return controller.get();
    }

    /**
     * Two seconds of simulated time let delayed animations and posted callbacks finish before the
     * next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    /**
     * Matches on the exact label text; if no button matches, the test fails with an AssertionError
     * that names the label instead of a later null error.
     */
    private static void tapDialogButton(NewStartActivity activity, String text) {
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.dialogButtonLine);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((TextView) buttons.getChildAt(i)).getText().toString().equals(text)) {
                tap(buttons.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no dialog button " + text);
    }

    /**
     * getNextStartedActivity consumes the recorded intent, so each call reports only starts since
     * the last call; null means nothing was started.
     */
    private static String nextStarted(NewStartActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * The key comes from GameSettings.getSavedGameId for the settings stored now, so the next
     * activity finds the save under the same settings; "{}" is enough to count as a save here.
     */
    private static void saveGameUnderCurrentSettings() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("saved_game", Context.MODE_PRIVATE).edit()
                .putString(new GameSettings(context).getSavedGameId(), "{}").commit();
    }

    @Test
    public void opensWithNamePointsAndContinueFadedWithoutSave() {
        NewStartActivity activity = start();
        assertEquals("Játékos", activity.userNameView.getText().toString());
        assertEquals("0", activity.userPointsView.getText().toString());
        // With no save, the continue button is faded to 0.35 alpha, checked within 0.01.
        assertEquals(0.35f, activity.continueButton.getAlpha(), 0.01f);

        saveGameUnderCurrentSettings();
        assertEquals(1f, start().continueButton.getAlpha(), 0.01f);
    }

    @Test
    public void changingTheNameStoresItFilteredAndAnEmptyNameKeepsTheOld() {
        NewStartActivity activity = start();
        tap(activity.userNameView);
        EditText field = (EditText) activity.findViewById(R.id.newUsernameTextView);
        assertEquals("Játékos", field.getText().toString());
        // Capitalised as the field types it, with an accented first letter.
        field.setText("Ürülék Ödön");
        tapDialogButton(activity, "OK");
        // Only the first word is masked: "Ürülék Ödön" is stored as "*** Ödön".
        assertEquals("*** Ödön", activity.userNameView.getText().toString());

        tap(activity.userNameView);
        field.setText("");
        tapDialogButton(activity, "OK");
        // An empty name is not stored: a fresh activity, reading from storage, still shows the
        // previous name.
        assertEquals("*** Ödön", start().userNameView.getText().toString());
    }

    @Test
    public void settingsShowTheStoredValuesOkStoresAndCancelDiscards() {
        NewStartActivity activity = start();
        tap(activity.settingsIcon);
        RadioGroup opponents = (RadioGroup) activity.findViewById(R.id.opponentCountGroup);
        // The dialog opens on the stored count, three opponents here.
        assertEquals(R.id.three_opponents, opponents.getCheckedRadioButtonId());
        opponents.check(R.id.one_opponent);
        // Cancelling keeps the stored count at 3 even though the radio group was changed.
        tapDialogButton(activity, "MÉGSE");
        assertEquals(3, new GameSettings(activity).getOpponentsCount());

        // Stores a save under the one-opponent id before that count is applied, so after OK the
        // continue button turns fully opaque.
        saveGameUnderOneOpponent(activity);
        tap(activity.settingsIcon);
        // Reopening the dialog shows the stored value again, which drops the unconfirmed check
        // from before.
        assertEquals(R.id.three_opponents, opponents.getCheckedRadioButtonId());
        opponents.check(R.id.one_opponent);
        tapDialogButton(activity, "OK");
        assertEquals(1, new GameSettings(activity).getOpponentsCount());
        assertEquals(1f, activity.continueButton.getAlpha(), 0.01f);
    }

    private static void saveGameUnderOneOpponent(NewStartActivity activity) {
        // Builds the id for one opponent by replacing "game_3_" with "game_1_" in the current id;
        // this only works while the id contains that text.
        String id = activity.gameSettings.getSavedGameId().replaceFirst("game_3_", "game_1_");
        activity.savedGamePrefs.edit().putString(id, "{}").commit();
    }

    @Test
    public void statsShowTheStoredCounts() {
        // 3 won and 1 lost rounds give 4 rounds in all, 3 of them won.
        RuntimeEnvironment.getApplication().getSharedPreferences("STATS_OFFLINE", Context.MODE_PRIVATE).edit()
                .putInt("won_rounds2", 3).putInt("lost_rounds2", 1).commit();
        NewStartActivity activity = start();
        tap(activity.statsIcon);
        assertEquals("4", ((TextView) activity.findViewById(R.id.hardAllRounds)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.sumWonRounds)).getText().toString());
    }

    @Test
    public void helpOpensAndBackClosesDialogThenOverlayThenLeaves() {
        NewStartActivity activity = start();
        tap(activity.helpIcon);
        assertTrue(activity.dialogFrame.isDialogOpen());
        // Back closes an open dialog first; with the waiting layout shown, the next back hides it,
        // and only the back after that finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.dialogFrame.isDialogOpen());

        activity.waitingLayout.setVisibility(View.VISIBLE);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.waitingLayout.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void soundIconTurnsSoundOffAndOn() {
        NewStartActivity activity = start();
        // The sound manager exists only while sound is on: switching sound off sets the drawable
        // to sound_off and the manager to null.
        assertNotNull(activity.soundManager);
        tap(activity.soundIcon);
        assertFalse(new GameSettings(activity).isSoundOn());
        assertEquals(R.drawable.sound_off, shadowOf(activity.soundIcon.getDrawable()).getCreatedFromResId());
        assertNull(activity.soundManager);
        tap(activity.soundIcon);
        assertTrue(new GameSettings(activity).isSoundOn());
        assertEquals(R.drawable.sound_on, shadowOf(activity.soundIcon.getDrawable()).getCreatedFromResId());
        assertNotNull(activity.soundManager);
    }

    @Test
    public void newGameAndContinueStartTheGameAsTheSaveAllows() {
        NewStartActivity activity = start();
        // With no save, continue starts nothing, while new game starts SingleGameActivity straight
        // away.
        tap(activity.continueButton);
        assertNull(nextStarted(activity));
        tap(activity.newGameButton);
        assertEquals(SingleGameActivity.class.getName(), nextStarted(activity));

        saveGameUnderCurrentSettings();
        activity = start();
        tap(activity.continueButton);
        assertEquals(SingleGameActivity.class.getName(), nextStarted(activity));
        // With a save, new game first opens a confirm dialog; confirming starts the game and
        // removes the save stored under the current id.
        tap(activity.newGameButton);
        assertNull(nextStarted(activity));
        assertTrue(activity.dialogFrame.isDialogOpen());
        tapDialogButton(activity, "ÚJ JÁTÉK");
        assertEquals(SingleGameActivity.class.getName(), nextStarted(activity));
        assertFalse(activity.savedGamePrefs.contains(activity.gameSettings.getSavedGameId()));
    }

    @Test
    public void roundArrowStartsTheFormerVersion() {
        NewStartActivity activity = start();
        tap(activity.backToFormerVersionButton);
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
    }
}
