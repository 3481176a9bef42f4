/*
 * Supplies this module's contributions to the container's manifest: getProxies returns three
 * lazily built service bindings, for the app resource manager, the plugin resource manager and the
 * IZCacheProxy interface. The app resource manager is a TriverResourceManager wired with a
 * ZCache-backed manager plus a fallback manager, and the plugin manager wraps a ZCache delegate.
 * Every other hook contributes nothing, returning either an empty list or null.
 */
package com.alibaba.triver.kit.zcache;

import androidx.annotation.Nullable;

import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.zcache.ipc.ZCacheProxy;
import com.alibaba.triver.kit.zcache.resource.TriverPluginResourceManager;
import com.alibaba.triver.kit.zcache.resource.TriverResourceManager;
import com.alibaba.triver.kit.zcache.resource.ZCacheFallbackResourceManager;
import com.alibaba.triver.kit.zcache.resource.ZCachePluginResourceDelegateImpl;
import com.alibaba.triver.kit.zcache.resource.ZCacheResourceManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements Serializable as well as RVManifest; it keeps no fields, so each call builds its
 * answer from scratch.
 */
public class ZcacheManifest implements RVManifest, Serializable {
    @Override
    public List<IProxyManifest> getProxies() {
        // A new list of new bindings is built on each call, so separate calls share no manifest
        // objects.
        List<IProxyManifest> proxyManifests = new ArrayList<>();
        // Wrapped in a getter so that construction waits until the getter is invoked rather than
        // happening while the list is assembled.
        proxyManifests.add(new LazyProxyManifest(RVResourceManager.class, new RVProxy.LazyGetter<RVResourceManager>() {
            @Override
            public RVResourceManager get() {
                TriverResourceManager triverResourceManager = new TriverResourceManager();
                // The ZCache manager is passed first and the fallback manager second, and both are
                // set before the instance is returned.
                triverResourceManager.setZcacheProxy(new ZCacheResourceManager(), new ZCacheFallbackResourceManager());
                return triverResourceManager;
            }
        }));
        proxyManifests.add(new LazyProxyManifest(RVPluginResourceManager.class, new RVProxy.LazyGetter<RVPluginResourceManager>() {
            @Override
            public RVPluginResourceManager get() {
                return new TriverPluginResourceManager(new ZCachePluginResourceDelegateImpl());
            }
        }));
        proxyManifests.add(new LazyProxyManifest(IZCacheProxy.class, new RVProxy.LazyGetter<IZCacheProxy>() {
            @Override
            public IZCacheProxy get() {
                return new ZCacheProxy();
            }
        }));
        return proxyManifests;
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        // Empty lists here but null from the remaining getters, so callers must handle both
        // shapes.
        return new ArrayList<>();
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        return new ArrayList<>();
    }

    @Override
    public AccessController getAccessController() {
        return null;
    }

    @Override
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        return null;
    }

    @Override
    public List<BridgeDSL> getBridgeDSLs() {
        return null;
    }

    @Nullable
    @Override
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        return null;
    }

    @Override
    public RemoteController getRemoteController() {
        return null;
    }

    @Override
    public List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        return null;
    }
}
