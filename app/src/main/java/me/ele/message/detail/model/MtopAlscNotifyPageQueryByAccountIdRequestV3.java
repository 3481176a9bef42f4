/*
 * Carries the values for one mtop request: the API name in API_NAME, a version, two boolean flags,
 * a message category id and a user id. Every field has a getter and a setter, and each can be
 * diverted to the patch hook in $ipChange before it touches its field. Defaults come from the
 * initializers, so a fresh instance already names its API and version.
 */
package me.ele.message.detail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlscNotifyPageQueryByAccountIdRequestV3 implements IMTOPDataObject {
    /**
     * Static and shared by all instances. A method whose key AndroidInstantRuntime.support accepts
     * runs through ipc$dispatch instead of its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * The string stored here decides the target API, not the class name. Read getAPI_NAME rather
     * than infer the endpoint from the type.
     */
    private String API_NAME = "mtop.alsc.notify.msgCategoryQueryByMagCategoryId";

    private String VERSION = "1.0";

    /**
     * Both flags default to false and are read through isNEED_ECODE and isNEED_SESSION.
     */
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * msgCategoryId is a primitive long that starts at 0, so an unset id cannot be told apart from
     * an explicit 0.
     */
    private long msgCategoryId = 0;

    /**
     * userId starts null and stays null until setUserId runs.
     */
    private String userId = null;

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39633")) {
            return (String) ipChange.ipc$dispatch("39633", new Object[]{this});
        }
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39653")) {
            ipChange.ipc$dispatch("39653", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39642")) {
            return (String) ipChange.ipc$dispatch("39642", new Object[]{this});
        }
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39679")) {
            ipChange.ipc$dispatch("39679", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39644")) {
            return ((Boolean) ipChange.ipc$dispatch("39644", new Object[]{this})).booleanValue();
        }
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39662")) {
            ipChange.ipc$dispatch("39662", new Object[]{this, Boolean.valueOf(NEED_ECODE)});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39647")) {
            return ((Boolean) ipChange.ipc$dispatch("39647", new Object[]{this})).booleanValue();
        }
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39667")) {
            ipChange.ipc$dispatch("39667", new Object[]{this, Boolean.valueOf(NEED_SESSION)});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    /**
     * On the patched path the dispatch result is cast to Long and unboxed. A null result would
     * throw a NullPointerException.
     */
    public long getMsgCategoryId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39637")) {
            return ((Long) ipChange.ipc$dispatch("39637", new Object[]{this})).longValue();
        }
        return msgCategoryId;
    }

    /**
     * The parameter is named id but is stored into msgCategoryId. Long.valueOf boxes it for the
     * Object array that ipc$dispatch takes.
     */
    public void setMsgCategoryId(long id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39658")) {
            ipChange.ipc$dispatch("39658", new Object[]{this, Long.valueOf(id)});
            return;
        }
        this.msgCategoryId = id;
    }

    public String getUserId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39639")) {
            return (String) ipChange.ipc$dispatch("39639", new Object[]{this});
        }
        return userId;
    }

    public void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39675")) {
            ipChange.ipc$dispatch("39675", new Object[]{this, userId});
            return;
        }
        this.userId = userId;
    }
}
