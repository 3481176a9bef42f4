/*
 * Supplies app nodes for the runtime: overrides the default factory so every created app is a
 * TriverAppNode bound to the AppManager from RVProxy.
 */
package com.alibaba.triver.impl;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.integration.proxy.impl.DefaultAppFactoryImpl;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.app.TriverAppNode;

public class TriverAppFactory extends DefaultAppFactoryImpl {

    @Override
    public AppNode createApp() {
        return new TriverAppNode(RVProxy.get(AppManager.class));
    }
}
