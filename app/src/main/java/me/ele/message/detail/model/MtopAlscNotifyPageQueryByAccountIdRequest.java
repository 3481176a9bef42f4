/*
 * Carries the values for one mtop request: API name, version, two boolean flags, an account id and
 * a user id. Each has a getter and a setter that may first be routed through the patch hook in
 * $ipChange. Field initializers give the defaults, so only values that differ from them need
 * setting.
 */
package me.ele.message.detail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlscNotifyPageQueryByAccountIdRequest implements IMTOPDataObject {
    /**
     * One static hook for all instances. When AndroidInstantRuntime.support accepts an accessor's
     * key, the accessor returns the ipc$dispatch result instead of using its field.
     */
    private static transient IpChange $ipChange;

    /**
     * The API name and version live in instance fields, so setAPI_NAME and setVERSION change only
     * this request object.
     */
    private String API_NAME = "mtop.alsc.notify.pageQueryByAccountId";

    private String VERSION = "1.0";

    /**
     * Both flags start false and are exposed through the is-prefixed getters.
     */
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * accountId is a primitive long starting at 0, so a value that was never set reads the same as
     * an explicit 0.
     */
    private long accountId = 0;

    /**
     * userId starts null and stays null unless setUserId is called.
     */
    private String userId = null;

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39649")) {
            return (String) ipChange.ipc$dispatch("39649", new Object[]{this});
        }
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39705")) {
            ipChange.ipc$dispatch("39705", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39678")) {
            return (String) ipChange.ipc$dispatch("39678", new Object[]{this});
        }
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39745")) {
            ipChange.ipc$dispatch("39745", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39689")) {
            return ((Boolean) ipChange.ipc$dispatch("39689", new Object[]{this})).booleanValue();
        }
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39718")) {
            ipChange.ipc$dispatch("39718", new Object[]{this, Boolean.valueOf(NEED_ECODE)});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39698")) {
            return ((Boolean) ipChange.ipc$dispatch("39698", new Object[]{this})).booleanValue();
        }
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39728")) {
            ipChange.ipc$dispatch("39728", new Object[]{this, Boolean.valueOf(NEED_SESSION)});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    /**
     * On the patched path the Object from ipc$dispatch is cast to Long and unboxed. A null result
     * would throw a NullPointerException here.
     */
    public long getAccountId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39661")) {
            return ((Long) ipChange.ipc$dispatch("39661", new Object[]{this})).longValue();
        }
        return accountId;
    }

    /**
     * The primitive is boxed with Long.valueOf because ipc$dispatch takes its arguments as an
     * Object array.
     */
    public void setAccountId(long accountId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39710")) {
            ipChange.ipc$dispatch("39710", new Object[]{this, Long.valueOf(accountId)});
            return;
        }
        this.accountId = accountId;
    }

    public String getUserId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39668")) {
            return (String) ipChange.ipc$dispatch("39668", new Object[]{this});
        }
        return userId;
    }

    public void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39741")) {
            ipChange.ipc$dispatch("39741", new Object[]{this, userId});
            return;
        }
        this.userId = userId;
    }
}
