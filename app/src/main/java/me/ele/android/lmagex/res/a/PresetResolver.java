/*
 * Maps a bundle name to a preset string; PRESET_KEY is a shared constant key.
 */
package me.ele.android.lmagex.res.a;

public interface PresetResolver {
    String PRESET_KEY = "binary_preset";

    String resolvePreset(String bundleName);
}
