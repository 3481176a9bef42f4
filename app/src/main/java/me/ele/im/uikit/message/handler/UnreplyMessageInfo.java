/*
 * Carries one no-reply timer's data from scheduling to firing: the mentioned member's id or the
 * all-member marker, the member resolved when the timer fires, and the sent message that started
 * the timer.
 */
package me.ele.im.uikit.message.handler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.message.model.Message;

public class UnreplyMessageInfo {
    private static transient IpChange $ipChange;

    public String atMemberId;
    /**
     * Stays null until the timer fires and MemberManager returns a known member.
     */
    public MemberInfo atMemberInfo;
    public Message message;

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18917")) {
            return (String) change.ipc$dispatch("18917", new Object[]{this});
        }

        return "UnreplyMessageInfo{" +
                "atMemberId='" + atMemberId +
                ", atMemberInfo=" + atMemberInfo +
                ", message=" + message +
                '}';
    }
}
