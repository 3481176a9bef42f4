/*
 * One hook receives each render call context with its callback. Its InterceptType result is the
 * nested class with no members, which shadows the imported enum inside this interface.
 */
package com.alibaba.triver.kernel;

import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.triver.extensions.InterceptType;

public interface SendToRenderPoint {

    InterceptType intercept(RenderCallContext renderCallContext, SendToRenderCallback sendToRenderCallback);

    public class InterceptType {
    }
}
