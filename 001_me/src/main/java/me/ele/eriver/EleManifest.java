/*
 * Supplies the mini-app container with this app's integration pieces: proxy implementations keyed
 * by interface, bridge extensions with their API name bindings, and extension classes bound to
 * activity, toast and activity-result points. The constructor sets the environment service proxy
 * at once. Every proxy entry uses a getter that builds its implementation only when get() runs.
 * The pull-refresh getter alone reads the config proxy at that moment and may return null. Each
 * overridden manifest method first offers the call to the $ipChange runtime hook; if the hook does
 * not take it, the methods without registrations return null or new empty lists.
 */
package me.ele.eriver;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.point.activity.ActivityHelperOnCreateFinishedPoint;
import com.alibaba.ariver.app.api.point.activity.ActivityResultPoint;
import com.alibaba.ariver.app.api.point.view.ToastPoint;
import com.alibaba.ariver.app.api.ui.PermissionRationaleProxy;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.alibaba.lriver.proxy.IAppDegradeProxy;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.ExtraInjectProxy;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;
import com.alibaba.triver.kit.api.proxy.IAuthUIProxy;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.ICreateContainerProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.ITitleStyleProxy;
import com.alibaba.triver.kit.api.proxy.IWebViewUrlLoadProxy;
import com.alibaba.triver.triver_render.view.refresh.ITriverPullRefreshService;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.ele.eriver.api.basic.IAccountInfoProxy;
import me.ele.eriver.api.basic.IAppRuntimeProxy;
import me.ele.eriver.api.basic.IShareProxyExt;
import me.ele.eriver.api.basic.IUserInfoProxyExt;
import me.ele.eriver.api.basic.IWindvaneProxy;
import me.ele.eriver.elmc.AccountInfoProxyImpl;
import me.ele.eriver.elmc.AppDegradeProxyImpl;
import me.ele.eriver.elmc.AppLoadProxyImpl;
import me.ele.eriver.elmc.AppRuntimeProxyImpl;
import me.ele.eriver.elmc.AuthUIProxyImpl;
import me.ele.eriver.elmc.CreateContainerProxyImpl;
import me.ele.eriver.elmc.EleCommonAbilityProxyImpl;
import me.ele.eriver.elmc.EleConfigProxyImpl;
import me.ele.eriver.elmc.EleInjectProxyImpl;
import me.ele.eriver.elmc.ImageProxyImpl;
import me.ele.eriver.elmc.PageLoadProxyImpl;
import me.ele.eriver.elmc.RouterProxyImpl;
import me.ele.eriver.elmc.ShareProxyExtImpl;
import me.ele.eriver.elmc.TRiverEnvProxyImpl;
import me.ele.eriver.elmc.UserInfoProxyExtImpl;
import me.ele.eriver.elmc.WebViewUrlLoadProxy;
import me.ele.eriver.elmc.WindvaneActivityResultPoint;
import me.ele.eriver.elmc.WindvaneProxyImpl;
import me.ele.eriver.elmc.calendar.EleCalendarBridgeExtension;
import me.ele.eriver.elmc.extension.ActivityHelperPoint;
import me.ele.eriver.elmc.extension.EleAccountExtension;
import me.ele.eriver.elmc.extension.EleEnvExtension;
import me.ele.eriver.elmc.extension.EleToastImplExtension;
import me.ele.eriver.elmc.extension.LriverScanBridgeExtension;
import me.ele.eriver.elmc.resource.LriverResourcePreseter;
import me.ele.eriver.elmc.ui.header.EleFlowerRefreshService;
import me.ele.eriver.elmc.ui.permission.PermissionRationaleImpl;
import me.ele.eriver.elmc.ui.titlebar.gnb.GNBBridge;
import me.ele.eriver.elmc.ui.titlebar.gnb.GNBTitleStyleProxy;

/**
 * Registers no state of its own beyond the environment proxy set in the constructor, so every list
 * it returns is rebuilt on each call.
 */
