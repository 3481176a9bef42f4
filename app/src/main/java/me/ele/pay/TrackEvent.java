/*
 * Tracking event that is itself the map it reports. Builder checks id and value, the private
 * constructor fills the map, and track() sends it to APFAnswers under the type "count". Each
 * public method first offers the call to $ipChange through AndroidInstantRuntime.support. When
 * that check accepts, the method returns what ipc$dispatch gives instead of running its own body.
 */
package me.ele.pay;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;

/**
 * Simple events for tracking.
 */
public class TrackEvent extends HashMap<String, Object> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1111024764);
    }

    /**
     * Only build() reaches this. For example, Builder("pay", "1") with no extras yields {id=pay,
     * value=1}; with extras, a third key "extra key values" holds the extras map itself.
     */
    private TrackEvent(Builder builder) {
        put("id", builder.id);
        put("value", builder.value);
        if(builder.extras != null) {
            put("extra key values", builder.extras);
        }
    }

    public static void track(TrackEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63429")) {
            change.ipc$dispatch("63429", new Object[]{event});
            return;
        }
        APFAnswers.getInstance().trackEvent(event.getSlsType(), event.getInfoMap());
    }

    /**
     * Returns this same object, so the map that track() sends is the live event.
     */
    public HashMap<String, Object> getInfoMap() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63406")) {
            return (HashMap<String, Object>) change.ipc$dispatch("63406", new Object[]{this});
        }
        return this;
    }

    public String getSlsType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63415")) {
            return (String) change.ipc$dispatch("63415", new Object[]{this});
        }
        return "count";
    }

    /**
     * Builder class for {@link TrackEvent}.
     */
    public static class Builder {
        private static transient IpChange $ipChange;

        private String id;
        private String value;
        private HashMap<String, Object> extras;

        static {
            ReportUtil.addClassCallTime(1524727635);
        }

        public Builder(String id, String value) {
            this.id = id;
            this.value = value;
        }

        /**
         * Replaces any earlier extras; passing null means the constructor adds no extras key.
         */
        public Builder withExtras(HashMap<String, Object> extras) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "63374")) {
                return (Builder) change.ipc$dispatch("63374", new Object[]{this, extras});
            }
            this.extras = extras;
            return this;
        }

        public TrackEvent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "63363")) {
                return (TrackEvent) change.ipc$dispatch("63363", new Object[]{this});
            }
            // Only null is rejected, so empty strings pass.
            if (this.id == null || this.value == null) {
                throw new IllegalArgumentException("id and value should not be null");
            }
            return new TrackEvent(this);
        }
    }
}
