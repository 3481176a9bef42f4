/*
 * Gathers two timing pairs for one map, creation-to-loaded and data-start-to-ready, and reports
 * them in one call once both have arrived. Whichever of logMap or logData comes second triggers
 * logPerformance, which sends the four values and resets them to -1. The static methods forward
 * single attributes straight to the shared perf logger.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.MapProxyPool;
import com.alibaba.ariver.commonability.map.api.log.RVMapLitePerfLogger;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

import java.lang.reflect.InvocationHandler;

public class PerformLogController extends H5MapController {

    /**
     * All four start at -1, meaning "not yet recorded"; the readiness checks test for > 0.
     */
    private long mMapStart = -1;//地图创建开始时间 点
    private long mMapLoaded = -1;//地图加载完成时间 点
    private long mDataStart = -1;//数据处理开始时间 点
    private long mDataReady = -1;//数据处理完成时间 点

    public PerformLogController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void clear() {
        mMapStart = -1;
        mMapLoaded = -1;
        mDataStart = -1;
        mDataReady = -1;
    }

    /**
     * 上报地图实例化时间
     *
     * @param success 成功、失败
     * @param start   地图创建开始
     * @param loaded  地图加载完成
     */
    public void logMap(boolean success, long start, long loaded) {
        mMapStart = start;
        mMapLoaded = loaded;
        // Data half not recorded yet, so the map times are stored and wait for logData.
        if (mDataReady > 0) {
            logPerformance(success);
        }
    }

    /**
     * 上报地图渲染时间
     *
     * @param success 成功、失败
     * @param start   数据开始处理
     * @param ready   数据处理完成
     */
    public void logData(boolean success, long start, long ready) {
        mDataStart = start;
        mDataReady = ready;
        // The success flag reported is the one passed to this second call; the first call's flag
        // is not kept.
        if (mMapLoaded > 0) {
            logPerformance(success);
        }
    }

    private void logPerformance(boolean success) {
        RVMapLitePerfLogger mapLitePerfLogger = MapProxyPool.INSTANCE.mapLitePerfLogger.get();
        // Logging is skipped when no logger is registered or the registered object is an
        // InvocationHandler.
        if (mapLitePerfLogger != null && !(mapLitePerfLogger instanceof InvocationHandler)) {
            // The logger takes a failure flag, so success is inverted.
            mapLitePerfLogger.logMapPerf(!success, mMapStart, mMapLoaded, mDataStart, mDataReady);
        }
        // Cleared even when nothing was logged, so the next map-and-data pair starts fresh.
        clear();
    }

    /**
     *  上报当前使用的地图类型
     */
    public static void setMapTypeUsed(String mapType) {
        RVMapLitePerfLogger mapLitePerfLogger = MapProxyPool.INSTANCE.mapLitePerfLogger.get();
        if (mapLitePerfLogger != null && !(mapLitePerfLogger instanceof InvocationHandler)) {
            mapLitePerfLogger.setMapTypeUsed(mapType);
        }
    }

    /**
     *  上报地图是否预加载
     */
    public static void setIsMapPreload(boolean isMapPreload) {
        RVMapLitePerfLogger mapLitePerfLogger = MapProxyPool.INSTANCE.mapLitePerfLogger.get();
        if (mapLitePerfLogger != null && !(mapLitePerfLogger instanceof InvocationHandler)) {
            // The boolean is sent as "1" or "0".
            mapLitePerfLogger.setIsMapPreload(isMapPreload?"1":"0");
        }
    }

    /**
     *  上报地图创建时间
     */
    public static void setMapCreateTime(long createTime) {
        RVMapLitePerfLogger mapLitePerfLogger = MapProxyPool.INSTANCE.mapLitePerfLogger.get();
        if (mapLitePerfLogger != null && !(mapLitePerfLogger instanceof InvocationHandler)) {
            mapLitePerfLogger.setMapCreateTime(createTime);
        }
    }

}
