/*
 * Decides whether and how to pre-render PHA pages before they are opened. Every preloadWithConfig
 * overload funnels into the five-argument form. That form checks the preload switch and a
 * once-per-process device-level gate, then trims the url list to the configured maximum and can
 * append the prehot query flag. It then either renders each url at once through PreRenderManager
 * or batches them as JSON items for TSchedule to run when idle. startPhaPreloadImmediately reads
 * its urls from the Orange config instead and renders them directly, while the five-argument form
 * catches its own failures and reports the outcome only through the optional callback.
 */
package com.taobao.pha.tb.preload;

import android.net.Uri;
import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tschedule.TSchedule;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.tb.PreRenderManager;
import com.taobao.pha.tb.tabcontainer.DefaultTabContainerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.ActivityStack;

import org.json.JSONArray;

public class PhaPreloadExecutor {

    /**
     * When AndroidInstantRuntime reports support for a method's id, that method forwards its
     * arguments through this hook and skips its own body; otherwise the body below runs.
     */
    private static transient IpChange $ipChange;
    /**
     * Result of the device-level check; it stays true until checkDevicePerformance has run and
     * found the level too high, so before the check, or if the check throws, preloading is
     * allowed.
     */
    private static boolean isDevicePerformanceSupport = true;
    /**
     * Guards checkDevicePerformance so the level is read once per process; it is set before the
     * check finishes, so a check that throws is not retried.
     */
    public static final AtomicBoolean sInitPhaOrangeConfig = new AtomicBoolean(false);

    static {
        ReportUtil.addClassCallTime(-959567487);
    }

