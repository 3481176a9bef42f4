/*
 * Classifies how a tool session was launched by testing its start parameters and the global config
 * in a fixed priority order. Offline mode comes first, then a link group in the start bundle, then
 * a configured IDE link group, with UNKNOWN as the fallback. Only static methods are offered; the
 * private constructor blocks instantiation.
 */
package com.alibaba.ariver.tools.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.tools.core.permission.RVToolsChannel;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RVToolsChannelParser {

    private static transient /* synthetic */ IpChange $ipChange;

    private RVToolsChannelParser() {
    }

    public static RVToolsChannel parseChannel(StartClientBundle startClientBundle) {
        if (AndroidInstantRuntime.support($ipChange, "240552")) {
            return (RVToolsChannel) $ipChange.ipc$dispatch("240552", new Object[]{startClientBundle});
        }
        // Order settles overlaps: a bundle carrying both the offline flag and a linkGroup is
        // reported as START_BY_OTHER_TOOLS, and ASSISTANT_SCAN is reached only when the bundle has
        // no linkGroup.
        Bundle startParams = startClientBundle.startParams;
        if (startFromOfflineMode(startParams)) {
            return RVToolsChannel.START_BY_OTHER_TOOLS;
        }
        if (startFromAlipayHomeScan(startParams)) {
            return RVToolsChannel.ALIPAY_HOME_SCAN;
        }
        if (startFromAssistantScan()) {
            return RVToolsChannel.ASSISTANT_SCAN;
        }
        return RVToolsChannel.UNKNOWN;
    }

    private static boolean startFromOfflineMode(Bundle startParams) {
        if (AndroidInstantRuntime.support($ipChange, "240572")) {
            return ((Boolean) $ipChange.ipc$dispatch("240572", new Object[]{startParams})).booleanValue();
        }
        RVConfigService configService = (RVConfigService) RVProxy.get(RVConfigService.class);
        // The start parameter wins when it is the string true in any letter case, for example
        // TRUE; any other value, or no value, defers to the config entry of the same key.
        boolean isStartByOtherTool = "true".equalsIgnoreCase(startParams.getString("rvtoolsEnableOfflineMode"));
        if (!isStartByOtherTool) {
            // Config is read only when the parameter check fails, and its empty default never
            // matches true.
            return "true".equalsIgnoreCase(configService.getConfig("rvtoolsEnableOfflineMode", ""));
        }
        return isStartByOtherTool;
    }

    private static boolean startFromAlipayHomeScan(Bundle startParams) {
        if (AndroidInstantRuntime.support($ipChange, "240558")) {
            return ((Boolean) $ipChange.ipc$dispatch("240558", new Object[]{startParams})).booleanValue();
        }
        // Any non-empty linkGroup value counts; a missing key yields the empty default and so
        // false.
        return !TextUtils.isEmpty(BundleUtils.getString(startParams, "linkGroup", ""));
    }

    private static boolean startFromAssistantScan() {
        if (AndroidInstantRuntime.support($ipChange, "240567")) {
            return ((Boolean) $ipChange.ipc$dispatch("240567", new Object[0])).booleanValue();
        }
        // Depends on config alone, so the result is the same for every launch until that config
        // value changes.
        return !TextUtils.isEmpty(((RVConfigService) RVProxy.get(RVConfigService.class)).getConfig("rvtools_ide_link_group", ""));
    }
}
