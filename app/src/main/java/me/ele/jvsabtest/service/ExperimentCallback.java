package me.ele.jvsabtest.service;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * The map may be null, so implementations check it before reading entries.
 */
public interface ExperimentCallback {

    /**
     * @param code experiment code
     * @param map  experiment data
     */
    void onJarvisUpdated(String code, @Nullable Map<String, Object> map);
}
