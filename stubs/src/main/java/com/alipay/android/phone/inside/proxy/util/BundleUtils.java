/*
 * Stand-in for the payment SDK's Bundle helper (com.alipay.android.phone.inside.proxy.util.BundleUtils):
 * a Bundle's entries as JSON text, nested Bundles as nested objects.
 */
package com.alipay.android.phone.inside.proxy.util;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public final class BundleUtils {
    private BundleUtils() {
    }

    public static String bundleToJson(Bundle bundle) {
        return bundle == null ? null : toJson(bundle).toString();
    }

    private static JSONObject toJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            try {
                json.put(key, value instanceof Bundle ? toJson((Bundle) value) : JSONObject.wrap(value));
            } catch (JSONException e) {
                // a key is never null here; put does not fail
            }
        }
        return json;
    }
}
