/*
 * Holds a result code, a description and an AuthData payload. All three have getters, but only
 * code and description have setters. Every accessor and toString first ask
 * AndroidInstantRuntime.support whether the static $ipChange hook handles its string key. If it
 * does, the call goes through ipc$dispatch with an array holding this and any argument. Otherwise
 * getters read the field and setters assign it.
 */
package cn.wh.auth.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.fort.andJni.JniLib1684991954;

public class Result {
    private static transient IpChange $ipChange;

    private String resultCode;
    private String resultDesc;
    /**
     * No setter exists, so nothing in this class's Java code assigns this field.
     */
    private AuthData resultData;



    public AuthData getResultData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72467")) {
            return (AuthData) change.ipc$dispatch("72467", new Object[]{this});
        }
        // Reached only when the hook does not take key 72467.
        return resultData;
    }



    public String getResultCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72457")) {
            return (String) change.ipc$dispatch("72457", new Object[]{this});
        }
      return resultCode;
    }

    public void setResultCode(String resultCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72484")) {
            // Returning right after dispatch leaves the field untouched whenever the hook handles
            // the set, so the hook alone decides the stored value.
            change.ipc$dispatch("72484", new Object[]{this, resultCode});
            return;
        }
        this.resultCode = resultCode;
    }
    public String getResultDesc() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72476")) {
            return (String) change.ipc$dispatch("72476", new Object[]{this});
        }
        return resultDesc;
    }
    public void setResultDesc(String resultDesc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72490")) {
            change.ipc$dispatch("72490", new Object[]{this, resultDesc});
            return;
        }
        this.resultDesc = resultDesc;
    }

    // Constructor body runs in native code.
    public Result() {
        // Unlike the accessors, the constructor never consults $ipChange.
        JniLib1684991954.cV(this, 15);
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        // One conditional expression picks the hook or the JniLib1684991954 path, and whichever
        // runs has its result cast to String, so the text never comes from fields read in Java
        // here.
        return (String) (AndroidInstantRuntime.support(change, "72494")
                ? change.ipc$dispatch("72494", new Object[]{this}) : JniLib1684991954.cL(this, Integer.valueOf(14)));
    }
}
