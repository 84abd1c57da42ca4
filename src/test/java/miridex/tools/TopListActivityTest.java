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
}
