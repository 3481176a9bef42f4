/*
 * Keeps per-view transition properties in a map stored under a view tag and reads them back by
 * key; the only property written here is the alpha of a snapshot view.
 */
package me.ele.lightinteraction.helper;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class SharedPropertyHelper {

    public static final String ALPHA_KEY = "alpha";

    public static void saveAlpha(View shareView, View snapshotView) {
        if (shareView != null && snapshotView != null) {
            // A fresh map replaces any earlier one, so keys stored before on the same view are
            // dropped on each call.
            Map<String, Object> properties = new HashMap<>();
            properties.put(ALPHA_KEY, snapshotView.getAlpha());
            shareView.setTag(R.id.scene_transition_share_properties, properties);
        }
    }

    /**
     * Returns null for a null view or key, for a missing or non-map tag, and for an absent key.
     */
    public static Object getSharedProperty(View view, String key) {
        if (view != null && key != null) {
            Object tag = view.getTag(R.id.scene_transition_share_properties);
            if (tag instanceof Map<?, ?>) {
                Map<?, ?> map = (Map<?, ?>) tag;
                if (map.containsKey(key)) {
                    return map.get(key);
                }
            }
        }
        return null;
    }

    public static Float getSavedAlpha(View view) {
        Object result = getSharedProperty(view, ALPHA_KEY);
        // getAlpha returns a primitive float, which the map stores boxed as Float, so values saved
        // by saveAlpha pass this check.
        if (result instanceof Float) {
            return (Float) result;
        }
        return null;
    }


}
