/*
 * Supplies the container with this kit's parts when the framework asks for them. These are
 * interface-keyed service implementations built by getters, three bridge classes that each expose
 * one call, and extension classes registered by name against the interface each one serves.
 * getProxies also starts AppInfoSyncCenter with the application context when it runs in the main
 * process. The remaining hooks return null, so this manifest provides no access controller,
 * updater rules, extra DSLs, embed views, remote controller or service beans.
 */
package com.alibaba.triver.kit.alibaba;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.extensions.CustomServerMsgExtension;
import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.jsapi.logging.TRVMonitor;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.v8worker.JSApiCachePoint;
import com.alibaba.triver.appinfo.core.AppInfoSyncCenter;
import com.alibaba.triver.appinfo.storage.TriverDBProxy;
import com.alibaba.triver.extensions.CustomServerMessageImpl;
import com.alibaba.triver.inside.impl.TriverAppMonitorProxyImpl;
import com.alibaba.triver.kit.alibaba.api.AlibabaPriTitleBarBridge;
import com.alibaba.triver.kit.alibaba.cache.TRJSApiCacheDispatcher;
import com.alibaba.triver.kit.alibaba.cache.device.SystemInfoCachePoint;
import com.alibaba.triver.kit.alibaba.cache.device.TRFetchSystemInfoPoint;
import com.alibaba.triver.kit.alibaba.cache.device.TRSystemInfoCachePoint;
import com.alibaba.triver.kit.alibaba.cache.storage.StorageCachePoint;
import com.alibaba.triver.kit.alibaba.cache.storage.TRStorageCachePoint;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.TriverDataPrefetchBridge;
import com.alibaba.triver.kit.alibaba.proxy.ConfigProxy;
import com.alibaba.triver.kit.alibaba.proxy.ImageProxyImpl;
import com.alibaba.triver.kit.alibaba.proxy.RVFileAbilityProviderImpl;
import com.alibaba.triver.kit.alibaba.proxy.TBDBProxyImpl;
import com.alibaba.triver.kit.alibaba.proxy.TriverRVConfigService;
import com.alibaba.triver.kit.alibaba.proxy.TriverTransportImpl;
import com.alibaba.triver.kit.alibaba.proxy.UserInfoExtensionImpl;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import com.alibaba.triver.kit.bridge.NewContentBridge;
import com.alibaba.triver.triver_render.extension.FetchSystemInfoPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so every list is built fresh on each call and a serialized instance carries no
 * state.
 */
