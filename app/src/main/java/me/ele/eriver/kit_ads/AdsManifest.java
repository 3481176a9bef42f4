/*
 * Registers the ads feature with the mini app framework. It does this through a single lazily
 * built proxy that binds IAdsProxy to AdsProxyImpl. Every other part of the manifest contributes
 * nothing. The list getters return new empty lists, while the access controller, app updater
 * rules, embed views and remote controller getters return null.
 */
package me.ele.eriver.kit_ads;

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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.eriver.api.basic.IAdsProxy;

public class AdsManifest implements RVManifest, Serializable {
    /**
     * Hook with the same check-and-forward pattern as in the other files: when support accepts a
     * key, ipc$dispatch supplies the result and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Returns a new list on each call with one entry. AdsProxyImpl is not built here; building it
     * is left to the getter passed in.
     */
    public List<RVManifest.IProxyManifest> getProxies() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59140")) {
            return (List) ipChange.ipc$dispatch("59140", new Object[]{this});
        }
        ArrayList<RVManifest.IProxyManifest> proxies = new ArrayList<>();
        proxies.add(new RVManifest.LazyProxyManifest(IAdsProxy.class, new RVProxy.LazyGetter<IAdsProxy>() {
            private static transient IpChange $ipChange;

            // Each call of this getter builds a new AdsProxyImpl. That class holds only static
            // helpers and the hook field, so separate instances share no per-instance state.
            public IAdsProxy get() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "59113") ? (IAdsProxy) ipChange.ipc$dispatch("59113", new Object[]{this}) : new AdsProxyImpl();
            }
        }));
        return proxies;
    }

    /**
     * Returns a new empty list on each call, so this manifest adds no bridge extensions. The next
     * three list getters follow the same pattern.
     */
    public List<RVManifest.BridgeExtensionManifest> getBridgeExtensions() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "59134") ? (List) ipChange.ipc$dispatch("59134", new Object[]{this}) : new ArrayList();
    }

    public List<ExtensionMetaInfo> getExtensions() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "59137") ? (List) ipChange.ipc$dispatch("59137", new Object[]{this}) : new ArrayList();
    }

    public List<RVManifest.ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "59144") ? (List) ipChange.ipc$dispatch("59144", new Object[]{this, extensionManager}) : new ArrayList();
    }

    public List<BridgeDSL> getBridgeDSLs() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "59129") ? (List) ipChange.ipc$dispatch("59129", new Object[]{this}) : new ArrayList();
    }

    /**
     * Returns null, so this manifest supplies no access controller.
     */
    @Nullable
    public AccessController getAccessController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59123")) {
            return (AccessController) ipChange.ipc$dispatch("59123", new Object[]{this});
        }
        return null;
    }

    /**
     * Returns null rather than an empty list, unlike the list getters above. Callers must handle a
     * null rule list.
     */
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59127")) {
            return (List) ipChange.ipc$dispatch("59127", new Object[]{this});
        }
        return null;
    }

    @Nullable
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59135")) {
            return (Map) ipChange.ipc$dispatch("59135", new Object[]{this});
        }
        return null;
    }

    @Nullable
    public RemoteController getRemoteController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59142")) {
            return (RemoteController) ipChange.ipc$dispatch("59142", new Object[]{this});
        }
        return null;
    }
}
