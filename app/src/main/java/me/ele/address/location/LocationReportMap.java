/*
 * Builds a location error event for statistics reporting. Builder collects a type, error text,
 * error code and cache flag, and build() produces a HashMap that also holds fixed id and value
 * entries. The map is itself the StatEvent: it reports a COUNT type and the tag location, and
 * getInfoMap returns the same instance. Each method first lets an installed IpChange take over
 * when AndroidInstantRuntime supports its id.
 */
package me.ele.address.location;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.stat.SlsType;
import me.ele.base.stat.StatEvent;

import java.util.HashMap;

public class LocationReportMap extends HashMap<String, Object> implements StatEvent {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(104286328);
        ReportUtil.addClassCallTime(-1320798607);
    }

    /**
     * Builder fields that were never set still go into the map: type and error as null, error_code
     * as 0 and cache_flag as false, boxed to Integer and Boolean. For example,
     * setType("gps").setErrorCode(7).build() gives id=location, value=error, type=gps, error=null,
     * error_code=7, cache_flag=false.
     */
    private LocationReportMap(Builder builder) {
        HashMap hashMap = new HashMap();
        hashMap.put("type", builder.type);
        hashMap.put("error", builder.error);
        hashMap.put("error_code", builder.errorCode);
        hashMap.put("cache_flag", builder.cacheFlag);
        put("id", "location");
        put("value", "error");
        // None of the four builder keys matches id or value, so the order of the puts keeps all
        // six entries.
        putAll(hashMap);
    }

    @Override
    public SlsType getSlsType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "105034") ? (SlsType) ipChange.ipc$dispatch("105034", new Object[]{this}) : SlsType.COUNT;
    }

    @Override
    public HashMap<String, Object> getInfoMap() {
        IpChange ipChange = $ipChange;
        // Returns this map itself, so any later put on it changes what the caller sees.
        return AndroidInstantRuntime.support(ipChange, "105032") ? (HashMap) ipChange.ipc$dispatch("105032", new Object[]{this}) : this;
    }

    @Override
    public String getTag() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "105035") ? (String) ipChange.ipc$dispatch("105035", new Object[]{this}) : "location";
    }

    public static class Builder {
        private static transient /* synthetic */ IpChange $ipChange;
        private boolean cacheFlag;
        private String error;
        private int errorCode;
        private String type;

        static {
            ReportUtil.addClassCallTime(-1423300785);
        }

        public Builder() {
        }

        public Builder setError(String error) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "105041")) {
                return (Builder) ipChange.ipc$dispatch("105041", new Object[]{this, error});
            }
            this.error = error;
            return this;
        }

        public Builder setType(String type) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "105045")) {
                return (Builder) ipChange.ipc$dispatch("105045", new Object[]{this, type});
            }
            this.type = type;
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "105043")) {
                return (Builder) ipChange.ipc$dispatch("105043", new Object[]{this, Integer.valueOf(errorCode)});
            }
            this.errorCode = errorCode;
            return this;
        }

        /**
         * Package-private, so only code in this package can set the cache flag; for any other
         * caller it stays false.
         */
        Builder setCacheFlag(boolean cacheFlag) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "105040")) {
                return (Builder) ipChange.ipc$dispatch("105040", new Object[]{this, Boolean.valueOf(cacheFlag)});
            }
            this.cacheFlag = cacheFlag;
            return this;
        }

        public LocationReportMap build() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "105039") ? (LocationReportMap) ipChange.ipc$dispatch("105039", new Object[]{this}) : new LocationReportMap(this);
        }
    }
}
