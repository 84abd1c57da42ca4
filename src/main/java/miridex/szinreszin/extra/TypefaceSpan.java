/*
 * A text span that draws and measures its text with a typeface loaded from the app's assets.
 * Loaded typefaces go into one static LRU cache shared by every instance and keyed by asset path,
 * which holds up to 12 entries. Measuring and drawing both set the same typeface and flags, so the
 * measured width matches the drawn glyphs.
 */
package miridex.szinreszin.extra;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan {
    /** An <code>LruCache</code> for previously loaded typefaces. */
    private static LruCache<String, Typeface> sTypefaceCache =
            new LruCache<String, Typeface>(12);

    private Typeface mTypeface;

    /**
     * Load the {@link Typeface} from the assets, reusing a cached one if present.
     */
    public TypefaceSpan(Context context, String typefaceName) {
        mTypeface = sTypefaceCache.get(typefaceName);

        if (mTypeface == null) {
            // The application context's assets are used, so the static cache does not keep the
            // caller's context alive; createFromAsset throws a RuntimeException if no asset has
            // this name.
            mTypeface = Typeface.createFromAsset(context.getApplicationContext()
                    .getAssets(), typefaceName);

            // Cache the loaded Typeface
            sTypefaceCache.put(typefaceName, mTypeface);
        }
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(mTypeface);

        // OR-ing keeps whatever flags the paint already has and only adds subpixel text
        // positioning.
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);

        // Must mirror updateMeasureState, or text would be laid out with different metrics from
        // those it is drawn with.
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
