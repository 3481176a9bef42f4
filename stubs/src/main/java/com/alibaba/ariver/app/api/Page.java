// Stand-in for the mini-app kernel's app API (com.alibaba.ariver.app.api): the kernel is not had here; it hands these in.
package com.alibaba.ariver.app.api;

import com.alibaba.ariver.kernel.api.node.Node;
import android.os.Bundle;

import com.alibaba.ariver.engine.api.Render;

/** One page of a running mini-app, with its render and the data put on it. */
public interface Page extends com.alibaba.ariver.kernel.api.node.DataNode {

    /** Hears the page exit. */
    interface ExitListener {
        void onExit();
    }

    /** Hears the page's JS bridge become ready. */
    interface JsBridgeReadyListener {
        void onJsBridgeReady();
    }

    App getApp();

    long getNodeId();

    int getPageId();

    String getPageURI();

    String getOriginalURI();

    Bundle getStartParams();

    Bundle getSceneParams();

    PageContext getPageContext();

    Render getRender();

    boolean isHomePage();

    /** Whether the page has finished its first load. */
    boolean isPageLoaded();

    boolean isUseForEmbed();

    void show(Bundle params);

    void setExitListener(ExitListener listener);

    void addJsBridgeReadyListener(JsBridgeReadyListener listener);

    void exit(boolean withAnimation);

    void destroy();

    boolean isExited();

    boolean isDestroyed();

    <T> T getData(Class<T> type);

    <T> void setData(Class<T> type, T data);

    default Object bindContext(PageContext p0) { return null; }
}
