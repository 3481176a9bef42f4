package com.alibaba.triver.resource.debug;

import java.io.Serializable;

/** What a debug start of an app carries in its scene params: where its debug package is downloaded. */
public class DebugInfo implements Serializable {

    private String downloadUrl;

    public DebugInfo() {
    }

    public DebugInfo(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() { return downloadUrl; }

    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
}
