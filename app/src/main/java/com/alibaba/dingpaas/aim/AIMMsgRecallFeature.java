/*
 * Serializable recall details: the AIMMsgRecallType in operatorType and an extension string map.
 * Only the map has a getter, so operatorType is read from its public field; both start null.
 */
package com.alibaba.dingpaas.aim;

import java.io.Serializable;
import java.util.HashMap;

/** 消息撤回信息 */
public final class AIMMsgRecallFeature implements Serializable {
    public AIMMsgRecallType operatorType;
    public HashMap<String, String> extension;

    public AIMMsgRecallFeature() {
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        return "AIMMsgRecallFeature{" +
                "operatorType=" + operatorType +
                ",extension=" + extension +
                "}";
    }
}
