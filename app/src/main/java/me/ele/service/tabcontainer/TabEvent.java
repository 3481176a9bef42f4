/*
 * Holds one tab event: a name and an integer type fixed at construction, plus an optional
 * extra-data string and a target that callers may set and replace later. Each accessor first asks
 * AndroidInstantRuntime whether a replacement is registered under its key and, if so, returns that
 * dispatch's result instead of touching the field.
 */
package me.ele.service.tabcontainer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TabEvent {

    public static final String TYPE_CLICK = "CLICK";

    public static final String TYPE_EXPOSE = "EXPOSE";

    public static final String TYPE_UPDATE = "UPDATE";

    /**
     * With SOURCE retention this annotation is dropped at compile time, so nothing can read it at
     * run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventSource {

    }


    /**
     * The -1 initializer is always overwritten, since the only constructor assigns eventType.
     */
    private int eventType = -1;

    private String eventName;

    /**
     * Its setter names the value json, but it is stored and returned as given with no parsing or
     * check; null until setExtraData is called.
     */
    private String extraData;

    /**
     * Null until setTarget is called; the event only stores and returns this reference.
     */
    private me.ele.service.target.TabTarget target;

    /**
     * No null check: a null eventName is stored and later returned by getEventName as is.
     */
    public TabEvent(String eventName, int eventType) {
        this.eventName = eventName;
        this.eventType = eventType;
    }

    public String getEventName() {
        IpChange ipc = $ipChange;
        if(AndroidInstantRuntime.support(ipc,"60776")){
            return (String)ipc.ipc$dispatch("60776",new Object[]{this});
        } else {
            return eventName;
        }
    }

    public int getEventType() {
        IpChange ipc = $ipChange;
        if(AndroidInstantRuntime.support(ipc,"60788")){
            return (Integer)ipc.ipc$dispatch("60788",new Object[]{this});
        } else {
            return eventType;
        }
    }

    public void setExtraData(String json) {
        IpChange ipc = $ipChange;
        if(AndroidInstantRuntime.support(ipc,"60800")){
            ipc.ipc$dispatch("60800",new Object[]{this,json});
        } else {
            this.extraData = json;
        }
    }

    public String getExtraData() {
        IpChange ipc = $ipChange;
        if(AndroidInstantRuntime.support(ipc,"60782")){
            return (String)ipc.ipc$dispatch("60782",new Object[]{this});
        } else {
            return extraData;
        }
    }

    public me.ele.service.target.TabTarget getTarget() {
        IpChange ipc = $ipChange;
        if(AndroidInstantRuntime.support(ipc,"60791")){
            return (me.ele.service.target.TabTarget)ipc.ipc$dispatch("60791",new Object[]{this});
        } else {
            return target;
        }
    }

    public void setTarget(me.ele.service.target.TabTarget target) {
        IpChange ipc = $ipChange;
        if(AndroidInstantRuntime.support(ipc,"60795")){
            ipc.ipc$dispatch("60795",new Object[]{this,target});
        } else {
            this.target = target;
        }
    }

    /**
     * Static and shared by every instance; when it is null or reports no support for a key, each
     * method falls back to its plain field access.
     */
    private static transient IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(446565847);
    }
}
