/*
 * Holds the API name, version and two boolean flags for a message-category query as a data object
 * for mtopsdk's IMTOPDataObject, with defaults set where the fields are declared. Each getter and
 * setter first copies the static $ipChange into a local. If AndroidInstantRuntime.support accepts
 * that object with the method's own key, the call goes to ipc$dispatch with this and any argument,
 * and the method returns without touching the field. Otherwise it reads or writes the field
 * directly.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MCenterCategoryByUserIdRequest implements IMTOPDataObject {
    /**
     * Static, so one value governs the accessors of every instance. Each accessor reads it into a
     * local so that the support check and the dispatch use the same object.
     */
    private static transient IpChange $ipChange;

    /**
     * The query name string and version "1.0" are the defaults. Both flags start false and stay so
     * unless a setter changes them on this instance.
     */
    private String API_NAME = "mtop.alsc.notify.queryMsgCategoryByUserId";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    static {
        ReportUtil.addClassCallTime(-1020561586);
        ReportUtil.addClassCallTime(-350052935);
    }

    public String getAPI_NAME() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35950")) {
            return (String) change.ipc$dispatch("35950", new Object[]{this});
        }
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35992")) {
            change.ipc$dispatch("35992", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35963")) {
            return (String) change.ipc$dispatch("35963", new Object[]{this});
        }
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36030")) {
            change.ipc$dispatch("36030", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35979")) {
            // The dispatch result is cast to Boolean and auto-unboxed, so a null return there
            // would throw NullPointerException instead of yielding false.
            return (Boolean) change.ipc$dispatch("35979", new Object[]{this});
        }
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36003")) {
            // The boolean argument is autoboxed into the Object array, so dispatch receives a
            // Boolean.
            change.ipc$dispatch("36003", new Object[]{this, NEED_ECODE});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35984")) {
            return (Boolean) change.ipc$dispatch("35984", new Object[]{this});
        }
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36019")) {
            change.ipc$dispatch("36019", new Object[]{this, NEED_SESSION});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }
}
