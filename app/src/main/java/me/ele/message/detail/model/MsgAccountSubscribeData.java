/*
 * Holds a message account's code and its subscription status as a plain data object with one
 * getter and one setter per field. The androidx @Keep annotation stops code shrinking from
 * removing or renaming the class and its members. Each accessor first checks the shared patch hook
 * and only then reads or writes its field.
 */
package me.ele.message.detail.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class MsgAccountSubscribeData {
    /**
     * Shared by every instance. When AndroidInstantRuntime.support accepts an accessor's key, the
     * call goes to ipc$dispatch with the receiver and arguments packed into an Object array, and
     * the field is not touched.
     */
    private static transient IpChange $ipChange;

    private String msgAccountCode;

    /**
     * A plain int with no range check, so it is 0 until set.
     */
    private int msgAccountSubsStatus;

    public String getMsgAccountCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39622")) {
            return (String) ipChange.ipc$dispatch("39622", new Object[]{this});
        }
        return msgAccountCode;
    }

    public void setMsgAccountCode(String msgAccountCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39628")) {
            ipChange.ipc$dispatch("39628", new Object[]{this, msgAccountCode});
            return;
        }
        this.msgAccountCode = msgAccountCode;
    }

    public int getMsgAccountSubsStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39627")) {
            return ((Integer) ipChange.ipc$dispatch("39627", new Object[]{this})).intValue();
        }
        return msgAccountSubsStatus;
    }

    public void setMsgAccountSubsStatus(int msgAccountSubsStatus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39634")) {
            ipChange.ipc$dispatch("39634", new Object[]{this, Integer.valueOf(msgAccountSubsStatus)});
            return;
        }
        this.msgAccountSubsStatus = msgAccountSubsStatus;
    }
}
