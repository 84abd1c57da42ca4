/*
 * Caches Typefaces by asset path in a static map, so each path is read from the assets once per
 * process. Later calls for the same path return the same object.
 */
package miridex.szinreszin.new_version.helpers;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads each asset font once and hands out the same Typeface afterwards.
 */
public class TypeFaces {
    private static final HashMap<String, Typeface> typefaces = new HashMap<>();

    public static Typeface getTypeFace(Context context, String assetPath) {
        Typeface typeface = typefaces.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetPath);
            typefaces.put(assetPath, typeface);
        }
        return typeface;
    }
}
