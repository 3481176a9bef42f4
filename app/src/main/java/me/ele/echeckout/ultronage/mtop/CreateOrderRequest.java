/*
 * Request body for the order-creation call, typed as both Serializable and an mtopsdk
 * IMTOPDataObject. A RequestConfig supplies the API name, version and both flags at construction.
 * feature, params and orderMarker start null and are filled in through setters. Every accessor
 * first asks AndroidInstantRuntime whether the shared static IpChange hook supports that method's
 * key. If it does, the call goes to the hook with this and any argument, and the field is neither
 * read nor written. Only when no hook applies does the plain getter or setter body run.
 */
package me.ele.echeckout.ultronage.mtop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CreateOrderRequest implements Serializable, IMTOPDataObject {

    /**
     * Static, so one hook is shared by every instance and is never part of serialized state; while
     * it supports no key, each method falls through to its plain body.
     */
    private static transient IpChange $ipChange;

    /**
     * Public defaults, so callers can build a matching RequestConfig; the instance fields below
     * start from them.
     */
    public static final String S_API_NAME = "mtop.trade.elemeorder.create";
    public static final String S_VERSION = "1.0";

    /**
     * Field initializers run before the constructor body, so the config's values replace these
     * defaults. A default stays only if a hooked setter skips the assignment.
     */
    private String API_NAME = S_API_NAME;

    private String VERSION = S_VERSION;

    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    private String feature = null;

    private String params = null;

    /**
     * Starts null and is changed only by setOrderMarker; unlike API_NAME and VERSION it has no
     * default constant.
     */
    private String orderMarker = null;

    /**
     * Values are set through the setters rather than assigned directly, so a hook that takes a
     * setter also takes part in construction. A null config throws NullPointerException at the
     * first line. With the two-argument RequestConfig both flags end up true.
     */
    public CreateOrderRequest(RequestConfig config) {
        this.setAPI_NAME(config.apiName);
        this.setVERSION(config.version);
        this.setNEED_ECODE(config.needEcode);
        this.setNEED_SESSION(config.needSession);
    }

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42268")) {
            // Whatever the hook returns is cast to String and returned in place of the field.
            return (String)ipChange.ipc$dispatch("42268", new Object[]{this});
        }
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42352")) {
            ipChange.ipc$dispatch("42352", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42318")) {
            return (String)ipChange.ipc$dispatch("42318", new Object[]{this});
        }
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42395")) {
            ipChange.ipc$dispatch("42395", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42330")) {
            // The hook's Object result is unboxed to boolean, so a null result would throw
            // NullPointerException here.
            return (Boolean)ipChange.ipc$dispatch("42330", new Object[]{this});
        }
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42365")) {
            ipChange.ipc$dispatch("42365", new Object[]{this, NEED_ECODE});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42342")) {
            return (Boolean)ipChange.ipc$dispatch("42342", new Object[]{this});
        }
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42375")) {
            ipChange.ipc$dispatch("42375", new Object[]{this, NEED_SESSION});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getFeature() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42285")) {
            return (String)ipChange.ipc$dispatch("42285", new Object[]{this});
        }
        return feature;
    }

    public void setFeature(String feature) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42356")) {
            ipChange.ipc$dispatch("42356", new Object[]{this, feature});
            return;
        }
        this.feature = feature;
    }

    public String getParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42307")) {
            return (String)ipChange.ipc$dispatch("42307", new Object[]{this});
        }
        return params;
    }

    public void setParams(String params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42390")) {
            ipChange.ipc$dispatch("42390", new Object[]{this, params});
            return;
        }
        this.params = params;
    }

    public String getOrderMarker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42301")) {
            return (String)ipChange.ipc$dispatch("42301", new Object[]{this});
        }
        return orderMarker;
    }

    /**
     * Stored as given, with no check: null or any other text replaces the previous marker.
     */
    public void setOrderMarker(String orderMarker) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42384")) {
            ipChange.ipc$dispatch("42384", new Object[]{this, orderMarker});
            return;
        }
        this.orderMarker = orderMarker;
    }
}
