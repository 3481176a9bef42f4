/*
 * Keeps the accelerator settings in step with remote configuration. init reads two config groups
 * once and then registers listeners. Each later change re-reads its whole group and pushes the
 * parsed values into AppInfoCenter. The triver_app_info_sync group supplies the important-app
 * list, and triver_common_config supplies the async and sync wait times.
 */
package com.alibaba.triver.appinfo.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;

import java.util.List;
import java.util.Map;

public class AppInfoSyncCenter {

    public static final String GROUP_TRIVER_APP_INFO_SYNC = "triver_app_info_sync";

    public static final String KEY_TRIVER_IMPORTANT = "importantList";

    public static final String KEY_TRIVER_MAX_ASYNC_SECONDS = "maxAsyncSeconds";

    public static final String KEY_TRIVER_MAX_SYNC_SECONDS = "maxSyncSeconds";

    /**
     * 初始化，监听配置变化，直接更新到本地
     */
    public static void init(Context context) {
        // These first reads run outside the try, so a failure here propagates to the caller of
        // init and the listeners are never registered.
        updateConfig();
        updateLoadSeconds();//启动时更新一次等待时长
        try {
            RVProxy.get(IConfigProxy.class).registerListener(GROUP_TRIVER_APP_INFO_SYNC, new IConfigProxy.ConfigListener() {
                @Override
                public void onConfigUpdate(Map<String, String> map) {
                    // The map of changed keys is ignored; updateConfig fetches the full group
                    // again.
                    updateConfig();
                }
            });
            RVProxy.get(IConfigProxy.class).registerListener("triver_common_config", new IConfigProxy.ConfigListener() {
                @Override
                public void onConfigUpdate(Map<String, String> map) {
                    updateLoadSeconds();
                }
            });
        } catch (Throwable throwable) {
            RVLogger.w(Log.getStackTraceString(throwable));
        }
    }

    /**
     * 获取config更新到本地
     */

    public static void updateConfig() {
        //更新重要列表
        Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup(GROUP_TRIVER_APP_INFO_SYNC);
        if (config == null || config.isEmpty()) {
            return;
        }
        // The value is expected to be a JSON array of ConfigItem objects. A missing or empty value
        // leaves the previous important config untouched, and a parse error is only logged.
        String importantListStr = config.get(KEY_TRIVER_IMPORTANT);
        if (!TextUtils.isEmpty(importantListStr)) {
            try {
                List<AcceleratorConfig.ConfigItem> list = JSONObject.parseObject(importantListStr, new TypeReference<List<AcceleratorConfig.ConfigItem>>(){});
                if (list != null) {
                    AppInfoCenter.setImportantConfig(list);
                }
            } catch (Exception e) {
                RVLogger.e("AppInfoCenter", "updateConfig parse error", e);
            }
        }
    }


    /**
     * 获取配置中的同步、异步等待时长
     */
    public static void updateLoadSeconds() {
        Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (config == null || config.isEmpty()) {
            return;
        }
        try {
            String maxAsyncSecondStr = config.get(KEY_TRIVER_MAX_ASYNC_SECONDS);
            String maxSyncSecondStr = config.get(KEY_TRIVER_MAX_SYNC_SECONDS);
            // -1 marks a value absent from config; it is still passed on to setCommonConfig.
            long maxAsyncSecond = -1;
            long maxSyncSecond = -1;
            if (!TextUtils.isEmpty(maxAsyncSecondStr)) {
                maxAsyncSecond = Long.parseLong(maxAsyncSecondStr);
            }
            if (!TextUtils.isEmpty(maxSyncSecondStr)) {
                maxSyncSecond = Long.parseLong(maxSyncSecondStr);
            }
            // The sync seconds go in as effectTime and the async seconds as maxAsyncTime. If
            // either string is not a valid long, parseLong throws before this call and neither
            // value is applied. For example, maxAsyncSeconds "600" with no maxSyncSeconds calls
            // setCommonConfig(-1, 600).
            AppInfoCenter.setCommonConfig(maxSyncSecond, maxAsyncSecond);
        } catch (Exception e) {
            RVLogger.e("AppInfoCenter", "updateLoadSeconds error", e);
        }
    }
}
