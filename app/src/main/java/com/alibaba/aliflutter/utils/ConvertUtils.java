/*
 * Converts a String-keyed object map into a Bundle. Values with no supported type are skipped with
 * a warning.
 */
package com.alibaba.aliflutter.utils;

import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;
import java.util.Map;

public class ConvertUtils {
    public static Bundle mapToBundle(Map<String, Object> map) {
        // Returns null, not an empty Bundle, for a null or empty map.
        if (map == null || map.isEmpty()) {
            return null;
        }
        Bundle bundle = new Bundle();

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key =  entry.getKey();
            Object obj = entry.getValue();
            if (obj == null) {
                bundle.putSerializable(key, null);
                continue;
            }

            // int[] and Short are tested before Serializable. Both are Serializable, so in any
            // other order they would be stored through putSerializable.
            if (obj instanceof int[]) {
                bundle.putIntArray(key, (int[])obj);
            } else if (obj instanceof Short) {
                bundle.putShort(key, (Short) obj);
            } else if (obj instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) obj);
            } else {
                // The entry is dropped, so the Bundle then holds fewer keys than the map.
                Log.w("ALiFlutter", "ConvertUtils -> unSupport Serializable for key" + key);
            }
        }

        return bundle;
    }
}
