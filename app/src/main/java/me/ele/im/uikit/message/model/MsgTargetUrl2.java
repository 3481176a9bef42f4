/*
 * Holds a role number, a URL and an app name as a Serializable value with getters and setters.
 * Each accessor first checks the static $ipChange hook and, when the hook is set, returns the
 * hook's result instead of touching the field.
 */
package me.ele.im.uikit.message.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MsgTargetUrl2 implements Serializable{
    // When set, method calls are redirected to this patch.
    public static transient volatile IpChange $ipChange;
    private int role;
    private String url;
    private String appName;

    static {
        ReportUtil.addClassCallTime(1498305559);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * The constructor has no hook check, so it always stores the three arguments as given. Null
     * url or appName values are kept unchanged.
     */
    public MsgTargetUrl2(int role, String url,String appName) {
        this.role = role;
        this.url = url;
        this.appName = appName;
    }

    public int getRole() {
        IpChange change = $ipChange;
        if (change != null) {
            // The hook returns an Object, so the result is cast to Number and unboxed. A null
            // result would fail here with a NullPointerException.
            return ((Number) change.ipc$dispatch("getRole.()I", new Object[]{this})).intValue();
        }
        return role;
    }

    public void setRole(int role) {
        IpChange change = $ipChange;
        if (change != null) {
            // The primitive role is boxed with Integer.valueOf so it fits the Object[] argument
            // array. The field is left unchanged when the hook handles the call.
            change.ipc$dispatch("setRole.(I)V", new Object[]{this, Integer.valueOf(role)});
            return;
        }
        this.role = role;
    }

    public String getUrl() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getUrl.()Ljava/lang/String;", new Object[]{this});
        }
        return url;
    }

    public void setUrl(String url) {
        IpChange change = $ipChange;
        if (change != null) {
            // When the hook takes the call, this object's url is not assigned.
            change.ipc$dispatch("setUrl.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }
        this.url = url;
    }

    public String getAppName() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getAppName.()Ljava/lang/String;", new Object[]{this});
        }
        return appName;
    }

    public void setAppName(String appName) {
        IpChange change = $ipChange;
        if (change != null) {
            // As with the other setters, a set hook means appName is not assigned here.
            change.ipc$dispatch("setAppName.(Ljava/lang/String;)V", new Object[]{this, appName});
            return;
        }
        this.appName = appName;
    }
}
