/*
 * Builds a ListView in a Robolectric activity around EffectAdapter and checks that it has one row
 * per Techniques constant, in enum order. Each row must be tagged with its constant and labelled
 * with a simple animator name.
 */
package miridex.tools;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EffectAdapterTest {

    @Test
    public void listsEveryTechniqueByItsAnimatorsName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        EffectAdapter adapter = new EffectAdapter(activity);
        list.setAdapter(adapter);

        assertEquals(Techniques.values().length, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            String name = ((TextView) row.findViewById(R.id.list_item_text)).getText().toString();
            // A name ending in Animator with no dot means the row shows a simple class name rather
            // than a qualified one; the name doubles as the failure message.
            assertTrue(name, name.endsWith("Animator") && !name.contains("."));
            assertEquals(Techniques.values()[i], row.getTag());
        }
        // One concrete label pins the expected form, since the loop only checks the shape of each
        // name.
        View landing = adapter.getView(Techniques.Landing.ordinal(), null, list);
        assertEquals("LandingAnimator", ((TextView) landing.findViewById(R.id.list_item_text)).getText().toString());
    }
}
