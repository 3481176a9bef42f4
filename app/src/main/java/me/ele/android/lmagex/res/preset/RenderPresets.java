/*
 * Declares lookups from a preset key to a single path or a map of string entries, and names two
 * keys as constants.
 */
package me.ele.android.lmagex.res.preset;

import java.util.Map;

public interface RenderPresets {

    public static final String MIST_CORE_RENDER_KEY = "android_mist_core_render";
    public static final String BINARY_PRESET_KEY = "binary_preset";

    public String getPresetPath(String key);
    public Map<String, String> getPresetEntries(String key);
}
