// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.content): the kernel is not had here.
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.resource.api.content.ResourceQuery;

public class NormalResourcePackage {

    public boolean canHotUpdate(String appVersion) { return false; }

    public boolean needWaitForSetup() { return false; }

    public boolean needWaitSetupWhenGet() { return false; }

    public Resource get(ResourceQuery resourceQuery) { return null; }

    public void parseContent(String tag, String filePath) { }
}
