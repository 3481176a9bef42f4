// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.common.bridge): the kernel is not had here.
package com.alibaba.ariver.engine.common.bridge;

import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.api.node.Node;

/** A render bridge of one node: each call sent is handed to executeSendToRender. */
public abstract class BaseRenderBridgeImpl implements RenderBridge {

    private final Node mNode;

    public BaseRenderBridgeImpl(Node node) {
        this.mNode = node;
    }

    public Node getNode() { return mNode; }

    @Override
    public void sendToRender(RenderCallContext context, SendToRenderCallback callback) {
        executeSendToRender(context, callback);
    }

    public abstract void executeSendToRender(RenderCallContext context, SendToRenderCallback callback);
}
