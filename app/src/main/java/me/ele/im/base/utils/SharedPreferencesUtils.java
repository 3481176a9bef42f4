/*
 * Reads and writes single String, int, long and boolean values in Android SharedPreferences files
 * opened with MODE_PRIVATE. Each call opens the file by name and swallows any exception. Writers
 * commit with apply(), so the in-memory value updates at once while the disk write happens in the
 * background. Readers return the caller's default when the key is absent or the lookup throws. Two
 * long overloads take no file name and use the app context's package name as the file.
 */
package me.ele.im.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * desc   : 简单SP数据存储
 */
public class SharedPreferencesUtils {
    public static void putString(Context context,
                                 String fileName, String key, String value) {
        // Any exception, including a NullPointerException from a null context, is printed and
        // dropped, so a failed write gives the caller no signal.
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getString(Context context, String fileName, String key, String defvalue) {
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            return sp.getString(key, defvalue);

        } catch (Exception e) {
            // Besides a null context, this catches the ClassCastException that SharedPreferences
            // throws when the key holds another type. For example, after putInt(ctx, f, "k", 5),
            // getString(ctx, f, "k", "x") returns "x".
            e.printStackTrace();
            return defvalue;
        }
    }

    public static void putInt(Context context,
                              String fileName, String key, int value) {
       try {
           SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
           SharedPreferences.Editor editor = sp.edit();
           editor.putInt(key, value);
           editor.apply();
       } catch (Exception e) {
           e.printStackTrace();
       }
    }

    public static int getInt(Context context, String fileName, String key, int defvalue) {
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            return sp.getInt(key, defvalue);
        } catch (Exception e) {
            e.printStackTrace();
            return defvalue;
        }
    }

    public static void putLong(Context context,
                               String fileName, String key, long value) {
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getLong(Context context, String fileName, String key, long defvalue) {
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            return sp.getLong(key, defvalue);

        } catch (Exception e) {
            e.printStackTrace();
            return defvalue;
        }
    }

    public static void putLong(String key, long value) {
        // The context lookup runs before the try block, so only failures after it are caught. The
        // file name is the package name, so this pairs with getLong(String, long), and with the
        // Context overloads only when fileName equals that name.
        Context context = AppContext.singleton().getContext();
        try {
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getLong(String key, long defvalue) {
        Context context = AppContext.singleton().getContext();
        try {
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            return sp.getLong(key, defvalue);

        } catch (Exception e) {
            e.printStackTrace();
            return defvalue;
        }
    }

    public static void putBoolean(Context context, String fileName, String key, boolean value) {
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defvalue) {
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

            return sp.getBoolean(key, defvalue);
        } catch (Exception e) {
            e.printStackTrace();
            return defvalue;
        }
    }
}
