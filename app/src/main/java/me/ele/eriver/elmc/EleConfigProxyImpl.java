/*
 * Adjusts configuration values returned by the parent ConfigProxy. getConfigsByGroup takes the
 * parent's map for a group and changes entries in it for two group names before returning it.
 * Other groups pass through unchanged. getConfigsByGroupAndName only swaps the caller's default to
 * "true" for three names in the triver_common_config group, so a value found by the parent still
 * takes precedence. Each method first hands the call to a dispatcher object when the runtime
 * reports support for it.
 */
package me.ele.eriver.elmc;

import android.text.TextUtils;

import com.alibaba.lriver.LRiverUtil;
import com.alibaba.triver.kit.alibaba.proxy.ConfigProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class EleConfigProxyImpl extends ConfigProxy {
    private static transient IpChange $ipChange;

    @Override
    public Map<String, String> getConfigsByGroup(String group) {
        IpChange $change = $ipChange;
        // When AndroidInstantRuntime reports that the dispatcher supports this method key, the
        // call goes to it with this and the argument, and the body below is skipped.
        if(AndroidInstantRuntime.support($change,"57773")){
            return (Map<String, String>) $change.ipc$dispatch("57773",new Object[]{this,group});
        }
        // The entries below are written straight into the map the parent returned, so the caller
        // receives that same map, modified.
        Map<String, String> config = super.getConfigsByGroup(group);
        if(TextUtils.equals(group, "triver_common_config")) {
            // Set unconditionally, replacing any value the parent supplied for this key.
            config.put("triverStopAllMultiProcess", "true");
        }
        if (TextUtils.equals(group, "ariver_common_config")) {
            // Forced to "false" only when LRiverUtil.enable reports the overload_ta_use_aclipboard
            // switch as on; otherwise the parent's value is left alone.
            if (LRiverUtil.enable("overload_ta_use_aclipboard")) {
                config.put("ta_use_aclipboard", "false");
            }
            config.put("enableNewExecutor", "false");
            // Unlike the unconditional puts above, these two keys are only defaults: a value
            // already present in the parent's map is kept.
            if (!config.containsKey("ta_launch_prerunWorker")) {
                // A JSON object whose block_apis array holds API names, stored as a raw string and
                // not parsed here.
                config.put("ta_launch_prerunWorker", "{\"block_apis\":[\"ABTestExperimentParam\",\"APSocialNebulaPlugin.queryEx\",\"CustomKeyboards2\",\"actionSheet\",\"addAppToHomeStage\",\"addCoupon\",\"aliAutoLogin\",\"autoClick\",\"canAppAddToHomeStage\",\"cdpFeedback\",\"cdpFeedbackForServer\",\"disablePageMonitor\",\"getAuthStatus\",\"getCdpSpaceInfo\",\"getCdpSpaceInfos\",\"getCurrentLocation\",\"getDeviceID\",\"getPPFollowStatus\",\"getSystemInfo\",\"getTitleAndStatusbarHeight\",\"h5PerformanceInfo\",\"healthKitRequest\",\"hideBackButton\",\"hideLoading\",\"hideOptionMenu\",\"hideOptionMenuItem\",\"hideShareMenu\",\"hideShareMenu\",\"hideTabBar\",\"hideTabBarRedDot\",\"hideTransBack\",\"httpRequest\",\"inputBackFill\",\"inputBlur\",\"inputFocus\",\"limitAlert\",\"localLog\",\"measureText\",\"numInput\",\"numInputReset\",\"onAppPerfEvent\",\"pageMonitor\",\"queryAllFavorite\",\"queryBadgeInfo\",\"queryBadgeInfoBatch\",\"queryIsFavorite\",\"recentUsedTinyAppList\",\"redDot\",\"registerSync\",\"removeTabBarBadge\",\"reportData\",\"reportTinyData\",\"request\",\"restorePullToRefresh\",\"setAppxVersion\",\"setBackgroundColor\",\"setBarBottomLineColor\",\"setCustomPopMenu\",\"setGesutureBack\",\"setOptionMenu\",\"setPullDownText\",\"setTabBar\",\"setTabBarBadge\",\"setTabBarItem\",\"setTabBarStyle\",\"setTitle\",\"setTitleColor\",\"setTransparentTitle\",\"shouldShowAddComponent\",\"showBackButton\",\"showBackHome\",\"showLoading\",\"showOptionMenu\",\"showOptionMenu\",\"showPopMenu\",\"showTabBar\",\"showTabBarRedDot\",\"showTitleLoading\",\"stopForegroundAudio\",\"tinyAppConfig\",\"trackerConfig\",\"setCanPullDown\",\"getAuthCode\",\"pushWindow\",\"toast\",\"verifyIdentity\"]}");

            }
            if (!config.containsKey("h5_lru_pkg_count")) {
                // String "5", written only when the parent gave no value for this key.
                config.put("h5_lru_pkg_count", "5");
            }
        }

        return config;
    }

    @Override
    public String getConfigsByGroupAndName(String group, String name, String defaultValue) {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"57784")){
            return (String) $change.ipc$dispatch("57784",new Object[]{this,group,name,defaultValue});
        }

        // Only the fallback changes. For example, name triverAuthDowngradev3 in group
        // triver_common_config with caller default "false" becomes a lookup with default "true".
        // The same name in any other group keeps the caller's default.
        if ("triverAuthDowngradev3".equals(name) && "triver_common_config".equals(group)) {
            defaultValue = "true";
        }
        if ("closeTriverAuthFatiguefix".equals(name) && "triver_common_config".equals(group)) {
            defaultValue = "true";
        }
        if ("open_scope_setting_third_new_switch".equals(name) && "triver_common_config".equals(group)) {
            defaultValue = "true";
        }


        return super.getConfigsByGroupAndName(group, name, defaultValue);
    }
}
