// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app): the kernel is not had here.
package com.alibaba.ariver.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.PageContext;

import com.alibaba.triver.miniapp.engine.BasicMiniAppRenderPreloadResource;

public class PageNode {

    public App getApp() { return null; }

    public PageContext getPageContext() { return null; }

    public Object setNodeId(long p0) { return null; }

    public Object setData(Class<BasicMiniAppRenderPreloadResource> p0, BasicMiniAppRenderPreloadResource p1) { return null; }
}
