/*
 * Plain holder for a mobile number and an SMS message body. Each accessor first lets the static
 * $ipChange handler take the call when AndroidInstantRuntime.support reports its key; otherwise it
 * reads or writes the field directly. No validation is done, so either value may be null.
 */
package me.ele.component.share;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class SmsInfo {
    private static transient IpChange $ipChange;
    private String mobile;
    private String smsMessage;

    public String getMobile() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "57290") ? (String) change.ipc$dispatch("57290", new Object[]{this}) : mobile;
    }

    public void setMobile(String mobile) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57303")) {
            change.ipc$dispatch("57303", new Object[]{this, mobile});
        } else {
            this.mobile = mobile;
        }
    }

    public String getSmsMessage() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "57299") ? (String) change.ipc$dispatch("57299", new Object[]{this}) : smsMessage;
    }

    public void setSmsMessage(String smsMessage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57309")) {
            change.ipc$dispatch("57309", new Object[]{this, smsMessage});
        } else {
            this.smsMessage = smsMessage;
        }
    }

}
