// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.embedview): the kernel is not had here.
package com.alibaba.ariver.engine.api.embedview;

public class IEmbedViewManager {

    public IEmbedView findViewById(String p0) { return null; }

    public IEmbedView createView(String p0, String p1) { return null; }

    public Object findAllEmbedView() { return null; }
}
