/*
 * Plain serializable holder of a cid, a localid and an extension string map. All three fields are
 * public and set directly, and toString prints them in that order.
 */
package com.alibaba.dingpaas.aim;

import java.io.Serializable;
import java.util.HashMap;

/** 消息本地扩展的更新 */
public final class AIMMsgLocalExtensionUpdateInfo implements Serializable {
    public String cid;
    public String localid;
    public HashMap<String, String> extension;

    public AIMMsgLocalExtensionUpdateInfo() {
    }

    @Override
    public String toString() {
        return "AIMMsgLocalExtensionUpdateInfo{" +
                "cid=" + cid +
                ",localid=" + localid +
                ",extension=" + extension +
                "}";
    }
}
