/*
 * Gathers into one enum singleton the accessors for host-provided map services and SDK factories.
 * Each field is a Holder that stores only a Class key and calls RVProxy on every get. Nothing is
 * cached here, so each call sees whatever RVProxy returns at that moment. MapProxyPool builds its
 * own holders with this same Holder type.
 */
package com.alibaba.ariver.commonability.map;

import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.commonability.map.api.bundle.RVMapBundleService;
import com.alibaba.ariver.commonability.map.api.log.RVMapSpmTracker;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactoryV7;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

/** The services and map SDK factories that the map component asks the host for, each through RVProxy. */
public enum MapSDKProxyPool {
    /**
     * The single constant gives one shared pool; because the holders keep no resolved service,
     * sharing them carries no stale state.
     */
    INSTANCE;

    /** Asks RVProxy for one service type each time, so that a service the host sets later is seen. */
    public static final class Holder<T> {
        /**
         * The only key handed to RVProxy. Holders built with the same class send identical
         * arguments, so nothing in this class tells them apart.
         */
        private final Class<T> type;

        /**
         * Package-private, so only classes in this package, such as MapProxyPool, can build
         * holders.
         */
        Holder(Class<T> type) {
            this.type = type;
        }

        public T get() {
            return RVProxy.get(type);
        }

        /**
         * The nullable flag goes straight to RVProxy; what it changes is decided there.
         */
        public T get(boolean nullable) {
            return RVProxy.get(type, nullable);
        }
    }

    public final Holder<RVMapSpmTracker> mapSpmTracker = new Holder<>(RVMapSpmTracker.class);

    public final Holder<RVMonitor> monitor = new Holder<>(RVMonitor.class);

    /**
     * googleSDKFactory, aMap2DSDKFactory and webMapSDKFactory all use the IMapSDKFactory key, so
     * from here they make the same RVProxy request.
     */
    public final Holder<IMapSDKFactory> googleSDKFactory = new Holder<>(IMapSDKFactory.class);

    public final Holder<IMapSDKFactory> aMap2DSDKFactory = new Holder<>(IMapSDKFactory.class);

    public final Holder<IAMap3DSDKFactory> aMap3DSDKFactory = new Holder<>(IAMap3DSDKFactory.class);

    public final Holder<IMapSDKFactory> webMapSDKFactory = new Holder<>(IMapSDKFactory.class);

    public final Holder<RVConfigService> configService = new Holder<>(RVConfigService.class);

    public final Holder<AppManager> appManager = new Holder<>(AppManager.class);

    public final Holder<IAMap3DSDKFactoryV7> aMap3DSDKFactoryV7 = new Holder<>(IAMap3DSDKFactoryV7.class);

    public final Holder<ILimitedMapSDKFactory> limitedMapSDKFactory = new Holder<>(ILimitedMapSDKFactory.class);

    public final Holder<IMapBoxSDKFactory> mapBoxSDKFactory = new Holder<>(IMapBoxSDKFactory.class);

    public final Holder<RVMapBundleService> mapBundleService = new Holder<>(RVMapBundleService.class);
}
