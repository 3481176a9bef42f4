// Stand-in for the mini-app kernel's API (com.alibaba.triver.kit.api.appmonitor): the kernel is not had here.
package com.alibaba.triver.kit.api.appmonitor;

public class LaunchMonitorData {

    /** The launch's JST2 (page timing script) data; null until someone sets it. */
    public com.alibaba.fastjson.JSONObject jsT2;

    public boolean containsKey(String p0) { return false; }

    public Object addPoint(String p0) { return null; }

    public Object getSerializable(String p0) { return null; }

    public Object putBoolean(String p0, boolean p1) { return null; }
}
