/*
 * Request body with the same shape as CreateOrderRequest but without orderMarker, and with no
 * built-in API name. It can be built from a RequestConfig, which copies the name, version and both
 * flags through the setters. It can also be built empty and filled in later. feature and params
 * carry the call-specific payload as strings. Each getter and setter first offers the call to the
 * static IpChange hook by its key and returns early when the hook takes it.
 */
package me.ele.echeckout.ultronage.mtop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Mtop 请求参数 DTO
 */

public class MtopRequest2 implements Serializable, IMTOPDataObject {

    /**
     * Shared by every instance; being static, it is not written when an instance is serialized.
     */
    private static transient IpChange $ipChange;

    /**
     * No initializer. After the no-argument constructor, API_NAME and VERSION are null and both
     * flags are false. This differs from the true flags that RequestConfig's two-argument
     * constructor gives.
     */
    private String API_NAME;

    private String VERSION;

    private boolean NEED_ECODE;

    private boolean NEED_SESSION;

    private String feature = null;

    private String params = null;

    /**
     * Leaves every field at its Java default; name, version and flags are then set only through
     * the setters.
     */
    public MtopRequest2() {

    }

    /**
     * Same order and route as CreateOrderRequest: values go through the setters, so a hooked
     * setter also applies here. A null config throws NullPointerException.
     */
    public MtopRequest2(RequestConfig config) {
        this.setAPI_NAME(config.apiName);
        this.setVERSION(config.version);
        this.setNEED_ECODE(config.needEcode);
        this.setNEED_SESSION(config.needSession);
    }

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42262")) {
            return (String)ipChange.ipc$dispatch("42262", new Object[]{this});
        }
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42316")) {
            ipChange.ipc$dispatch("42316", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42283")) {
            return (String)ipChange.ipc$dispatch("42283", new Object[]{this});
        }
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42353")) {
            ipChange.ipc$dispatch("42353", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        // The hook result is unboxed from Object to boolean; a null result would throw
        // NullPointerException.
        if (AndroidInstantRuntime.support(ipChange, "42293")) {
            return (Boolean)ipChange.ipc$dispatch("42293", new Object[]{this});
        }
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42328")) {
            ipChange.ipc$dispatch("42328", new Object[]{this, NEED_ECODE});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42302")) {
            return (Boolean)ipChange.ipc$dispatch("42302", new Object[]{this});
        }
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42339")) {
            ipChange.ipc$dispatch("42339", new Object[]{this, NEED_SESSION});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getFeature() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42269")) {
            return (String)ipChange.ipc$dispatch("42269", new Object[]{this});
        }
        return feature;
    }

    public void setFeature(String feature) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42320")) {
            ipChange.ipc$dispatch("42320", new Object[]{this, feature});
            return;
        }
        this.feature = feature;
    }

    public String getParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42276")) {
            return (String)ipChange.ipc$dispatch("42276", new Object[]{this});
        }
        return params;
    }

    public void setParams(String params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42345")) {
            ipChange.ipc$dispatch("42345", new Object[]{this, params});
            return;
        }
        this.params = params;
    }

}
