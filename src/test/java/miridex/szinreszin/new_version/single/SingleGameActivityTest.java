/*
 * Plays the single-player game screen under Robolectric by clicking the views a player would tap
 * and advancing the main looper's clock. fastSettings stores a fast speed, one opponent and the
 * win-if-out-of-cards rule before each test. Saved games are JSON strings stored under
 * GameSettings.getSavedGameId, so the activity loads them while starting. playUsersMove picks a
 * legal click for the user's current state, playToRoundEnd repeats it until the round is over, and
 * tapDialogButton clicks a button of the end dialog by its label and then idles.
 */
package miridex.szinreszin.new_version.single;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Random;

import miridex.szinreszin.R;
import miridex.szinreszin.new_version.NewStartActivity;
import miridex.szinreszin.new_version.custom_views.dialogs.SettingsDialog;
import miridex.szinreszin.new_version.game.Card;
import miridex.szinreszin.new_version.game.CustomCardView;
import miridex.szinreszin.new_version.game.game_logic.GameManager;
import miridex.szinreszin.new_version.game.game_logic.Player;
import miridex.szinreszin.new_version.settings.GameSettings;
import miridex.szinreszin.new_version.settings.SpeedConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleGameActivityTest {

    /**
     * One shared Random, so each move starts its search of the hand at a different card.
     */
    private static final Random RANDOM = new Random();

    private Context context;

    /**
     * Runs before each test; tests that need other settings build a bundle from these stored
     * values and change only some fields.
     */
    @Before
    public void fastSettings() {
        context = RuntimeEnvironment.getApplication();
        SettingsDialog.SettingsBundle bundle = new SettingsDialog.SettingsBundle();
        // The first test checks that this speed gives a STEP_DELAY of 250 ms.
        bundle.speed = 3;
        // With one opponent, that player sits at seat 2 and seats 1 and 3 are stubs, as the saved
        // games below show.
        bundle.opponentCount = 1;
        bundle.winIfOutOfCards = true;
        new GameSettings(context).applyBundle(bundle);
    }

    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static SingleGameActivity startGame() {
        SingleGameActivity activity = Robolectric.buildActivity(SingleGameActivity.class).setup().get();
        // Two seconds let the loading and layout work posted during setup finish.
        idle(2000);
        return activity;
    }

    /**
     * Makes the user's move the way a player taps: a card of the circle, an allowed card of the
     * hand, or the middle card.
     */
    static void playUsersMove(SingleGameActivity activity) {
        GameManager game = activity.gameManager;
        // Does nothing when no round is running or it is not the user's turn, so loops can call it
        // on every step.
        if (!game.inGame || !game.isUsersTurn())
            return;
        ViewGroup cards = (ViewGroup) activity.findViewById(R.id.cardsLayout);
        switch (game.getCurrentPlayerState()) {
            case CHOOSE_FROM_OWN_CARDS:
                // The search starts at a random card: always the first legal one can repeat the
                // same moves for ever once the pack is empty.
                ViewGroup hand = (ViewGroup) activity.findViewById(R.id.userCardsLayout);
                // Math.max(1, …) keeps the bound for nextInt positive when the hand is empty; the
                // loop then does nothing.
                int start = RANDOM.nextInt(Math.max(1, hand.getChildCount()));
                for (int i = 0; i < hand.getChildCount(); i++) {
                    // The index wraps around: a start of 2 in a hand of 4 checks cards 2, 3, 0 and
                    // 1.
                    CustomCardView card = (CustomCardView) hand.getChildAt((start + i) % hand.getChildCount());
                    if (game.canUserChooseCard(card.getOrdinal())) {
                        card.performClick();
                        return;
                    }
                }
                break;
            case CHOOSE_FROM_CIRCLE_TO_FLIP:
            case CHOOSE_FROM_CIRCLE_TO_OWN_CARDS:
            case CHOOSE_MIDDLE_CARD:
                // Circle choices click an unflipped card that has a listener, and the middle-card
                // choice clicks a flipped one; the first match in layout order wins.
                boolean middle = game.getCurrentPlayerState() == GameManager.CurrentPlayerState.CHOOSE_MIDDLE_CARD;
                for (int i = 0; i < cards.getChildCount(); i++) {
                    CustomCardView card = (CustomCardView) cards.getChildAt(i);
                    if (card.hasOnClickListeners() && card.isFlipped() == middle) {
                        card.performClick();
                        return;
                    }
                }
                break;
        }
    }

    static void tapDialogButton(SingleGameActivity activity, String text) {
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.dialogButtonLine);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((TextView) buttons.getChildAt(i)).getText().toString().equals(text)) {
                buttons.getChildAt(i).performClick();
                idle(2000);
                return;
            }
        }
        throw new AssertionError("no dialog button " + text);
    }

    private void saveGame(String json) {
        context.getSharedPreferences("saved_game", Context.MODE_PRIVATE).edit()
                .putString(new GameSettings(context).getSavedGameId(), json).commit();
    }

    /**
     * Lists the short numbers in hand order, each followed by a space, e.g. "9 17 ", so hands can
     * be compared as text.
     */
    private static String cards(Player player) {
        StringBuilder cards = new StringBuilder();
        for (Card card : player.getCards())
            cards.append(card.getShortNumber()).append(' ');
        return cards.toString();
    }

    /**
     * True when the name view's background was made from the given active drawable, which marks
     * whose turn it is.
     */
    private static boolean highlighted(SingleGameActivity activity, int nameId, int activeBackground) {
        return shadowOf(activity.findViewById(nameId).getBackground()).getCreatedFromResId() == activeBackground;
    }

    static void playToRoundEnd(SingleGameActivity activity) {
        // Stops after 3000 steps of 300 ms even if the round has not ended, so the assertions then
        // fail instead of the test hanging; the last idle lets the end-of-round dialog appear.
        for (int i = 0; i < 3000 && activity.gameManager.inGame; i++) {
            playUsersMove(activity);
            idle(300);
        }
        idle(1000);
    }

    @Test
    public void aRoundIsPlayedToItsEndDialogAndCountsInPointsAndStats() {
        SingleGameActivity activity = startGame();
        assertEquals(250, SpeedConstants.STEP_DELAY);
        assertEquals(View.GONE, activity.findViewById(R.id.leftPlayerNameTextView).getVisibility());
        // Messages, names and points are drawn above both card layers.
        ViewGroup screen = (ViewGroup) activity.findViewById(R.id.cardsLayout).getParent();
        // A later child is drawn above an earlier one, so every label must come after the higher
        // of the two card layers.
        int cardLayers = Math.max(screen.indexOfChild(activity.findViewById(R.id.cardsLayout)),
                screen.indexOfChild(activity.findViewById(R.id.opponentCards)));
        for (int id : new int[]{R.id.eventBar, R.id.topPlayerNameTextView, R.id.topPlayerPoints,
                R.id.leftPlayerNameTextView, R.id.leftPlayerPoints, R.id.rightPlayerNameTextView, R.id.rightPlayerPoints})
            assertTrue(screen.indexOfChild(activity.findViewById(id)) > cardLayers);
        activity.findViewById(R.id.startButton).performClick();
        idle(1000);
        assertTrue(activity.gameManager.inGame);

        playToRoundEnd(activity);

        assertFalse(activity.gameManager.inGame);
        assertTrue(activity.dialogFrame.isDialogOpen());
        Player[] players = activity.gameManager.getPlayers();
        // Under win-if-out-of-cards the round ends with the user or the opponent out of cards;
        // points only move between the two, so together they keep 200, and the user's total no
        // longer stands at 100.
        assertTrue(players[0].getCards().length == 0 || players[2].getCards().length == 0);
        assertEquals(200, players[0].getPoints() + players[2].getPoints());
        assertTrue(players[0].getPoints() != 100);
        assertEquals(1, activity.getStats().getWonRounds() + activity.getStats().getLostRounds());

        tapDialogButton(activity, "ÚJ KÖR");
        assertFalse(activity.dialogFrame.isDialogOpen());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startButton).getVisibility());
        assertEquals(0, activity.gameManager.getUser().getCards().length);
        // After one round, the counter shows the first of four.
        assertEquals("1/4", ((TextView) activity.findViewById(R.id.gameCounter)).getText().toString());
    }

    @Test
    public void withWinIfOutOfCardsTheOpponentOutOfCardsWinsWhenTheUserTakesTheLastCard() {
        // The user at seat 0 holds card 16 and the opponent at seat 2 has none; loading with state
        // NONE leaves the user choosing from the circle, as the next assertion checks.
        String opponentOutOfCards = "{\"ig\":true,\"gc\":1,\"cps\":\"NONE\",\"cpn\":0,\"spn\":0,"
                + "\"stack\":[0],\"pack\":[8],\"players\":[{\"pn\":\"Te\",\"pp\":100,\"u\":true,\"pcol\":false,\"pc\":[16]},"
                + "{\"stub\":true},{\"pn\":\"Luca\",\"pp\":100,\"u\":false,\"pcol\":false,\"pc\":[]},{\"stub\":true}]}";
        saveGame(opponentOutOfCards);
        SingleGameActivity activity = startGame();
        assertEquals(GameManager.CurrentPlayerState.CHOOSE_FROM_CIRCLE_TO_OWN_CARDS, activity.gameManager.getCurrentPlayerState());

        playUsersMove(activity);
        idle(3000);

        assertFalse(activity.gameManager.inGame);
        // When the user takes the last card, the opponent who is out of cards wins: 100 becomes
        // 102 for the opponent and 98 for the user.
        assertEquals(102, activity.gameManager.getPlayers()[2].getPoints());
        assertEquals(98, activity.gameManager.getUser().getPoints());
    }

    @Test
    public void theLastRoundEndsTheGameWithSummaryNewGameAndExit() {
        SettingsDialog.SettingsBundle bundle = new GameSettings(context).createBundle();
        // With a single round per game, the end of the round also ends the game.
        bundle.gameType = GameSettings.GameType.ONE_ROUND;
        new GameSettings(context).applyBundle(bundle);
        // This time the user is out of cards and the opponent holds 16, with seat 2 as both
        // current and starting player.
        String userOutOfCards = "{\"ig\":true,\"gc\":1,\"cps\":\"NONE\",\"cpn\":2,\"spn\":2,"
                + "\"stack\":[0],\"pack\":[8],\"players\":[{\"pn\":\"Te\",\"pp\":100,\"u\":true,\"pcol\":false,\"pc\":[]},"
                + "{\"stub\":true},{\"pn\":\"Luca\",\"pp\":100,\"u\":false,\"pcol\":false,\"pc\":[16]},{\"stub\":true}]}";

        saveGame(userOutOfCards);
        SingleGameActivity activity = startGame();
        idle(3000);
        assertFalse(activity.gameManager.inGame);
        // The user ends at 102; GameSettings stores 2 user points and one won game, and the save
        // is gone once the game is over.
        assertEquals(102, activity.gameManager.getUser().getPoints());
        assertEquals(2, new GameSettings(context).getUserPoints());
        assertEquals(1, activity.getStats().getWonGames());
        assertFalse(context.getSharedPreferences("saved_game", Context.MODE_PRIVATE).contains(new GameSettings(context).getSavedGameId()));
        tapDialogButton(activity, "TOVÁBB");
        // The new game's starting player is the one not highlighted before.
        final int starting = highlighted(activity, R.id.userNameTextView, R.drawable.name_bg_bottom_active) ? 2 : 0;
        // Replacing the manager's random field makes every nextInt return the chosen seat, 0 or 2,
        // so the starting player of the new game is known in advance.
        ReflectionHelpers.setField(activity.gameManager, "random", new Random() {
            @Override
            public int nextInt(int bound) {
                return starting;
            }
        });
        tapDialogButton(activity, "ÚJ JÁTÉK");
        // A new game resets the user to 100 points and the game count to 0, and the chosen seat's
        // name is highlighted.
        assertEquals(100, activity.gameManager.getUser().getPoints());
        assertEquals(0, activity.gameManager.getGameCount());
        assertEquals(starting == 0, highlighted(activity, R.id.userNameTextView, R.drawable.name_bg_bottom_active));
        assertEquals(starting == 2, highlighted(activity, R.id.topPlayerNameTextView, R.drawable.name_bg_top_active));

        // A second run of the same save reaches the summary again and checks that the exit button
        // finishes the activity.
        saveGame(userOutOfCards);
        activity = startGame();
        idle(3000);
        tapDialogButton(activity, "TOVÁBB");
        tapDialogButton(activity, "KILÉPÉS");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingBeforeTheLoadOrASaveThatCannotLoadClosesTheSpinner() {
        ActivityController<SingleGameActivity> controller = Robolectric.buildActivity(SingleGameActivity.class).setup();
        // Right after setup, the latest dialog is the loading spinner.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // Destroying the activity before loading finishes must also hide the spinner.
        controller.pause().stop().destroy();
        assertFalse(spinner.isShowing());

        SingleGameActivity activity = Robolectric.buildActivity(SingleGameActivity.class).setup().get();
        activity.finish();
        idle(2000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A save that is not in a game and has no players cannot be loaded; the activity closes
        // the spinner and finishes.
        saveGame("{\"ig\":false,\"gc\":1,\"cps\":\"FLY\",\"cpn\":0,\"spn\":0,\"stack\":[],\"pack\":[],\"players\":[]}");
        activity = startGame();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingMidRoundAndContinuingFromTheStartScreenRestoresTheGame() {
        SettingsDialog.SettingsBundle bundle = new GameSettings(context).createBundle();
        bundle.opponentCount = 3;
        // Three opponents with a double pack lay out 64 card views in the circle.
        bundle.doublePack = true;
        new GameSettings(context).applyBundle(bundle);
        ActivityController<SingleGameActivity> controller = Robolectric.buildActivity(SingleGameActivity.class).setup();
        idle(2000);
        controller.get().findViewById(R.id.startButton).performClick();
        idle(5000);
        GameManager left = controller.get().gameManager;
        ViewGroup cardViews = (ViewGroup) controller.get().findViewById(R.id.cardsLayout);
        assertEquals(64, cardViews.getChildCount());
        // Each card view gets its own layout params object, so moving one card does not move
        // another.
        assertNotSame(cardViews.getChildAt(0).getLayoutParams(), cardViews.getChildAt(63).getLayoutParams());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.leftPlayerAvatar).getVisibility());
        String hand = cards(left.getUser());
        // Destroying mid-round leaves the game stored, which the fully opaque continue button on
        // the start screen then shows.
        controller.pause().stop().destroy();

        NewStartActivity start = Robolectric.buildActivity(NewStartActivity.class).setup().get();
        View continueButton = start.findViewById(R.id.continueIcon);
        assertEquals(1f, continueButton.getAlpha(), 0.01f);
        continueButton.performClick();
        idle(1000);
        Intent intent = shadowOf(start).getNextStartedActivity();
        // Built with the intent the start screen started, so the game activity receives what a
        // real continue passes.
        SingleGameActivity activity = Robolectric.buildActivity(SingleGameActivity.class, intent).setup().get();
        idle(1200);

        GameManager restored = activity.gameManager;
        assertTrue(restored.inGame);
        assertEquals(hand, cards(restored.getUser()));
        assertEquals(1, restored.getGameCount());
        // Names and points of all four seats, stubs included, must survive the save and restore.
        for (int i = 0; i < 4; i++) {
            assertEquals(left.getPlayers()[i].getName(), restored.getPlayers()[i].getName());
            assertEquals(left.getPlayers()[i].getPoints(), restored.getPlayers()[i].getPoints());
        }
    }
}
