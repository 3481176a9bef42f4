/*
 * Request object for the bag count query, passed to the mtop SDK as an IMTOPDataObject. It carries
 * a fixed API name and version plus two flags, NEED_ECODE and NEED_SESSION, both false by default.
 * Only the flags have getters and setters.
 */
package me.ele.alsccarts;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryBagCountRequest implements Serializable, IMTOPDataObject {

    /**
     * Each accessor first offers the call to an installed IpChange patch, returning that patch's
     * result or stopping there. It reads or writes the field only when no patch takes the call.
     */
    public boolean isNEED_SESSION() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3427")) {
            return (Boolean) change.ipc$dispatch("3427", new Object[]{this});
        }
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean needSession) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3447")) {
            change.ipc$dispatch("3447", new Object[]{this, needSession});
            return;
        }
        NEED_SESSION = needSession;
    }

    public boolean isNEED_ECODE() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3424")) {
            return (Boolean) change.ipc$dispatch("3424", new Object[]{this});
        }
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean needEcode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3440")) {
            change.ipc$dispatch("3440", new Object[]{this, needEcode});
            return;
        }
        NEED_ECODE = needEcode;
    }

    private static transient IpChange $ipChange;
    /**
     * API_NAME and VERSION have no setters, so every instance names the same API and version.
     */
    private String API_NAME = "mtop.trade.queryCount.bag.alsc";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
}
