/*
 * Swaps an app engine's native bridge for a dynamic proxy and later puts the real bridge back.
 * replaceNativeBridge stores the engine's current bridge in mRealNativeBridge. For a
 * BaseEngineImpl engine, it then installs a java.lang.reflect.Proxy whose handler is an
 * RVToolsNativeBridgeProxy wrapping that stored bridge. resetNativeBridge restores the stored
 * bridge. The two calls work as a pair on the same helper, with replace first.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Proxy;

public class RVToolsBridgeHelper {
    private static transient IpChange $ipChange;

    /**
     * The bridge the engine had before replacement; reset requires it to be non-null, so calling
     * reset before any replace changes nothing.
     */
    private NativeBridge mRealNativeBridge;

    /**
     *  用RVToolsNativeBridgeProxy代理mRealNativeBridge
     */
    public void replaceNativeBridge(App activeApp) {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240594")){
            ipChange.ipc$dispatch("240594",new Object[]{this,activeApp});
            return;
        }

        // With no engine there is nothing to wrap, and mRealNativeBridge keeps its previous value.
        RVEngine engineProxy = activeApp.getEngineProxy();
        if (engineProxy == null) {
            return;
        }
        mRealNativeBridge = engineProxy.getBridge();
        // Only BaseEngineImpl provides setNativeBridge; for other engines the real bridge is still
        // recorded, but no proxy is installed.
        if (engineProxy instanceof BaseEngineImpl) {
            ((BaseEngineImpl) engineProxy).setNativeBridge((NativeBridge) Proxy.newProxyInstance(
                    activeApp.getClass().getClassLoader(), new Class[]{NativeBridge.class},
                    new RVToolsNativeBridgeProxy<>(mRealNativeBridge)));
        }
    }


    public void resetNativeBridge(App activeApp) {
        // 将Bridge重新设置回原来的值
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240604")){
            ipChange.ipc$dispatch("240604",new Object[]{this,activeApp});
            return;
        }
        RVEngine engineProxy = activeApp.getEngineProxy();
        NativeBridge engineBridge = activeApp.getEngineProxy().getBridge();

        // The bridge is restored only while the engine's current bridge is a dynamic proxy class
        // and the engine is a BaseEngineImpl.
        if (mRealNativeBridge != null && Proxy.isProxyClass(engineBridge.getClass())
            && engineProxy instanceof BaseEngineImpl) {
            ((BaseEngineImpl) engineProxy).setNativeBridge(mRealNativeBridge);
        }
    }

}
