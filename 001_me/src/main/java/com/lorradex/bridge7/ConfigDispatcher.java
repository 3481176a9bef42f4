/*
 * Copies tools from a PluginBridge into this package's static holders. It asks the config tool for
 * the Boolean with id 10001 and stores it in Toggle. It then hands the event, preview and common
 * tools to EventReporter, ConfigValues and FlagSender. Those classes read their handlers when
 * called, so until apply runs they return null or false, or skip the call.
 */
package com.lorradex.bridge7;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.fe.EventBuilder;
import com.lorradex.plugin.PluginBridge;
import com.lorradex.zs.VersionInfo;

import java.util.function.Function;

@VersionInfo(values = {0, 1, 418, 21})
public class ConfigDispatcher {
    // Hot-patch hook: when a patch is installed, calls are redirected to it
    private static transient IpChange $ipChange;

    /**
     * 应用配置
     */
    public static void apply(PluginBridge bridge) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200790")) {
            change.ipc$dispatch("200790", new Object[]{bridge});
        } else {
            // A null bridge leaves every holder unchanged, including handlers set by an earlier
            // call.
            if (bridge == null) {
                return;
            }
            // 启动标记
            Function<SparseArray<Object>, Object> toggleTool = bridge.getConfigTool();
            if (toggleTool != null) {
                // A null or non-Boolean answer fails the instanceof check and leaves Toggle's
                // previous value in place.
                Object _enabled = toggleTool.apply(EventBuilder.builder().setId(10001).setReturnType(Boolean.class).build());
                if (_enabled instanceof Boolean) {
                    Toggle.setEnabled((Boolean) _enabled);
                }
            }
            // 事件记录
            EventReporter.setHandler(bridge.getEventTool());
            // 配置信息
            ConfigValues.setHandler(bridge.getPreviewTool());
            // 标记工具
            FlagSender.setHandler(bridge.getCommonTool());
        }
    }

}
