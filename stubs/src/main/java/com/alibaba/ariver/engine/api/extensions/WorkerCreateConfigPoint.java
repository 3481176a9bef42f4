// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.extensions): the kernel is not had here.
package com.alibaba.ariver.engine.api.extensions;

import com.alibaba.ariver.kernel.api.node.Node;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface WorkerCreateConfigPoint extends Extension {

    default boolean isAsyncCreateWorker(Node node, String videInfo, String source) { return false; }
    default void onFinalized() { }
    default void onInitialized() { }
}
