/*
 * Static helpers that read the trigger event, task config and task-info flags out of a BHRContext
 * or config, plus the feature list of a plan item. Most methods cast the context to ContextImpl
 * directly and so require that implementation. getConfigName instead checks the type and falls
 * back to an empty string.
 */
package com.taobao.android.behavir.solution;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;

public class UppUtils {

    /**
     * Returns "" when the context holds no event, so callers get a non-null id unless the event's
     * own sessionId is null.
     */
    public static String getInstanceId(@NonNull BHRContext context) {
        BHREvent event = ((ContextImpl) context).getEvent();
        return null == event ? "" : event.sessionId;
    }

    public static BHRTaskConfigBase getConfig(@NonNull BHRContext context) {
        return ((ContextImpl) context).getConfig();
    }

    public static BHREvent getTriggerEvent(@NonNull BHRContext context) {
        return ((ContextImpl) context).getEvent();
    }

    public static String getConfigName(BHRContext context) {
        if (context instanceof ContextImpl) {
            BHRTaskConfigBase config = ((ContextImpl) context).getConfig();
            if (config != null) {
                return config.getConfigName();
            }
        }
        return "";
    }

    @Nullable
    public static String[] getFeatureArray(PlanConfigContentItem upp) {
        if (upp == null || upp.getUpp() == null) {
            return null;
        }
        String string = upp.getUpp().getString("features");
        if (!TextUtils.isEmpty(string)) {
            return string.split(",");
        }
        return null;
    }

    /**
     * Uses fastjson getBoolean, so the result is null rather than false when the task info lacks
     * "autoRemoveScheme"; false is returned only when there is no config or task info.
     */
    public static Boolean isAutoRemoveRemove(@NonNull BHRContext context) {
        BHRTaskConfigBase taskConfig = getConfig(context);
        if (taskConfig != null && taskConfig.getTaskInfo() != null) {
            JSONObject taskInfo = taskConfig.getTaskInfo();
            if (taskInfo != null) {
                return taskInfo.getBoolean("autoRemoveScheme");
            }
        }
        return false;
    }

    /**
     * getBooleanValue yields false when "isTradeUnit" is absent, so the result is never null.
     */
    public static boolean isTradeUnit(BHRTaskConfigBase taskConfig) {
        if (taskConfig != null && taskConfig.getTaskInfo() != null) {
            return taskConfig.getTaskInfo().getBooleanValue(
                    "isTradeUnit");
        }
        return false;
    }

    public static boolean useWua(@NonNull BHRContext context) {
        BHRTaskConfigBase taskConfig = getConfig(context);
        if (taskConfig != null && taskConfig.getTaskInfo() != null) {
            return taskConfig.getTaskInfo().getBooleanValue(
                    "isNeedWua");
        }
        return false;
    }
}
