/*
 * Builds a page log record holding a page name, a status and a time, and reports it as
 * SlsType.PAGE. The Builder collects the three values, and build passes them to the private
 * constructor. The record is itself the HashMap returned by getInfoMap and always asks to be
 * recorded.
 */
package me.ele.log.a;

import me.ele.log.sls.LogRecord;

import me.ele.log.tracking.SlsType;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class PageLog extends HashMap<String, Object> implements LogRecord {

    // Hot-patch hook: when it supports a method id, the call is dispatched to it instead
    private static transient IpChange $ipChange;
    /**
     * All three keys are always put, even when unset. page_name may be null, while status and time
     * default to 0 and are stored boxed as Integer and Long.
     */
    private PageLog(Builder builder) {
        this.put("page_name", builder.pageName);
        this.put("status", builder.status);
        this.put("time", builder.time);
    }


    @Override
    public SlsType getSlsType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68195")) {
            return (SlsType) ipChange.ipc$dispatch("68195", new Object[]{this});
        }
        return SlsType.PAGE;
    }
    @Override
    public HashMap<String, Object> getInfoMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68189")) {
            return (HashMap) ipChange.ipc$dispatch("68189", new Object[]{this});
        }
        return this;
    }

    @Override
    public String getTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68197")) {
            return (String) ipChange.ipc$dispatch("68197", new Object[]{this});
        }
        // Returns the literal key name "page_name", not the page name stored under it, so every
        // page record has the same tag.
        return "page_name";
    }

    @Override
    public boolean isRecord() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68203")) {
            return ((Boolean) ipChange.ipc$dispatch("68203", new Object[]{this})).booleanValue();
        }
        return true;
    }


    public static class Builder {


        private static transient IpChange $ipChange;
        private String pageName;
        private int status;
        private long time;

        public Builder setPageName(String pageName) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68237")) {
                return (Builder) ipChange.ipc$dispatch("68237", new Object[]{this, pageName});
            }
            this.pageName = pageName;
            return this;
        }

        public Builder setStatus(int status) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68244")) {
                return (Builder) ipChange.ipc$dispatch("68244", new Object[]{this, status});
            }
            this.status = status;
            return this;
        }

        public Builder setTime(long time) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68250")) {
                // time is boxed explicitly for the dispatch array, while status in setStatus is
                // autoboxed, so both reach the patch as wrapper objects.
                return (Builder) ipChange.ipc$dispatch("68250", new Object[]{this, Long.valueOf(time)});
            }
            this.time = time;
            return this;
        }


        public PageLog build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68227")) {
                return (PageLog) ipChange.ipc$dispatch("68227", new Object[]{this});
            }
            return new PageLog(this);
        }
    }

}
