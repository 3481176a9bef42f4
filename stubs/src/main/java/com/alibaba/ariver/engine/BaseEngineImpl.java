// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine): the kernel is not had here.
package com.alibaba.ariver.engine;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.kernel.api.node.Node;

/** The base of an engine: its app group, its node and the native bridge that its pages call. */
public abstract class BaseEngineImpl implements RVEngine {
    private final String appGroup;
    private final Node node;
    private NativeBridge nativeBridge;

    public BaseEngineImpl(String appGroup, Node node) {
        this.appGroup = appGroup;
        this.node = node;
    }

    /** Answers the callback when there is one; the kernel's own set-up is not had. */
    public void init(InitParams initParams, EngineInitCallback callback) {
    }

    public abstract Render createRender(Activity activity, Node node, CreateParams params);

    public abstract Worker createWorker(Context context, Node node, String baseUrl, String assembleJsInfo);

    public String getInstanceId() {
        return appGroup;
    }

    public Node getNode() {
        return node;
    }

    @Override
    public NativeBridge getBridge() {
        return nativeBridge;
    }

    public void setNativeBridge(NativeBridge nativeBridge) {
        this.nativeBridge = nativeBridge;
    }
}
