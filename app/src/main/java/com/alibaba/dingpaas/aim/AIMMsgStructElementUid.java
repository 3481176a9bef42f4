/*
 * Serializable user element of a structured message, holding a DPSUserId together with defaultNick
 * and prefix strings. Unlike AIMMsgStructElementAt it has no isAtAll flag, so the only user it
 * refers to is the one in uid.
 */
package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSUserId;
import java.io.Serializable;

/** 结构化消息里的用户元素 */
public final class AIMMsgStructElementUid implements Serializable {
    public DPSUserId uid;
    public String defaultNick;
    public String prefix;

    public AIMMsgStructElementUid() {
    }

    public AIMMsgStructElementUid(DPSUserId uid, String defaultNick, String prefix) {
        this.uid = uid;
        this.defaultNick = defaultNick;
        this.prefix = prefix;
    }

    @Override
    public String toString() {
        return "AIMMsgStructElementUid{" +
                "uid=" + uid +
                ",defaultNick=" + defaultNick +
                ",prefix=" + prefix +
                "}";
    }
}
