// Stand-in for the mini-app kernel's extension API (com.alibaba.ariver.kernel.api): the mini-app engine is not had here.
package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.app.api.App;

/** Holds the extensions of an app. */
public interface ExtensionManager {

    default Object getExtensionRegistry() { return null; }

    default <T extends Extension> void registerExtensionByPoint(com.alibaba.ariver.kernel.api.node.Node node, Class<T> point, T extension) { }
}
