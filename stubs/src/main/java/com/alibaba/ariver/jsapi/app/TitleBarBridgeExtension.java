// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.app): the kernel is not had here.
package com.alibaba.ariver.jsapi.app;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;

public class TitleBarBridgeExtension implements BridgeExtension {

    /**
     * Every method here is empty and returns null, unlike the kernel's versions.
     */
    public Object getTitleAndStatusbarHeight(App p0) { return null; }

    public Object setTitle(String p0, String p1, String p2, String p3, Boolean p4, Page p5) { return null; }

    public Object setTitleColor(Integer p0, Boolean p1, Boolean p2, Page p3) { return null; }

    public Object setBarBottomLineColor(Integer p0, Page p1) { return null; }

    public Object setTransparentTitle(String p0, Page p1) { return null; }

    public Object getTitleColor(Page p0) { return null; }

    public Object showTitleLoading(Page p0) { return null; }

    public Object hideTitleLoading(Page p0) { return null; }

    public Object showOptionMenu(Page p0) { return null; }

    public Object hideOptionMenu(Page p0) { return null; }

    public Object showBackButton(Page p0) { return null; }

    public Object hideBackButton(Page p0) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
