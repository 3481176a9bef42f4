/*
 * Carries the values for one mtop request: the API name and version, two boolean flags, a platform
 * type, a record id, a user id and a message account code. Each value is a private field with a
 * getter and a setter, and every accessor can be sent to the patch hook in $ipChange before it
 * touches the field. The field initializers supply the defaults, so a new instance already names
 * its API and version. A caller sets only the values that differ from these defaults.
 */
package me.ele.message.detail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlscNotifyDeleteByUserIdAndIdRequest implements IMTOPDataObject {
    /**
     * Static, so one hook serves all instances. When support accepts a method's key, that method
     * forwards to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * API name and version are instance fields, not constants. The setters can therefore change
     * them on one request object without affecting any other.
     */
    private String API_NAME = "mtop.alsc.notify.DeleteByUserIdAndId";

    private String VERSION = "1.0";

    /**
     * Both flags default to false and are read through isNEED_ECODE and isNEED_SESSION, the
     * boolean getter form.
     */
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * platformType and id are primitive longs that start at 0, so a value never set cannot be told
     * apart from an explicit 0.
     */
    private long platformType = 0;

    private long id = 0;

    /**
     * userId is set to null explicitly, and msgAccountCode keeps the default null. Both stay null
     * until their setters run.
     */
    private String userId = null;

    private String msgAccountCode;

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39651")) {
            return (String) ipChange.ipc$dispatch("39651", new Object[]{this});
        }
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39716")) {
            ipChange.ipc$dispatch("39716", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39696")) {
            return (String) ipChange.ipc$dispatch("39696", new Object[]{this});
        }
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39763")) {
            ipChange.ipc$dispatch("39763", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }

    /**
     * On the patched path the result comes back as an Object and is unboxed here. If ipc$dispatch
     * returned null, booleanValue would throw a NullPointerException.
     */
    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39702")) {
            return ((Boolean) ipChange.ipc$dispatch("39702", new Object[]{this})).booleanValue();
        }
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39738")) {
            ipChange.ipc$dispatch("39738", new Object[]{this, Boolean.valueOf(NEED_ECODE)});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39709")) {
            return ((Boolean) ipChange.ipc$dispatch("39709", new Object[]{this})).booleanValue();
        }
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39747")) {
            ipChange.ipc$dispatch("39747", new Object[]{this, Boolean.valueOf(NEED_SESSION)});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    public long getPlatformType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39677")) {
            return ((Long) ipChange.ipc$dispatch("39677", new Object[]{this})).longValue();
        }
        return platformType;
    }

    public void setPlatformType(long platformType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39753")) {
            ipChange.ipc$dispatch("39753", new Object[]{this, Long.valueOf(platformType)});
            return;
        }
        this.platformType = platformType;
    }

    public long getId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39660")) {
            return ((Long) ipChange.ipc$dispatch("39660", new Object[]{this})).longValue();
        }
        return id;
    }

    /**
     * Long.valueOf boxes the primitive so it fits in the Object array handed to ipc$dispatch.
     * getId unboxes it the same way on return.
     */
    public void setId(long id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39724")) {
            ipChange.ipc$dispatch("39724", new Object[]{this, Long.valueOf(id)});
            return;
        }
        this.id = id;
    }

    public String getUserId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39690")) {
            return (String) ipChange.ipc$dispatch("39690", new Object[]{this});
        }
        return userId;
    }

    public void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39757")) {
            ipChange.ipc$dispatch("39757", new Object[]{this, userId});
            return;
        }
        this.userId = userId;
    }

    public String getMsgAccountCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39669")) {
            return (String) ipChange.ipc$dispatch("39669", new Object[]{this});
        }
        return msgAccountCode;
    }

    /**
     * Works like the other setters but uses if/else instead of an early return. The field is
     * assigned only when the hook does not take the key.
     */
    public void setMsgAccountCode(String code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39732")) {
            ipChange.ipc$dispatch("39732", new Object[]{this, code});
        } else {
            this.msgAccountCode = code;
        }
    }
}
