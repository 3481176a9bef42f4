/*
 * Describes one URL dispatch target: an integer role, a URL and an app name, set together by the
 * constructor and changeable through setters. EIMGroupMember and EIMUserProfile expose lists of
 * these. The class implements Serializable, and each accessor may be redirected to $ipChange
 * before it touches the field.
 */
package me.ele.im.base.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MsgTargetUrl2 implements Serializable {

    /**
     * The role is a plain int with no enum check, so any value is stored as given.
     */
    private int role;
    private String url;
    private String appName;

    static {
        ReportUtil.addClassCallTime(2050619300);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * The only constructor takes all three values, and a null url or appName is kept unchanged.
     */
    public MsgTargetUrl2(int role, String url, String appName) {
        this.role = role;
        this.url = url;
        this.appName = appName;
    }

    public int getRole() {
        if (AndroidInstantRuntime.support($ipChange, "67199")) {
            return (int) $ipChange.ipc$dispatch("67199", new Object[]{this});
        }
        return role;
    }

    public void setRole(int role) {

        if (AndroidInstantRuntime.support($ipChange, "67215")) {
            $ipChange.ipc$dispatch("67215", new Object[]{this, role});
            return;
        }

        this.role = role;
    }

    public String getUrl() {
        if (AndroidInstantRuntime.support($ipChange, "67203")) {
            return (String) $ipChange.ipc$dispatch("67203", new Object[]{this});
        }
        return url;
    }

    public void setUrl(String url) {
        if (AndroidInstantRuntime.support($ipChange, "67218")) {
            $ipChange.ipc$dispatch("67218", new Object[]{this, url});
            return;
        }
        this.url = url;
    }

    public String getAppName() {
        if (AndroidInstantRuntime.support($ipChange, "67195")) {
            return (String) $ipChange.ipc$dispatch("67195", new Object[]{this});
        }
        return appName;
    }

    public void setAppName(String appName) {

        if (AndroidInstantRuntime.support($ipChange, "67208")) {
            $ipChange.ipc$dispatch("67208", new Object[]{this, appName});
            return;
        }
        this.appName = appName;
    }

    /**
     * Static, so it is never part of a serialized instance and one dispatcher serves them all.
     */
    private static transient IpChange $ipChange;
}
