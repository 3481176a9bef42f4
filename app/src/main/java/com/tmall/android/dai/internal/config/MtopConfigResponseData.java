package com.tmall.android.dai.internal.config;

import java.io.Serializable;

/**
 * Data part of the config query's MTOP response: the config JSON and its version.
 */
public class MtopConfigResponseData implements Serializable {
    private String config;
    private String version;

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
