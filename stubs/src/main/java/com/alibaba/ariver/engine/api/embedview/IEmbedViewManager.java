// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.embedview): the kernel is not had here.
package com.alibaba.ariver.engine.api.embedview;

public class IEmbedViewManager {

    public Object findViewById(String p0) { return null; }

    public Object createView(String p0, String p1) { return null; }
}
