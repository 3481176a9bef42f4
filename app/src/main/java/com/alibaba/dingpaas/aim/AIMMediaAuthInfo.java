/*
 * Pairs a scene with message auth data; AIMMediaAuthScene defines only MAC_MSG (0), and toString
 * prints both fields.
 */
package com.alibaba.dingpaas.aim;

import java.io.Serializable;

/** 媒体鉴权信息 */
public final class AIMMediaAuthInfo implements Serializable {
    public AIMMediaAuthScene scene;
    public AIMMsgMediaAuthInfo msgAuth;

    public AIMMediaAuthInfo() {
    }

    @Override
    public String toString() {
        return "AIMMediaAuthInfo{" +
                "scene=" + scene +
                ",msgAuth=" + msgAuth +
                "}";
    }
}
