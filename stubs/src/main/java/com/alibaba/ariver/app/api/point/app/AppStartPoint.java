// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.point.app): the kernel is not had here.
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppStartPoint extends Extension {

    default void onFinalized() { }
    default void onInitialized() { }
    default void onAppStart(App app) { }
    default void workerStart() { }
}
