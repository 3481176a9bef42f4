/*
 * Plain holder for one order's conversation: order id, conversation id, a short user prefix and an
 * unread count. setCid keeps the conversation id ending in "@eleme", and setUserPrefix keeps at
 * most the first two characters of the value it is given.
 */
package me.ele.im;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ConversationState {
    private static transient IpChange $ipChange;
    public String orderId;
    public String cid;
    public String userPrefix;
    public int unreadCount = 0;

    public void setCid(String cid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15758")) {
            ipChange.ipc$dispatch("15758", new Object[]{this, cid});
            return;
        }
        this.cid = getCid(cid);
    }

    /**
     * Null or empty passes through unchanged; "c1" becomes "c1@eleme", and "c1@eleme" stays as it
     * is.
     */
    private String getCid(String cid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15754")) {
            return (String) ipChange.ipc$dispatch("15754", new Object[]{this, cid});
        } else if (TextUtils.isEmpty(cid)) {
            return cid;
        } else {
            if (cid.endsWith("@eleme"))
                return cid;
            return cid + "@eleme";
        }
    }

    /**
     * Null or empty input leaves userPrefix at its previous value.
     */
    public void setUserPrefix(String cid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15764")) {
            ipChange.ipc$dispatch("15764", new Object[]{this, cid});
        } else if (TextUtils.isEmpty(cid)) {
        } else {
            // Lengths 1 and 2 keep the whole string; from length 3 on only two characters are
            // kept, so "ab" and "abc" both give "ab".
            if (cid.length() < 3) {
                this.userPrefix = cid;
            } else {
                this.userPrefix = cid.substring(0, 2);
            }
        }
    }

    @NonNull
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15771")) {
            return (String) ipChange.ipc$dispatch("15771", new Object[]{this});
        }
        // userPrefix is not included in the text.
        return "orderId:" + orderId + "--cid:" + cid + "--unread:" + unreadCount;
    }
}
