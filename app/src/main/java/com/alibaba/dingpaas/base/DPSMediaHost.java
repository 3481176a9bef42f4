/*
 * Serializable pairing of a DPSMediaHostType with a host string, built empty or from both at once;
 * DPSMediaHostType defines MEDIA_HOST_TYPE_AUTH with value 0.
 */
package com.alibaba.dingpaas.base;

import java.io.Serializable;

/** 媒体服务的域名 */
public final class DPSMediaHost implements Serializable {
    public DPSMediaHostType type;
    public String host;

    public DPSMediaHost() {
    }

    public DPSMediaHost(DPSMediaHostType type, String host) {
        this.type = type;
        this.host = host;
    }

    @Override
    public String toString() {
        return "DPSMediaHost{" +
                "type=" + type +
                ",host=" + host +
                "}";
    }
}
