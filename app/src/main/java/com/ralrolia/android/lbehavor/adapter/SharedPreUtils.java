/*
 * Reads and writes string values in the private SharedPreferences file alsc_lbehavor_sp. putData
 * and getStringData catch every Exception, so their callers never see a failure.
 */
package com.ralrolia.android.lbehavor.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class SharedPreUtils {


    private static final String ALSC_LBEHAVOR_SHARED_FILE = "alsc_lbehavor_sp";

    public static final void putData(Context context, String key, String value){
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            if (sharedPreferences != null) {
                // apply exists from API level 9, and below that level nothing is written; apply
                // updates memory at once and writes to disk in the background.
                if (Build.VERSION.SDK_INT >= 9) {
                    sharedPreferences.edit().putString(key, value).apply();
                }
            }
        }catch (Exception ee){}
    }

    public static final String getStringData(Context context, String key){
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            if (sharedPreferences != null) {
                // A missing key, a null context and a caught exception all yield the empty string,
                // so callers cannot tell these cases apart.
                return sharedPreferences.getString(key, "");
            }
        }catch (Exception ee){}
        return "";
    }


    public static SharedPreferences getSharedPreferences(Context context) {
        // A null context gives null, which both helpers above treat as nothing to read or write.
        if (context != null) {
            return context.getSharedPreferences(ALSC_LBEHAVOR_SHARED_FILE, Context.MODE_PRIVATE);
        } else {
            return null;
        }
    }

}
