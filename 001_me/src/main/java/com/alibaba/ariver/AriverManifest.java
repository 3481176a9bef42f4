/*
 * Builds the runtime's registration lists on top of the parent manifest: service proxies, bridge
 * extensions and extensions bound to lifecycle points. At construction it creates a fixed set of
 * sub-manifests by reflection, skipping any that fail, and each getter merges their entries into
 * its own list at a fixed position. Proxy implementations are not created here; each is supplied
 * by a getter callback handed to the registration entry. Calling getProxies also registers the
 * mini-app engine class with the kernel, so that method has a side effect beyond returning a list.
 */
package com.alibaba.ariver;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.qjs.MultiEngineFactoryProxy;
import com.alibaba.ariver.qjs.QJSUsableProxy;
import com.alibaba.ariver.v8worker.V8Proxy;
import com.alibaba.lriver.engine.LRiverEngineImpl;
import com.alibaba.lriver.engine.LRiverJSEngineFactory;
import com.alibaba.lriver.engine.QJSEngineProxy;
import com.alibaba.lriver.extensions.EmbedViewUsableProxy;
import com.alibaba.lriver.extensions.LRiverJSIProxy;
import com.alibaba.lriver.extensions.LriverOpenModeProxy;
import com.alibaba.lriver.extensions.PerfToolSocketEventProxy;
import com.alibaba.lriver.extensions.TBLifecycleExtension;
import com.alibaba.lriver.prefetch.InjectProxyImpl;
import com.alibaba.lriver.pullpkg.pkgcore.PluginInfoNetworkProxy;
import com.alibaba.triver.TriverManifest;
import com.alibaba.triver.appinfo.core.IPluginInfoNetworkProxy;
import com.alibaba.triver.basic.calendar.CalendarBridgeExtension;
import com.alibaba.triver.image.TRImageBridgeExtension;
import com.alibaba.triver.kernel.EngineType;
import com.alibaba.triver.kernel.TriverKernel;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.ExtraInjectProxy;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;
import com.alibaba.triver.kit.api.proxy.IDeviceInfoProxy;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.proxy.IPerfToolSocketEventProxy;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.alibaba.triver.kit.impl.AppLoadProxyImpl;
import com.alibaba.triver.kit.impl.PageLoadProxyImpl;
import com.alibaba.triver.point.CrashInfoPoint;
import com.alibaba.triver.point.TriverLifecyclePoint;
import com.alibaba.triver.point.TriverOpenModeProxy;
import com.alibaba.triver.triver_render.embedview.IEmbedViewUsableProxy;
import com.lorrezo.lriver.prefetch.AppLoadExtension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.ele.eriver.kit_triver.extension.EleAdsExtension;
import me.ele.eriver.kit_triver.extension.ElePizzaExtension;
import me.ele.eriver.kit_triver.extension.EleTradePayExtension;
import me.ele.eriver.kit_triver.extension.EleUserExtension;
import me.ele.eriver.kit_triver.extension.EleWindvaneExtension;
import me.ele.eriver.kit_triver.impl.DeviceInfoProxyImpl;
import me.ele.eriver.kit_triver.impl.FeedBackImpl;
import me.ele.eriver.kit_triver.impl.ShareProxyImpl;

public class AriverManifest extends TriverManifest {
    /**
     * Class names loaded by reflection in getManifest, in this order; a name whose class cannot be
     * loaded or instantiated is logged and left out, so the sub-manifest list can be shorter than
     * this array.
     */
    private final static String[] sManifestCls = {
            "me.ele.eriver.EleManifest",
            "me.ele.eriver.kit_ads.AdsManifest",
            "me.ele.eriver.kit_pizza.PizzaManifest",
            "com.alibaba.lriver.LRiverManifest",
            "me.ele.eriver.kit_bluetooth.BluetoothManifest",
    };
    /**
     * Sub-manifests in the order of sManifestCls, minus any that failed to load; set once in the
     * constructor and read by all three getters to merge in their entries.
     */
    private List<RVManifest> mManifests;

    /**
     * The field has no initializer, so it is still null here and getManifest builds the list now;
     * later calls to getManifest would return this same list.
     */
    public AriverManifest() {
        this.mManifests = getManifest();
    }

