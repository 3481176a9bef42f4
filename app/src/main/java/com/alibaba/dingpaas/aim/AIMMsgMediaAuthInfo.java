/*
 * Serializable pair of the cid and mid strings, built empty or from both at once; toString prints
 * each field by name, with a null one shown as "null".
 */
package com.alibaba.dingpaas.aim;

import java.io.Serializable;

/** 消息里媒体的鉴权信息 */
public final class AIMMsgMediaAuthInfo implements Serializable {
    public String cid;
    public String mid;

    public AIMMsgMediaAuthInfo() {
    }

    public AIMMsgMediaAuthInfo(String cid, String mid) {
        this.cid = cid;
        this.mid = mid;
    }

    @Override
    public String toString() {
        return "AIMMsgMediaAuthInfo{" +
                "cid=" + cid +
                ",mid=" + mid +
                "}";
    }
}
