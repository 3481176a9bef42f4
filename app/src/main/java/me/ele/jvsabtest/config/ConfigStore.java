/*
 * Storage contract holding one test result plus string values, read with a caller-given default.
 */
package me.ele.jvsabtest.config;

import me.ele.jvsabtest.model.JVSABTestResult;

public interface ConfigStore {

    JVSABTestResult getResult();

    void setResult(JVSABTestResult result);

    void putString(String key, String value);

    String getString(String key, String defaultValue);
}
