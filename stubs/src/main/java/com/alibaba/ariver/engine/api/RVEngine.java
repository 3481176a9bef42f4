// Stand-in for the mini-app engine's API (com.alibaba.ariver.engine.api): the mini-app engine is not had here.
package com.alibaba.ariver.engine.api;

import com.alibaba.ariver.engine.api.bridge.NativeBridge;

/** The engine that runs an app's pages. */
public interface RVEngine {

    default NativeBridge getBridge() { return null; }

    default String getAppId() { return null; }

    default Object getEngineRouter() { return null; }
}
