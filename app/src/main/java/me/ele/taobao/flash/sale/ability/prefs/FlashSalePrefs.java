/*
 * Wraps Android SharedPreferences in static typed getters, setters, remove, clear and contains.
 * Each public method first hands its call to the patch hook when one applies. Otherwise each short
 * overload resolves the default et_flash_sale file and delegates to the overload that takes an
 * explicit SharedPreferences. Those explicit overloads treat a null file or an empty key as a
 * no-op that returns the caller's default. The boolean and numeric readers fall back to parsing a
 * string when the stored value has another type, and writes go through apply.
 */
package me.ele.taobao.flash.sale.ability.prefs;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.taobao.flash.sale.AppServices;

import org.jetbrains.annotations.Nullable;

public class FlashSalePrefs {
  // Hot-patch hook; when a patch is present, calls are dispatched to it.
  private static transient IpChange $ipChange;
  /**
   * Name of the file used whenever no other name is given; getPrefs maps a null or empty name here
   * too.
   */
  private static final String PREF_NAME = "et_flash_sale";

  /**
   * Returns null while AppServices has no Application, and every helper below accepts that null by
   * returning its default or doing nothing. Mode 0 is Context.MODE_PRIVATE, so only this app can
   * read the file.
   */
  public static SharedPreferences getDefaultPrefs() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141258")) {
      // The overloads below pass their parameters to the hook in declaration order, boxing
      // primitives; this one has none.
      return (SharedPreferences) change.ipc$dispatch("141258", new Object[0]);
    } else {
      Application application = AppServices.getIPRuntime().getApplication();
      return application != null ? application.getSharedPreferences(PREF_NAME, 0) : null;
    }
  }

  public static SharedPreferences getPrefs(String prefName) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141261")) {
      return (SharedPreferences) change.ipc$dispatch("141261", new Object[]{prefName});
    } else if (TextUtils.isEmpty(prefName)) {
      return getDefaultPrefs();
    } else {
      Application application = AppServices.getIPRuntime().getApplication();
      return application != null ? application.getSharedPreferences(prefName, 0) : null;
    }
  }

  public static boolean getBoolean(@Nullable String key, boolean defaultValue) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141184")) {
      return (Boolean) change.ipc$dispatch("141184", new Object[]{key, defaultValue});
    } else {
      // The default file is looked up on every call rather than cached; Android returns the same
      // instance for the same name, so repeated lookups share state.
      return getBoolean(getDefaultPrefs(), key, defaultValue);
    }
  }

  public static boolean getBoolean(@Nullable SharedPreferences prefs, @Nullable String key, boolean defaultValue) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141196")) {
      return (Boolean) change.ipc$dispatch("141196", new Object[]{prefs, key, defaultValue});
    } else if (prefs != null && !TextUtils.isEmpty(key)) {
      try {
        return prefs.getBoolean(key, defaultValue);
      } catch (ClassCastException e) {
        // The value may have been stored as a string.
        try {
          // Boolean.parseBoolean is true only for "true" in any letter case, so any other string
          // gives false, not defaultValue. For example, a stored "yes" reads as false even when
          // defaultValue is true. If the value is neither a boolean nor a string, getString throws
          // ClassCastException and the catch returns defaultValue.
          return Boolean.parseBoolean(prefs.getString(key, null));
        } catch (Throwable ignored) {
          return defaultValue;
        }
      }
    } else {
      return defaultValue;
    }
  }

  public static void putBoolean(@Nullable String key, boolean value) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141280")) {
      change.ipc$dispatch("141280", new Object[]{key, value});
    } else {
      putBoolean(getDefaultPrefs(), key, value);
    }
  }

  public static void putBoolean(@Nullable SharedPreferences prefs, @Nullable String key, boolean value) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141283")) {
      change.ipc$dispatch("141283", new Object[]{prefs, key, value});
    } else if (prefs != null && !TextUtils.isEmpty(key)) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean(key, value);
      // apply updates the in-memory copy at once and writes to disk in the background, so a read
      // right after this call already sees the new value.
      editor.apply();
    }
  }

  public static String getString(@Nullable String key, @Nullable String defaultValue) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141265")) {
      return (String) change.ipc$dispatch("141265", new Object[]{key, defaultValue});
    } else {
      return getString(getDefaultPrefs(), key, defaultValue);
    }
  }

  public static String getString(@Nullable SharedPreferences prefs, @Nullable String key, @Nullable String defaultValue) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141269")) {
      return (String) change.ipc$dispatch("141269", new Object[]{prefs, key, defaultValue});
    } else if (prefs != null && !TextUtils.isEmpty(key)) {
      try {
        // A missing key yields defaultValue. A value stored as a number or boolean makes getString
        // throw ClassCastException, which is caught below, so no conversion to text is attempted.
        return prefs.getString(key, defaultValue);
      } catch (ClassCastException e) {
        return defaultValue;
      }
    } else {
      return defaultValue;
    }
  }

  public static void putString(@Nullable String key, @Nullable String value) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141305")) {
      change.ipc$dispatch("141305", new Object[]{key, value});
    } else {
      putString(getDefaultPrefs(), key, value);
    }
  }

  public static void putString(@Nullable SharedPreferences prefs, @Nullable String key, @Nullable String value) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141308")) {
      change.ipc$dispatch("141308", new Object[]{prefs, key, value});
    } else if (prefs != null && !TextUtils.isEmpty(key)) {
      SharedPreferences.Editor editor = prefs.edit();
      // SharedPreferences treats a null value here like remove, so putString(key, null) deletes
      // the key.
      editor.putString(key, value);
      editor.apply();
    }
  }

  public static int getInt(@Nullable String key, int defaultValue) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141228")) {
      return (Integer) change.ipc$dispatch("141228", new Object[]{key, defaultValue});
    } else {
      return getInt(getDefaultPrefs(), key, defaultValue);
    }
  }

  public static int getInt(@Nullable SharedPreferences prefs, @Nullable String key, int defaultValue) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141233")) {
      return (Integer) change.ipc$dispatch("141233", new Object[]{prefs, key, defaultValue});
    } else if (prefs != null && !TextUtils.isEmpty(key)) {
      try {
        return prefs.getInt(key, defaultValue);
      } catch (ClassCastException e) {
        // The value may have been stored as a string.
        try {
          String string = prefs.getString(key, null);
          // A stored "42" parses to 42, while "" gives defaultValue. Text such as "4.2" or "abc"
          // throws NumberFormatException, and the catch turns that into defaultValue. A value of
          // another type, such as a long, fails inside getString and also yields defaultValue.
          return !TextUtils.isEmpty(string) ? Integer.parseInt(string) : defaultValue;
        } catch (Throwable ignored) {
          return defaultValue;
        }
      }
    } else {
      return defaultValue;
    }
  }

  public static void putInt(@Nullable String key, int value) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141292")) {
      change.ipc$dispatch("141292", new Object[]{key, value});
    } else {
      putInt(getDefaultPrefs(), key, value);
    }
  }

  public static void putInt(@Nullable SharedPreferences prefs, @Nullable String key, int value) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141293")) {
      change.ipc$dispatch("141293", new Object[]{prefs, key, value});
    } else if (prefs != null && !TextUtils.isEmpty(key)) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt(key, value);
      editor.apply();
    }
  }

  public static long getLong(@Nullable String key, long defaultValue) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141243")) {
      return (Long) change.ipc$dispatch("141243", new Object[]{key, defaultValue});
    } else {
      return getLong(getDefaultPrefs(), key, defaultValue);
    }
  }

  public static long getLong(@Nullable SharedPreferences prefs, @Nullable String key, long defaultValue) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141252")) {
      return (Long) change.ipc$dispatch("141252", new Object[]{prefs, key, defaultValue});
    } else if (prefs != null && !TextUtils.isEmpty(key)) {
      try {
        // A value written with putInt is held as an Integer, so getLong throws ClassCastException
        // here. getString then throws as well, so the result is defaultValue rather than the
        // widened int.
        return prefs.getLong(key, defaultValue);
      } catch (ClassCastException e) {
        // The value may have been stored as a string.
        try {
          String string = prefs.getString(key, null);
          return !TextUtils.isEmpty(string) ? Long.parseLong(string) : defaultValue;
        } catch (Throwable ignored) {
          return defaultValue;
        }
      }
    } else {
      return defaultValue;
    }
  }

  public static void putLong(@Nullable String key, long value) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141298")) {
      change.ipc$dispatch("141298", new Object[]{key, value});
    } else {
      putLong(getDefaultPrefs(), key, value);
    }
  }

  public static void putLong(@Nullable SharedPreferences prefs, @Nullable String key, long value) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141302")) {
      change.ipc$dispatch("141302", new Object[]{prefs, key, value});
    } else if (prefs != null && !TextUtils.isEmpty(key)) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong(key, value);
      editor.apply();
    }
  }

  public static float getFloat(@Nullable String key, float defaultValue) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141211")) {
      return (Float) change.ipc$dispatch("141211", new Object[]{key, defaultValue});
    } else {
      return getFloat(getDefaultPrefs(), key, defaultValue);
    }
  }

  public static float getFloat(@Nullable SharedPreferences prefs, @Nullable String key, float defaultValue) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141219")) {
      return (Float) change.ipc$dispatch("141219", new Object[]{prefs, key, defaultValue});
    } else if (prefs != null && !TextUtils.isEmpty(key)) {
      try {
        return prefs.getFloat(key, defaultValue);
      } catch (ClassCastException e) {
        // The value may have been stored as a string.
        try {
          String string = prefs.getString(key, null);
          // Float.parseFloat accepts text such as "1.5", "2" or "1e3", giving 1.5, 2.0 and 1000.0.
          // Unparseable text ends in defaultValue through the catch.
          return !TextUtils.isEmpty(string) ? Float.parseFloat(string) : defaultValue;
        } catch (Throwable ignored) {
          return defaultValue;
        }
      }
    } else {
      return defaultValue;
    }
  }

  public static void putFloat(@Nullable String key, float value) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141286")) {
      change.ipc$dispatch("141286", new Object[]{key, value});
    } else {
      putFloat(getDefaultPrefs(), key, value);
    }
  }

  public static void putFloat(@Nullable SharedPreferences prefs, @Nullable String key, float value) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141290")) {
      change.ipc$dispatch("141290", new Object[]{prefs, key, value});
    } else if (prefs != null && !TextUtils.isEmpty(key)) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putFloat(key, value);
      editor.apply();
    }
  }

  public static void remove(@Nullable String key) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141274")) {
      change.ipc$dispatch("141274", new Object[]{key});
    } else {
      remove(getDefaultPrefs(), key);
    }
  }

  public static void remove(@Nullable SharedPreferences prefs, @Nullable String key) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141278")) {
      change.ipc$dispatch("141278", new Object[]{prefs, key});
    } else if (prefs != null && !TextUtils.isEmpty(key)) {
      // Removing a key that is not present leaves the file's contents unchanged.
      SharedPreferences.Editor editor = prefs.edit();
      editor.remove(key);
      editor.apply();
    }
  }

  public static void clearDefault() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141156")) {
      change.ipc$dispatch("141156", new Object[0]);
    } else {
      // Empties only the default file; files opened by name through getPrefs keep their keys.
      clear(getDefaultPrefs());
    }
  }

  public static void clear(@Nullable SharedPreferences prefs) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141162")) {
      change.ipc$dispatch("141162", new Object[]{prefs});
    } else if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.clear();
      editor.apply();
    }
  }

  public static boolean contains(@Nullable String key) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141165")) {
      return (Boolean) change.ipc$dispatch("141165", new Object[]{key});
    } else {
      return contains(getDefaultPrefs(), key);
    }
  }

  public static boolean contains(@Nullable SharedPreferences prefs, @Nullable String key) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141173")) {
      return (Boolean) change.ipc$dispatch("141173", new Object[]{prefs, key});
    } else {
      // A null file or an empty key reports false, the same answer as an absent key, so callers
      // cannot tell these cases apart.
      return prefs != null && !TextUtils.isEmpty(key) ? prefs.contains(key) : false;
    }
  }
}
