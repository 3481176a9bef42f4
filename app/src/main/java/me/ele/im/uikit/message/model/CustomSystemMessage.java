/*
 * Builds system-style messages from a raw message and its sender, and fixes the read-status
 * argument passed to Message at 1000 for each one.
 */
package me.ele.im.uikit.message.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.uikit.MemberInfo;

public class CustomSystemMessage extends Message {
    private static transient IpChange $ipChange;

    private CustomSystemMessage(MemberInfo sender, EIMMessage rawMessage, int readState) {
        super(sender, rawMessage, readState);
    }

    /**
     * The constructor is private, so this factory is the only way to create instances; like the
     * other methods, it may defer to $ipChange.
     */
    public static CustomSystemMessage create(MemberInfo sender, EIMMessage rawMessage) {
        if (AndroidInstantRuntime.support($ipChange, "18402")) {
            return (CustomSystemMessage) $ipChange.ipc$dispatch("18402", new Object[]{sender, rawMessage});
        } else {
            return new CustomSystemMessage(sender, rawMessage, 1000);
        }
    }
}