public class AlibabaManifest implements RVManifest, Serializable {
    @Override
    public List<IProxyManifest> getProxies() {
        // Each entry pairs an interface with a getter. The implementation object is created only
        // when the getter's get() runs, not while this list is being built.
        List<IProxyManifest> proxies = new ArrayList<IProxyManifest>();
        proxies.add(new LazyProxyManifest(IConfigProxy.class, new RVProxy.LazyGetter<IConfigProxy>() {
            @Override
            public IConfigProxy get() {
                return new ConfigProxy();
            }
        }));
        proxies.add(new LazyProxyManifest(RVConfigService.class, new RVProxy.LazyGetter<RVConfigService>() {
            @Override
            public RVConfigService get() {
                return new TriverRVConfigService();
            }
        }));
        proxies.add(new LazyProxyManifest(IImageProxy.class, new RVProxy.LazyGetter<IImageProxy>() {
            @Override
            public IImageProxy get() {
                return new ImageProxyImpl();
            }
        }));
        proxies.add(new LazyProxyManifest(RVTransportService.class, new RVProxy.LazyGetter<RVTransportService>() {
            @Override
            public RVTransportService get() {
                return new TriverTransportImpl();
            }
        }));
        proxies.add(new LazyProxyManifest(TriverDBProxy.class, new RVProxy.LazyGetter<TriverDBProxy>() {
            @Override
            public TriverDBProxy get() {
                return new TBDBProxyImpl();
            }
        }));

        proxies.add(new LazyProxyManifest(RVFileAbilityProxy.class, new RVProxy.LazyGetter<RVFileAbilityProxy>() {
            @Override
            public RVFileAbilityProxy get() {
                return new RVFileAbilityProviderImpl();
            }
        }));

        // Same interface and implementation as the entry just above.
        proxies.add(new LazyProxyManifest(RVFileAbilityProxy.class, new RVProxy.LazyGetter<RVFileAbilityProxy>() {
            @Override
            public RVFileAbilityProxy get() {
                return new RVFileAbilityProviderImpl();
            }
        }));

        // Monitoring requests made through the TRVMonitor interface are bound to
        // TriverAppMonitorProxyImpl.
        proxies.add(new LazyProxyManifest(TRVMonitor.class, new RVProxy.LazyGetter<TRVMonitor>() {
            @Override
            public TRVMonitor get() {
                return new TriverAppMonitorProxyImpl();
            }
        }));
        // Runs as a side effect each time the proxy list is requested, and only in the main
        // process. It fetches the application context through RVProxy, so RVEnvironmentService
        // must already be resolvable when the framework calls this method.
        if(ProcessUtils.isMainProcess()) {
            AppInfoSyncCenter.init(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        }
        return proxies;
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        // Builds one manifest per bridge class and attaches a single BridgeDSL to each. The first
        // two constructor arguments repeat the same call name, followed by the fixed values "tb"
        // and "invoke", which all three entries share.
        List<BridgeExtensionManifest> extensionManifests = new ArrayList<>();
        BridgeExtensionManifest alibabaCustomManifest = BridgeExtensionManifest.make(AlibabaPriTitleBarBridge.class);
        alibabaCustomManifest.addBridgeExtensionDSL(new BridgeDSL("showMenuTip", "showMenuTip", "tb", "invoke"));
        extensionManifests.add(alibabaCustomManifest);

        BridgeExtensionManifest triverDataPrefetchManifest = BridgeExtensionManifest.make(TriverDataPrefetchBridge.class);
        triverDataPrefetchManifest.addBridgeExtensionDSL(new BridgeDSL("getPrefetchData", "getPrefetchData", "tb", "invoke"));
        extensionManifests.add(triverDataPrefetchManifest);

        BridgeExtensionManifest alibabaNewContentManifest = BridgeExtensionManifest.make(NewContentBridge.class);
        alibabaNewContentManifest.addBridgeExtensionDSL(new BridgeDSL("getSwitchValue", "getSwitchValue", "tb", "invoke"));
        extensionManifests.add(alibabaNewContentManifest);
        return extensionManifests;
    }

    @Override
    public List<com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo> getExtensions() {
        List<com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo> extensions =
                new ArrayList<com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo>();
        // Each ExtensionMetaInfo names the bundle "ariver", the implementing class by its fully
        // qualified name, and a one-element list holding the extension interface it serves.
        // Because getName() is used instead of literal strings, the names stay in step if a class
        // is moved or renamed.
        extensions.add(new com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo(
                "ariver", UserInfoExtensionImpl.class.getName(),
                Collections.singletonList(IUserInfoExtension.class.getName())
        ));
        /** 添加缓存点 start **/
        extensions.add(new ExtensionMetaInfo("ariver", TRJSApiCacheDispatcher.class.getName(),
                Collections.singletonList(JSApiCachePoint.class.getName()), App.class));
        // The four cache point entries, starting with the dispatcher above, pass App.class as an
        // extra argument. The user info and server message entries omit it.
        extensions.add(new ExtensionMetaInfo("ariver", TRSystemInfoCachePoint.class.getName(),
                Collections.singletonList(SystemInfoCachePoint.class.getName()), App.class));
        extensions.add(new ExtensionMetaInfo("ariver", TRStorageCachePoint.class.getName(),
                Collections.singletonList(StorageCachePoint.class.getName()), App.class));
        extensions.add(new ExtensionMetaInfo("ariver", TRFetchSystemInfoPoint.class.getName(),
                Collections.singletonList(FetchSystemInfoPoint.class.getName()), App.class));
        /** 添加缓存点 end **/

        extensions.add(new ExtensionMetaInfo("ariver", CustomServerMessageImpl.class.getName(),
                Collections.singletonList(CustomServerMsgExtension.class.getName())));
        return extensions;
    }

    @Nullable
    @Override
    public AccessController getAccessController() {
        // Returns null, as the @Nullable marks allow, so this manifest installs no access
        // controller.
        return null;
    }

    @Override
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        // Returns null rather than an empty list, as getBridgeDSLs and getServiceBeans also do.
        // Callers must therefore accept null here even though these three methods carry no
        // @Nullable.
        return null;
    }

    @Override
    public List<BridgeDSL> getBridgeDSLs() {
        return null;
    }

    @Nullable
    @Override
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        // Returns null, so this manifest maps no node names to embed view classes.
        return null;
    }

    @Nullable
    @Override
    public RemoteController getRemoteController() {
        // Returns null, so no remote controller is provided from this manifest.
        return null;
    }

    @Override
    public List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        return null;
    }
}
