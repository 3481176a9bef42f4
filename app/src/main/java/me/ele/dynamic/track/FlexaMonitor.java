/*
 * Reports the outcome of each stage of a dynamic feature bundle as a "flexaEvent" tracking event.
 * The seven-argument commit hands its work to TaskCoordinator.execute. Inside that task it reads
 * the bundle's current version and size, the free space and the launch figures, then forwards
 * everything to the twelve-argument commit. That overload looks up the bundle's
 * DynamicFeatureInfo, logs one summary line, turns each value into a string map and passes it to
 * UTTrackerUtil.trackEvent.
 */
package me.ele.dynamic.track;

import com.alibaba.android.split.IMonitor;
import com.alibaba.android.split.utils.ApmUtils;
import com.alibaba.android.split.utils.SpaceUtils;
import com.alibaba.android.split.version.FeatureVersionManager;
import com.android.tools.bundleInfo.BundleInfoManager;
import com.android.tools.bundleInfo.DynamicFeatureInfo;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.UTTrackerUtil;

public class FlexaMonitor implements IMonitor {

    private static final String TAG = "FlexaMonitor";

    public static final String EVENT_NAME = "flexaEvent";

    @Override
    public void commit(String bundleName, boolean isSuccess, String stage, long cost, int errCode,
            String errMsg, long interceptElapse) {
        // The lookups below happen inside the task given to TaskCoordinator, so they read their
        // values when that task runs. Any exception from them or from the forwarded commit is
        // caught and logged under the "dynamicfeature" tag instead of reaching the caller.
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    commit(bundleName, isSuccess, stage, cost, errCode, errMsg,
                            FeatureVersionManager.getInstance().getCurrentFeatureVersion(bundleName),
                            FeatureVersionManager.getInstance().getCurrentFeatureSize(bundleName),
                            SpaceUtils.getFreeSpace(),
                            ApmUtils.getLaunchTimeDuration(),
                            ApmUtils.isFullNewInstall(),
                            ApmUtils.isFirstLaunch());
                } catch (Exception e) {
                    AppLogger.logErrorThrowable("dynamicfeature", TAG, true, e);
                }
            }
        });
    }

    @Override
    public void commit(String bundleName, boolean isSuccess, String stage, long cost, int errCode,
            String errMsg,
            String splitVersion, long splitSize, long retainSpace, long launchTime,
            boolean firstInstallLaunch, boolean isFirstLaunch) {

        // This may be null for an unknown bundle. In that case splitSize is logged as 0, it is
        // left out of the map, and no url is added.
        DynamicFeatureInfo dynamicFeatureInfo = BundleInfoManager.instance().getDynamicFeatureInfo(bundleName);
        AppLogger.logInfo(TAG, TAG, "commit bundle: " + bundleName +
                " isSuccess: " + isSuccess + " stage: " + stage +
                " cost: " + cost + " errorCode: " + errCode +
                " msg: " + errMsg + " splitVersion: " + splitVersion +
                " splitSize: " + (dynamicFeatureInfo == null ? 0 : dynamicFeatureInfo.size) + " retainSpace: " + retainSpace +
                " launchTime: " + launchTime + " firstInstallLaunch: " + firstInstallLaunch + " isFirstLaunch: " + isFirstLaunch);
        Map<String, String> map = new HashMap<>();
        map.put("splitBundle", bundleName);
        // Booleans are reported as "1" for true and "0" for false, here and for the two launch
        // flags below.
        map.put("isSuccess", isSuccess ? "1" : "0");
        map.put("eventName", stage);
        map.put("cost", String.valueOf(cost));
        map.put("errorCode", String.valueOf(errCode));
        map.put("msg", errMsg);
        // String.valueOf turns a null splitVersion into the text "null" rather than leaving the
        // key out.
        map.put("version", String.valueOf(splitVersion));
        if (dynamicFeatureInfo != null) {
            map.put("splitSize", String.valueOf(dynamicFeatureInfo.size));
        }
        map.put("retainSpace", String.valueOf(retainSpace));
        map.put("launchTime", String.valueOf(launchTime));
        map.put("firstInstallLaunch", firstInstallLaunch ? "1" : "0");
        map.put("isFirstLaunch", isFirstLaunch ? "1" : "0");

        // The download url is attached only for the "download" stage, and only when bundle info
        // exists.
        if (dynamicFeatureInfo != null) {
            if ("download".equals(stage)) {
                map.put("url", dynamicFeatureInfo.url);
            }
        }

        UTTrackerUtil.trackEvent(EVENT_NAME, map);
    }

    @Override
    public void commit(String bundleName, boolean isSuccess, int oatVersion, long cost, int errCode, String errMsg, long interceptElapse) {

    }
}
