/*
 * Warms WebViews in advance for a list of H5 URLs: it checks a remote switch, then a one-time
 * device-performance gate, then caps the list at a configured maximum before handing each URL to
 * the shared PhaPreloader. The device gate is evaluated once and cached in static state, so later
 * calls reuse the first verdict. A second entry point preloads URLs read as a JSON array from
 * remote configuration, skipping the device gate, the cap and the warm-up query parameter. Callers
 * learn the outcome only through the optional callback.
 */
package me.ele.pha.prehot;

import android.net.Uri;
import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHardware;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

import me.ele.pha.jsbridge.JsBridgeCallback;
import me.ele.pha.provider.PhaConfigProvider;

public class PhaPreloadExecutor {
    /**
     * Starts true, so if the level check throws before assigning it, preloading stays allowed.
     */
    private static boolean deviceSupported = true;
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static void preload(List<String> urls) {
        preloadWithConfig(urls, true, null, "");
    }

    /**
     * webview预加载h5页面
     */
    public static void preloadWithCallback(List<String> urls, JsBridgeCallback<String> callback) {
        preloadWithConfig(urls, true, callback, "");
    }

    public static void preloadWithTimeout(List<String> urls, JsBridgeCallback<String> callback, String timeout) {
        preloadWithConfig(urls, true, callback, timeout);
    }

    /**
     * webview预加载h5页面
     *
     * @param urls  对应的url链接地址
     * @param flag  是否需要添加预热参数
     * @param timeout 超时时间
     */
    public static void preloadWithConfig(List<String> urls, boolean flag, JsBridgeCallback<String> callback, String timeout) {
        try {
            // Runs before the enabled switch so the device verdict is cached even when preloading
            // is off.
            checkDeviceLevel();
            if (!PhaConfigProvider.isPreloadEnabled()) {
                if (callback != null) {
                    callback.onFail("preRender fail");
                }
                return;
            }

            // 若当前设备性能达不到适配的最低标准：则不执行预热操作
            if (!deviceSupported) {
                LogUtils.logi("PhaPre 此设备性能不满足预热条件");
                if (callback != null) {
                    callback.onFail("preRender fail");
                }
                return;
            }

            int size = urls != null ? urls.size() : 0;
            int maxCount = PhaConfigProvider.getMaxPreRenderWebViewsCount();
            if (urls == null || size == 0 || maxCount == 0) {
                if (callback != null) {
                    callback.onFail("preRender fail");
                }
                LogUtils.logi("PhaPre 不再执行预热.");
                return;
            }
            // 此处为了限制预热的webview不可超过设置的预热数目。当传入的预热链接数目大于我们限制的上限值，只允许前n个链接预热，其余链接移除。
            if (maxCount < size) {
                for (int i = size - 1; i > maxCount - 1; i--) {
                    String remove = urls.remove(i);
                    LogUtils.logi("PhaPre 移除超过预热最大数目的链接:" + remove);
                }
            }

            for (String url : urls) {
                if (!TextUtils.isEmpty(url)) {
                    try {
                        String newUrl = url;
                        if (flag) {
                            newUrl = addPrehotParam(url);
                        }
                        Map<String, String> initDatas = new HashMap<>();
                        if (!TextUtils.isEmpty(timeout)) {
                            initDatas.put("timeout", timeout);
                        }
                        // The unmodified URL goes in as the first argument and the possibly tagged
                        // URL as the second, so the two can differ only when flag is true.
                        PhaPreloader.getInstance().preload(url, newUrl, PHASDK.context(), initDatas);
                    } catch (Throwable throwable) {

                    }
                }
            }
            // Success is reported once all URLs have been handed over, even if some were empty or
            // failed individually.
            if (callback != null) {
                callback.onSuccess("success");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtils.loge("PhaPreloadExecutor.preloadWithConfig Exception:" + throwable.toString());
            if (callback != null) {
                callback.onFail("preRender fail");
            }
        }
    }

    public static String addPrehotParam(String url) {
        String url2 = url;
        Uri uri = Uri.parse(url2);
        String queryParameter = uri.getQueryParameter("_wv_prehot");
        if (TextUtils.isEmpty(queryParameter)) {
            if (TextUtils.isEmpty(uri.getQuery())) {
                url2 = url2 + "?_wv_prehot=true";
            } else {
                url2 = url2 + "&_wv_prehot=true";
            }
        }
        return url2;
    }

    public static void startPhaPreloadImmediately() {
        try {
            if (!PhaConfigProvider.isPreloadEnabled()) {
                return;
            }
            long start = System.currentTimeMillis();
            Map<String, String> configs = OrangeConfig.getInstance().getConfigs("android_pha_config");
            // Defaults to an empty JSON array, so a missing key leads to no preloads.
            String preloadUrls = "[]";
            if (configs != null && configs.containsKey("pha_preload_urls")) {
                preloadUrls = configs.get("pha_preload_urls");
            }
            JSONArray array = new JSONArray(preloadUrls);
            int length = array.length();

            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    String url = array.getString(i);
                    // Passes the raw URL for both arguments and null for the init data.
                    PhaPreloader.getInstance().preload(url, url, PHASDK.context(), null);
                    LogUtils.logi("pha_android", "PhaPreloadExecutor.startPhaPreloadImmediately url=" + url);
                }
            }

            LogUtils.logi("pha_android", "PhaPreloadExecutor.startPhaPreloadImmediately cost:" + (System.currentTimeMillis() - start));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void checkDeviceLevel() {
        try {
            // Only the first caller flips the flag and runs the check; if parsing fails
            // afterwards, the flag stays set and the check is never retried.
            if (initialized.compareAndSet(false, true)) {
                int realLevel = AliHardware.getDeviceLevel();
                String level = OrangeConfig.getInstance().getConfig("android_pha_config", "preload_device_level", "1");
                int preloadDeviceLevel = Integer.parseInt(level);
                LogUtils.logi("PhaPre 此设备性能：realLevel=" + realLevel + ",orange配置:" + preloadDeviceLevel);
                // A higher level number means a weaker device: with a real level of 2 and the
                // default configured level of 1, preloading is disabled.
                if (realLevel > preloadDeviceLevel) {
                    deviceSupported = false;
                    LogUtils.logi("PhaPre 此设备性能不满足预热条件");
                } else {
                    deviceSupported = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
