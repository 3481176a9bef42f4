/*
 * Stores configuration per task group, where each config key maps to a list of string values. The
 * getters are declared non-null, so implementations return empty results instead of null.
 */
package me.ele.android.lwalle;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

/**
 * task config store
 */

public interface ConfigStore {

    boolean hasConfig(String taskGroup, String configKey);

    @NonNull
    List<String> getConfigValues(String taskGroup, String configKey);

    @NonNull
    Map<String, List<String>> getConfigMap(String taskGroup);

    boolean setConfig(String taskGroup, String configKey, String configValue, boolean reset);
}
