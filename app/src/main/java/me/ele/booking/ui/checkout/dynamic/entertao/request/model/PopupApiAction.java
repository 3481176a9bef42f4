/*
 * Describes a follow-up API call for a popup, made of a name, a version and a params string, and
 * builds one from a fastjson JSONObject. build maps the object onto this class with toJavaObject.
 * When StringUtils2 reports a non-empty apiName but an empty apiVersion, it then sets the version
 * to 1.0. A null input gives null. Like the other beans, every method here, build included, first
 * offers the call to the shared $ipChange through AndroidInstantRuntime.support and ipc$dispatch.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request.model;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;

public class PopupApiAction implements Serializable {
    private static transient IpChange $ipChange;
    private String apiName;
    private String apiVersion;
    /**
     * params is held as one String; neither build nor any accessor parses it.
     */
    private String params;

    public String getApiName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30172")) return (String) change.ipc$dispatch("30172", new Object[]{this});
        return apiName;
    }

    public void setApiName(String apiName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30194")) change.ipc$dispatch("30194", new Object[]{this, apiName});
        else
            this.apiName = apiName;
    }

    public String getApiVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30182")) return (String) change.ipc$dispatch("30182", new Object[]{this});
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30201")) change.ipc$dispatch("30201", new Object[]{this, apiVersion});
        else
            this.apiVersion = apiVersion;
    }

    public String getParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30187")) return (String) change.ipc$dispatch("30187", new Object[]{this});
        return params;
    }

    public void setParams(String params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30204")) change.ipc$dispatch("30204", new Object[]{this, params});
        else
            this.params = params;
    }

    /**
     * Example: {"apiName":"a"} gives apiVersion 1.0, {"apiName":"a","apiVersion":"2.0"} keeps 2.0,
     * and {} leaves apiName empty, so no default is applied and apiVersion stays null.
     */
    public static PopupApiAction build(JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30159"))
            return (PopupApiAction) change.ipc$dispatch("30159", new Object[]{jsonObject});

        if (jsonObject != null) {
            // The null check below guards against toJavaObject giving back no object before any
            // field is read.
            PopupApiAction popupApiAction = jsonObject.toJavaObject(PopupApiAction.class);
            // default the version when an api name is given without one
            if (null != popupApiAction && StringUtils2.isNotEmpty(popupApiAction.apiName) && StringUtils2.isEmpty(popupApiAction.getApiVersion())) {
                popupApiAction.setApiVersion("1.0");
            }

            // The mapped object is returned whether or not a default version was set.
            return popupApiAction;
        }
        // A null JSONObject yields null rather than an empty action, so callers must check the
        // result.
        return null;
    }
}
