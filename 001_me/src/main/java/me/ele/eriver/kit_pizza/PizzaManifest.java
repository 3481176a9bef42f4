/*
 * Registers two lazily built proxies with RVProxy: IPizzaProxy backed by PizzaProxyImpl, and
 * INetProxy backed by NetProxyImpl. Every other manifest hook contributes nothing and returns
 * either an empty list or null. PizzaProxyImpl obtains INetProxy through RVProxy when it sends, so
 * this manifest supplies both ends of that request path.
 */
package me.ele.eriver.kit_pizza;

import androidx.annotation.NonNull;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.eriver.api.basic.IPizzaProxy;

public class PizzaManifest implements RVManifest, Serializable {
    public PizzaManifest() {
    }

    @Override
    public List<RVManifest.IProxyManifest> getProxies() {
        List<RVManifest.IProxyManifest> manifestList = new ArrayList<>();
        // Each LazyGetter builds a new PizzaProxyImpl only when get() is called, not when the list
        // is assembled; when and how often RVProxy calls it is up to RVProxy.
        manifestList.add(new RVManifest.LazyProxyManifest(IPizzaProxy.class, new RVProxy.LazyGetter<IPizzaProxy>() {
            @Override
            public IPizzaProxy get() {
                return new PizzaProxyImpl();
            }
        }));

        // get() builds a fresh NetProxyImpl, which holds no state and only forwards to NetService.
        manifestList.add(new RVManifest.LazyProxyManifest(INetProxy.class, new RVProxy.LazyGetter<INetProxy>() {
            @Override
            public INetProxy get() {
                return new NetProxyImpl();
            }
        }));
        return manifestList;
    }

    @Override
    @NonNull
    public List<RVManifest.BridgeExtensionManifest> getBridgeExtensions() {
        // Empty but non-null lists meet the @NonNull contract of these hooks, so no bridge
        // extensions, extensions, service beans or bridge DSLs are added.
        List<BridgeExtensionManifest> extensionManifestList = new ArrayList<>();
        return extensionManifestList;
    }

    @Override
    @NonNull
    public List<ExtensionMetaInfo> getExtensions() {
        List<ExtensionMetaInfo> extensionMetaInfoList = new ArrayList<>();
        return extensionMetaInfoList;
    }

    @Override
    @NonNull
    public List<ServiceBeanManifest> getServiceBeans(ExtensionManager panel) {
        List<ServiceBeanManifest> viewMetaInfoList = new ArrayList<>();
        return viewMetaInfoList;
    }

    @Override
    @NonNull
    public List<BridgeDSL> getBridgeDSLs() {
        List<BridgeDSL> dslList = new ArrayList<>();
        return dslList;
    }

    @Override
    @Nullable
    public AccessController getAccessController() {
        // A null result here and in the next three hooks means this manifest supplies no access
        // controller, updater rules, embed views or remote controller.
        return null;
    }

    @Override
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        return null;
    }

    @Override
    @Nullable
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        return null;
    }

    @Nullable
    @Override
    public RemoteController getRemoteController() {
        return null;
    }
}