    @Override
    public List<IProxyManifest> getProxies() {
        // Appends to the list the parent returns rather than copying it first, unlike
        // getBridgeExtensions.
        List<IProxyManifest> iProxyManifestList = super.getProxies();
        iProxyManifestList.add(new LazyProxyManifest(IPageLoadProxy.class, new RVProxy.LazyGetter<IPageLoadProxy>() {
            @Override
            public IPageLoadProxy get() {
                return new PageLoadProxyImpl();
            }
        }));
        iProxyManifestList.add(new LazyProxyManifest(IAppLoadProxy.class, new RVProxy.LazyGetter<IAppLoadProxy>() {
            @Override
            public IAppLoadProxy get() {
                return new AppLoadProxyImpl();
            }
        }));
        iProxyManifestList.add(new LazyProxyManifest(IShareProxy.class, new RVProxy.LazyGetter<IShareProxy>() {
            @Override
            public IShareProxy get() {
                return new ShareProxyImpl();
            }
        }));
        iProxyManifestList.add(new LazyProxyManifest(IDeviceInfoProxy.class, new RVProxy.LazyGetter<IDeviceInfoProxy>() {
            @Override
            public IDeviceInfoProxy get() {
                return new DeviceInfoProxyImpl();

            }
        }));
        iProxyManifestList.add(new LazyProxyManifest(IFeedbackProxy.class, new RVProxy.LazyGetter<IFeedbackProxy>() {
            @Override
            public IFeedbackProxy get() {
                return new FeedBackImpl();
            }
        }));
        // The V8 proxy slot is filled with a JSI-based implementation; its getter returns a new
        // LRiverJSIProxy each time it is invoked.
        iProxyManifestList.add(new LazyProxyManifest(V8Proxy.class, new RVProxy.LazyGetter<V8Proxy>() {
            @Override
            public V8Proxy get() {
                return new LRiverJSIProxy();
            }
        }));

        // This registration sits inside getProxies, so it runs again on every call to this method,
        // not once per instance.
        TriverKernel.registerEngine(EngineType.MINIAPP, LRiverEngineImpl.class);

        iProxyManifestList.add(new LazyProxyManifest(TriverOpenModeProxy.class, new RVProxy.LazyGetter<TriverOpenModeProxy>() {
            @Override
            public TriverOpenModeProxy get() {
                return new LriverOpenModeProxy();
            }
        }));
        iProxyManifestList.add(new LazyProxyManifest(IPerfToolSocketEventProxy.class, new RVProxy.LazyGetter<IPerfToolSocketEventProxy>(){
            @Override
            public IPerfToolSocketEventProxy get() {
                return new PerfToolSocketEventProxy();
            }
        }));

        iProxyManifestList.add(new LazyProxyManifest(IPluginInfoNetworkProxy.class, new RVProxy.LazyGetter<IPluginInfoNetworkProxy>(){
            @Override
            public IPluginInfoNetworkProxy get() {
                return new PluginInfoNetworkProxy();
            }
        }));
        iProxyManifestList.add(new LazyProxyManifest(ExtraInjectProxy.class, new RVProxy.LazyGetter<ExtraInjectProxy>() {
            @Override
            public ExtraInjectProxy get() {
                return new InjectProxyImpl();
            }
        }));

        // Sub-manifest proxies go after the entries above and before the engine factory, embed
        // view and QJS entries below, keeping that relative order in the returned list.
        for (RVManifest manifest : mManifests) {
            iProxyManifestList.addAll(manifest.getProxies());
        }

        // The multi-engine factory, embed view usability and QJS usability slots are registered
        // after all sub-manifest proxies.
        iProxyManifestList.add(new LazyProxyManifest(MultiEngineFactoryProxy.class, new RVProxy.LazyGetter<MultiEngineFactoryProxy>() {
            @Override
            public MultiEngineFactoryProxy get() {

                return new LRiverJSEngineFactory();
            }
        }));
        iProxyManifestList.add(new LazyProxyManifest(IEmbedViewUsableProxy.class, new RVProxy.LazyGetter<IEmbedViewUsableProxy>() {
            @Override
            public IEmbedViewUsableProxy get() {

                return new EmbedViewUsableProxy();
            }
        }));

        iProxyManifestList.add(new LazyProxyManifest(QJSUsableProxy.class, new RVProxy.LazyGetter<QJSUsableProxy>() {
            @Override
            public QJSUsableProxy get() {

                return new QJSEngineProxy();
            }
        }));

        return iProxyManifestList;
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        // Copies the parent's entries into a fresh list before appending, so the parent's own list
        // is left unchanged.
        List<BridgeExtensionManifest> bridgeExtensionManifestList = new ArrayList<>();
        bridgeExtensionManifestList.addAll(super.getBridgeExtensions());

        bridgeExtensionManifestList.add(BridgeExtensionManifest.make(EleUserExtension.class));
        bridgeExtensionManifestList.add(BridgeExtensionManifest.make(EleTradePayExtension.class));

        // Entries that need DSL bindings are built first, given their BridgeDSL entries, and only
        // then added to the list.
        BridgeExtensionManifest pizzaManifest = BridgeExtensionManifest.make(ElePizzaExtension.class);
        pizzaManifest.addBridgeExtensionDSL(new BridgeDSL("sendPizza", "sendPizza", "eleme", "invoke"));
        bridgeExtensionManifestList.add(pizzaManifest);
        BridgeExtensionManifest windvaneEventExtension = BridgeExtensionManifest.make(EleWindvaneExtension.class);
        // Each BridgeDSL passes the same name twice, followed by a namespace string and "invoke";
        // the extension class itself is registered through make.
        windvaneEventExtension.addBridgeExtensionDSL(new BridgeDSL("callWindVane", "callWindVane", "eleme", "invoke"));
        bridgeExtensionManifestList.add(windvaneEventExtension);

        BridgeExtensionManifest adsBridgeExtension = BridgeExtensionManifest.make(EleAdsExtension.class);
        // One extension can carry several DSL bindings; here two action names are attached to the
        // ads extension.
        adsBridgeExtension.addBridgeExtensionDSL(new BridgeDSL("commitO2OExpoEvent", "commitO2OExpoEvent", "alimama", "invoke"));
        adsBridgeExtension.addBridgeExtensionDSL(new BridgeDSL("genO2OClickIdBy", "genO2OClickIdBy", "alimama", "invoke"));
        bridgeExtensionManifestList.add(adsBridgeExtension);

        // Sub-manifest bridge extensions go between the Ele-specific entries above and the image
        // and calendar entries below.
        for (RVManifest manifest : mManifests) {
            bridgeExtensionManifestList.addAll(manifest.getBridgeExtensions());
        }
        bridgeExtensionManifestList.add(BridgeExtensionManifest.make(TRImageBridgeExtension.class));
        // The calendar extension gets three DSL bindings, one for each of the add, cancel and
        // existence-check action names.
        BridgeExtensionManifest calendarPlanExtension = BridgeExtensionManifest.make(CalendarBridgeExtension.class);
        calendarPlanExtension.addBridgeExtensionDSL(new BridgeDSL("addCalendarPlan", "addCalendarPlan", "eleme", "invoke"));
        calendarPlanExtension.addBridgeExtensionDSL(new BridgeDSL("cancelCalendarPlan", "cancelCalendarPlan", "eleme", "invoke"));
        calendarPlanExtension.addBridgeExtensionDSL(new BridgeDSL("checkCalendarPlanIsExist", "checkCalendarPlanIsExist", "eleme", "invoke"));
        bridgeExtensionManifestList.add(calendarPlanExtension);

        return bridgeExtensionManifestList;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        // As in getProxies, entries are appended to the list returned by the parent rather than to
        // a copy.
        List<ExtensionMetaInfo> extensionMetaInfoList = super.getExtensions();
        for (RVManifest manifest : mManifests) {
            extensionMetaInfoList.addAll(manifest.getExtensions());
        }
        // Binds AppLoadExtension under the "ariver" name to three points: app start, app destroy
        // and page enter.
        extensionMetaInfoList.add(new ExtensionMetaInfo("ariver", AppLoadExtension.class.getName(),
            Arrays.asList(new String[]{AppStartPoint.class.getName(), AppDestroyPoint.class.getName(), PageEnterPoint.class.getName()})));
        // Binds TBLifecycleExtension to the Triver lifecycle and crash info points, and also
        // passes App.class, which the previous entry does not.
        extensionMetaInfoList.add(new ExtensionMetaInfo("ariver", TBLifecycleExtension.class.getName(),
            Arrays.asList(new String[]{TriverLifecyclePoint.class.getName(),
                CrashInfoPoint.class.getName()
            }), App.class));

        return extensionMetaInfoList;
    }

    /**
     * Builds the sub-manifest list only while the field is null; a second call returns the
     * existing list without loading again. For example, if the bluetooth manifest class is not
     * present, that one load throws, the error is logged, and the list holds the other four.
     */
    private List<RVManifest> getManifest() {
        if (mManifests == null) {
            mManifests = new ArrayList<>();
            for (String manifestCls : sManifestCls) {
                try {
                    // Needs each class to have an accessible no-argument constructor and to be an
                    // RVManifest; the cast happens inside the try block, so a failed cast is
                    // caught and logged like a missing class.
                    RVManifest mManifest = (RVManifest)Class.forName(manifestCls).newInstance();
                    mManifests.add(mManifest);
                    RVLogger.d("generate enhance ability" + manifestCls);
                } catch (Throwable e) {
                    RVLogger.e("generate enhance ability fail", e);
                }
            }
        }
        return mManifests;
    }
}
