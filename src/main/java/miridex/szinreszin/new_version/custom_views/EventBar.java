/*
 * A scrollable message log. Each showMessage call builds a bold, black, centered 18sp text view,
 * inserts it at the top of a vertical LinearLayout inside this ScrollView, and scrolls to the top.
 * The insert and the scroll are both posted, with the scroll posted from inside the insert, so the
 * scroll is queued after the insertion. When the layout already holds more than 10 children, the
 * bottom child is removed 400 ms later.
 */
package miridex.szinreszin.new_version.custom_views;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import miridex.szinreszin.R;
import miridex.tools.helpers.ConvertHelper;

public class EventBar extends ScrollView {
    LinearLayout messageLayout;
    Runnable removeFirstMessageRunnable;
    Runnable fullScrollRunnable;

    public EventBar(Context context) {
        super(context);
        init();
    }

    public EventBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EventBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.event_bar_bg);
        messageLayout = new LinearLayout(getContext());
        final int PADDING = (int) ConvertHelper.convertDpToPixel(8f, getContext());
        setPadding(PADDING, 0, PADDING, 0);
        messageLayout.setGravity(Gravity.CENTER);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutTransition transition = new LayoutTransition();
        // Null animators turn off the fade of a removed view and the closing of the gap it leaves.
        // New messages and the shift of their siblings still animate.
        transition.setAnimator(LayoutTransition.DISAPPEARING, null);
        transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, null);
        messageLayout.setLayoutTransition(transition);
        addView(messageLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        fullScrollRunnable = new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_DOWN);
            }
        };

        // New messages are inserted at the top, so the last child is the oldest one
        removeFirstMessageRunnable = new Runnable() {
            @Override
            public void run() {
                int count = messageLayout.getChildCount();
                // An empty layout has nothing to trim.
                if (count == 0) return;
                View v = messageLayout.getChildAt(count - 1);
                if (v != null) messageLayout.removeView(v);
            }
        };
    }

    public void showMessage(String message) {
        final BoldTextView bottomMessage = new BoldTextView(getContext());

        bottomMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bottomMessage.setText(message);
        bottomMessage.setTextColor(Color.BLACK);
        bottomMessage.setGravity(Gravity.CENTER);
        bottomMessage.setShadowLayer(1f, -1f, -1f, getResources().getColor(R.color.text_shadow));
        messageLayout.post(new Runnable() {
            @Override
            public void run() {
                // Index 0 puts the newest message first, which is why the trim removes the last
                // child.
                messageLayout.addView(bottomMessage,0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                post(new Runnable() {
                    @Override
                    public void run() {
                        fullScroll(FOCUS_UP);
                    }
                });
            }
        });
        // The count is read here, before the posted insert runs. Example: with 11 children already
        // shown, the new one is added and the bottom one is removed 400 ms later, leaving 11.
        if (messageLayout.getChildCount() > 10) {
            messageLayout.postDelayed(removeFirstMessageRunnable, 400L);
        }
    }
}
