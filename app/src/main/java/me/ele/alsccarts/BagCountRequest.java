/*
 * Holds the fixed settings for the bag count query: API name, version, and the NEED_ECODE and
 * NEED_SESSION flags, both off by default. Only the two flags have accessors, and each accessor
 * offers its call to the hot-patch hook before it touches the field.
 */
package me.ele.alsccarts;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BagCountRequest implements Serializable, IMTOPDataObject {

    /**
     * Static hook shared by all instances. When AndroidInstantRuntime.support accepts it for an
     * accessor's key, the call goes to it; otherwise the plain field is used.
     */
    private static transient IpChange $ipChange;

    private String API_NAME = "mtop.trade.queryCount.bag.alsc";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26435") ? ((Boolean) ipChange.ipc$dispatch("26435", new Object[]{this})).booleanValue() : this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26451")) {
            ipChange.ipc$dispatch("26451", new Object[]{this, Boolean.valueOf(NEED_SESSION)});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26427") ? ((Boolean) ipChange.ipc$dispatch("26427", new Object[]{this})).booleanValue() : this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26439")) {
            ipChange.ipc$dispatch("26439", new Object[]{this, Boolean.valueOf(NEED_ECODE)});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }
}
