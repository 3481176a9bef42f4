/*
 * Serializable holder for four route strings: elderRouteUrl, isShowH5, routeUrl and h5Url, each
 * read and written through a getter and setter pair. Every accessor first checks
 * AndroidInstantRuntime for its key and, when it is supported, returns or applies the result of
 * $ipChange instead of touching the field. No value is checked or defaulted, so a field that was
 * never set reads as null.
 */
package me.ele.newretail.muise.bridge;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class RouteInfo implements Serializable {
    /**
     * Static and transient, so it never forms part of the serialized state; only the four instance
     * fields do.
     */
    private transient static IpChange $ipChange;
    private String elderRouteUrl;
    /**
     * Held as a String, not a boolean; readers get the raw text, with no parsing here.
     */
    private String isShowH5;
    private String routeUrl;
    private String h5Url;

    public String getElderRouteUrl() {
        if (AndroidInstantRuntime.support($ipChange, "17227")) {
            return (String) $ipChange.ipc$dispatch("17227", new Object[]{this});
        }
        return this.elderRouteUrl;
    }

    public void setElderRouteUrl(String elderRouteUrl) {
        if (AndroidInstantRuntime.support($ipChange, "17298")) {
            $ipChange.ipc$dispatch("17298", new Object[]{this, elderRouteUrl});
            return;
        }
        // Stores the argument exactly as given, null included, with no URL check.
        this.elderRouteUrl = elderRouteUrl;
    }

    public String getIsShowH5() {
        if (AndroidInstantRuntime.support($ipChange, "17277")) {
            return (String) $ipChange.ipc$dispatch("17277", new Object[]{this});
        }
        return this.isShowH5;
    }

    public void setIsShowH5(String isShowH5) {
        if (AndroidInstantRuntime.support($ipChange, "17317")) {
            $ipChange.ipc$dispatch("17317", new Object[]{this, isShowH5});
            return;
        }
        this.isShowH5 = isShowH5;
    }

    public String getRouteUrl() {
        if (AndroidInstantRuntime.support($ipChange, "17288")) {
            return (String) $ipChange.ipc$dispatch("17288", new Object[]{this});
        }
        return this.routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        if (AndroidInstantRuntime.support($ipChange, "17320")) {
            $ipChange.ipc$dispatch("17320", new Object[]{this, routeUrl});
            return;
        }
        this.routeUrl = routeUrl;
    }

    public String getH5Url() {
        if (AndroidInstantRuntime.support($ipChange, "17253")) {
            return (String) $ipChange.ipc$dispatch("17253", new Object[]{this});
        }
        return this.h5Url;
    }

    public void setH5Url(String h5Url) {
        if (AndroidInstantRuntime.support($ipChange, "17302")) {
            $ipChange.ipc$dispatch("17302", new Object[]{this, h5Url});
            return;
        }
        this.h5Url = h5Url;
    }

    static {
        ReportUtil.addClassCallTime(450477137);
        ReportUtil.addClassCallTime(1028243835);
    }
}
