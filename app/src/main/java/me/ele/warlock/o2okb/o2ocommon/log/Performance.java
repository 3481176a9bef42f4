/*
 * Collects the fields of one timing record through setters and is then handed to a MonitorLogger
 * performance call. The extra key-value map is created only when the first entry is added.
 */
package me.ele.warlock.o2okb.o2ocommon.log;

import java.util.HashMap;
import java.util.Map;

/**
 * One timing record: its sub type, up to three params and any extra key-values.
 */
public class Performance {
    private String subType;
    private String param1;
    private String param2;
    private String param3;
    /**
     * Null until the first addExtParam, so getExtPramas returns null on a record with no extras.
     */
    private Map<String, String> extPramas;

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    /**
     * Returns the live map, not a copy, so changes made through it show up in the record.
     */
    public Map<String, String> getExtPramas() {
        return extPramas;
    }

    public void addExtParam(String key, String value) {
        if (extPramas == null) {
            extPramas = new HashMap<>();
        }
        // HashMap.put replaces the earlier value of a repeated key and accepts null keys and
        // values.
        extPramas.put(key, value);
    }
}
