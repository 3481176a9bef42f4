// Stand-in for the mini-app kernel's bridge model (com.alibaba.ariver.engine.api.bridge.model): the kernel is not had here; it hands these in.
package com.alibaba.ariver.engine.api.bridge.model;

import android.content.Context;

/** Where a bridge call comes from: the app's id and its context. */
public interface ApiContext {

    Context getAppContext();

    String getAppId();
}
