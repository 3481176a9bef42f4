/*
 * Request object for an MTOP call that carries the shared API name, version, flag and user id
 * fields, plus a record id and an int platform type. All getters and setters follow one pattern.
 * If AndroidInstantRuntime reports support for the method's key on $ipChange, the call is
 * forwarded to ipc$dispatch with this and any arguments; otherwise the private field is used. The
 * API name and version start from initialisers, while id and platformType have no default beyond
 * Java's null and 0.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

// 根据id改为已读状态
public class MCenterClearRequest implements IMTOPDataObject {

    private static transient IpChange $ipChange;

    /**
     * Empty no-argument constructor, so the object is built first and then filled in through the
     * setters.
     */
    public MCenterClearRequest() {
    }

    /**
     * Initialised per instance, so setAPI_NAME can replace it for a single object without
     * affecting others.
     */
    private String API_NAME = "mtop.alsc.notify.updateReadStatusById";

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38571") ? (String) ipChange.ipc$dispatch("38571", new Object[]{this}) : this.API_NAME;
    }

    public void setAPI_NAME(String apiName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38706")) {
            ipChange.ipc$dispatch("38706", new Object[]{this, apiName});
        } else {
            this.API_NAME = apiName;
        }
    }

    private String VERSION = "1.0";

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38626") ? (String) ipChange.ipc$dispatch("38626", new Object[]{this}) : this.VERSION;
    }

    public void setVERSION(String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38848")) {
            ipChange.ipc$dispatch("38848", new Object[]{this, version});
        } else {
            this.VERSION = version;
        }
    }

    private boolean NEED_ECODE = false;

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38660") ? ((Boolean) ipChange.ipc$dispatch("38660", new Object[]{this})).booleanValue() : this.NEED_ECODE;
    }

    /**
     * Boolean.valueOf boxes the flag because the dispatch arguments travel in an Object array.
     */
    public void setNEED_ECODE(boolean needEcode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38754")) {
            ipChange.ipc$dispatch("38754", new Object[]{this, Boolean.valueOf(needEcode)});
        } else {
            this.NEED_ECODE = needEcode;
        }
    }

    private boolean NEED_SESSION = false;

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38692") ? ((Boolean) ipChange.ipc$dispatch("38692", new Object[]{this})).booleanValue() : this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean needSession) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38775")) {
            ipChange.ipc$dispatch("38775", new Object[]{this, Boolean.valueOf(needSession)});
        } else {
            this.NEED_SESSION = needSession;
        }
    }

    /**
     * Explicitly null, so the request carries no user id unless setUserId is called.
     */
    private String userId = null;

    public String getUserId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38611") ? (String) ipChange.ipc$dispatch("38611", new Object[]{this}) : this.userId;
    }

    public void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38833")) {
            ipChange.ipc$dispatch("38833", new Object[]{this, userId});
        } else {
            this.userId = userId;
        }
    }

    /**
     * Has no initialiser, so getId returns null until setId is called.
     */
    private String id;

    public String getId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38583") ? (String) ipChange.ipc$dispatch("38583", new Object[]{this}) : this.id;
    }

    public void setId(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38727")) {
            ipChange.ipc$dispatch("38727", new Object[]{this, id});
        } else {
            this.id = id;
        }
    }

    /**
     * Reads as 0 when never set. For dispatch the int is boxed with Integer.valueOf and unboxed
     * again with intValue on return.
     */
    private int platformType;

    public int getPlatformType() {
        IpChange ipChange = $ipChange;
        // If the dispatched result is null, intValue throws NullPointerException here.
        return AndroidInstantRuntime.support(ipChange, "38599") ? ((Integer) ipChange.ipc$dispatch("38599", new Object[]{this})).intValue() : this.platformType;
    }

    public void setPlatformType(int platformType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38794")) {
            ipChange.ipc$dispatch("38794", new Object[]{this, Integer.valueOf(platformType)});
        } else {
            this.platformType = platformType;
        }
    }

}
