/*
 * Plugs the media kit into the Ariver runtime manifest by registering a single proxy, IMediaProxy,
 * backed lazily by IMediaProxyImpl. Every other contribution is empty or null, so the kit adds no
 * bridge extensions, extensions, service beans, DSLs, controllers, updater rules or embed views.
 */
package me.ele.eriver.kit_media;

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
import java.util.Map;

import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;

import me.ele.eriver.api.basic.IMediaProxy;

public class MediaManifest implements RVManifest, Serializable {

    @Override
    public List<RVManifest.IProxyManifest> getProxies() {
        List<RVManifest.IProxyManifest> proxies = new ArrayList<>();
        // The lazy getter defers creating IMediaProxyImpl until the runtime first asks for
        // IMediaProxy.
        proxies.add(new LazyProxyManifest(IMediaProxy.class, new RVProxy.LazyGetter<IMediaProxy>() {
            @Override
            public IMediaProxy get() {
                return new IMediaProxyImpl();
            }
        }));
        return  proxies;
    }

    @Nullable
    @Override
    public AccessController getAccessController() {
        // Null here and in getRemoteController means this manifest supplies no access or remote
        // controller.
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

    @Override
    public List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        return new ArrayList<>();
    }

    @Override
    public List<BridgeDSL> getBridgeDSLs() {
        return new ArrayList<>();
    }

    @Override
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        // Updater rules and embed views return null rather than an empty collection, unlike the
        // list getters above.
        return null;
    }

    @Override
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        return null;
    }
}
