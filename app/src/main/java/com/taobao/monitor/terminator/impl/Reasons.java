/*
 * Holds two reason maps, a simple one with Object values and a complex one with any value type.
 * The getters return the same map references given to the constructor, without copying.
 */
package com.taobao.monitor.terminator.impl;

import java.util.Map;

public class Reasons{

    private final Map<String, Object> mSimpleReasons;

    private final Map<String, ?> mComplexReasons;

    public Reasons(Map<String, Object> simpleReasons, Map<String, ?> complexReasons) {
        this.mSimpleReasons = simpleReasons;
        this.mComplexReasons = complexReasons;
    }

    public Map<String, Object> getSimpleReasons() {
        return mSimpleReasons;
    }

    public Map<String, ?> getComplexReasons() {
        return mComplexReasons;
    }
}