public class EleManifest implements RVManifest, Serializable {
    /**
     * Shared by all instances. When it supports a method's key, that method returns the hook's
     * result and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Registers the environment service proxy directly through RVProxy instead of adding it to
     * getProxies. It is therefore in place from construction, whenever the lazy list is read.
     */
    public EleManifest() {
        RVProxy.set(RVEnvironmentService.class, new TRiverEnvProxyImpl());
    }

    /**
     * Builds a new list on each call. Each entry pairs an interface class with a LazyGetter that
     * creates the implementation, so no implementation is constructed while the list itself is
     * built.
     */
    @Override // com.alibaba.ariver.integration.RVManifest
    public List<RVManifest.IProxyManifest> getProxies() {
        IpChange ipChange = $ipChange;
        // If the hook handles this method, its list is returned and none of the entries below are
        // created.
        if (AndroidInstantRuntime.support(ipChange, "57733")) {
            return (List) ipChange.ipc$dispatch("57733", new Object[]{this});
        }
        List<RVManifest.IProxyManifest> proxies = new ArrayList<>();
        // This IConfigProxy registration matters beyond itself: the pull-refresh getter at the end
        // of this list looks up IConfigProxy through RVProxy.get when it runs.
        proxies.add(new RVManifest.LazyProxyManifest(IConfigProxy.class, new RVProxy.LazyGetter<IConfigProxy>() {
            private static transient IpChange $ipChange;

            // Each call constructs a new EleConfigProxyImpl unless the hook supplies the instance;
            // any reuse of the result depends on the caller of get().
            public IConfigProxy get() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "57897") ? (IConfigProxy) ipChange.ipc$dispatch("57897", new Object[]{this}) : new EleConfigProxyImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(RVCommonAbilityProxy.class, new RVProxy.LazyGetter<RVCommonAbilityProxy>() {
            private static transient IpChange $ipChange;

            public RVCommonAbilityProxy get() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "57859") ? (RVCommonAbilityProxy) ipChange.ipc$dispatch("57859", new Object[]{this}) : new EleCommonAbilityProxyImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(IUserInfoProxyExt.class, new RVProxy.LazyGetter<IUserInfoProxyExt>() {
            private static transient IpChange $ipChange;

            public IUserInfoProxyExt get() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "57976") ? (IUserInfoProxyExt) ipChange.ipc$dispatch("57976", new Object[]{this}) : new UserInfoProxyExtImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(IRouterProxy.class, new RVProxy.LazyGetter<IRouterProxy>() {
            private static transient IpChange $ipChange;

            public IRouterProxy get() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "57787") ? (IRouterProxy) ipChange.ipc$dispatch("57787", new Object[]{this}) : new RouterProxyImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(IAppDegradeProxy.class, new RVProxy.LazyGetter<IAppDegradeProxy>() {
            private static transient IpChange $ipChange;

            public IAppDegradeProxy get() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "58046") ? (IAppDegradeProxy) ipChange.ipc$dispatch("58046", new Object[]{this}) : new AppDegradeProxyImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(IImageProxy.class, new RVProxy.LazyGetter<IImageProxy>() {
            private static transient IpChange $ipChange;

            public IImageProxy get() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "57972") ? (IImageProxy) ipChange.ipc$dispatch("57972", new Object[]{this}) : new ImageProxyImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(IShareProxyExt.class, new RVProxy.LazyGetter<IShareProxyExt>() {
            private static transient IpChange $ipChange;

            public IShareProxyExt get() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "58035") ? (IShareProxyExt) ipChange.ipc$dispatch("58035", new Object[]{this}) : new ShareProxyExtImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(IAppRuntimeProxy.class, new RVProxy.LazyGetter<IAppRuntimeProxy>() {
            private static transient IpChange $ipChange;

            public IAppRuntimeProxy get() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "58016") ? (IAppRuntimeProxy) ipChange.ipc$dispatch("58016", new Object[]{this}) : new AppRuntimeProxyImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(IAppLoadProxy.class, new RVProxy.LazyGetter<IAppLoadProxy>() {
            private static transient IpChange $ipChange;

            public IAppLoadProxy get() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "57821") ? (IAppLoadProxy) ipChange.ipc$dispatch("57821", new Object[]{this}) : new AppLoadProxyImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(IPageLoadProxy.class, new RVProxy.LazyGetter<IPageLoadProxy>() {
            private static transient IpChange $ipChange;

            public IPageLoadProxy get() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "58031") ? (IPageLoadProxy) ipChange.ipc$dispatch("58031", new Object[]{this}) : new PageLoadProxyImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(IAccountInfoProxy.class, new RVProxy.LazyGetter<IAccountInfoProxy>() {
            private static transient IpChange $ipChange;

            public IAccountInfoProxy get() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "57991") ? (IAccountInfoProxy) ipChange.ipc$dispatch("57991", new Object[]{this}) : new AccountInfoProxyImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(IAuthUIProxy.class, new RVProxy.LazyGetter<IAuthUIProxy>() {
            private static transient IpChange $ipChange;

            public IAuthUIProxy get() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "58025") ? (IAuthUIProxy) ipChange.ipc$dispatch("58025", new Object[]{this}) : new AuthUIProxyImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(RVResourcePresetProxy.class, new RVProxy.LazyGetter<RVResourcePresetProxy>() {
            private static transient IpChange $ipChange;

            public RVResourcePresetProxy get() {
                IpChange ipChange = $ipChange;
                // The resource preset interface is filled by LriverResourcePreseter from this
                // app's resource package.
                return AndroidInstantRuntime.support(ipChange, "58038") ? (RVResourcePresetProxy) ipChange.ipc$dispatch("58038", new Object[]{this}) : new LriverResourcePreseter();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(IWindvaneProxy.class, new RVProxy.LazyGetter<IWindvaneProxy>() {
            private static transient IpChange $ipChange;

            public IWindvaneProxy get() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "58004") ? (IWindvaneProxy) ipChange.ipc$dispatch("58004", new Object[]{this}) : new WindvaneProxyImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(IWebViewUrlLoadProxy.class, new RVProxy.LazyGetter<IWebViewUrlLoadProxy>() {
            private static transient IpChange $ipChange;

            public IWebViewUrlLoadProxy get() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "57962") ? (IWebViewUrlLoadProxy) ipChange.ipc$dispatch("57962", new Object[]{this}) : new WebViewUrlLoadProxy();
            }
        }));
        // The getter is marked @Nullable, but unless the hook returns something else it always
        // constructs a PermissionRationaleImpl.
        proxies.add(new RVManifest.LazyProxyManifest(PermissionRationaleProxy.class, new RVProxy.LazyGetter<PermissionRationaleProxy>() {
            private static transient IpChange $ipChange;

            @Nullable
            public PermissionRationaleProxy get() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "57840") ? (PermissionRationaleProxy) ipChange.ipc$dispatch("57840", new Object[]{this}) : new PermissionRationaleImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(ExtraInjectProxy.class, new RVProxy.LazyGetter<ExtraInjectProxy>() {
            private static transient IpChange $ipChange;

            public ExtraInjectProxy get() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "57888") ? (ExtraInjectProxy) ipChange.ipc$dispatch("57888", new Object[]{this}) : new EleInjectProxyImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(ICreateContainerProxy.class, new RVProxy.LazyGetter<ICreateContainerProxy>() {
            private static transient IpChange $ipChange;

            public ICreateContainerProxy get() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "57770") ? (ICreateContainerProxy) ipChange.ipc$dispatch("57770", new Object[]{this}) : new CreateContainerProxyImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(ITitleStyleProxy.class, new RVProxy.LazyGetter<ITitleStyleProxy>() {
            private static transient IpChange $ipChange;

            public ITitleStyleProxy get() {
                IpChange ipChange = $ipChange;
                // The title style implementation comes from the same GNB title bar package as the
                // GNBBridge extension registered in getBridgeExtensions.
                return AndroidInstantRuntime.support(ipChange, "57882") ? (ITitleStyleProxy) ipChange.ipc$dispatch("57882", new Object[]{this}) : new GNBTitleStyleProxy();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(ITriverPullRefreshService.class, new RVProxy.LazyGetter<ITriverPullRefreshService>() {
            private static transient IpChange $ipChange;

            public ITriverPullRefreshService get() {
                ITriverPullRefreshService iTriverPullRefreshService;
                IpChange ipChange = $ipChange;
                // When the hook handles the call, its result replaces the config check below
                // entirely.
                if (AndroidInstantRuntime.support(ipChange, "57805")) {
                    return (ITriverPullRefreshService) ipChange.ipc$dispatch("57805", new Object[]{this});
                }
                // The lookup happens when get() runs, not when the manifest is built, so the
                // config value in effect at that time decides which header is used.
                IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
                // The new refresh header switch disables the custom flower header
                if (configProxy == null || !TextUtils.equals("1", configProxy.getConfigsByGroupAndName("l_river_group", "lriver_refresh_header_new", null))) {
                    // Chosen when there is no config proxy, or when the value is anything other
                    // than the exact string "1", including null from the null default. For
                    // example, "0" or "true" still give the flower header.
                    iTriverPullRefreshService = new EleFlowerRefreshService();
                } else {
                    // Reached only when the config value equals "1". Returning null means this
                    // manifest supplies no pull-refresh implementation.
                    iTriverPullRefreshService = null;
                }
                return iTriverPullRefreshService;
            }
        }));
        // Without the hook, the list holds 20 entries in the order they were added, ending with
        // the pull-refresh entry.
        return proxies;
    }

    /**
     * Builds one manifest per bridge extension class and attaches DSL entries to some of them.
     * Each BridgeDSL here repeats the same string as its first two arguments, followed by a
     * namespace-like string and "invoke".
     */
    @Override // com.alibaba.ariver.integration.RVManifest
    public List<RVManifest.BridgeExtensionManifest> getBridgeExtensions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57724")) {
            return (List) ipChange.ipc$dispatch("57724", new Object[]{this});
        }
        List<RVManifest.BridgeExtensionManifest> extensions = new ArrayList<>();
        RVManifest.BridgeExtensionManifest accountExt = RVManifest.BridgeExtensionManifest.make(EleAccountExtension.class);
        // The account extension exposes a single API name under "eleme".
        accountExt.addBridgeExtensionDSL(new BridgeDSL("getAccountInfo", "getAccountInfo", "eleme", "invoke"));
        extensions.add(accountExt);
        RVManifest.BridgeExtensionManifest envExt = RVManifest.BridgeExtensionManifest.make(EleEnvExtension.class);
        // One extension can serve several API names: the environment extension receives two DSL
        // entries.
        envExt.addBridgeExtensionDSL(new BridgeDSL("currentELMEnviroment", "currentELMEnviroment", "eleme", "invoke"));
        envExt.addBridgeExtensionDSL(new BridgeDSL("currentAliEnviroment", "currentAliEnviroment", "eleme", "invoke"));
        extensions.add(envExt);
        // The scan and GNB extensions are added with no DSL entries in this method.
        extensions.add(RVManifest.BridgeExtensionManifest.make(LriverScanBridgeExtension.class));
        extensions.add(RVManifest.BridgeExtensionManifest.make(GNBBridge.class));
        RVManifest.BridgeExtensionManifest extensionManifest = RVManifest.BridgeExtensionManifest.make(EleCalendarBridgeExtension.class);
        // The three calendar API entries use "tb" as the third argument, unlike the "eleme"
        // entries above.
        extensionManifest.addBridgeExtensionDSL(new BridgeDSL("addCalendarPlan", "addCalendarPlan", "tb", "invoke"));
        extensionManifest.addBridgeExtensionDSL(new BridgeDSL("cancelCalendarPlan", "cancelCalendarPlan", "tb", "invoke"));
        extensionManifest.addBridgeExtensionDSL(new BridgeDSL("checkCalendarPlanIsExist", "checkCalendarPlanIsExist", "tb", "invoke"));
        extensions.add(extensionManifest);
        // Without the hook, the list holds five manifests in this order: account, environment,
        // scan, GNB, calendar.
        return extensions;
    }

    /**
     * Binds extension classes, by class name, to the point interfaces they implement, all under
     * the "ariver" string.
     */
    @Override // com.alibaba.ariver.integration.RVManifest
    public List<ExtensionMetaInfo> getExtensions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57729")) {
            return (List) ipChange.ipc$dispatch("57729", new Object[]{this});
        }
        List<ExtensionMetaInfo> list = new ArrayList<>();
        // Each registration sits in its own try block. A failure building one entry is printed and
        // skipped while the others are still added, so the list can hold fewer than three entries.
        try {
            // Each point list is a singleton, so every extension here is bound to exactly one
            // point.
            list.add(new ExtensionMetaInfo("ariver", ActivityHelperPoint.class.getName(), Collections.singletonList(ActivityHelperOnCreateFinishedPoint.class.getName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            list.add(new ExtensionMetaInfo("ariver", EleToastImplExtension.class.getName(), Collections.singletonList(ToastPoint.class.getName())));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            list.add(new ExtensionMetaInfo("ariver", WindvaneActivityResultPoint.class.getName(), Collections.singletonList(ActivityResultPoint.class.getName())));
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return list;
    }

    @Override // com.alibaba.ariver.integration.RVManifest
    @Nullable
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        IpChange ipChange = $ipChange;
        // Returns null rather than an empty map when the hook does not handle the call, as the
        // @Nullable marking allows.
        return AndroidInstantRuntime.support(ipChange, "57726") ? (Map) ipChange.ipc$dispatch("57726", new Object[]{this}) : null;
    }

    @Override // com.alibaba.ariver.integration.RVManifest
    public List<RVManifest.ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        IpChange ipChange = $ipChange;
        // The extensionManager argument is passed only to the hook. Otherwise a new empty list is
        // returned and the argument is unused.
        return AndroidInstantRuntime.support(ipChange, "57744") ? (List) ipChange.ipc$dispatch("57744", new Object[]{this, extensionManager}) : new ArrayList();
    }

    @Override // com.alibaba.ariver.integration.RVManifest
    @Nullable
    public RemoteController getRemoteController() {
        IpChange ipChange = $ipChange;
        // Null unless the hook supplies a controller.
        return AndroidInstantRuntime.support(ipChange, "57735") ? (RemoteController) ipChange.ipc$dispatch("57735", new Object[]{this}) : null;
    }

    @Override // com.alibaba.ariver.integration.RVManifest
    public List<BridgeDSL> getBridgeDSLs() {
        IpChange ipChange = $ipChange;
        // Returns a new empty list; the DSL entries in this class are attached per extension in
        // getBridgeExtensions instead.
        return AndroidInstantRuntime.support(ipChange, "57722") ? (List) ipChange.ipc$dispatch("57722", new Object[]{this}) : new ArrayList();
    }

    @Override // com.alibaba.ariver.integration.RVManifest
    @Nullable
    public AccessController getAccessController() {
        IpChange ipChange = $ipChange;
        // Null unless the hook supplies a controller.
        return AndroidInstantRuntime.support(ipChange, "57677") ? (AccessController) ipChange.ipc$dispatch("57677", new Object[]{this}) : null;
    }

    @Override // com.alibaba.ariver.integration.RVManifest
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        IpChange ipChange = $ipChange;
        // Unlike getServiceBeans and getBridgeDSLs, this returns null rather than an empty list
        // when the hook does not handle the call.
        return AndroidInstantRuntime.support(ipChange, "57719") ? (List) ipChange.ipc$dispatch("57719", new Object[]{this}) : null;
    }
}
