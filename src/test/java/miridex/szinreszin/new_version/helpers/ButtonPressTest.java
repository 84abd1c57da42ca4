/*
 * Checks ButtonPress.doButtonPress on a plain view inside a bare activity. Right after the call
 * the view has no click listener and the action has not run. After 300 ms of main-looper time the
 * action has run, the given listener is set again and the view's horizontal scale is back to 1.
 */
package miridex.szinreszin.new_version.helpers;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ButtonPressTest {

    @Test
    public void pressRunsTheActionAfterThePressAnimationAndRestoresTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View button = new View(activity);
        activity.setContentView(button);
        // Empty on purpose: the test only checks that some listener is set again afterwards.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        // An AtomicBoolean lets the anonymous Runnable set a flag the test can read, since a local
        // captured by the Runnable must be final.
        final AtomicBoolean ran = new AtomicBoolean();

        ButtonPress.doButtonPress(button, new Runnable() {
            @Override
            public void run() {
                ran.set(true);
            }
        }, listener);

        assertFalse(button.hasOnClickListeners());
        assertFalse(ran.get());
        // 300 ms of simulated time is long enough here for the press animation to end and the
        // action to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(ran.get());
        assertTrue(button.hasOnClickListeners());
        assertEquals(1f, button.getScaleX(), 0f);
    }
}
