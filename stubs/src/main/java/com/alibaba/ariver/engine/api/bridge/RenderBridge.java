// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.bridge): the kernel is not had here.
package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;

/** Carries calls and events from the native side to a page's render. */
public interface RenderBridge {

    void sendToRender(RenderCallContext context, SendToRenderCallback callback);
}
