/*
 * Stand-in for the fast-preferences SDK's OptSharedPreferencesUtils: hands out the platform's
 * SharedPreferences of the given name.
 */
package com.taobao.android.boutique.fastsp.face;

import android.content.Context;
import android.content.SharedPreferences;

public class OptSharedPreferencesUtils {
    public static SharedPreferences create(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
