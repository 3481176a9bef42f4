/*
 * Fluent builder for a String-to-String parameter map. create or createWith starts one and put
 * chains entries. getParams and putAndGetMap return the map itself rather than a copy, so later
 * puts also change maps returned earlier.
 */
package me.ele.base.track;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class ParamBuilder {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * A plain HashMap: a repeated key keeps the last value and null keys and values are accepted.
     * Access is not synchronized, so one builder should stay on one thread.
     */
    private final Map<String, String> params = new HashMap<>();
    public static ParamBuilder create() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58458") ? (ParamBuilder) ipChange.ipc$dispatch("58458", new Object[0]) : new ParamBuilder();
    }

    public static ParamBuilder createWith(String key, String value) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58460") ? (ParamBuilder) ipChange.ipc$dispatch("58460", new Object[]{key, value}) : create().put(key, value);
    }

    /**
     * Shortcut for a single-entry map, e.g. buildMap("k", "v") gives {k=v}.
     */
    public static Map<String, String> buildMap(String key, String value) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58465") ? (Map) ipChange.ipc$dispatch("58465", new Object[]{key, value}) : createWith(key, value).getParams();
    }

    /**
     * Private, so instances come only from create.
     */
    private ParamBuilder() {
    }

    public ParamBuilder put(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58455")) {
            return (ParamBuilder) ipChange.ipc$dispatch("58455", new Object[]{this, key, value});
        }
        this.params.put(key, value);
        return this;
    }
    /**
     * Ends a chain: same as put, but returns the live map instead of the builder.
     */
    public Map<String, String> putAndGetMap(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58463")) {
            return (Map) ipChange.ipc$dispatch("58463", new Object[]{this, key, value});
        }
        this.params.put(key, value);
        return this.params;
    }

    public Map<String, String> getParams() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58456") ? (Map) ipChange.ipc$dispatch("58456", new Object[]{this}) : this.params;
    }
}
