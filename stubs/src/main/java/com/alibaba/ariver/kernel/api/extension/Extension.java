// Stand-in for the mini-app kernel's extension API (com.alibaba.ariver.kernel.api): the mini-app engine is not had here.
package com.alibaba.ariver.kernel.api.extension;

/** Something the engine calls at one of its extension points. */
public interface Extension {
    default void onInitialized() {
    }

    default void onFinalized() {
    }
}
