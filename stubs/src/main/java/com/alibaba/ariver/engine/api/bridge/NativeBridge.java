// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.bridge): the kernel is not had here.
package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;

public interface NativeBridge {

    Object sendToNative(NativeCallContext p0, SendToNativeCallback p1);
}
