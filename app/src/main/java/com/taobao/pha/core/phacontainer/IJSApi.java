package com.taobao.pha.core.phacontainer;

import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.tabcontainer.AppContext;

/**
 * Handles the APIs that a PHA worker calls by name.
 */
public interface IJSApi {

    void call(AppContext appContext, IJSEngineInstance jsInstance, String name, String param);

    void destroy();
}
