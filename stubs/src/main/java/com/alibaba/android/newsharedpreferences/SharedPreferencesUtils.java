// Stand-in for the shared-preferences library's entry (com.alibaba.android.newsharedpreferences.SharedPreferencesUtils).
package com.alibaba.android.newsharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/** Hands out the named preferences of the app, as the platform keeps them. */
public class SharedPreferencesUtils {
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
