// Stand-in for the mini-app kernel's extension API (com.alibaba.ariver.kernel.api): the mini-app engine is not had here.
package com.alibaba.ariver.kernel.api.extension;

/** Holds the extensions of an app. */
public interface ExtensionManager {
}
