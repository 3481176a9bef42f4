// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.common.bridge): the kernel is not had here.
package com.alibaba.ariver.engine.common.bridge;

import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;

public class BaseRenderBridgeImpl {

    public void executeSendToRender(RenderCallContext context, SendToRenderCallback callback) { }
}
