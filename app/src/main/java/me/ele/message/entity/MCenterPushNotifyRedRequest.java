/*
 * Request object for an MTOP call that carries only the API name, version and the two boolean
 * flags, with no user or location fields. Each accessor checks AndroidInstantRuntime.support
 * against the static $ipChange for its own key. It then either dispatches through ipc$dispatch or
 * uses the field directly. With the defaults unchanged, a new instance already names its API,
 * version 1.0 and both flags false.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MCenterPushNotifyRedRequest implements IMTOPDataObject {

    private static transient IpChange $ipChange;

    /**
     * An instance field, not a constant, so setAPI_NAME can aim this one object at a different API
     * name.
     */
    private String API_NAME = "mtop.eleme.notify.pushReOpen.decision";

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38696") ? (String) ipChange.ipc$dispatch("38696", new Object[]{this}) : this.API_NAME;
    }

    public void setAPI_NAME(String apiName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38759")) {
            ipChange.ipc$dispatch("38759", new Object[]{this, apiName});
        } else {
            this.API_NAME = apiName;
        }
    }

    private String VERSION = "1.0";

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38718") ? (String) ipChange.ipc$dispatch("38718", new Object[]{this}) : this.VERSION;
    }

    public void setVERSION(String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38818")) {
            ipChange.ipc$dispatch("38818", new Object[]{this, version});
        } else {
            this.VERSION = version;
        }
    }

    private boolean NEED_ECODE = false;

    /**
     * Unboxes the dispatched Boolean, so a null from ipc$dispatch would raise NullPointerException
     * here.
     */
    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38725") ? ((Boolean) ipChange.ipc$dispatch("38725", new Object[]{this})).booleanValue() : this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean needEcode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38780")) {
            ipChange.ipc$dispatch("38780", new Object[]{this, Boolean.valueOf(needEcode)});
        } else {
            this.NEED_ECODE = needEcode;
        }
    }

    private boolean NEED_SESSION = false;

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38750") ? ((Boolean) ipChange.ipc$dispatch("38750", new Object[]{this})).booleanValue() : this.NEED_SESSION;
    }

    /**
     * The flag is boxed with Boolean.valueOf so it fits the Object array handed to ipc$dispatch.
     */
    public void setNEED_SESSION(boolean needSession) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38811")) {
            ipChange.ipc$dispatch("38811", new Object[]{this, Boolean.valueOf(needSession)});
        } else {
            this.NEED_SESSION = needSession;
        }
    }
}
