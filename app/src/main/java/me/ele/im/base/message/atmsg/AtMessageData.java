/*
 * Holds one @-mention event taken from a received or recalled message: its mention kind,
 * conversation id, message id, sender, creation time and the EIM user it belongs to. EIMAtMsgCache
 * builds it, queues it, and later reads these fields to write or clear the conversation's stored
 * mention.
 */
package me.ele.im.base.message.atmsg;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AtMessageData {
    private transient static IpChange $ipChange;
    public AtMsgType atType;
    public String cid;
    public String mid;

    public long createAt;
    public String senderId;
    /**
     * Set to true after construction by the recall path, which then clears the stored mention
     * instead of writing one.
     */
    public boolean beReCall = false;
    /**
     * Not set by the constructor; it stays null until setEimUserId is called.
     */
    private String eimUserId;

    public AtMessageData(AtMsgType atType, String cid, String mid, String senderId, long createAt) {
        this.atType = atType;
        this.cid = cid;
        this.mid = mid;
        this.createAt = createAt;
        this.senderId = senderId;
    }

    public void setEimUserId(String eimUserId) {
        if (AndroidInstantRuntime.support($ipChange, "22194")) {
            $ipChange.ipc$dispatch("22194", new Object[] { this, eimUserId });
            return;
        }
        this.eimUserId = eimUserId;
    }

    public String getEimUserId() {
        return AndroidInstantRuntime.support($ipChange, "22192")
            ? (String) $ipChange.ipc$dispatch("22192", new Object[] { this })
            : eimUserId;
    }

    @NonNull
    @Override
    public String toString() {
        // Joins the fields with '&', e.g. AT_ALL&cid:c1&mid:m1&senderId:u9&eimUserId:e1; atType
        // must be non-null or name() throws.
        return AndroidInstantRuntime.support($ipChange, "22195")
            ? (String) $ipChange.ipc$dispatch("22195", new Object[] { this })
            : new StringBuffer().append(atType.name()).append("&")
                .append("cid:" + cid).append("&")
                .append("mid:" + mid).append("&")
                .append("senderId:" + senderId).append("&")
                .append("eimUserId:" + eimUserId).toString();
    }
}
