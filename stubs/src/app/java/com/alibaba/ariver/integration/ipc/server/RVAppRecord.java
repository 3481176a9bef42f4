// Stand-in for the mini-app kernel's API (com.alibaba.ariver.integration.ipc.server): the kernel is not had here.
package com.alibaba.ariver.integration.ipc.server;

import com.taobao.analysis.v3.FalcoContainerSpan;

public class RVAppRecord {

    public Object getStartParams() { return null; }

    public Object getAppId() { return null; }

    public String getStartToken() { return null; }

    public boolean getSceneParams() { return false; }

    public Object finishClient() { return null; }

    public Object getAppModel() { return null; }

    public Object getActivityClz() { return null; }

    public Object getRunningTaskInfo() { return null; }

    public Object putObjectValue(String p0, FalcoContainerSpan p1) { return null; }

    public Object getObjectValue(String p0) { return null; }

    public boolean containsKey(String p0) { return false; }
}
