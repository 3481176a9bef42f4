package me.ele.jvsabtest.config;

import me.ele.jvsabtest.model.JVSABTestResult;

/**
 * The client's store of the last experiments and of its small settings; it serves as the
 * experiment service's local storage.
 */
public interface ABTestStorage extends LocalStorage {
    JVSABTestResult readExperiments();

    void saveExperiments(JVSABTestResult experiments);

    void putValue(String key, String value);

    String getValue(String key, String defaultVal);

    @Override
    default JVSABTestResult getExperiments() {
        return readExperiments();
    }

    @Override
    default void setExperiments(JVSABTestResult result) {
        saveExperiments(result);
    }

    @Override
    default String get(String key, String defaultValue) {
        return getValue(key, defaultValue);
    }

    @Override
    default void put(String key, String value) {
        putValue(key, value);
    }
}
