/*
 * Reports page-load metrics for script pages to AppMonitor under module "muise_ele_page", point
 * "page". Each record has two measures, download_wlm and full_time, and one dimension, path.
 * commitPageMetrics registers that schema lazily on its first call, tracked by the static
 * monitorRegistered flag, then commits one record built by the create* helpers. sendErrorMessage
 * forwards an error type and message to the page instance as an instance message. Each method
 * defers to $ipChange when the runtime supports its key.
 */
package me.ele.newretail.shop.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSInstance;

import me.ele.muise.tools.WeexInstanceUtils;
import me.ele.newretail.common.RetailConfig;

public class MuiseMonitor {

    private static transient IpChange $ipChange;


    public static final String ON_RENDER_FAILED = "onRenderFailed";
    public static final String ON_REFRESH_FAILED = "onRefreshFailed";
    public static final String ON_JS_EXCEPTION = "onJSException";
    public static final String ON_EXCEPTION = "onException";
    public static final String ON_FATAL_EXCEPTION = "onFatalException";

    private static final String MUISE_PAGE_MODULE = "muise_ele_page";
    private static final String PAGE_MONITOR_POINT = "page";
    private static final String DOWNLOAD_WLM_KEY = "download_wlm";
    private static final String FULL_TIME_KEY = "full_time";
    private static final String PATH_KEY = "path";

    /**
     * Static, so registration runs at most once per process; the flag is set before register is
     * called, so a register that throws is not retried.
     */
    private static boolean monitorRegistered = false;

    public static void commitPageMetrics(long fullTime, double downloadCost, String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14653")) {
            ipChange.ipc$dispatch("14653", new Object[]{fullTime, Double.valueOf(downloadCost), path});
            return;
        }
        // Registration must come before the commit so the measure and dimension names are
        // declared. For example, commitPageMetrics(1200, 35.5, "shop/index") commits
        // path=shop/index, full_time=1200 and download_wlm=35.5.
        registerMonitor();
        AppMonitor.Stat.commit(MUISE_PAGE_MODULE, PAGE_MONITOR_POINT, createDimensionValues(path), createMeasureValues(fullTime, downloadCost));
    }

    /**
     * The parameter named downloadWlm carries the downloadCost given to commitPageMetrics.
     */
    private static MeasureValueSet createMeasureValues(long fullTime, double downloadWlm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14618")) {
            return (MeasureValueSet) ipChange.ipc$dispatch("14618", new Object[]{fullTime, Double.valueOf(downloadWlm)});
        }
        MeasureValueSet measureValues = MeasureValueSet.create();
        measureValues.setValue(DOWNLOAD_WLM_KEY, downloadWlm);
        measureValues.setValue(FULL_TIME_KEY, fullTime);
        return measureValues;
    }

    private static DimensionValueSet createDimensionValues(String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14605")) {
            return (DimensionValueSet) ipChange.ipc$dispatch("14605", new Object[]{path});
        }
        DimensionValueSet values = DimensionValueSet.create();
        values.setValue(PATH_KEY, path);
        return values;
    }

    private static void registerMonitor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14645")) {
            ipChange.ipc$dispatch("14645", new Object[0]);
        } else if (!monitorRegistered) {
            monitorRegistered = true;
            AppMonitor.register(MUISE_PAGE_MODULE, PAGE_MONITOR_POINT, createMeasureSet(), createDimensionSet(), true);
        }
    }

    /**
     * These measure names must match the keys set in createMeasureValues, because values are
     * committed under those names.
     */
    private static MeasureSet createMeasureSet() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14641")) {
            return (MeasureSet) ipChange.ipc$dispatch("14641", new Object[0]);
        }
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(DOWNLOAD_WLM_KEY);
        measureSet.addMeasure(FULL_TIME_KEY);
        return measureSet;
    }

    /**
     * The dimension name must match the key set in createDimensionValues.
     */
    private static DimensionSet createDimensionSet() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14616")) {
            return (DimensionSet) ipChange.ipc$dispatch("14616", new Object[0]);
        }
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(PATH_KEY);
        return dimensionSet;
    }

    public static void checkParams(String type, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14661")) {
            ipChange.ipc$dispatch("14661", new Object[]{type, message});
        } else if (!TextUtils.isEmpty(type) && TextUtils.isEmpty(message)) {
        }
    }

    public static void checkInstance(MUSInstance instance, String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14669")) {
            ipChange.ipc$dispatch("14669", new Object[]{instance, path});
            return;
        }
        try {
            if (instance != null) {
                if (RetailConfig.isJsReportEnabled()) {
                    String musJsUrl = WeexInstanceUtils.getMusBundlePath(instance);
                    if (!TextUtils.isEmpty(musJsUrl)) {
                        TextUtils.isEmpty(path);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null instance sends nothing. Otherwise {"type", "msg"} is sent with tag "MUISE" and name
     * "nr_send_mus_error", null values included, and any exception is printed.
     */
    public static void sendErrorMessage(MUSInstance instance, String type, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14677")) {
            ipChange.ipc$dispatch("14677", new Object[]{instance, type, msg});
        } else if (instance != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("type", type);
                data.put("msg", msg);
                instance.sendInstanceMessage("MUISE", "nr_send_mus_error", data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
