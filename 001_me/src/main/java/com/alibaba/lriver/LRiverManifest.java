/*
 * Tells the Ariver/Triver container which host implementations to use. getProxies pairs each
 * container proxy interface with a getter that builds this app's implementation,
 * getBridgeExtensions lists the JS bridge extension classes, and getExtensions binds extension
 * classes to extension points by class-name strings. getProxies also has immediate side effects:
 * it installs a monitor proxy and registers the lottieview embed view. The remaining getters
 * return empty lists or null, so no embed views, bridge DSLs, service beans, access or remote
 * controllers, or updater rules come from here.
 */
package com.alibaba.lriver;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.point.app.PushWindowPoint;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.mtop.proxy.IMtopConfigServiceProxy;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.lriver.extensions.ContainerTimeExtension;
import com.alibaba.lriver.extensions.CustomPopMenuExtension;
import com.alibaba.lriver.extensions.DocumentBridgeExtension;
import com.alibaba.lriver.extensions.LRiverBridgeExtension;
import com.alibaba.lriver.extensions.LRiverEventTrackerProxy;
import com.alibaba.lriver.extensions.LRiverMonitorProxyImpl;
import com.alibaba.lriver.extensions.LRiverRVMonitorProxyImpl;
import com.alibaba.lriver.extensions.LRiverUserTrackerProxyImpl;
import com.alibaba.lriver.extensions.LriverEnvProxyImpl;
import com.alibaba.lriver.extensions.NavigateToAppExtension;
import com.alibaba.lriver.extensions.PackagePreloadExtension;
import com.alibaba.lriver.extensions.PushWindowExtension;
import com.alibaba.lriver.extensions.RpcBridgeExtension;
import com.alibaba.lriver.extensions.TitleBarBridgeExtension;
import com.alibaba.lriver.extensions.UpdateAppBridgeExtension;
import com.alibaba.lriver.lottie.H5BeeLottieView;
import com.alibaba.lriver.mtop.LRiverAuthMtopProxy;
import com.alibaba.lriver.mtop.LRiverMtopExtensionImpl;
import com.alibaba.lriver.mtop.LRiverMtopProxyImpl;
import com.alibaba.lriver.pullpkg.LRiverAppInfoClient;
import com.alibaba.lriver.resource.LRiverPluginResourceDelegateImpl;
import com.alibaba.lriver.resource.LRiverPluginResourceManager;
import com.alibaba.lriver.resource.LRiverResourceManager;
import com.alibaba.lriver.resource.LriverTransportImpl;
import com.alibaba.lriver.resource.XCDNProxy;
import com.alibaba.lriver.rpc.RVRpcProxyImpl;
import com.alibaba.lriver.ui.pageload.LRiverPageLoadProxyImpl;
import com.alibaba.triver.appinfo.core.AppInfoClient;
import com.alibaba.triver.kernel.TriverEmbedViewProvider;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IUserTrackProxy;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.point.PackagePreloadPoint;
import com.alibaba.triver.triver_render.extension.RenderLoadPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.ele.trace.inject.LriverRenderLoadPoint;
import me.ele.trace.report.ReportBridgeExtension;

/**
 * Holds no fields, so being Serializable carries no state, and every call to a getter builds fresh
 * lists.
 */
public class LRiverManifest implements RVManifest, Serializable {

