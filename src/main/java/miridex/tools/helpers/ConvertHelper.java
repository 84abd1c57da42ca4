package miridex.tools.helpers;

import android.content.Context;

public class ConvertHelper {

    /**
     * Converts density-independent pixels to pixels of the context's screen.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
