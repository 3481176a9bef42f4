/*
 * Reads startup statistics from a page's web view and turns them into a T2 duration for a
 * PagePerformanceCallback. Only inside the wallet, registerPagePerformanceCallback reads the app
 * start time and uses reflection to call getWebView and then getStartupPerformanceStatistics with
 * a ValueCallback. That callback parses the "key:value;key:value" string and computes an end time
 * from four fields. It reports end minus start to onReceiveUcPerformanceData. It reports onError
 * when the data is empty, the end time is not positive, or the reflective calls throw.
 */
package com.alibaba.ariver.tools.biz.performance;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.utils.RVToolsPlatformUtil;
import com.alibaba.ariver.tools.utils.RVToolsReflectUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

@Keep
public class RVToolsPerformanceHelper {
    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "RVTools_RVToolsPerformanceHelper";

    private RVToolsPerformanceHelper() {

    }

    /**
     * 将app原始数据（key1:value1;key2:value2）解析成Map结构
     *
     * @param ucData app原始数据
     * @return 解析好的结构
     */
    @NonNull
    private static Map<String /*key*/, String /*value*/> parseUCData(String ucData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "240313")) {
            return (Map)change.ipc$dispatch("240313", new Object[]{ucData});
        }
        Map<String, String> ucDataMap = new HashMap<>();
        if (ucData == null) {
            return ucDataMap;
        }
        // Example: "sc:10;sr:100;e0:40;e5:20" gives four entries. Empty segments, segments without
        // a colon, and segments whose key or value is blank after trimming are skipped.
        String[] split = ucData.split(";");
        for (String kv : split) {
            if (TextUtils.isEmpty(kv)) {
                continue;
            }
            // Only the first two pieces are kept, so "a:1:2" stores a → "1". Keys and values are
            // stored untrimmed.
            String[] kvSplit = kv.split(":");
            if (kvSplit.length < 2
                || TextUtils.isEmpty(kvSplit[0].trim())
                || TextUtils.isEmpty(kvSplit[1].trim())) {
                continue;
            }
            ucDataMap.put(kvSplit[0], kvSplit[1]);
        }
        return ucDataMap;
    }

    /**
     * 通过解析app的原始记录数据来计算T2需要的结束时间：sr + e5 + (e0-sc)
     *
     * @param ucData           app需要上报的原始记录数据
     * @param defaultErrorTime 遇到异常时候的返回值
     * @return T2需要的结束时间点，遇到异常的时候返回defaultErrorTime
     */
    private static long calculateT2EndTimeFromUcData(Map<String, String> ucData, long defaultErrorTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "240301")) {
            return (Long)change.ipc$dispatch("240301", new Object[]{ucData, defaultErrorTime});
        }
        try {
            // A missing key passes null to Long.parseLong, which throws, as does non-numeric text.
            // The catch turns either case into defaultErrorTime.
            long sc = Long.parseLong(ucData.get("sc"));
            long sr = Long.parseLong(ucData.get("sr"));
            long e0 = Long.parseLong(ucData.get("e0"));
            long e5 = Long.parseLong(ucData.get("e5"));
            // With sc 10, sr 100, e0 40 and e5 20, this is 100 + 20 + (40 - 10) = 150.
            long t2EndTimeInMills = sr + e5 + (e0 - sc);
            RVLogger.d(LOG_TAG, "t2EndTimeInMills= " + t2EndTimeInMills + "ms");
            return t2EndTimeInMills;
        } catch (Throwable throwable) {
            RVLogger.e(LOG_TAG, throwable);
            return defaultErrorTime;
        }
    }

    /**
     * 注册一个T2性能回调
     *
     * @param page                page
     * @param performanceCallback 回调
     */
    public static void registerPagePerformanceCallback(Page page, PagePerformanceCallback performanceCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "240327")) {
            change.ipc$dispatch("240327", new Object[]{page, performanceCallback});
            return;
        }
        // Returns quietly here and on the wallet check, so performanceCallback gets neither call
        // in those cases.
        if (page == null || performanceCallback == null) {
            RVLogger.d(LOG_TAG, "page or performanceCallback is null");
            return;
        }
        if (!RVToolsPlatformUtil.isInWallet()) {
            RVLogger.d(LOG_TAG, "isInWallet = false");
            return;
        }
        // Read once at registration and captured by the callback below, so every result it reports
        // is measured from this value.
        long appStartTime = RVProxy.get(RVToolsManager.class).getBindApp().getSceneParams().
            getLong("nxAppStartTime");
        RVLogger.d(LOG_TAG, "appStartTime= " + appStartTime + "ms");
        ValueCallback<String> valueCallback = new ValueCallback<String>() {
            private static transient IpChange $ipChange;

            @Override
            public void onReceiveValue(String ucData) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "240353")) {
                    change.ipc$dispatch("240353", new Object[]{this, ucData});
                    return;
                }
                Map<String, String> ucDataMap = parseUCData(ucData);
                //如果为空
                if (ucDataMap.size() <= 0) {
                    performanceCallback.onError(new RuntimeException("ucData.size() <= 0"));
                    return;
                }
                long t2EndTime = calculateT2EndTimeFromUcData(ucDataMap, -1L);
                //减去app启动的时间
                if (t2EndTime > 0) {
                    long t2 = t2EndTime - appStartTime;
                    RVLogger.d(LOG_TAG, "t2= " + t2 + "ms");
                    performanceCallback.onReceiveUcPerformanceData(page, t2, ucDataMap);
                } else {
                    performanceCallback.onError(new RuntimeException("t2 <= 0"));
                }
            }
        };
        try {
            // Both methods are looked up by name through reflection. If a method is missing or a
            // call throws, the failure goes to onError and the log instead of propagating.
            Object webview = RVToolsReflectUtils.callMethod(page, "getWebView", null, null);
            RVToolsReflectUtils.callMethod(webview, "getStartupPerformanceStatistics", new Class[] {ValueCallback.class},
                new Object[] {valueCallback});
        } catch (Throwable throwable) {
            performanceCallback.onError(throwable);
            RVLogger.e(LOG_TAG, throwable);
        }
    }

    /**
     * Implemented by RVToolsPerformance. For each value given to the ValueCallback,
     * registerPagePerformanceCallback calls one of these two methods, and it calls onError alone
     * when the reflective calls throw.
     */
    public interface PagePerformanceCallback {

        /**
         * 接收内核上报的性能数据
         *
         * @param page     page
         * @param t2       t2
         * @param ucDetail ucDetail
         */
        void onReceiveUcPerformanceData(Page page, long t2, Map<String, String> ucDetail);

        /**
         * 发生异常
         *
         * @param error error
         */
        void onError(Throwable error);

    }

}
