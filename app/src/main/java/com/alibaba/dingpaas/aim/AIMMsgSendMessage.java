/*
 * Serializable description of a message to send: the target cid, content, receivers, three string
 * maps and xpnPush. Every field is public and starts null except groupShare, which starts false,
 * and toString prints each field in declaration order.
 */
package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSUserId;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/** 待发送的消息 */
public final class AIMMsgSendMessage implements Serializable {
    public String cid;
    public AIMMsgContent content;
    public ArrayList<DPSUserId> receivers;
    public HashMap<String, String> extension;
    public HashMap<String, String> localExtension;
    public HashMap<String, String> callbackCtx;
    public AIMMsgXpnPush xpnPush;
    /**
     * A primitive boolean, so it can never be null.
     */
    public boolean groupShare = false;

    public AIMMsgSendMessage() {
    }

    /**
     * Returns the stored content reference, not a copy; it is null until content is assigned.
     */
    public AIMMsgContent getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "AIMMsgSendMessage{" +
                "cid=" + cid +
                ",content=" + content +
                ",receivers=" + receivers +
                ",extension=" + extension +
                ",localExtension=" + localExtension +
                ",callbackCtx=" + callbackCtx +
                ",xpnPush=" + xpnPush +
                ",groupShare=" + groupShare +
                "}";
    }
}
