/*
 * Holds a verification response parsed by Gson. The validate token sits at the top level, and the
 * display and call numbers are nested in a phones object. The phone getters return an empty string
 * when phones is absent. Each phone setter creates phones on first use, so both numbers share one
 * nested object. Every accessor first offers the call to $ipChange and returns the dispatched
 * result when the runtime supports that id.
 */
package me.ele.component.verification;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class VerifyResponse {

    private static transient IpChange $ipChange;

    @SerializedName("phones")
    private PhoneInfo phones;

    @SerializedName("validate_token")
    private String validateToken;

    static {
        ReportUtil.addClassCallTime(-1071822542);
    }

    public String getValidateToken() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49922")) {
            return (String) change.ipc$dispatch("49922", new Object[]{this});
        }
        return validateToken;
    }


    public String getDisplayPhone() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49921")) {
            return (String) change.ipc$dispatch("49921", new Object[]{this});
        }
        // Example: a body with no phones key leaves phones null, so this returns "" rather than
        // throwing. A phones object lacking display_phone still returns null.
        return phones == null ? "" : phones.displayPhone;
    }

    public String getCallPhone() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49919")) {
            return (String) change.ipc$dispatch("49919", new Object[]{this});
        }
        return phones == null? "" : phones.callPhone;
    }

    public void setValidateToken(String validateToken) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49930")) {
            change.ipc$dispatch("49930", new Object[]{this, validateToken});
            return;
        }
        this.validateToken = validateToken;
    }

    public void setCallPhone(String callPhone) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49924")) {
            change.ipc$dispatch("49924", new Object[]{this, callPhone});
            return;
        }
        // Created only when missing, so setting the call number keeps a display number already
        // stored in the same object.
        if (phones == null) {
            phones = new PhoneInfo();
        }
        phones.callPhone = callPhone;
    }

    public void setDisplayPhone(String displayPhone) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49928")) {
            change.ipc$dispatch("49928", new Object[]{this, displayPhone});
            return;
        }
        if (phones == null) {
            phones = new PhoneInfo();
        }
        phones.displayPhone = displayPhone;
    }

    /**
     * Static nested class with no constructor, so Gson and the outer setters fill it field by
     * field.
     */
    private static class PhoneInfo {

        @SerializedName("display_phone")
        private String displayPhone;

        @SerializedName("call_phone")
        private String callPhone;

        static {
            ReportUtil.addClassCallTime(-740619113);
        }
    }
}
