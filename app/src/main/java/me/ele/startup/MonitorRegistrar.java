/*
 * Registers monitoring points with AppMonitor at startup. Each point has a module name, a point
 * name, a measure set and a dimension set. registerAll runs the six groups in a fixed order.
 */
package me.ele.startup;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

public class MonitorRegistrar {

    /**
     * The six groups are registered one after another, and none depends on another's result.
     */
    public static void registerAll() {
        registerLocationCache();
        registerWebContainer();
        registerApiPrefetch();
        registerFlowControl();
        registerShopModel();
        registerPops();
    }

    /**
     * 定位耗时和误差打点
     */
    private static void registerLocationCache() {
        // Cache time point, with one result dimension and a duration measure.
        DimensionSet dimensionSet = DimensionSet.create().addDimension("result");
        MeasureSet measureSet = MeasureSet.create().addMeasure("duration");
        AppMonitor.register("Location", "location_cache_time", measureSet, dimensionSet);

        // The second location point adds a type dimension and measures distance.
        DimensionSet dimensionSet1 = DimensionSet.create().addDimension("result").addDimension("type");
        MeasureSet measureSet1 = MeasureSet.create().addMeasure("distance");
        AppMonitor.register("Location", "Location_distance_cache", measureSet1, dimensionSet1);
    }

    /**
     * webcontainer 性能
     */
    private static void registerWebContainer() {
        // Registered with null measures, so every timing listed here, pageLoad included, is
        // declared as a dimension.
        AppMonitor.register("Page_WebContainer", "H5", null, DimensionSet.create()
                .addDimension("redirect")//重定向时间
                .addDimension("cache")//缓存时间
                .addDimension("dns")//DNS时间
                .addDimension("tcp")//TCP时间
                .addDimension("request")//request时间
                .addDimension("response")//response时间
                .addDimension("domParse")//DOM解析时间
                .addDimension("domProcessing")//DOM处理时间
                .addDimension("loadEvent")//onload时间
                .addDimension("container")
                .addDimension("clientVersion")
                .addDimension("platform")
                .addDimension("url")
                .addDimension("pageLoad"));//页面load总时间
    }

    private static void registerApiPrefetch() {
        DimensionSet dimensionSet = DimensionSet.create().addDimension("success").addDimension("url");
        MeasureSet measureSet = MeasureSet.create()
                .addMeasure("save_time")//数据存储时间
                .addMeasure("request_time");//请求时间
        // Shares the Page_WebContainer module with the H5 point but uses its own point name.
        AppMonitor.register("Page_WebContainer", "ApiPrefetch", measureSet, dimensionSet);
    }

    private static void registerFlowControl() {
        DimensionSet dimensionSet = DimensionSet.create().addDimension("scheme");
        // Registered with null measures and the single dimension scheme.
        AppMonitor.register("FlowControl", "Scheme", null, dimensionSet);
    }


    private static void registerShopModel() {
        // Registered with null measures and the single dimension "filed".
        DimensionSet dimensionSet = DimensionSet.create().addDimension("filed");
        AppMonitor.register("ShopModel", "used", null, dimensionSet);
    }

    private static void registerPops() {
        DimensionSet dimensionSet = DimensionSet.create();
        // popScene is the only dimension, while result and popType are registered as measures.
        dimensionSet.addDimension("popScene");
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure("result");
        measureSet.addMeasure("popType");
        AppMonitor.register("Epops", "Pops", measureSet, dimensionSet);
    }
}
