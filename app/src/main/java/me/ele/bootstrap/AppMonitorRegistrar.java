/*
 * Registers six monitoring points with AppMonitor. Each point has a module name, a point name, a
 * set of dimensions and, for four of them, a set of measures. registerAppMonitors is the only
 * public entry. Each helper builds fresh DimensionSet and MeasureSet objects and passes them
 * straight to AppMonitor.register, so the helpers share no state.
 */
package me.ele.bootstrap;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

public class AppMonitorRegistrar {

    /**
     * Calls each helper once, in a fixed order; nothing here guards against a second call
     * registering the same points again.
     */
    public static void registerAppMonitors() {
        registerLocationMonitors();
        registerH5Monitor();
        registerApiPrefetchMonitor();
        registerSchemeMonitor();
        registerShopModelMonitor();
        registerEpopsMonitor();
    }

    private static void registerLocationMonitors() {
        DimensionSet mDimensionSet = DimensionSet.create();
        mDimensionSet.addDimension("result");
        // Both Location points use the "result" dimension. This first one measures a cached
        // duration; the one below measures a distance and adds a "type" dimension.
        AppMonitor.register("Location", "location_cache_time", MeasureSet.create().addMeasure("duration"), mDimensionSet);
        DimensionSet distance = DimensionSet.create();
        distance.addDimension("result");
        distance.addDimension("type");
        AppMonitor.register("Location", "Location_distance_cache", MeasureSet.create().addMeasure("distance"), distance);
    }

    private static void registerH5Monitor() {
        DimensionSet mDimensionSet=DimensionSet.create();
        mDimensionSet.addDimension("redirect");
        mDimensionSet.addDimension("cache");
        mDimensionSet.addDimension("dns");
        mDimensionSet.addDimension("tcp");
        mDimensionSet.addDimension("request");
        mDimensionSet.addDimension("response");
        mDimensionSet.addDimension("domParse");
        mDimensionSet.addDimension("domProcessing");
        mDimensionSet.addDimension("loadEvent");
        mDimensionSet.addDimension("container");
        mDimensionSet.addDimension("clientVersion");
        mDimensionSet.addDimension("platform");
        mDimensionSet.addDimension("url");
        mDimensionSet.addDimension("pageLoad");
        // Null is passed as the measure set, so this point carries only the fourteen dimensions
        // above, the timing names included.
        AppMonitor.register("Page_WebContainer", "H5", null, mDimensionSet);
    }

    private static void registerApiPrefetchMonitor() {
        DimensionSet mDimensionSet = DimensionSet.create();
        mDimensionSet.addDimension("success");
        mDimensionSet.addDimension("url");
        // Shares the Page_WebContainer module with the H5 point but has its own point name, and
        // registers two measures per entry.
        AppMonitor.register("Page_WebContainer", "ApiPrefetch", MeasureSet.create().addMeasure("save_time").addMeasure("request_time"), mDimensionSet);
    }

    private static void registerSchemeMonitor() {
        DimensionSet mDimensionSet = DimensionSet.create();
        mDimensionSet.addDimension("scheme");
        // Again no measures are registered: only the scheme dimension.
        AppMonitor.register("FlowControl", "Scheme", null, mDimensionSet);
    }

    private static void registerShopModelMonitor() {
        DimensionSet mDimensionSet = DimensionSet.create();
        mDimensionSet.addDimension("filed");
        // A single dimension, "filed", and no measures are registered for this point.
        AppMonitor.register("ShopModel", "used", null, mDimensionSet);
    }

    private static void registerEpopsMonitor() {
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("popScene");
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure("result");
        measureSet.addMeasure("popType");
        // Unlike the other points, result and popType are registered as measures rather than
        // dimensions, and popScene is the only dimension.
        AppMonitor.register("Epops", "Pops", measureSet, dimensionSet);
    }
}
