/*
 * Collects string key/value pairs in one HashMap through chained put calls and hands out that same
 * map. The constructor is private, so instances come only from create or createWith, and
 * buildParams is a one-pair shortcut. Every method except putParam first forwards to $ipChange
 * when AndroidInstantRuntime supports its id; putParam reaches that check through put.
 */
package me.ele.base.ut;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

/**
 * 链式调用
 */
public class ParamsBuilder {
    private static transient IpChange $ipChange;
    /**
     * Because this is a HashMap, a repeated key keeps the last value, and null keys or values are
     * accepted.
     */
    private final Map<String, String> params = new HashMap<>();

    public static ParamsBuilder create() {
        if (AndroidInstantRuntime.support($ipChange, "70222")) {
            return (ParamsBuilder) $ipChange.ipc$dispatch("70222", new Object[0]);
        }
        return new ParamsBuilder();
    }

    public static ParamsBuilder createWith(String key, String value) {
        if (AndroidInstantRuntime.support($ipChange, "70225")) {
            return (ParamsBuilder) $ipChange.ipc$dispatch("70225", new Object[]{key, value});
        }
        return create().put(key, value);
    }

    /**
     * 静态入口，直接返回参数Map
     */
    public static Map<String, String> buildParams(String key, String value) {
        if (AndroidInstantRuntime.support($ipChange, "70232")) {
            return (Map) $ipChange.ipc$dispatch("70232", new Object[]{key, value});
        }
        return createWith(key, value).build();
    }

    private ParamsBuilder() {
    }

    public ParamsBuilder put(String key, String value) {
        if (AndroidInstantRuntime.support($ipChange, "70212")) {
            return (ParamsBuilder) $ipChange.ipc$dispatch("70212", new Object[]{this, key, value});
        }
        params.put(key, value);
        return this;
    }

    public ParamsBuilder putParam(String key, String value) {
        return put(key, value);
    }

    /**
     * Returns the builder's own map, not a copy, so later puts on this builder also show up in the
     * returned map.
     */
    public Map<String, String> putAndReturn(String key, String value) {
        if (AndroidInstantRuntime.support($ipChange, "70228")) {
            return (Map) $ipChange.ipc$dispatch("70228", new Object[]{this, key, value});
        }
        params.put(key, value);
        return params;
    }

    /**
     * Returns the same live map as putAndReturn, so calling put after build changes any map
     * already handed out.
     */
    public Map<String, String> build() {
        if (AndroidInstantRuntime.support($ipChange, "70218")) {
            return (Map) $ipChange.ipc$dispatch("70218", new Object[]{this});
        }
        return params;
    }
}
