/*
 * Caches Typeface objects by asset path, so each font file is read from assets once per process
 * and the same instance is returned on later calls.
 */
package com.jalvizo.costum_view;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/** Typefaces loaded once from the app's assets. */
public class TextTypeFace {

    private static final HashMap<String, Typeface> cache = new HashMap<>();

    public static Typeface get(Context context, String asset) {
        // Locking the map makes the check and the insert a single step, so two threads cannot both
        // create the same font.
        synchronized (cache) {
            if (!cache.containsKey(asset)) {
                cache.put(asset, Typeface.createFromAsset(context.getAssets(), asset));
            }
            return cache.get(asset);
        }
    }
}
