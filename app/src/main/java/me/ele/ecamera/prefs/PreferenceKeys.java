/*
 * Constant strings naming one preference store and one key within it.
 */
package me.ele.ecamera.prefs;

public class PreferenceKeys
{
    public static final String SPF_NAME = "ecamera_spf";

    public static final String KEY_HAS_SHOW_GUIDE = "has_show_guide";
}
