/*
 * Routes messages bound for the render through a SendToRenderPoint extension before the subclass's
 * execute. The extension can take the call over entirely, have the callback answered early, or let
 * it pass. When execute declines or throws, a non-null callback gets an empty JSON object. The
 * default execute always returns false, so without a subclass callers just get that empty reply.
 */
package com.alibaba.triver.kernel;

import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.engine.common.bridge.BaseRenderBridgeImpl;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

public class DefaultRenderBridge extends BaseRenderBridgeImpl {
    private Node mNode;

    public DefaultRenderBridge(Node node) {
        super((node));
        mNode = node;
    }

    @Override
    public void executeSendToRender(RenderCallContext context, SendToRenderCallback callback) {
        // A null context is dropped without answering the callback.
        if (context == null) {
            return;
        }
        RVLogger.d("TriverKernel", "[RenderBridge]executeSendToRender id:"
                + context.getEventId() + " action:"
                + context.getAction());
        // A new extension proxy bound to this bridge's node is created on every call.
        SendToRenderPoint renderPoint = ExtensionPoint.as(SendToRenderPoint.class).node(mNode).create();
        SendToRenderPoint.InterceptType interceptType = renderPoint.intercept(context, callback);
        if (interceptType == SendToRenderPoint.InterceptType.FULL_INTERCEPT) {
            return;
        } else if (interceptType == SendToRenderPoint.InterceptType.ONLY_EVENT) {
            // ONLY_EVENT answers at once with an empty object, then nulls the callback so neither
            // execute nor the fallback below can reply again.
            if (callback != null) {
                callback.onCallBack(new JSONObject());
            }
            callback = null;
        }
        boolean result = false;
        try {
            // A throwing execute leaves result false, so the caller still gets the empty reply.
            result = execute(context, callback);
        } catch (Exception e) {
            RVLogger.e("TriverKernel", "executeSendToRender execute error", e);
        }
        if (!result && callback != null) {
            callback.onCallBack(new JSONObject());
        }
    }

    /**
     * Returning true skips the empty reply in executeSendToRender, so the callback then goes
     * unanswered unless this method answers it.
     */
    protected boolean execute(RenderCallContext context, SendToRenderCallback callback) {
        return false;
    }
}
