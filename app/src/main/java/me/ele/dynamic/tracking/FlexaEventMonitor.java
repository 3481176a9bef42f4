/*
 * Reports each dynamic-feature stage as one tracking event under a single event name. The
 * seven-argument commit gathers the current feature version and size, free space and launch data
 * inside a Runnable handed to TaskExecutor2.execute. It then passes them on to the twelve-argument
 * commit. That commit looks up the bundle's DynamicFeatureInfo, logs every value and builds the
 * string map that UTTrackerUtil.trackEvent sends. An exception raised while gathering or
 * committing is caught and logged, not thrown to the caller.
 */
package me.ele.dynamic.tracking;

import com.alibaba.android.split.IMonitor;
import com.alibaba.android.split.utils.ApmUtils;
import com.alibaba.android.split.utils.SpaceUtils;
import com.alibaba.android.split.version.FeatureVersionManager;
import com.android.tools.bundleInfo.BundleInfoManager;
import com.android.tools.bundleInfo.DynamicFeatureInfo;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.UTTrackerUtil;

/**
 * 用于统计dynamicFeature各个环节的事件情况。
 */
public class FlexaEventMonitor implements IMonitor {

    /**
     * Every stage is sent under this one name; the stage itself travels in the eventName
     * parameter.
     */
    public static final String EVENT_NAME = "flexaEvent";

    private static final String TAG = "FlexaMonitor";

    @Override
    public void commit(final String bundle, final boolean isSuccess, final String stage, final long cost,
            final int errorCode, final String msg, final long size) {
        // The version, size, space and launch figures are read inside the Runnable rather than on
        // the caller's side of execute.
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    commit(bundle, isSuccess, stage, cost, errorCode, msg,
                            FeatureVersionManager.getInstance().getCurrentFeatureVersion(bundle),
                            FeatureVersionManager.getInstance().getCurrentFeatureSize(bundle),
                            SpaceUtils.getFreeSpace(),
                            ApmUtils.getLaunchTimeDuration(),
                            ApmUtils.isFullNewInstall(),
                            ApmUtils.isFirstLaunch());
                } catch (Exception e) {
                    AppLogger.logErrorThrowable("dynamicfeature", TAG, e);
                }
            }
        });
    }

    /**
     * 上报一个阶段的事件数据，包括成功或失败
     */
    @Override
    public void commit(final String bundle, final boolean isSuccess, final String stage, final long cost,
            final int errorCode, final String msg, final String splitVersion, final long splitSize,
            final long retainSpace, final long launchTime, final boolean firstInstallLaunch,
            final boolean isFirstLaunch) {
        // A null result is allowed: splitSize and url are then left out of the map and the log
        // line shows a size of 0.
        DynamicFeatureInfo dynamicFeatureInfo = BundleInfoManager.instance().getDynamicFeatureInfo(bundle);
        AppLogger.logInfo(TAG, TAG, "commit bundle: " + bundle + " isSuccess: " + isSuccess + " stage: " + stage +
                " cost: " + cost + " errorCode: " + errorCode + " msg: " + msg + " splitVersion: " + splitVersion +
                " splitSize: " + (dynamicFeatureInfo == null ? 0 : dynamicFeatureInfo.size) + " retainSpace: " +
                retainSpace + " launchTime: " + launchTime + " firstInstallLaunch: " + firstInstallLaunch +
                " isFirstLaunch: " + isFirstLaunch);
        Map<String, String> params = new HashMap<>();
        params.put("splitBundle", bundle);
        // Booleans are sent as "1" or "0"; for example isSuccess false yields isSuccess=0.
        params.put("isSuccess", isSuccess ? "1" : "0");
        params.put("eventName", stage);
        params.put("cost", String.valueOf(cost));
        params.put("errorCode", String.valueOf(errorCode));
        params.put("msg", msg);
        // String.valueOf turns a null splitVersion into the text "null", whereas a null msg above
        // is stored as a null map value.
        params.put("version", String.valueOf(splitVersion));
        if (dynamicFeatureInfo != null) {
            params.put("splitSize", String.valueOf(dynamicFeatureInfo.size));
        }
        params.put("retainSpace", String.valueOf(retainSpace));
        params.put("launchTime", String.valueOf(launchTime));
        params.put("firstInstallLaunch", firstInstallLaunch ? "1" : "0");
        params.put("isFirstLaunch", isFirstLaunch ? "1" : "0");

        // The url is added only when bundle info exists and the stage equals "download" exactly,
        // with matching case.
        if (dynamicFeatureInfo != null && "download".equals(stage)) {
            // 下载阶段额外记录url
            params.put("url", dynamicFeatureInfo.url);
        }
        UTTrackerUtil.trackEvent(EVENT_NAME, params);
    }

    /**
     * Only the String-stage overloads produce events; this int-stage overload takes no action on
     * its arguments.
     */
    @Override
    public void commit(String bundle, boolean isSuccess, int stage, long cost, int errorCode,
            String msg, long size) {
        // 不做处理
    }

}
