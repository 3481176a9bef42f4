/*
 * Serializable read status of one message, keyed by cid and mid, with two DPSUserId lists in
 * readUids and unreadUids. The getters return the stored lists themselves, so a caller that edits
 * them changes this object, and a list never set comes back null.
 */
package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSUserId;
import java.io.Serializable;
import java.util.ArrayList;

/** 消息已读状态 */
public final class AIMMsgReadStatus implements Serializable {
    public String cid;
    public String mid;
    public ArrayList<DPSUserId> readUids;
    public ArrayList<DPSUserId> unreadUids;

    public AIMMsgReadStatus() {
    }

    public ArrayList<DPSUserId> getReadUids() {
        return readUids;
    }

    public ArrayList<DPSUserId> getUnreadUids() {
        return unreadUids;
    }

    @Override
    public String toString() {
        return "AIMMsgReadStatus{" +
                "cid=" + cid +
                ",mid=" + mid +
                ",readUids=" + readUids +
                ",unreadUids=" + unreadUids +
                "}";
    }
}
