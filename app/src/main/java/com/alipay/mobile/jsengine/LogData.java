package com.alipay.mobile.jsengine;

import java.util.Map;

/**
 * One log record from the JS engine: the seed id naming the event and its parameters.
 */
public class LogData {

    private String seedId;

    private Map<String, String> param2Map;

    public LogData(String seedId, Map<String, String> param2Map) {
        this.seedId = seedId;
        this.param2Map = param2Map;
    }

    public String getSeedId() {
        return seedId;
    }

    public Map<String, String> getParam2Map() {
        return param2Map;
    }
}
