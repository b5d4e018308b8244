/*
 * Swaps a font family for the whole process by reflection. It loads a font file from assets and
 * writes it into the static Typeface field whose name the caller gives. Views that use that family
 * after the call draw with the asset font.
 */
package com.evvevio.app.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class TypefaceUtil {

    /**
     * Replaces the static Typeface field of the given name (such as "SERIF") with a font from
     * assets, so views using that family get the font. A failure is only logged.
     */
    public static void overrideFont(Context context, String defaultFontNameToOverride,
                                    String customFontFileNameInAssets) {
        try {
            Typeface customFont = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
            // A name that Typeface does not declare throws NoSuchFieldException; like a missing
            // asset, it is caught below and only logged.
            Field defaultFontField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontField.setAccessible(true);
            // The target is null because the field is static.
            defaultFontField.set(null, customFont);
        } catch (Exception e) {
            Log.e("TypefaceUtil", "Can not set " + customFontFileNameInAssets + " as "
                    + defaultFontNameToOverride, e);
        }
    }
}
