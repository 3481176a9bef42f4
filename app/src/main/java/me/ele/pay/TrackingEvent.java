/*
 * Builds analytics records as a map and sends them through APFAnswers. Builder collects a required
 * id and value plus an optional extras map, and build rejects a missing id or value. The private
 * constructor stores these under the keys "id" and "value", and under "extra key values" only when
 * extras were given. track passes the map itself to APFAnswers.getInstance().trackEvent, with
 * "count" as the type.
 */
package me.ele.pay;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;

public class TrackingEvent extends HashMap<String, Object> {
    private static transient IpChange $ipChange;

    /**
     * Reachable only through Builder.build, which has already checked id and value. The extras map
     * is stored by reference, so later changes to it show up in the event.
     */
    private TrackingEvent(Builder builder) {
        put("id", builder.id);
        put("value", builder.value);
        if (builder.extras != null) {
            put("extra key values", builder.extras);
        }
    }

    public static void track(TrackingEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133315")) {
            change.ipc$dispatch("133315", new Object[]{event});
            return;
        }
        // The event object itself serves as the info map, since getInfoMap returns this.
        APFAnswers.getInstance().trackEvent(event.getSlsType(), event.getInfoMap());
    }

    public HashMap<String, Object> getInfoMap() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133301")) {
            return (HashMap) change.ipc$dispatch("133301", new Object[]{this});
        }
        return this;
    }

    public String getSlsType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133304")) {
            return (String) change.ipc$dispatch("133304", new Object[]{this});
        }
        // The same fixed type for every event of this class.
        return "count";
    }

    public static class Builder {
        private static transient IpChange $ipChange;
        private String id;
        private String value;
        private HashMap<String, Object> extras;

        /**
         * 自定义跟踪
         */
        public Builder(String id, String value) {
            // No null check here; null values are rejected only when build is called.
            this.id = id;
            this.value = value;
        }

        /**
         * 附加自定义的key-value追踪Map
         */
        public Builder withExtras(HashMap<String, Object> extras) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "132967")) {
                return (Builder) change.ipc$dispatch("132967", new Object[]{this, extras});
            }
            // A later call replaces any earlier extras; passing null means the built event has no
            // "extra key values" entry.
            this.extras = extras;
            return this;
        }

        public TrackingEvent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "132961")) {
                return (TrackingEvent) change.ipc$dispatch("132961", new Object[]{this});
            }
            // Either field being null fails here with IllegalArgumentException, so no event ever
            // carries a null id or value.
            if (id == null || value == null) {
                throw new IllegalArgumentException("id and value should not be null");
            }
            return new TrackingEvent(this);
        }
    }
}
