package me.ele.jvsabtest.config;

import me.ele.jvsabtest.model.JVSABTestResult;

/**
 * The device's store of experiment results and A/B test flags, kept between launches.
 */
public interface LocalStorage {

    JVSABTestResult getExperiments();

    void setExperiments(JVSABTestResult result);

    String get(String key, String defaultValue);

    void put(String key, String value);
}
