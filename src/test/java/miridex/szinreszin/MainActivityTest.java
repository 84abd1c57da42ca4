/*
 * Robolectric tests of the former version's MainActivity, driven by real clicks and fake time.
 * setUp pauses the choreographer and clears two singletons. Each test then seeds the default
 * preferences, often with a hand-built JSON save, and plays or inspects one feature: the first
 * start's name and sound dialogs, a full round with a simulated user, resuming and discarding
 * saves, won and lost games, a repeating-move loop, and the settings and stats menus. The helpers
 * build save JSON, play the user's turns, find dialogs and their buttons by type in the view tree,
 * and step the looper in 20 ms slices.
 */
package miridex.szinreszin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import miridex.szinreszin.data.JsonConstants;
import miridex.szinreszin.extra.CommonDialog;
import miridex.szinreszin.extra.EndlessLoopDialog;
import miridex.szinreszin.extra.LostDialog;
import miridex.szinreszin.extra.RestartDialog;
import miridex.szinreszin.extra.SoundDialog;
import miridex.szinreszin.extra.WelcomeDialog;
import miridex.szinreszin.extra.WonDialog;
import miridex.szinreszin.stat.StatsPreferenceHandler;
import miridex.tools.Coin;
import miridex.tools.hungarian_card_game.Game;
import miridex.tools.hungarian_card_game.Player;
import miridex.tools.hungarian_card_game.TopListHandler;
import miridex.tools.piece.HungarianCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The default shared preferences, which both MainActivity and SettingsActivity read and write.
     * The test seeds them before an activity starts and checks them afterwards.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Frames only as the clock moves: the start button pulses until pressed, which would keep
        // an unpaused choreographer's idle() going for ever.
        ShadowChoreographer.setPaused(true);
        // Both keep the first context they get for the whole process.
        ReflectionHelpers.setStaticField(StatsPreferenceHandler.class, "instance", null);
        ReflectionHelpers.setStaticField(TopListHandler.class, "instance", null);
        // Read through this same object, so the assertions see what the activities commit or
        // apply.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstStartAsksTheNameThenOffersSoundsOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1500);
        MainActivity activity = controller.get();
        WelcomeDialog welcome = dialog(activity, WelcomeDialog.class);
        ((EditText) find(welcome, EditText.class)).setText("Kiskiraly12345");
        // The entered name has 14 characters and is expected to be stored and shown cut to its
        // first 12.
        button(welcome, 0).performClick();
        idle(2500);

        assertEquals("Kiskiraly123", prefs.getString("player_name", null));
        assertEquals("Kiskiraly123", text(activity, R.id.playerName));
        assertNull(dialog(activity, WelcomeDialog.class));
        // Accepting the sound offer recreates the activity, so the controller's new instance is
        // fetched again afterwards.
        button(dialog(activity, SoundDialog.class), 0).performClick();
        idleThroughRecreate();

        activity = controller.get();
        assertTrue(prefs.getBoolean("sound", false));
        assertNull(dialog(activity, SoundDialog.class));
        // The sound pool is a private field, read by reflection. The start sound is reported as
        // loaded before the start button is pressed, so the shadow can record that it was played.
        SoundPool pool = ReflectionHelpers.getField(activity.soundAndVibeManager, "mySoundPool");
        shadowOf(pool).notifyResourceLoaded(R.raw.start, true);
        activity.findViewById(R.id.startButton).performClick();
        idle(2000);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.start));
    }

    @Test
    public void playsARoundAgainstTheChosenOpponentsThenRestarts() {
        // With two opponents the left seat is used while the top seat stays invisible.
        named().putString("opponent_count", "2").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1000);
        MainActivity activity = controller.get();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.topOpponent).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.leftOpponent).getVisibility());
        activity.findViewById(R.id.startButton).performClick();

        View newRound = activity.findViewById(R.id.ujKorButton);
        ViewGroup table = activity.findViewById(R.id.content_card_game);
        String end = null;
        boolean coins = false;
        // Up to 3000 steps of 100 ms, stopping once the game-over text has been seen and the
        // new-round button is clickable again. Each step records the end text, notes whether a
        // coin appeared on the table, dismisses an endless-loop dialog whose button is ready,
        // starts the next round while the game is still going, and plays the user's turn.
        for (int i = 0; i < 3000 && (end == null || !newRound.hasOnClickListeners()); i++) {
            idle(100);
            if (text(activity, R.id.stateView).startsWith("Játék vége!")) end = text(activity, R.id.stateView);
            coins |= find(table, Coin.class) != null;
            // A round that runs into a loop is dropped for the next one.
            EndlessLoopDialog loop = dialog(activity, EndlessLoopDialog.class);
            if (loop != null && button(loop, 0).hasOnClickListeners()) button(loop, 0).performClick();
            if (end == null && newRound.hasOnClickListeners()) newRound.performClick();
            play(activity);
        }
        Game game = activity.getGame();
        int sum = 0;
        for (Player player : game.getPlayers()) if (player.isActive()) sum += player.getPoints();
        // Three active players who start at 100 each hold 300 together, so the rounds only move
        // points between players.
        assertEquals(300, sum);
        assertNotNull(end);
        assertTrue(coins);
        // The points counter shows the user's points padded to three digits.
        assertEquals(String.format("%03d", game.getUserPlayer().getPoints()), text(activity, R.id.pontSzamCounter));
        // Exactly one finished game is recorded, either as a win or as a loss.
        assertEquals(1, prefs.getInt("gyozelem", 0) + prefs.getInt("vereseg", 0));

        newRound.performClick();
        idle(500);
        // The game counter shows the current game number padded to two digits, and the state text
        // names who starts.
        assertEquals(String.format("%02d", game.getGameCount()), text(activity, R.id.jatekCounter));
        assertTrue(text(activity, R.id.stateView).endsWith(" kezd"));

        activity.findViewById(R.id.restartButton).performClick();
        idle(1500);
        button(dialog(activity, RestartDialog.class), 0).performClick();
        idleThroughRecreate();
        // After the restart is confirmed, the save of this two-opponent game is gone and the
        // recreated activity shows game 01 with its start button.
        assertFalse(prefs.contains("saved_game2"));
        assertEquals("01", text(controller.get(), R.id.jatekCounter));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.startButton).getVisibility());
    }

    @Test
    public void savedGameContinuesAndLeavingWritesTheTopList() throws Exception {
        named().commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1000);
        controller.get().findViewById(R.id.startButton).performClick();
        // Plays, for at most 300 steps, until the activity has written a save.
        for (int i = 0; i < 300 && !prefs.contains("saved_game"); i++) {
            idle(100);
            play(controller.get());
        }
        assertCircleAndMiddleCardShow(controller.get());
        // Tearing the activity down leaves a save and a top-list record for the user with the
        // starting 100 points.
        controller.pause().stop().destroy();
        JSONObject saved = new JSONObject(prefs.getString("saved_game", ""));
        JSONObject record = new JSONArray(prefs.getString("records", "")).getJSONObject(0);
        assertEquals("Bela", record.getString("name"));
        assertEquals(100, record.getInt("points"));

        // A fresh activity finds the save and resumes it: no start button, the same seat names and
        // the same number of cards in the user's hand.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1500);
        assertEquals(View.GONE, activity.findViewById(R.id.startButton).getVisibility());
        assertCircleAndMiddleCardShow(activity);
        assertEquals(saved.getJSONObject("LEFT").getString("name"), text(activity, R.id.leftOpponentName));
        assertEquals(saved.getJSONObject("TOP").getString("name"), text(activity, R.id.topOpponentName));
        assertEquals(saved.getJSONObject("RIGHT").getString("name"), text(activity, R.id.rightOpponentName));
        assertEquals(saved.getJSONObject("USER").getJSONArray("cards").length(),
                activity.getGame().getUserPlayer().getCardsNumber());
        // Resuming the default game leaves the one- and two-opponent keys untouched.
        assertFalse(prefs.contains("saved_game1") || prefs.contains("saved_game2"));

        // A save that is not JSON, or lacks its keys, gives a new game.
        for (String unreadable : new String[]{"x", "{}"}) {
            // Each unreadable save, a string that is not JSON and an empty object, must lead to a
            // new four-player game instead of a failure.
            prefs.edit().putString("saved_game", unreadable).commit();
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle(1500);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.startButton).getVisibility());
            assertEquals(4, activity.getGame().getPlayers().size());
        }
    }

    @Test
    public void wonGameCarriesThePointsIntoANewGameWithoutVibration() throws Exception {
        // A one-opponent save that has already ended, with the user at 140 and the opponent at 0.
        named().putString("opponent_count", "1")
                .putString("saved_game1", save(140, 0, true, new String[0], new String[0], "zold x")).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(2000);
        // The won dialog's second button starts a new game that keeps the user's points.
        button(dialog(controller.get(), WonDialog.class), 1).performClick();
        idleThroughRecreate();

        // vibe is not set in these preferences, and the test expects no vibration on winning.
        assertFalse(shadowOf(vibrator(controller.get())).isVibrating());
        assertFalse(prefs.contains("saved_game1") || prefs.contains("saved_user_points"));
        // The user keeps 140 while the opponent starts again at 100. Both the save and any
        // carried-over points are removed from the preferences.
        assertEquals("140", text(controller.get(), R.id.pontSzamCounter));
        assertEquals("100", text(controller.get(), R.id.topOpponentPoints));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void lostGameSoundsAndVibratesThenStartsANewGame() throws Exception {
        // The user ends below zero at -2. LEFT is replaced by a seat for Anna with 50 points, so
        // the first player image belongs to a seat that is not out.
        named().putString("opponent_count", "1").putBoolean("sound", true).putBoolean("vibe", true)
                .putString("saved_game1", new JSONObject(save(-2, 60, true, new String[0], new String[0], "zold x"))
                        .put("LEFT", seat("Anna", 50)).toString()).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        SoundPool pool = ReflectionHelpers.getField(controller.get().soundAndVibeManager, "mySoundPool");
        // The error sound is reported as loaded before idling, so the loss can play it.
        shadowOf(pool).notifyResourceLoaded(R.raw.error, true);
        idle(2000);
        // Only a fallen out opponent is dimmed, not the one in the first seat for the user.
        assertEquals(1f, controller.get().getFragment().getPlayerImages()[0].getAlpha(), 0f);

        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.error));
        // A loss with vibe on vibrates for 500 ms.
        assertEquals(500, shadowOf(vibrator(controller.get())).getMilliseconds());
        assertNull(dialog(controller.get(), WonDialog.class));
        View newGame = button(dialog(controller.get(), LostDialog.class), 0);
        // The button's image spans its whole word.
        TextView word = newGame.findViewById(R.id.buttonTextView);
        assertTrue(newGame.findViewById(R.id.commonButtonImg).getWidth()
                >= word.getPaint().measureText(word.getText().toString()));
        newGame.performClick();
        idleThroughRecreate();
        assertFalse(prefs.contains("saved_game1"));
        // After a loss, the new game starts the user at 100 again and shows the start button.
        assertEquals("100", text(controller.get(), R.id.pontSzamCounter));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.startButton).getVisibility());
    }

    @Test
    public void repeatingMovesOfferANewRound() throws Exception {
        // Only the stack is left; with no sending of the colour just matched, the moves repeat.
        named().putString("opponent_count", "1").putString("send_card", "1").putString("saved_game1",
                save(40, 60, false, new String[]{"makk viii"},
                        new String[]{"piros viii", "zold felso", "zold viii", "zold x"}, "piros felso")).commit();
        // Plays until the endless-loop dialog appears, for at most 500 steps.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 500 && dialog(activity, EndlessLoopDialog.class) == null; i++) {
            idle(100);
            play(activity);
        }
        idle(1000);
        // Dismissing the dialog starts the next round. The game counter goes from the saved 3 to
        // 04 and a full 32-card pack is dealt.
        button(dialog(activity, EndlessLoopDialog.class), 0).performClick();
        idle(1500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonAndAdLayout).getVisibility());
        assertEquals("04", text(activity, R.id.jatekCounter));
        assertEquals(32, activity.getGame().getCardPack().getPackSize());
    }

    @Test
    public void menuOpensSettingsThatActOnTheNextGameAndStats() {
        named().commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1000);
        // Choosing settings starts SettingsActivity and finishes MainActivity, which is why
        // SettingsActivity's back press starts it again.
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();

        // The list preferences are changed directly on the settings screen, and back then starts
        // MainActivity with that screen's intent.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ((ListPreference) settings.findPreference("opponent_count")).setValue("1");
        ((ListPreference) settings.findPreference("difficulty")).setValue("3");
        ((ListPreference) settings.findPreference("points_at_start")).setValue("50");
        ((ListPreference) settings.findPreference("mode_list")).setValue("2");
        settings.onBackPressed();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The new game reflects the changes: only the top seat is used, the user starts at 050,
        // the pack holds 64 cards under mode 2, and difficulty 3 is announced as Nehéz.
        idle(1000);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.leftOpponent).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rightOpponent).getVisibility());
        assertEquals("050", text(activity, R.id.pontSzamCounter));
        assertEquals(64, activity.getGame().getCardPack().getPackSize());
        activity.findViewById(R.id.difficultyImage).performClick();
        assertEquals("Beállított nehézségi fokozat: Nehéz", ShadowToast.getTextOfLatestToast());

        // The stat menu item opens StatsActivity.
        shadowOf(activity).clickMenuItem(R.id.stat);
        assertEquals(StatsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Shared preferences that skip the first-start dialogs: a player name, the sound dialog marked
     * as already shown, and speed 3.
     */
    private SharedPreferences.Editor named() {
        return prefs.edit().putString("player_name", "Bela").putBoolean("sound_dialog_shown", true)
                .putString("speed", "3");
    }

    /**
     * A one-opponent save with an empty circle: the opponent sits at TOP and is to move, the other
     * seats are out.
     */
    private static String save(int userPoints, int opponentPoints, boolean ended, String[] user,
                               String[] opponent, String stackTop) throws Exception {
        // The seats are USER, LEFT, TOP and RIGHT, and actual_player and starting_player 2 name
        // TOP. LEFT and RIGHT get -1 points as the seats that are out. The card pack is empty, so
        // only the stack remains. color_to_put is the stack top's first word, for example piros
        // from piros felso.
        return new JSONObject()
                .put("USER", seat(JsonConstants.USER_NAME_CONSTANT, userPoints, user))
                .put("LEFT", seat("Anna", -1)).put("TOP", seat("Bence", opponentPoints, opponent))
                .put("RIGHT", seat("Dóra", -1)).put("card_pack", new JSONArray())
                .put("stack", cards(stackTop)).put("actual_player", 2).put("starting_player", 2)
                .put("game_count", 3).put("game_ended", ended)
                .put("color_to_put", stackTop.split(" ")[0]).toString();
    }

    /**
     * Every seat uses the same drawable name; its cards are given as color and number words.
     */
    private static JSONObject seat(String name, int points, String... cards) throws Exception {
        return new JSONObject().put("name", name).put("drawable", "male_1").put("points", points)
                .put("cards", cards(cards));
    }

    /**
     * Each card string is split at its space into color and number, so zold x becomes card_color
     * zold and card_number x.
     */
    private static JSONArray cards(String... cards) throws Exception {
        JSONArray array = new JSONArray();
        for (String card : cards) {
            String[] parts = card.split(" ");
            array.put(new JSONObject().put("card_color", parts[0]).put("card_number", parts[1]));
        }
        return array;
    }

    /**
     * On the user's turn taps the hand cards in order until the game takes one; if none is taken,
     * picks from the circle, or from the stack once the circle is empty.
     */
    private static void play(MainActivity activity) {
        Game game = activity.getGame();
        MainActivityFragment fragment = (MainActivityFragment) activity.getFragment();
        // Does nothing before a game exists or when it is not the user's turn.
        if (game == null || game.getActualPlayer() != game.getUserPlayer()) return;
        // Iterates over a copy, so clicks that change the hand do not disturb the loop.
        List<HungarianCard> hand = new ArrayList<>(game.getUserPlayer().getCardsInHand());
        for (View card : hand) if (card.hasOnClickListeners()) card.performClick();
        // A first card that is still clickable means no card was taken; an empty hand is handled
        // the same way.
        if (hand.isEmpty() || hand.get(0).hasOnClickListeners()) {
            View pick = find(fragment.getCardViewsInCircle());
            // The stack's card is offered only when no circle card is clickable and the pack is
            // empty.
            if (pick == null && game.getCardPack().getPackSize() == 0) pick = fragment.peekCardFromStack();
            if (pick == null) return;
            pick.performClick();
        }
        // Half a second lets the move's animations and the computer players' replies run.
        idle(500);
    }

    /** Neither the cards' images nor their views are left transparent. */
    private static void assertCircleAndMiddleCardShow(MainActivity activity) {
        MainActivityFragment fragment = (MainActivityFragment) activity.getFragment();
        List<ImageView> cards = new ArrayList<ImageView>(fragment.getCardViewsInCircle());
        cards.add(fragment.peekCardFromStack());
        // More than one card means the circle is not empty besides the stack card.
        assertTrue(cards.size() > 1);
        for (ImageView card : cards) {
            // 255 is full image alpha and 1 is full view alpha.
            assertEquals(255, card.getImageAlpha());
            assertEquals(1f, card.getAlpha(), 0f);
        }
    }

    /**
     * The first view with a click listener, or null; used to pick a clickable circle card.
     */
    private static View find(List<? extends View> views) {
        for (View view : views) if (view.hasOnClickListeners()) return view;
        return null;
    }

    private static <T extends CommonDialog> T dialog(MainActivity activity, Class<T> type) {
        // Dialogs are looked up as views inside the fragment's layout, not as windows; the result
        // is null when none is shown.
        return type.cast(find(activity.findViewById(R.id.fragment_main), type));
    }

    private static View button(CommonDialog dialog, int index) {
        // Buttons are the container's children by position, 0 being the first.
        return ((ViewGroup) dialog.findViewById(R.id.button_container_dialog)).getChildAt(index);
    }

    /**
     * Searches depth-first and returns the first view of the type, the root itself included.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Vibrator vibrator(MainActivity activity) {
        return (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /** Small steps, so what a task posts with a delay runs in time too. */
    private static void idle(int millis) {
        // Example: 1500 ms runs 75 slices of 20 ms. A value that is not a multiple of 20 rounds
        // up, so 30 runs two slices.
        for (int t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Robolectric's recreate() gives the new window focus before the paused choreographer has
     * drawn it and fails on that; the new activity is up by then, so only that failure is let by.
     */
    private static void idleThroughRecreate() {
        try {
            idle(1500);
        } catch (NullPointerException e) {
            // Frame 1 is the caller of the method that failed. Any other NullPointerException is
            // thrown again.
            if (!e.getStackTrace()[1].getMethodName().equals("windowFocusChanged")) throw e;
        }
        // Idles once more after an allowed failure, so the new activity settles either way.
        idle(1500);
    }
}
