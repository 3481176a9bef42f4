package com.alibaba.triver.resource.debug;

public class DebugInfo {

    public Object getDownloadUrl() { return null; }
}
