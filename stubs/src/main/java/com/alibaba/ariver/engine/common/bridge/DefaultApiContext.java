// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.common.bridge): the kernel is not had here.
package com.alibaba.ariver.engine.common.bridge;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.api.node.Node;

/** The context of a bridge call that native code makes itself: the node it is made for and where it comes from. */
public class DefaultApiContext implements com.alibaba.ariver.engine.api.bridge.model.ApiContext {

    private final Node node;

    private final NativeCallContext nativeCallContext;

    private final String source;

    public DefaultApiContext(Node node, NativeCallContext nativeCallContext, String source) {
        this.node = node;
        this.nativeCallContext = nativeCallContext;
        this.source = source;
    }

    /** With no kernel app behind the node, there is no app context. */
    @Override
    public android.content.Context getAppContext() {
        return null;
    }

    /** With no kernel app behind the node, there is no app id. */
    @Override
    public String getAppId() {
        return null;
    }

    /** No page hosts this context, so nothing is started. */
    @Override
    public Object startActivity(android.content.Intent intent) {
        return null;
    }

    /** No render receives events here, so nothing is sent. */
    @Override
    public Object sendEvent(String name, com.alibaba.fastjson.JSONObject data, Object callback) {
        return null;
    }
}
