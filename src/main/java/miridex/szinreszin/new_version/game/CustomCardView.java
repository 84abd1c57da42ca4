/*
 * An image view that shows one card, either face up or face down, on a common card background with
 * 6 dp padding. The ordinal picks the front image, and the flipped flag decides whether the front
 * or the back is shown. flip() turns the card around its Y axis in two timed halves and swaps the
 * image at the midpoint. When the turn ends, it can post a callback.
 */
package miridex.szinreszin.new_version.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import miridex.szinreszin.R;
import miridex.szinreszin.new_version.helpers.CardRes;
import miridex.szinreszin.new_version.settings.SpeedConstants;
import miridex.tools.helpers.ConvertHelper;

public class CustomCardView extends AppCompatImageView {

    public static final int MAX_CARD_WIDTH = 150, MAX_CARD_WIDTH_DOUBLE_DECK = 110;

    private boolean flipped = false;

    /**
     * The front drawable is reloaded on every setOrdinal call, while the back drawable is loaded
     * once in init.
     */
    Drawable frontDrawable, backDrawable;

    private int ordinal;

    public CustomCardView(Context context) {
        super(context);
        init();
    }

    public CustomCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only the ordinal is copied, and the copy is always shown face up whatever the source's
     * state.
     */
    public CustomCardView(CustomCardView cardView) {
        super(cardView.getContext());
        init();
        this.setOrdinal(cardView.ordinal);
        this.setFlipped(true);
    }

    /**
     * All constructors share this setup. The front drawable stays null until setOrdinal is called,
     * so showing the front before then leaves the view without an image.
     */
    private void init() {
        ordinal = 0;
        setAdjustViewBounds(true);
        setBackgroundResource(R.drawable.card_bg_common);
        int padding = (int) ConvertHelper.convertDpToPixel(6, getContext());
        setPadding(padding, padding, padding, padding);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        backDrawable = getResources().getDrawable(R.drawable.card_back_new);
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
        // While the card is face down, only the stored drawable changes. It appears at the next
        // flip or setFlipped(true).
        frontDrawable = getResources().getDrawable(CardRes.getHungarianCardResNew(ordinal));
        if(isFlipped()) {
            setImageDrawable(frontDrawable);
        }
    }

    public void flip(@Nullable final Runnable doWhenReady) {
        // The flag changes at once, so isFlipped already reports the new side while the animation
        // is still running.
        flipped = !flipped;
        animate().rotationY(90).setDuration(SpeedConstants.CARD_FLIP);
        // The first half turns the card edge-on at 90 degrees. After the same duration, the view
        // jumps to -90 so the second half turns it back to 0 from the other edge with the new
        // image, which looks like one continuous turn.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRotationY(-90);
                setResource();
                final ViewPropertyAnimator propertyAnimator = animate();
                propertyAnimator.rotationY(0).setDuration(SpeedConstants.CARD_FLIP).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view's property animator is reused, so the listener is cleared here;
                        // otherwise later animate() calls on this view would fire it again.
                        propertyAnimator.setListener(null);
                        if(doWhenReady != null) {
                            // The callback is posted rather than run, so it runs only after this
                            // end handler returns.
                            post(doWhenReady);
                        }
                    }
                });
            }
        }, SpeedConstants.CARD_FLIP);
    }

    public boolean isFlipped() {
        return flipped;
    }

    private void setResource() {
        if(flipped) {
            setImageDrawable(frontDrawable);
        } else {
            setImageDrawable(backDrawable);
        }
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
        setResource();
    }

}
