/*
 * Holds a map of payment parameters built through the nested Builder: newBuilder makes an empty
 * Builder, withParams stores the map and build wraps the Builder itself. PayConfig keeps a
 * reference to that Builder rather than copying the map, so getParams returns whatever the Builder
 * holds at call time. Each method may be redirected through $ipChange before its own body runs.
 */
package me.ele.pay.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class PayConfig {
    private static transient IpChange $ipChange;

    private Builder builder;

    /**
     * Private, so instances come only from Builder.build.
     */
    private PayConfig(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102324")) {
            return (Builder) ipChange.ipc$dispatch("102324", new Object[0]);
        }
        return new Builder();
    }

    public Map<String, String> getParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102320")) {
            return (Map) ipChange.ipc$dispatch("102320", new Object[]{this});
        }
        // Returns null if withParams was never called. The map is the same object the caller
        // passed in.
        return builder.params;
    }

    public static class Builder {
        private static transient IpChange $ipChange;

        private Map<String, String> params;

        private Builder() {
        }

        public Builder withParams(Map<String, String> params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "102306")) {
                return (Builder) ipChange.ipc$dispatch("102306", new Object[]{this, params});
            }
            // Replaces any earlier map, and null is accepted.
            this.params = params;
            return this;
        }

        public PayConfig build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "102302")) {
                return (PayConfig) ipChange.ipc$dispatch("102302", new Object[]{this});
            }
            // Each call makes a new PayConfig that shares this Builder, so a later withParams call
            // also changes configs already built.
            return new PayConfig(this);
        }

    }
}
