/*
 * Holds one component's data as a serializable bean: a key, a content string, two TrackInfo
 * records and a string-to-string map. TrackInfo is a nested bean with three strings. No setter
 * validates its input, so nulls and empty strings are stored as given. Every field starts as null.
 * Java serialization of a whole ComponentData works only when the map the caller supplies is
 * itself serializable.
 */
package me.ele.newretail.submit.guide;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;

public class ComponentData implements Serializable {

    /**
     * Being static, this is not part of the serialized state; it is only the hook the dispatch
     * checks read.
     */
    private static transient IpChange $ipChange;

    private String componentKey;

    private String content;

    /**
     * Read through getExposeData. It may point to the same TrackInfo as clickData if a caller
     * passes one object to both setters, and then a change to one shows in the other.
     */
    private TrackInfo exposeData;

    private TrackInfo clickData;

    /**
     * Stored and returned by reference. A caller that keeps the map it passed, or the map it got
     * back, can change this object's parameters without a setter.
     */
    private Map<String, String> bizParams;

    public ComponentData() {
    }

    public String getComponentKey() {
        IpChange ipChange = $ipChange;
        // If this dispatch runs, its result is returned as is, so componentKey is not read.
        if (AndroidInstantRuntime.support(ipChange, "9842")) {
            return (String) ipChange.ipc$dispatch("9842", new Object[]{this});
        }
        return componentKey;
    }

    public void setComponentKey(String componentKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9869")) {
            ipChange.ipc$dispatch("9869", new Object[]{this, componentKey});
        } else {
            // The key is stored unchanged, so a null or blank key reaches any code that later
            // reads it.
            this.componentKey = componentKey;
        }
    }

    public String getContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9848")) {
            return (String) ipChange.ipc$dispatch("9848", new Object[]{this});
        }
        return content;
    }

    public void setContent(String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9876")) {
            ipChange.ipc$dispatch("9876", new Object[]{this, content});
        } else {
            this.content = content;
        }
    }

    public TrackInfo getExposeData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9850")) {
            return (TrackInfo) ipChange.ipc$dispatch("9850", new Object[]{this});
        }
        return exposeData;
    }

    public void setExposeData(TrackInfo exposeData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9879")) {
            ipChange.ipc$dispatch("9879", new Object[]{this, exposeData});
        } else {
            // Only the reference is kept; changing that TrackInfo afterwards changes what
            // getExposeData returns.
            this.exposeData = exposeData;
        }
    }

    public TrackInfo getClickData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9837")) {
            return (TrackInfo) ipChange.ipc$dispatch("9837", new Object[]{this});
        }
        return clickData;
    }

    public void setClickData(TrackInfo clickData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9863")) {
            ipChange.ipc$dispatch("9863", new Object[]{this, clickData});
        } else {
            this.clickData = clickData;
        }
    }

    public Map<String, String> getBizParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9832")) {
            // The dispatched result is cast to a raw Map, so the key and value types are not
            // checked here.
            return (Map) ipChange.ipc$dispatch("9832", new Object[]{this});
        }
        return bizParams;
    }

    public void setBizParams(Map<String, String> bizParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9858")) {
            ipChange.ipc$dispatch("9858", new Object[]{this, bizParams});
        } else {
            // Replaces the reference outright; entries from an earlier map are not merged in.
            this.bizParams = bizParams;
        }
    }

    /**
     * Has to be Serializable itself, because ComponentData holds two of these and serializing it
     * would fail otherwise.
     */
    public static class TrackInfo implements Serializable {
        private static transient IpChange $ipChange;

        private String spmC;

        private String spmD;

        private String eventName;

        /**
         * The empty public constructor lets reflection-based tools create an instance and then
         * fill it through the setters.
         */
        public TrackInfo() {
        }

        public String getSpmC() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9891")) {
                return (String) ipChange.ipc$dispatch("9891", new Object[]{this});
            }
            return spmC;
        }

        public void setSpmC(String spmC) {
            IpChange ipChange = $ipChange;
            // The new value is passed in the argument array after this, and the field is left
            // alone when dispatched.
            if (AndroidInstantRuntime.support(ipChange, "9904")) {
                ipChange.ipc$dispatch("9904", new Object[]{this, spmC});
            } else {
                this.spmC = spmC;
            }
        }

        public String getSpmD() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9899")) {
                return (String) ipChange.ipc$dispatch("9899", new Object[]{this});
            }
            return spmD;
        }

        public void setSpmD(String spmD) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9906")) {
                ipChange.ipc$dispatch("9906", new Object[]{this, spmD});
            } else {
                this.spmD = spmD;
            }
        }

        public String getEventName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9884")) {
                return (String) ipChange.ipc$dispatch("9884", new Object[]{this});
            }
            return eventName;
        }

        public void setEventName(String eventName) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9902")) {
                ipChange.ipc$dispatch("9902", new Object[]{this, eventName});
            } else {
                // Stored as given, with no check against any known event name.
                this.eventName = eventName;
            }
        }
    }
}
