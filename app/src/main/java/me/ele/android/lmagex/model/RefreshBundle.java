/*
 * Holds a refresh description read from or written to JSON through fastjson's field-name mapping:
 * a main target, a partial target and a map of named sub-items. Every accessor first asks
 * AndroidInstantRuntime whether it supports the accessor's string id. If it does, the call and its
 * arguments go to the class's static IpChange, and that result is returned instead of touching the
 * field. Setters return the receiver, so a bundle or target can be built in one chained
 * expression.
 */
package me.ele.android.lmagex.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Map;

public class RefreshBundle implements Serializable {
    /**
     * Static and shared by every RefreshBundle; marking it transient changes nothing for Java
     * serialization, since static fields are never written with an instance.
     */
    private static transient IpChange $ipChange;
    /**
     * The JSON key names equal the field names, so renaming a field keeps the wire format only
     * while the annotation stays.
     */
    @JSONField(name = "main")
    public RefreshTarget main;
    @JSONField(name = "partial")
    public RefreshTarget partial;
    /**
     * Sub-items are keyed by string; the map's contents are left as they come from JSON, with no
     * check for null or empty.
     */
    @JSONField(name = "subs")
    public Map<String, RefreshItem> subs;

    static {
        // Runs once when the class loads; the second id also appears in RefreshTarget's static
        // block.
        ReportUtil.addClassCallTime(860737261);
        ReportUtil.addClassCallTime(1028243835);
    }

    public RefreshTarget getPartial() {
        final IpChange ipChange$$ = RefreshBundle.$ipChange;
        // When the check succeeds, the getter returns the dispatched result instead of the field,
        // so a caller may get a value other than what was stored.
        if (AndroidInstantRuntime.support(ipChange$$, "69660")) {
            return (RefreshTarget)ipChange$$.ipc$dispatch("69660", new Object[] {this});
        }
        return partial;
    }

    public RefreshTarget getMain() {
        final IpChange ipChange$$ = RefreshBundle.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$$, "69615")) {
            return (RefreshTarget)ipChange$$.ipc$dispatch("69615", new Object[] {this});
        }
        return main;
    }

    /**
     * Chaining works as in new RefreshBundle().setMain(a).setPartial(b), which leaves both fields
     * set and subs null.
     */
    public RefreshBundle setMain(RefreshTarget main) {
        final IpChange ipChange$$ = RefreshBundle.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$$, "69683")) {
            return (RefreshBundle)ipChange$$.ipc$dispatch("69683", new Object[] {this, main});
        }
        this.main = main;
        return this;
    }

    public RefreshBundle setPartial(RefreshTarget partial) {
        final IpChange ipChange$$ = RefreshBundle.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$$, "69695")) {
            return (RefreshBundle)ipChange$$.ipc$dispatch("69695", new Object[] {this, partial});
        }
        this.partial = partial;
        return this;
    }

    public RefreshBundle setSubs(Map<String, RefreshItem> subs) {
        final IpChange ipChange$$ = RefreshBundle.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$$, "69714")) {
            return (RefreshBundle)ipChange$$.ipc$dispatch("69714", new Object[] {this, subs});
        }
        this.subs = subs;
        return this;
    }

    public Map<String, RefreshItem> getSubs() {
        final IpChange ipChange$$ = RefreshBundle.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$$, "69666")) {
            // Narrows the dispatched result to a raw Map, an unchecked cast against the declared
            // generic type.
            return (Map)ipChange$$.ipc$dispatch("69666", new Object[] {this});
        }
        return subs;
    }

    /**
     * Describes one refresh target as a type string, a protocol string and free-form parameters.
     * It uses the same dispatch-then-field pattern as the outer class, through its own static
     * IpChange.
     */
    public static class RefreshTarget implements Serializable {
        private static transient IpChange $ipChange;
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "protocol")
        public String protocol;
        @JSONField(name = "params")
        public Map<String, Object> params;

        static {
            ReportUtil.addClassCallTime(-319123196);
            ReportUtil.addClassCallTime(1028243835);
        }

        public String getType() {
            final IpChange ipChange$$ = RefreshTarget.$ipChange;
            if (AndroidInstantRuntime.support(ipChange$$, "69779")) {
                return (String)ipChange$$.ipc$dispatch("69779", new Object[] {this});
            }
            return type;
        }

        public RefreshTarget setType(String type) {
            final IpChange ipChange$$ = RefreshTarget.$ipChange;
            if (AndroidInstantRuntime.support(ipChange$$, "69825")) {
                return (RefreshTarget)ipChange$$.ipc$dispatch("69825", new Object[] {this, type});
            }
            this.type = type;
            return this;
        }

        public String getProtocol() {
            final IpChange ipChange$$ = RefreshTarget.$ipChange;
            if (AndroidInstantRuntime.support(ipChange$$, "69773")) {
                return (String)ipChange$$.ipc$dispatch("69773", new Object[] {this});
            }
            return protocol;
        }

        public RefreshTarget setProtocol(String protocol) {
            final IpChange ipChange$$ = RefreshTarget.$ipChange;
            if (AndroidInstantRuntime.support(ipChange$$, "69818")) {
                return (RefreshTarget)ipChange$$.ipc$dispatch("69818", new Object[] {this, protocol});
            }
            this.protocol = protocol;
            return this;
        }

        public Map<String, Object> getParams() {
            final IpChange ipChange$$ = RefreshTarget.$ipChange;
            if (AndroidInstantRuntime.support(ipChange$$, "69738")) {
                return (Map)ipChange$$.ipc$dispatch("69738", new Object[] {this});
            }
            return params;
        }

        /**
         * Returns this, as the other setters do, so a target can be filled as in new
         * RefreshTarget().setType(t).setProtocol(p).setParams(m).
         */
        public RefreshTarget setParams(Map<String, Object> params) {
            final IpChange ipChange$$ = RefreshTarget.$ipChange;
            if (AndroidInstantRuntime.support(ipChange$$, "69800")) {
                return (RefreshTarget)ipChange$$.ipc$dispatch("69800", new Object[] {this, params});
            }
            this.params = params;
            return this;
        }
    }
}
