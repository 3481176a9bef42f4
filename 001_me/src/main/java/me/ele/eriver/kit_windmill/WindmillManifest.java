/*
 * Supplies the container's integration manifest, contributing exactly one proxy: an ILocationProxy
 * backed by LocationProxyImpl. The bridge-extension, extension, service-bean and DSL hooks return
 * new empty lists. The access controller, remote controller, updater rules and embed views are
 * returned as null.
 */
package me.ele.eriver.kit_windmill;

import android.support.annotation.Nullable;

import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.kernel.common.RVProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import java.util.Map;

import me.ele.eriver.api.basic.ILocationProxy;
import me.ele.eriver.kit_windmill.proxy.LocationProxyImpl;

public class WindmillManifest implements RVManifest, Serializable {
    @Override
    public List<IProxyManifest> getProxies() {
        List<IProxyManifest> proxies = new ArrayList<>();

        // The getter builds a fresh LocationProxyImpl each time it is invoked, and the proxy
        // registry decides when and how often that happens.
        proxies.add(new LazyProxyManifest(ILocationProxy.class, new RVProxy.LazyGetter<ILocationProxy>() {
            @Override
            public ILocationProxy get() {
                return new LocationProxyImpl();
            }
        }));
        return proxies;
    }

    @Nullable
    @Override
    public AccessController getAccessController() {
        return null;
    }

    @Nullable
    @Override
    public RemoteController getRemoteController() {
        return null;
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        return new ArrayList<>();
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        return new ArrayList<>();
    }

    /**
     * The extension manager argument is not used, and no service beans are contributed.
     */
    @Override
    public List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        return new ArrayList<>();
    }

    @Override
    public List<BridgeDSL> getBridgeDSLs() {
        return new ArrayList<>();
    }

    /**
     * Unlike the other list hooks, this one returns null rather than an empty list.
     */
    @Override
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        return null;
    }


    @Nullable
    @Override
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        return null;
    }
}
