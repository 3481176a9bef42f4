/*
 * Holds the parameters of a request to close an active service card, as a data object for the mtop
 * SDK, which it marks by implementing IMTOPDataObject. Every accessor first checks the static
 * $ipChange hook. When AndroidInstantRuntime.support accepts it for that accessor's string key,
 * the call and its arguments go to ipc$dispatch and that result is returned in place of the field.
 * Otherwise each getter reads one field and each setter writes one field, with no checks, so nulls
 * pass straight through.
 */
package me.ele.message.entity;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class CloseServiceCardRequest implements IMTOPDataObject {
    /**
     * Static, so one hook is shared by all instances, and each accessor consults it before
     * touching its own field.
     */
    private static transient IpChange $ipChange;
    /**
     * Holds the name of the close call by default and can be replaced per instance through
     * setAPI_NAME. The three settings below likewise start with fixed defaults: version "1.0" and
     * both flags false.
     */
    private String API_NAME = "mtop.alsc.notify.closeActiveServiceCard";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * The card-specific fields start null and stay null until their setters are called.
     */
    private String cardSource;
    /**
     * A raw Map with no key or value types. The same reference is stored and returned, so changes
     * the caller makes after setBizExtraInfo are seen through this request.
     */
    private Map bizExtraInfo;
    private String layoutId;
    private String layoutVersion;

    public String getCardSource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38805")) {
            return (String) ipChange.ipc$dispatch("38805", new Object[]{this});
        }
        return this.cardSource;
    }

    public void setCardSource(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38922")) {
            ipChange.ipc$dispatch("38922", new Object[]{this, str});
            return;
        }
        this.cardSource = str;
    }

    public String getLayoutId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38813")) {
            return (String) ipChange.ipc$dispatch("38813", new Object[]{this});
        }
        return this.layoutId;
    }

    public void setLayoutId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38940")) {
            ipChange.ipc$dispatch("38940", new Object[]{this, str});
            return;
        }
        this.layoutId = str;
    }

    public String getLayoutVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38825")) {
            return (String) ipChange.ipc$dispatch("38825", new Object[]{this});
        }
        return this.layoutVersion;
    }

    public void setLayoutVersion(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38960")) {
            ipChange.ipc$dispatch("38960", new Object[]{this, str});
            return;
        }
        this.layoutVersion = str;
    }

    public Map getBizExtraInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38800")) {
            return (Map) ipChange.ipc$dispatch("38800", new Object[]{this});
        }
        return this.bizExtraInfo;
    }

    /**
     * Keeps the caller's map itself, not a copy.
     */
    public void setBizExtraInfo(Map map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38908")) {
            ipChange.ipc$dispatch("38908", new Object[]{this, map});
            return;
        }
        this.bizExtraInfo = map;
    }

    /**
     * Returns the default API name above until setAPI_NAME replaces it on this instance.
     */
    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38786")) {
            return (String) ipChange.ipc$dispatch("38786", new Object[]{this});
        }
        return this.API_NAME;
    }

    public void setAPI_NAME(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38894")) {
            ipChange.ipc$dispatch("38894", new Object[]{this, str});
            return;
        }
        this.API_NAME = str;
    }

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38840")) {
            return (String) ipChange.ipc$dispatch("38840", new Object[]{this});
        }
        return this.VERSION;
    }

    public void setVERSION(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38989")) {
            ipChange.ipc$dispatch("38989", new Object[]{this, str});
            return;
        }
        this.VERSION = str;
    }

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38849")) {
            // ipc$dispatch returns an Object, so the boolean comes back boxed and is unboxed with
            // booleanValue.
            return ((Boolean) ipChange.ipc$dispatch("38849", new Object[]{this})).booleanValue();
        }
        return this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38965")) {
            // The primitive argument is boxed with Boolean.valueOf because ipc$dispatch takes an
            // Object array.
            ipChange.ipc$dispatch("38965", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.NEED_ECODE = z;
    }

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38873")) {
            return ((Boolean) ipChange.ipc$dispatch("38873", new Object[]{this})).booleanValue();
        }
        return this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38984")) {
            ipChange.ipc$dispatch("38984", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.NEED_SESSION = z;
    }
}
