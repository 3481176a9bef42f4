package com.alibaba.triver.kernel;

import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface SendToRenderPoint extends Extension {

    InterceptType intercept(RenderCallContext renderCallContext, SendToRenderCallback sendToRenderCallback);

    enum InterceptType {
        ACCESS, FULL_INTERCEPT, ONLY_EVENT
    }
}
