// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.point): the kernel is not had here.
package com.alibaba.ariver.engine.api.point;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface JsErrorInterceptPoint extends Extension {

    default void onWorkerErrorIntercept(String page, String message) { }
    default void onJsEngineErrorIntercept(String page, String message) { }
    default void onInitialized() { }
    default void onFinalized() { }
}
