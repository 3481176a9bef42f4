// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.bridge): the kernel is not had here.
package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;

public interface NativeBridge {

    Object sendToNative(NativeCallContext p0, SendToNativeCallback p1);

    /** The same call; needPermission asks the kernel to check the call's permission first, which this stand-in leaves to the callee. */
    default void sendToNative(NativeCallContext context, SendToNativeCallback callback, boolean needPermission) {
        sendToNative(context, callback);
    }
}
