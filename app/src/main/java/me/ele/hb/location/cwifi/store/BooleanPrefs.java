/*
 * Saves and reads boolean flags in named private SharedPreferences from the application context,
 * so each call names both the preference file and the key.
 */
package me.ele.hb.location.cwifi.store;

import android.content.Context;
import android.content.SharedPreferences;

import me.ele.foundation.Application;

public class BooleanPrefs {
  public static void saveBoolean(String prefName, String key, boolean value) {
    // apply() writes to disk in the background, but an immediate getBoolean on the same file
    // already sees the new value.
    BooleanPrefs.getPrefs(prefName).edit().putBoolean(key, value).apply();
  }

  public static boolean getBoolean(String prefName, String key, boolean defaultValue) {
    return BooleanPrefs.getPrefs(prefName).getBoolean(key, defaultValue);
  }

  private static SharedPreferences getPrefs(String prefName) {
    return Application.getApplicationContext()
      .getSharedPreferences(prefName, Context.MODE_PRIVATE);
  }
}
