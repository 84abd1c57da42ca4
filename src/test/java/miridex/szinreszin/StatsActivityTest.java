/*
 * Checks the old statistics screen under Robolectric by building the activity and reading the
 * visible texts of its result layout in order. Each score is read from the text view that directly
 * follows its label. The first test starts with nothing stored, then clicks the layout's last
 * child and expects MainActivity to be the next started activity. The second test commits win,
 * loss and score counts to the default shared preferences before the activity is built.
 */
package miridex.szinreszin;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import miridex.calculatortools.Output.Diagram.RoundDiagramView;
import miridex.szinreszin.stat.StatsPreferenceHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest {

    @Before
    public void setUp() {
        // The handler keeps the first context it gets for the whole process.
        ReflectionHelpers.setStaticField(StatsPreferenceHandler.class, "instance", null);
    }

    @Test
    public void withoutGamesShowsTheNoticeTheScoresAndGoesBack() {
        StatsActivity activity = Robolectric.buildActivity(StatsActivity.class).setup().get();

        List<String> texts = texts(activity.findViewById(R.id.result_layout), new ArrayList<String>());
        assertTrue(texts.contains("Mióta elindult a Statisztika, még egyszer sem játszottál :("));
        // With no games stored, both the highest and the lowest score show 100; the value is taken
        // from the entry right after the label, so it depends on the depth-first order that texts
        // collects.
        assertEquals("100", texts.get(texts.indexOf("• Legmagasabb pontszám: ") + 1));
        assertEquals("100", texts.get(texts.indexOf("• Legalacsonyabb pontszám: ") + 1));
        ViewGroup result = activity.findViewById(R.id.result_layout);
        // The test uses the last child of the result layout as the way back; clicking it records
        // the started intent on the activity's shadow.
        result.getChildAt(result.getChildCount() - 1).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsWinsAndLossesAsADiagram() {
        // commit writes synchronously, so the values are there when setup reads them; 3 wins and 1
        // loss make 4 games, so the shares are 1/4 = 25% and 3/4 = 75%.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("gyozelem", 3).putInt("vereseg", 1).putInt("maxPont", 140).putInt("minPont", 60)
                .commit();
        StatsActivity activity = Robolectric.buildActivity(StatsActivity.class).setup().get();
        // Advances the main looper by five seconds so that work posted during setup runs before
        // the layout is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        ViewGroup result = activity.findViewById(R.id.result_layout);
        // Once games are stored, the second child of the result layout is the round diagram.
        assertTrue(result.getChildAt(1) instanceof RoundDiagramView);
        List<String> texts = texts(result, new ArrayList<String>());
        assertTrue(texts.contains("25%") && texts.contains("75%"));
        assertEquals("140", texts.get(texts.indexOf("• Legmagasabb pontszám: ") + 1));
        assertEquals("60", texts.get(texts.indexOf("• Legalacsonyabb pontszám: ") + 1));
    }

    /** The texts of the visible text views under view, in layout order. */
    private static List<String> texts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so texts under a
        // hidden parent never count.
        if (view.getVisibility() != View.VISIBLE) return texts;
        // A view is tested both as a TextView and as a ViewGroup, which gives a pre-order walk: a
        // view's own text comes before its children's.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
