/*
 * Robolectric test of the calculator's flow. The data page shows its first input, and pressing
 * count hides the keyboard and swipes the pager to the result page. That page holds the default
 * output view, a title and two round diagrams. The second diagram becomes ready only once it is
 * scrolled into view, and both diagrams show the same percent labels. A second press rebuilds the
 * result views as new diagram objects with the same labels.
 */
package miridex.calculatortools;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import miridex.calculatortools.Output.Diagram.DiagramDataItem;
import miridex.calculatortools.Output.Diagram.RoundDiagramView;
import miridex.calculatortools.Output.OutputLayout;
import miridex.calculatortools.Output.OutputTitle;
import miridex.calculatortools.Text.XtrTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCalculatorActivityTest {

    /**
     * Runs the main looper's queued and delayed tasks over the given seconds of fake time.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Scrolls and, as the next frame would (Robolectric draws none), tells scroll listeners. */
    private static void scroll(ScrollView scrollView, int y) {
        scrollView.scrollTo(0, y);
        // The dispatch method is not public, so it is reached by reflection.
        ReflectionHelpers.callInstanceMethod(scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    /** The percent labels of a diagram, in the order of its segments. */
    private static String labels(ViewGroup group) {
        StringBuilder out = new StringBuilder();
        // Walks the tree depth-first, so labels in nested groups come out in layout order, each
        // followed by a space; the expected strings keep the trailing space.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof XtrTextView) out.append(((TextView) child).getText()).append(' ');
            else if (child instanceof ViewGroup) out.append(labels((ViewGroup) child));
        }
        return out.toString();
    }

    @Test
    public void dataPageThenCountShowsResultsAndDiagramsAndRebuildsOnNextPress() {
        MyCalculatorActivity activity = Robolectric.buildActivity(MyCalculatorActivity.class).setup().get();
        View data = activity.findViewById(R.id.data_layout);
        assertEquals("Nettó havi bér", ((TextView) data.findViewById(R.id.inputDescription)).getText().toString());
        assertEquals("Ft", ((TextView) data.findViewById(R.id.inputUnit)).getText().toString());
        assertNotNull(((ImageView) data.findViewById(R.id.inputItemIcon)).getDrawable());
        Spinner choice = data.findViewById(R.id.choose_data_item_spinner);
        assertEquals(3, choice.getAdapter().getCount());
        assertEquals("1", choice.getSelectedItem());

        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the later assertion proves that count hides it.
        keyboard.showSoftInput(data.findViewById(R.id.inputText), 0);
        View count = activity.findViewById(R.id.countButton);
        count.performClick();
        idle(1);
        // A frame's computeScroll ends the pager's swipe.
        ViewPager pager = activity.findViewById(R.id.pager);
        // Once the swipe has settled, scrollX equal to one page width means the second page is in
        // view.
        pager.computeScroll();
        assertEquals(pager.getWidth(), pager.getScrollX());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertEquals(CalculatorFragment.RESULT, pager.getCurrentItem());

        OutputLayout result = activity.findViewById(R.id.result_layout);
        assertEquals(4, result.getChildCount());
        // Child 0 must be the activity's own default view instance, not a copy of it.
        assertSame(activity.getDefaultOutputDataView(), result.getChildAt(0));
        assertEquals("Diagramok", ((TextView) result.getChildAt(1).findViewById(R.id.outputTitle)).getText().toString());
        assertTrue(result.getChildAt(1) instanceof OutputTitle);
        RoundDiagramView first = (RoundDiagramView) result.getChildAt(2);
        RoundDiagramView second = (RoundDiagramView) result.getChildAt(3);
        assertNotNull(first.findViewById(R.id.diagram_view));
        assertTrue(first.isReady());

        // The second diagram waits until it is scrolled into view.
        ScrollView scrollView = activity.findViewById(R.id.resultScrollView);
        // A 10 px scroll does not reach the second diagram; scrolling by the whole result height
        // does.
        scroll(scrollView, 10);
        assertFalse(second.isReady());
        scroll(scrollView, result.getHeight());
        assertTrue(second.isReady());
        // Five seconds let the diagram animations finish before the labels are read; the five
        // percents add up to 100.
        idle(5);
        assertEquals("20% 29% 10% 24% 17% ", labels(first));
        assertEquals(labels(first), labels(second));

        // A second press must replace the diagrams rather than add more: the result still has four
        // children and slot 2 holds a new object.
        count.performClick();
        idle(5);
        assertEquals(4, result.getChildCount());
        assertNotSame(first, result.getChildAt(2));
        assertEquals("20% 29% 10% 24% 17% ", labels((ViewGroup) result.getChildAt(2)));
        // A label's unit is text, not a format pattern.
        assertEquals("Kamat: 5 %", new DiagramDataItem("Kamat", "%", 5, 0, 0).getTextRepr());
    }
}