    public static void preloadWithConfig(List<String> url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107279")) {
            ipChange.ipc$dispatch("107279", new Object[]{url});
            return;
        }
        // A timeout of -1 means none: the direct-render path only passes a timeout on when it is
        // above zero.
        preloadWithConfig(url, -1);
    }

    public static void preloadWithConfig(List<String> url, int timeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107284")) {
            ipChange.ipc$dispatch("107284", new Object[]{url, Integer.valueOf(timeout)});
            return;
        }
        // Adds the prehot flag and routes through TSchedule by default; with no callback the
        // outcome is only logged.
        preloadWithConfig(url, true, true, (IDataCallback<String>) null, timeout);
    }

    public static void preloadWithConfig(List<String> url, IDataCallback<String> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107301")) {
            ipChange.ipc$dispatch("107301", new Object[]{url, callback});
            return;
        }
        preloadWithConfig(url, callback, -1);
    }

    public static void preloadWithConfig(List<String> url, IDataCallback<String> callback, int timeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107309")) {
            ipChange.ipc$dispatch("107309", new Object[]{url, callback, Integer.valueOf(timeout)});
        } else {
            preloadWithConfig(url, true, true, callback, timeout);
        }
    }

    /**
     * isAddPrehotParam appends _wv_prehot=true to each url, and isUsingTSchedule chooses between
     * immediate rendering and one idle TSchedule batch. The list is shortened in place when it is
     * longer than the maximum, so callers must pass a mutable list and will see the removals.
     */
    public static void preloadWithConfig(List<String> list, boolean isAddPrehotParam, boolean isUsingTSchedule, IDataCallback<String> callback, int timeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107318")) {
            ipChange.ipc$dispatch("107318", new Object[]{list, Boolean.valueOf(isAddPrehotParam), Boolean.valueOf(isUsingTSchedule), callback, Integer.valueOf(timeout)});
            return;
        }
        try {
            // Runs the device check first so isDevicePerformanceSupport is current before it is
            // read below.
            checkDevicePerformance();
            if (!DefaultTabContainerConfig.enablePreload()) {
                if (callback != null) {
                    callback.onFail("preRender fail");
                }
            } else if (!isDevicePerformanceSupport) {
                LogUtils.logi("PhaPre 此设备性能不满足预热条件");
                if (callback != null) {
                    callback.onFail("preRender fail");
                }
            } else {
                int size = list.size();
                int maxCount = DefaultTabContainerConfig.getMaxPreRenderWebViewsCount();
                // A maximum of zero turns preloading off even when the preload switch is on.
                if (list == null || size == 0 || maxCount == 0) {
                    if (callback != null) {
                        callback.onFail("preRender fail");
                    }
                    LogUtils.logi("PhaPre 不再执行预热.");
                    return;
                }
                List<JSONObject> tmpUrlList = new ArrayList<>();
                // Drop the trailing urls beyond the configured maximum
                if (maxCount < size) {
                    // Example: size 5 and maxCount 3 removes index 4 and then index 3, leaving the
                    // first three urls in the caller's list.
                    for (int i = size; i > maxCount; i--) {
                        LogUtils.logi("PhaPre 移除超过预热最大数目的链接:" + list.remove(i - 1));
                    }
                }
                for (String url : list) {
                    // Each url has its own try, so a url that throws is skipped while the rest
                    // still preload; empty entries are skipped silently.
                    try {
                        if (!TextUtils.isEmpty(url)) {
                            if (isAddPrehotParam) {
                                url = contactPreHotParam(url);
                            }
                            if (!isUsingTSchedule) {
                                Map<String, String> extraParams = new HashMap<>();
                                // Only a positive timeout is passed on, as a string extra, e.g.
                                // 3000 becomes "3000"; -1 or 0 sends an empty map.
                                if (timeout > 0) {
                                    extraParams.put("timeout", timeout + "");
                                }
                                // Renders now against whatever activity is on top of the stack,
                                // using the url as both key and target.
                                PreRenderManager.getInstance().triggerRender(url, url, ActivityStack.getInstance().getTopActivity(), null, extraParams);
                            } else {
                                PhaPreloadItemModel item = new PhaPreloadItemModel();
                                item.params = new PhaPreloadItemModel.PhaPreloadItemParams();
                                item.params.url = url;
                                // The model goes through a JSON round trip so TSchedule receives a
                                // fastjson object carrying the model's default fields plus
                                // params.url.
                                tmpUrlList.add(JSONObject.parseObject(JSONObject.toJSONString(item)));
                                // In this path the timeout, even -1, is recorded per url on
                                // PreRenderManager instead of being passed with the render
                                // request.
                                PreRenderManager.getInstance().putPreloadUrlTimeOut(url, timeout);
                                LogUtils.logd("PhaPreloadExecutor.preloadWithConfig newUrl:" + url);
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
                if (isUsingTSchedule) {
                    // All collected items go out in one idle batch; the call is made even when
                    // every url was skipped and the list is empty.
                    TSchedule.preloadWithConfig("idle", "pha_preload_initiative", tmpUrlList);
                }
                // Success means the urls were handed off, not that rendering finished, and it is
                // reported even if some urls were skipped.
                if (callback != null) {
                    callback.onSuccess("preRender success");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge("PhaPreloadExecutor.preloadWithConfig Exception:" + e.toString());
            if (callback != null) {
                callback.onFail("preRender fail");
            }
        }
    }

    public static String contactPreHotParam(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107267")) {
            return (String) ipChange.ipc$dispatch("107267", new Object[]{url});
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getQueryParameter("_wv_prehot"))) {
            if (TextUtils.isEmpty(uri.getQuery())) {
                url = url.concat("?_wv_prehot=true");
            } else {
                url = url.concat("&_wv_prehot=true");
            }
        }
        return url;
    }

    public static void startPhaPreloadImmediately() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107349")) {
            ipChange.ipc$dispatch("107349", new Object[0]);
            return;
        }
        try {
            if (DefaultTabContainerConfig.enablePreload()) {
                long startT = System.currentTimeMillis();
                Map<String, String> phaConfigs = OrangeConfig.getInstance().getConfigs("android_pha_config");
                // The default empty JSON array yields no urls when the namespace or the key is
                // missing.
                String phaPreloadUrls = "[]";
                if (phaConfigs != null && phaConfigs.containsKey("pha_preload_urls")) {
                    phaPreloadUrls = phaConfigs.get("pha_preload_urls");
                }
                // The config value must be a JSON array of url strings; a malformed value throws
                // here and is swallowed by the outer catch, so nothing is rendered.
                JSONArray arr = new JSONArray(phaPreloadUrls);
                int len = arr.length();
                if (len > 0) {
                    // Unlike preloadWithConfig, these urls are not capped by the maximum count,
                    // get no prehot flag and bypass the device-level check.
                    for (int i = 0; i < len; i++) {
                        String url = arr.getString(i);
                        PreRenderManager.getInstance().triggerRender(url, url, ActivityStack.getInstance().getTopActivity(), null, null);
                        LogUtils.logi("pha_android", "PhaPreloadExecutor.startPhaPreloadImmediately url=" + url);
                    }
                }
                LogUtils.logi("pha_android", "PhaPreloadExecutor.startPhaPreloadImmediately cost:" + (System.currentTimeMillis() - startT));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Sets isDevicePerformanceSupport by comparing the device level with the preload_device_level
     * config, default "1". Example: with the default, a level-2 device gets false and a level-1
     * device gets true. If reading or parsing the config throws, the flag keeps its previous
     * value.
     */
    public static void checkDevicePerformance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107259")) {
            ipChange.ipc$dispatch("107259", new Object[0]);
            return;
        }
        try {
            // Evaluated only once; devices above the configured level are excluded from preloading
            if (sInitPhaOrangeConfig.compareAndSet(false, true)) {
                int realLevel = AliHardware.getDeviceLevel();
                String levelStr = OrangeConfig.getInstance().getConfig("android_pha_config", "preload_device_level", "1");
                int maxLevel = Integer.parseInt(levelStr);
                LogUtils.logi("PhaPre 此设备性能：realLevel=" + realLevel + ",orange配置:" + maxLevel);
                if (realLevel > maxLevel) {
                    isDevicePerformanceSupport = false;
                    LogUtils.logi("PhaPre 此设备性能不满足预热条件");
                } else {
                    isDevicePerformanceSupport = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
