/*
 * Serializable parameter object that names a message by cid and localid and adds a callbackCtx
 * string map. The three-argument constructor stores the given references as they are, so later
 * changes to that map show through here.
 */
package com.alibaba.dingpaas.aim;

import java.io.Serializable;
import java.util.HashMap;

/** 重发消息的参数 */
public final class AIMMsgReSendMessage implements Serializable {
    public String cid;
    public String localid;
    public HashMap<String, String> callbackCtx;

    public AIMMsgReSendMessage() {
    }

    public AIMMsgReSendMessage(String cid, String localid, HashMap<String, String> callbackCtx) {
        this.cid = cid;
        this.localid = localid;
        this.callbackCtx = callbackCtx;
    }

    @Override
    public String toString() {
        return "AIMMsgReSendMessage{" +
                "cid=" + cid +
                ",localid=" + localid +
                ",callbackCtx=" + callbackCtx +
                "}";
    }
}
