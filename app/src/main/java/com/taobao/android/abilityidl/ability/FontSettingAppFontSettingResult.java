package com.taobao.android.abilityidl.ability;

/**
 * The app's font setting: whether scaling is on and its level.
 */
public class FontSettingAppFontSettingResult {
    public boolean isEnabled;
    public FontSettingLevel scaleLevel;
}
