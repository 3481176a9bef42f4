/*
 * A single shared GlobalParams, created when the holder class is first used, keeps a string map
 * that callers merge into with addParams and read back with getParams.
 */
package me.ele.base.utils;

import java.util.HashMap;
import java.util.Map;

public class GlobalParams {

    public static GlobalParams getInstance() {
        return InstanceHolder.INSTANCE;
    }

    static class InstanceHolder {
        static GlobalParams INSTANCE = new GlobalParams();
    }

    private Map<String, String> params = new HashMap<>();

    public void addParams(Map<String, String> params) {
        // Entries whose keys already exist are overwritten by the new values.
        this.params.putAll(params);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
