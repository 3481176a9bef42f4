/*
 * Serializable @ element of a structured message, holding an isAtAll flag, a DPSUserId and a
 * defaultNick string. The constructor copies all three values straight into the fields.
 */
package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSUserId;
import java.io.Serializable;

/** 结构化消息里的@元素 */
public final class AIMMsgStructElementAt implements Serializable {
    /**
     * A primitive boolean, so it is false unless it is set.
     */
    public boolean isAtAll = false;
    public DPSUserId uid;
    public String defaultNick;

    public AIMMsgStructElementAt() {
    }

    public AIMMsgStructElementAt(boolean isAtAll, DPSUserId uid, String defaultNick) {
        this.isAtAll = isAtAll;
        this.uid = uid;
        this.defaultNick = defaultNick;
    }

    @Override
    public String toString() {
        return "AIMMsgStructElementAt{" +
                "isAtAll=" + isAtAll +
                ",uid=" + uid +
                ",defaultNick=" + defaultNick +
                "}";
    }
}
