package com.alibaba.triver.resource.debug;

public class DebugInfo {

    public String getDownloadUrl() { return null; }
}
