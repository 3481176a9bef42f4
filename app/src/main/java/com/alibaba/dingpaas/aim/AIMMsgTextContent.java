/*
 * Serializable text body of a message, paired with an extension string map. Both fields start null
 * and are set directly, with no setter or check.
 */
package com.alibaba.dingpaas.aim;

import java.io.Serializable;
import java.util.HashMap;

/** 文本消息内容 */
public final class AIMMsgTextContent implements Serializable {
    public String text;
    public HashMap<String, String> extension;

    public AIMMsgTextContent() {
    }

    @Override
    public String toString() {
        return "AIMMsgTextContent{" +
                "text=" + text +
                ",extension=" + extension +
                "}";
    }
}
