/*
 * Registers the app's monitoring points with AppMonitor, each under a module and a point name.
 * Each point gets a dimension set, plus a measure set where one is given. registerAll calls six
 * private registration groups in a fixed order. Each group, like registerAll itself, can be
 * replaced as a whole by a dispatch handler registered for its id.
 */
package me.ele.startup2;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AppMonitorRegistrar {
    private static transient IpChange $ipChange;

    /**
     * The six groups register different points and do not read each other's results, so their
     * order only decides which registration happens first.
     */
    public static void registerAll() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "99981")) {
            registerLocation();
            registerH5Page();
            registerApiPrefetch();
            registerFlowControl();
            registerShopModel();
            registerPopsEvents();
        } else {
            ipChange.ipc$dispatch("99981", new Object[0]);
        }
    }

    private static void registerLocation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99963")) {
            ipChange.ipc$dispatch("99963", new Object[0]);
            return;
        }
        // Two points share the Location module: cache time, measured by duration and split by
        // result; and distance cache, measured by distance and split by result and type.
        DimensionSet cacheDimensions = DimensionSet.create().addDimension("result");
        AppMonitor.register("Location", "location_cache_time", MeasureSet.create().addMeasure("duration"), cacheDimensions);
        DimensionSet distanceDimensions = DimensionSet.create().addDimension("result").addDimension("type");
        AppMonitor.register("Location", "Location_distance_cache", MeasureSet.create().addMeasure("distance"), distanceDimensions);
    }

    private static void registerH5Page() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "99977")) {
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension("redirect");
            dimensionSet.addDimension("cache");
            dimensionSet.addDimension("dns");
            dimensionSet.addDimension("tcp");
            dimensionSet.addDimension("request");
            dimensionSet.addDimension("response");
            dimensionSet.addDimension("domParse");
            dimensionSet.addDimension("domProcessing");
            dimensionSet.addDimension("loadEvent");
            dimensionSet.addDimension("container");
            dimensionSet.addDimension("clientVersion");
            dimensionSet.addDimension("platform");
            dimensionSet.addDimension("url");
            dimensionSet.addDimension("pageLoad");
            // The measure set is null, so this H5 point carries only the fourteen dimensions added
            // above.
            AppMonitor.register("Page_WebContainer", "H5", null, dimensionSet);
        } else {
            ipChange.ipc$dispatch("99977", new Object[0]);
        }
    }

    private static void registerApiPrefetch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99943")) {
            ipChange.ipc$dispatch("99943", new Object[0]);
            return;
        }
        DimensionSet dimensionSet = DimensionSet.create().addDimension("success").addDimension("url");
        // Same module as the H5 point but a separate point, with two measures keyed by success and
        // url.
        AppMonitor.register("Page_WebContainer", "ApiPrefetch", MeasureSet.create().addMeasure("save_time").addMeasure("request_time"), dimensionSet);
    }

    private static void registerFlowControl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99955")) {
            ipChange.ipc$dispatch("99955", new Object[0]);
            return;
        }
        // A point with dimensions only, keyed by scheme.
        AppMonitor.register("FlowControl", "Scheme", null, DimensionSet.create().addDimension("scheme"));
    }

    private static void registerShopModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99974")) {
            ipChange.ipc$dispatch("99974", new Object[0]);
        } else {
            // A point with dimensions only, whose single dimension is registered under the exact
            // name filed.
            AppMonitor.register("ShopModel", "used", null, DimensionSet.create().addDimension("filed"));
        }
    }

    private static void registerPopsEvents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99953")) {
            ipChange.ipc$dispatch("99953", new Object[0]);
            return;
        }
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("popScene");
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure("result");
        measureSet.addMeasure("popType");
        // Here result and popType are registered as measures, not dimensions, and popScene is the
        // only dimension.
        AppMonitor.register("Epops", "Pops", measureSet, dimensionSet);
    }
}