    //H5/小程序容器SDK Proxy接口
    @SuppressWarnings("unchecked")
    @Override
    public List<RVManifest.IProxyManifest> getProxies() {
        // A new list is built on each call, in add order. Only the getter objects are created here
        // and none of their get() bodies run during this method, so each implementation is
        // constructed only when its getter is called.
        List<RVManifest.IProxyManifest> list = new ArrayList<RVManifest.IProxyManifest>();
        list.add(new RVManifest.LazyProxyManifest(AppInfoClient.class, new RVProxy.LazyGetter<AppInfoClient>() {
            @Override
            public AppInfoClient get() {
                return new LRiverAppInfoClient();
            }
        }));
        list.add(new RVManifest.LazyProxyManifest(IMtopProxy.class, new RVProxy.LazyGetter<IMtopProxy>() {
            @Override
            public IMtopProxy get() {
                return new LRiverMtopExtensionImpl();
            }
        }));
        list.add(new RVManifest.LazyProxyManifest(IMtopConfigServiceProxy.class, new RVProxy.LazyGetter<IMtopConfigServiceProxy>() {
            @Override
            public IMtopConfigServiceProxy get() {
                return  new LRiverAuthMtopProxy();
            }
        }));
        list.add(new RVManifest.LazyProxyManifest(INetworkProxy.class, new RVProxy.LazyGetter<INetworkProxy>() {
            @Override
            public INetworkProxy get() {
                return new LRiverMtopProxyImpl();
            }
        }));
        list.add(new RVManifest.LazyProxyManifest(IPageLoadProxy.class, new RVProxy.LazyGetter<IPageLoadProxy>() {
            @Override
            public IPageLoadProxy get() {
                return new LRiverPageLoadProxyImpl();
            }
        }));
        list.add(new RVManifest.LazyProxyManifest(RVRpcProxy.class, new RVProxy.LazyGetter<RVRpcProxy>() {
            @Override
            public RVRpcProxy get() {
                return new RVRpcProxyImpl();
            }
        }));
        list.add(new RVManifest.LazyProxyManifest(ITriverMonitorProxy.class, new RVProxy.LazyGetter<ITriverMonitorProxy>() {
            @Override
            public ITriverMonitorProxy get() {
                return new LRiverMonitorProxyImpl();
            }
        }));
        list.add(new RVManifest.LazyProxyManifest(IUserTrackProxy.class, new RVProxy.LazyGetter<IUserTrackProxy>() {
            @Override
            public IUserTrackProxy get() {
                return new LRiverUserTrackerProxyImpl();
            }
        }));
        list.add(new RVManifest.LazyProxyManifest(RVResourceManager.class, new RVProxy.LazyGetter<RVResourceManager>() {
            @Override
            public RVResourceManager get() {
                return new LRiverResourceManager();
            }
        }));

        // The one composed entry: each time get() runs, it creates a fresh delegate and passes it
        // to a new plugin resource manager.
        list.add(new RVManifest.LazyProxyManifest(RVPluginResourceManager.class, new RVProxy.LazyGetter<RVPluginResourceManager>() {
            @Override
            public RVPluginResourceManager get() {
                return new LRiverPluginResourceManager(new LRiverPluginResourceDelegateImpl());
            }
        }));

        // XCDNProxy is registered under the IZCacheProxy interface, so whatever the container
        // resolves for that interface is an XCDNProxy.
        list.add(new RVManifest.LazyProxyManifest(IZCacheProxy.class, new RVProxy.LazyGetter<IZCacheProxy>() {
            @Override
            public IZCacheProxy get() {
                return new XCDNProxy();
            }
        }));

        list.add(new RVManifest.LazyProxyManifest(RVTransportService.class, new RVProxy.LazyGetter<RVTransportService>() {
            @Override
            public RVTransportService get() {
                return new LriverTransportImpl();
            }
        }));

        // Unlike the list entries, this runs at once. The monitor instance is built and set on
        // RVProxy directly, so it is in place before any lazy entry is used, and a repeat call to
        // getProxies sets a new instance again.
        RVProxy.set(RVMonitor.class, new LRiverRVMonitorProxyImpl());
        // Also an immediate side effect: the embed view type lottieview is mapped to the view
        // class's canonical name, which for this top-level class matches its getName string.
        TriverEmbedViewProvider.registerEmebedView("lottieview", H5BeeLottieView.class.getCanonicalName());

        list.add(new RVManifest.LazyProxyManifest(EventTracker.class, new RVProxy.LazyGetter<EventTracker>() {
            @Override
            public EventTracker get() {
                return new LRiverEventTrackerProxy();
            }
        }));

        list.add(new RVManifest.LazyProxyManifest(IEnvProxy.class, new RVProxy.LazyGetter<IEnvProxy>() {
            @Override
            public IEnvProxy get() {
                return new LriverEnvProxyImpl();
            }
        }));

        // The returned list holds fourteen lazy entries; RVMonitor is not among them because it
        // was set directly above.
        return list;
    }

