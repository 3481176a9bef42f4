/*
 * Mutable holder of an app id, an app session id, a page id and a selfDraw flag. Each accessor
 * first checks whether a replacement is registered under its own key; if so it forwards through
 * ipc$dispatch, and otherwise it reads or writes the private field directly. Nothing is validated,
 * so fields stay null or false until set.
 */
package com.alibaba.triver.flutter.canvas.misc;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class FTinyAppEnv {
    /**
     * When support reports this object active for an accessor's key, that accessor passes itself
     * and its argument to ipc$dispatch instead of touching the field.
     */
    private static transient IpChange $ipChange;
    private String appId;
    private String appSessionId;
    private String pageId;
    private boolean selfDraw;

    public String getAppSessionId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "256142") ? (String) ipChange.ipc$dispatch("256142", new Object[]{this}) : this.appSessionId;
    }

    public void setAppSessionId(String appSessionId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "256165")) {
            ipChange.ipc$dispatch("256165", new Object[]{this, appSessionId});
            return;
        }
        this.appSessionId = appSessionId;
    }

    public void setAppId(String appId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "256159")) {
            ipChange.ipc$dispatch("256159", new Object[]{this, appId});
            return;
        }
        this.appId = appId;
    }

    public String getAppId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "256137") ? (String) ipChange.ipc$dispatch("256137", new Object[]{this}) : this.appId;
    }

    public String getPageId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "256149") ? (String) ipChange.ipc$dispatch("256149", new Object[]{this}) : this.pageId;
    }

    public void setPageId(String pageId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "256171")) {
            ipChange.ipc$dispatch("256171", new Object[]{this, pageId});
            return;
        }
        this.pageId = pageId;
    }

    /**
     * False for a new instance until setSelfDraw is called.
     */
    public boolean isSelfDraw() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "256153") ? ((Boolean) ipChange.ipc$dispatch("256153", new Object[]{this})).booleanValue() : this.selfDraw;
    }

    public void setSelfDraw(boolean selfDraw) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "256175")) {
            ipChange.ipc$dispatch("256175", new Object[]{this, Boolean.valueOf(selfDraw)});
            return;
        }
        this.selfDraw = selfDraw;
    }
}
