/*
 * Reports home-page stall ("caton") events to APFAnswers under a single monitor name. reportCaton
 * turns its flags and values into string parameters, then passes them to sendCatonEvent.
 * sendCatonEvent adds the numeric measures and submits at Info level. The isVisible argument
 * becomes the success flag in both the measures and the string data.
 */
package me.ele.shopping.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class CatonTraceReporter {

    private static transient IpChange $ipChange;

    /**
     * 卡顿监控点名称
     */
    public static final String monitorName = "HomePage_Caton_Trace_Monitor";

    /**
     * 上报卡顿事件
     *
     * @param catonOccurred   是否发生卡顿
     * @param isRepeatedScene 是否是重复性卡顿
     * @param isVisible       作为 success 上报
     * @param stackContent    堆栈信息
     * @param totalCostMillis 耗时
     * @param scene           场景
     * @param extendedParam   其他参数
     */
    public static void reportCaton(boolean catonOccurred, boolean isRepeatedScene,
                            boolean isVisible, String stackContent, long totalCostMillis, String scene,
                            Map<String, Object> extendedParam) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51510")) {
            change.ipc$dispatch("51510",
                    new Object[]{catonOccurred, isRepeatedScene, isVisible, stackContent,
                        totalCostMillis, scene, extendedParam});
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // A null stack or scene is sent as an empty string so every key always has a value.
        params.put("stack", stackContent == null ? "" : stackContent);
        params.put("cost", String.valueOf(totalCostMillis));
        params.put("scene", scene == null ? "" : scene);

        // 是否卡顿
        params.put("uploadCaton", catonOccurred ? "true" : "false");

        // 是否是重复性卡顿
        params.put("uploadRepeated", isRepeatedScene ? "true" : "false");

        // The duration travels only as the "cost" string; the numeric consume measure is always 0
        // from this path. A null extendedParam becomes an empty map before it is copied.
        sendCatonEvent(isVisible, 0, params, extendedParam == null ? new HashMap<>()
            : extendedParam);
    }

    private static void sendCatonEvent(boolean isSuccess, long consume, Map<String, String> data1,
                                Map<String, Object> data2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51490")) {
            change.ipc$dispatch("51490", new Object[]{isSuccess, consume, data1, data2});
            return;
        }

        // Numeric measures carry success as 1 or 0 plus the consume value.
        HashMap<String, Number> monitors = new HashMap<>();
        monitors.put("success", isSuccess ? 1 : 0);
        monitors.put("consume", consume);

        // 用户监控数据
        data1.put("success", String.valueOf(isSuccess ? 1 : 0));

        APFAnswers.getInstance().trackWebImageWithBuilder(monitorName, monitors,
            new HashMap<String, String>(data1), new HashMap<String, Object>(data2), "HomePage",
            LogLevel2.Info);
    }

}