    @Override
    @Nullable
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        // Null rather than an empty map, as the @Nullable mark warns callers; the one embed view
        // is registered in getProxies instead.
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RVManifest.BridgeExtensionManifest> getBridgeExtensions() {
        // Bridge extensions are listed by class; make builds a manifest from each class, and list
        // order follows the add calls.
        List<RVManifest.BridgeExtensionManifest> list = new ArrayList<BridgeExtensionManifest>();
        BridgeExtensionManifest extensionManifest = BridgeExtensionManifest.make(LRiverBridgeExtension.class);
        // Besides what make derives from the class, an explicit BridgeDSL is attached, built from
        // the strings isInLRiverUi (twice), eleme and invoke as they stand.
        extensionManifest.addBridgeExtensionDSL(new BridgeDSL("isInLRiverUi", "isInLRiverUi", "eleme", "invoke"));
        list.add(extensionManifest);

        BridgeExtensionManifest navigateToApp = BridgeExtensionManifest.make(NavigateToAppExtension.class);
        // Same four-string DSL form, with navigateToApp in both name slots.
        navigateToApp.addBridgeExtensionDSL(new BridgeDSL("navigateToApp", "navigateToApp", "eleme", "invoke"));
        list.add(navigateToApp);

        // These extensions get no explicit DSL, only what make derives from each class;
        // ReportBridgeExtension comes from the trace package rather than this one.
        list.add(BridgeExtensionManifest.make(TitleBarBridgeExtension.class));
        list.add(BridgeExtensionManifest.make(CustomPopMenuExtension.class));
        list.add(BridgeExtensionManifest.make(ContainerTimeExtension.class));
        list.add(BridgeExtensionManifest.make(RpcBridgeExtension.class));
        list.add(BridgeExtensionManifest.make(DocumentBridgeExtension.class));
        list.add(BridgeExtensionManifest.make(ReportBridgeExtension.class));

        list.add(BridgeExtensionManifest.make(UpdateAppBridgeExtension.class));
        return list;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        // Each entry names the extension by its class-name string and lists exactly one extension
        // point, also as a class-name string, all under the same ariver value. Moving or renaming
        // a class changes these strings.
        List<ExtensionMetaInfo> list = new ArrayList<ExtensionMetaInfo>();
        list.add(new ExtensionMetaInfo("ariver", PushWindowExtension.class.getName(), Collections.singletonList(PushWindowPoint.class.getName())));
        list.add(new ExtensionMetaInfo("ariver", PackagePreloadExtension.class.getName(), Collections.singletonList(PackagePreloadPoint.class.getName())));
        // The render load hook comes from the trace inject package and is bound to
        // RenderLoadPoint.
        list.add(new ExtensionMetaInfo("ariver", LriverRenderLoadPoint.class.getName(), Collections.singletonList(RenderLoadPoint.class.getName())));
        return list;
    }

    @Override
    public List<BridgeDSL> getBridgeDSLs() {
        // Returns a new empty list, not null; getServiceBeans below does the same and ignores its
        // ExtensionManager argument.
        return new ArrayList<BridgeDSL>();
    }

    @Override
    public List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        return new ArrayList<ServiceBeanManifest>();
    }

    @Nullable
    @Override
    public AccessController getAccessController() {
        // No access controller is supplied here, and getRemoteController likewise returns null.
        return null;
    }

    @Nullable
    @Override
    public RemoteController getRemoteController() {
        return null;
    }

    @Override
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        // Null rather than an empty list, unlike getBridgeDSLs and getServiceBeans, so a caller
        // iterating it needs a null check.
        return null;
    }
}
