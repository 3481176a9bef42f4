/*
 * Describes one group member as public fields plus getters; the class is Serializable, and
 * toString prints every field.
 */
package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSUserId;
import java.io.Serializable;
import java.util.HashMap;

/** 群成员 */
public final class AIMGroupMember implements Serializable {
    public String cid;
    public DPSUserId uid;
    /**
     * Unlike the other fields, role has no getter and is read through this public field.
     */
    public AIMGroupMemberRole role;
    public String groupNick;
    public HashMap<String, String> extension;

    public AIMGroupMember() {
    }

    public String getCid() {
        return cid;
    }

    public DPSUserId getUid() {
        return uid;
    }

    public String getGroupNick() {
        return groupNick;
    }

    /**
     * Returns the live map, not a copy, so changes made through it alter this member.
     */
    public HashMap<String, String> getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        return "AIMGroupMember{" +
                "cid=" + cid +
                ",uid=" + uid +
                ",role=" + role +
                ",groupNick=" + groupNick +
                ",extension=" + extension +
                "}";
    }
}
