package me.ele.pim.android.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each call opens the named preferences file in private mode. Any exception, including one from a
 * null context, is printed and swallowed, and getters then return the default.
 */
public class SharedPreferencesUtils {

	/**
	 * Put string.
	 * 
	 * @param context
	 *            the context
	 * @param name
	 *            the name
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public static void putString(Context context, String name, String key,
			String value) {

		try {
			SharedPreferences setting = context.getSharedPreferences(name,
					Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = setting.edit();
			// Removing then putting in the same editor leaves just the new value. commit writes
			// synchronously on the calling thread, and its result is ignored.
			editor.remove(key);
			editor.putString(key, value);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the string.
	 * 
	 * @param context
	 *            the context
	 * @param name
	 *            the name
	 * @param key
	 *            the key
	 * @param def
	 *            the def
	 * @return the string
	 */
	public static String getString(Context context, String name, String key,
			String def) {
		try {
			SharedPreferences setting = context.getSharedPreferences(name,
					Context.MODE_PRIVATE);
			// A key stored with another type throws ClassCastException, which is caught, so def is
			// returned.
			return setting.getString(key, def);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return def;
	}

	/**
	 * Put int.
	 * 
	 * @param context
	 *            the context
	 * @param name
	 *            the name
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public static void putInt(Context context, String name, String key,
			int value) {

		try {
			SharedPreferences setting = context.getSharedPreferences(name,
					Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = setting.edit();

			// Same remove, put and blocking commit pattern as putString.
			editor.remove(key);
			editor.putInt(key, value);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the int.
	 * 
	 * @param context
	 *            the context
	 * @param name
	 *            the name
	 * @param key
	 *            the key
	 * @param def
	 *            the def
	 * @return the int
	 */
	public static int getInt(Context context, String name, String key, int def) {
		try {
			SharedPreferences setting = context.getSharedPreferences(name,
					Context.MODE_PRIVATE);
			// A wrongly typed stored value falls back to def, as in getString.
			return setting.getInt(key, def);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return def;
	}

	/**
	 * Put long.
	 * 
	 * @param context
	 *            the context
	 * @param name
	 *            the name
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public static void putLong(Context context, String name, String key,
			long value) {
		try {
			SharedPreferences setting = context.getSharedPreferences(name,
					Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = setting.edit();

			// Same remove, put and blocking commit pattern as putString.
			editor.remove(key);
			editor.putLong(key, value);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the long.
	 * 
	 * @param context
	 *            the context
	 * @param name
	 *            the name
	 * @param key
	 *            the key
	 * @param def
	 *            the def
	 * @return the long
	 */
	public static long getLong(Context context, String name, String key,
			long def) {
		try {
			SharedPreferences setting = context.getSharedPreferences(name,
					Context.MODE_PRIVATE);
			// A wrongly typed stored value falls back to def, as in getString.
			return setting.getLong(key, def);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return def;
	}

	/**
	 * Put boolean.
	 * 
	 * @param context
	 *            the context
	 * @param name
	 *            the name
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public static void putBoolean(Context context, String name, String key,
			boolean value) {
		try {
			SharedPreferences setting = context.getSharedPreferences(name,
					Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = setting.edit();

			// Same remove, put and blocking commit pattern as putString.
			editor.remove(key);
			editor.putBoolean(key, value);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the boolean.
	 * 
	 * @param context
	 *            the context
	 * @param name
	 *            the name
	 * @param key
	 *            the key
	 * @param def
	 *            the def
	 * @return the boolean
	 */
	public static boolean getBoolean(Context context, String name, String key,
			boolean def) {
		try {
			SharedPreferences setting = context.getSharedPreferences(name,
					Context.MODE_PRIVATE);
			// A wrongly typed stored value falls back to def, as in getString.
			return setting.getBoolean(key, def);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return def;
	}

}
