/*
 * Carries request parameters: appID, bizSeq, orgID, an int type and an extras string. Three
 * constructors accept different subsets and pass them, with a distinct trailing int, to
 * JniLib1684991954 rather than assigning fields in Java. Accessors use the same pattern: a
 * supported $ipChange key sends the call through ipc$dispatch, otherwise the field is read or
 * written directly. Only bizSeq and extras can change after construction, since appID, orgID and
 * type have getters only.
 */
package cn.wh.auth.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.fort.andJni.JniLib1684991954;

public class WParams {
    private static transient IpChange $ipChange;
    private String appID;
    private String bizSeq;
    private String orgID;
    /**
     * Primitive int, so it reads 0 until something assigns it.
     */
    private int type;
    private String extras;

    public String getOrgID() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72460")) {
            return (String) change.ipc$dispatch("72460", new Object[]{this});
        }
        return orgID;
    }

    public String getAppID() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72439")) {
            return (String) change.ipc$dispatch("72439", new Object[]{this});
        }
        return appID;
    }

    public String getBizSeq() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72447")) {
            return (String) change.ipc$dispatch("72447", new Object[]{this});
        }
        return bizSeq;
    }

    public void setBizSeq(String bizSeq) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72471")) {
            change.ipc$dispatch("72471", new Object[]{this, bizSeq});
            // Returning here skips the assignment below, so a hooked call never also writes
            // bizSeq.
            return;
        }
        this.bizSeq = bizSeq;
    }

    public int getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72466")) {
            // The Integer cast is unboxed to int, so a null from the hook would throw
            // NullPointerException.
            return (Integer) change.ipc$dispatch("72466", new Object[]{this});
        }
        return type;
    }


    public void setExtras(String extras) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72477")) {
            change.ipc$dispatch("72477", new Object[]{this, extras});
            return;
        }
        this.extras = extras;
    }

    public String getExtras() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72453")) {
            return (String) change.ipc$dispatch("72453", new Object[]{this});
        }
        return extras;
    }

    // Constructor bodies run in native code.
    public WParams(String appID, String bizSeq, String orgID, int type, String extras) {
        JniLib1684991954.cV(this, appID, bizSeq, orgID, type, extras, 19);
    }

    /**
     * The shortest form takes no orgID or extras argument.
     */
    public WParams(String appID, String bizSeq, int type) {
        JniLib1684991954.cV(this, appID, bizSeq, type, 17);
    }


    /**
     * Adds orgID to the short form but still takes no extras.
     */
    public WParams(String appID, String bizSeq, String orgID, int type) {
        JniLib1684991954.cV(this, appID, bizSeq, orgID, type, 18);
    }
    @Override
    public String toString() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "72486")
                ? change.ipc$dispatch("72486", new Object[]{this}) : JniLib1684991954.cL(this, Integer.valueOf(16)));
    }
}
