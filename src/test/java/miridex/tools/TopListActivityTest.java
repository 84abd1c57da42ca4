/*
 * Launches TopListActivity under Robolectric and checks the rows it builds from scores stored
 * through TopListHandler. It expects no rows when nothing is stored and stored entries sorted by
 * points, highest first. With ten rows it expects a lower score to be left out and a higher one to
 * replace the lowest. Each check relaunches the activity and advances the main looper, so the rows
 * exist before they are read.
 */
package miridex.tools;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import miridex.tools.hungarian_card_game.TopListHandler;
import miridex.tools.hungarian_card_game.game_actions.TopListItem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopListActivityTest {

    private static LinearLayout startAndSettle() {
        TopListActivity activity = Robolectric.buildActivity(TopListActivity.class).setup().get();
        // Advances the paused main looper by three seconds of virtual time, so work the activity
        // posts, even with a delay, runs before its row container is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity.findViewById(R.id.topListItems);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsNoRowsWithoutRecordsAndStoredRecordsBestFirst() {
        assertEquals(0, startAndSettle().getChildCount());

        // Written as the game's end writes them.
        TopListHandler handler = TopListHandler.getInstance();
        // Scores go in unsorted (120, 300, 50), so the expected order Béla, Anna, Cili shows that
        // the activity sorts by points, highest first.
        handler.writePrefs(RuntimeEnvironment.getApplication(), new TopListItem("2024.01.02.", "Anna", 120));
        handler.writePrefs(RuntimeEnvironment.getApplication(), new TopListItem("2024.03.04.", "Béla", 300));
        handler.writePrefs(RuntimeEnvironment.getApplication(), new TopListItem("2024.05.06.", "Cili", 50));

        LinearLayout rows = startAndSettle();
        assertEquals(3, rows.getChildCount());
        View best = rows.getChildAt(0);
        assertEquals("Béla", text(best, R.id.playerNameListItem));
        assertEquals("300", text(best, R.id.pointsListItem));
        assertEquals("2024.03.04.", text(best, R.id.dateListItem));
        assertEquals("Anna", text(rows.getChildAt(1), R.id.playerNameListItem));
        assertEquals("Cili", text(rows.getChildAt(2), R.id.playerNameListItem));
        assertEquals(View.VISIBLE, rows.getChildAt(2).getVisibility());
    }

    /** Stores the score the way the end of a former-version game does, if it is a record. */
    private static void leaveGameWith(int points) {
        TopListHandler handler = TopListHandler.getInstance();
        if (handler.isNewRecord(RuntimeEnvironment.getApplication(), points))
            handler.writePrefs(RuntimeEnvironment.getApplication(), new TopListItem("2024.01.01.", "P" + points, points));
    }

    @Test
    public void withTenRecordsALowerScoreChangesNothingAndAHigherOneReplacesTheLowest() {
        // Reloads the shared handler's items from this test's preferences before any record check
        // is made.
        TopListHandler.getInstance().loadItems(RuntimeEnvironment.getApplication());
        // Ten scores, 140 down to 50 in steps of 10, fill the list.
        for (int points = 140; points >= 50; points -= 10)
            leaveGameWith(points);
        // 43 is below the lowest of the ten, so it should not count as a record, and row nine
        // still shows 50.
        leaveGameWith(43);
        LinearLayout rows = startAndSettle();
        assertEquals(10, rows.getChildCount());
        assertEquals("50", text(rows.getChildAt(9), R.id.pointsListItem));

        // 200 should top the list and push out 50, which leaves 60 as the tenth row.
        leaveGameWith(200);
        rows = startAndSettle();
        assertEquals("200", text(rows.getChildAt(0), R.id.pointsListItem));
        assertEquals("60", text(rows.getChildAt(9), R.id.pointsListItem));
    }
}
