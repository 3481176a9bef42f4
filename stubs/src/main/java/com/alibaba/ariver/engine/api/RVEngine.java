// Stand-in for the mini-app engine's API (com.alibaba.ariver.engine.api): the mini-app engine is not had here.
package com.alibaba.ariver.engine.api;

/** The engine that runs an app's pages. */
public interface RVEngine {

    Object getBridge();

    Object getAppId();
}
