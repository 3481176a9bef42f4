package com.alipay.mobile.rapidsurvey.behavior;

/**
 * Kind of a configured user behaviour. The constant names are the strings used in the config and
 * in the events.
 */
public enum BehaviorType {
    unknown,
    click,
    nonClick,
    exposure,
    pageMonitor,
    openPage;

    /**
     * Any string that names no constant gives unknown.
     */
    public static BehaviorType fromString(String type) {
        if (type != null) {
            for (BehaviorType value : values()) {
                if (value.name().equals(type)) {
                    return value;
                }
            }
        }
        return unknown;
    }
}
