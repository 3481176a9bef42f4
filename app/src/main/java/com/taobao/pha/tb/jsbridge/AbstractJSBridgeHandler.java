/*
 * Base for bridge handlers that need the tab container or its fragment manager for a given
 * Context. Both lookups first accept the context itself as an ITabContainerProxy. Otherwise they
 * ask the global PHA adapter's tab container handler for a proxy, and return null when either step
 * yields nothing. defaultHandle gives subclasses one failure message for unrecognised methods.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import androidx.fragment.app.FragmentManager;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerHandler;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;

public abstract class AbstractJSBridgeHandler implements IJSBridgeHandler {
    public ITabContainer getTabContainer(Context context) {
        ITabContainer tabContainer = null;

        // 指定实现了接口ITabContainerProxy的情形
        if (context instanceof ITabContainerProxy) {
            ITabContainerProxy proxy = (ITabContainerProxy) context;
            return proxy.getTabContainer();
        }

        // Fallback chain for contexts that are not proxies; a null adapter, handler or proxy at
        // any step ends in a null return.
        PHAAdapter adapter = PHAGlobal.instance().adapter();
        if (adapter != null) {
            ITabContainerHandler handler = adapter.getTabContainerHandler();
            if (handler != null) {
                ITabContainerProxy proxy = handler.getTabContainerProxy(context);
                if (proxy != null) {
                    return proxy.getTabContainer();
                }
            }
        }

        // tabContainer is never assigned, so this path always returns null.
        return tabContainer;
    }

    /**
     * Uses the same resolution order as getTabContainer but returns the proxy's fragment manager
     * instead.
     */
    public FragmentManager getFragmentManager(Context context) {
        FragmentManager manager = null;

        // 指定实现了接口ITabContainerProxy的情形
        if (context instanceof ITabContainerProxy) {
            ITabContainerProxy proxy = (ITabContainerProxy) context;
            return proxy.getTabContainerFragmentManager();
        }

        PHAAdapter adapter = PHAGlobal.instance().adapter();
        if (adapter != null) {
            ITabContainerHandler handler = adapter.getTabContainerHandler();
            if (handler != null) {
                ITabContainerProxy proxy = handler.getTabContainerProxy(context);
                if (proxy != null) {
                    return proxy.getTabContainerFragmentManager();
                }
            }
        }

        return manager;
    }

    /**
     * Reports failure through the callback with a message naming the requested method.
     */
    public void defaultHandle(String method, IDataCallback<String> callback) {
        callback.onFail("method: " + method + " not exists");
    }
}
