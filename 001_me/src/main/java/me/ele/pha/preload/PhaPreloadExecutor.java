/*
 * Starts WebView preloading of PHA URLs into PhaPreloadCache. preloadWithConfig checks a remote
 * switch and a device-level result that checkDeviceLevel computes once per process. It then cuts
 * the list to a configured maximum, can tag each URL with _wv_prehot, and reports to an optional
 * callback. startPhaPreloadImmediately preloads the URLs listed in a remote JSON array, and only
 * the remote switch gates it.
 */
package me.ele.pha.preload;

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

import me.ele.pha.config.OrangeConfigProvider2;
import me.ele.pha.jsbridge.BridgeCallback2;

public class PhaPreloadExecutor {

  /**
   * Stays true if checkDeviceLevel throws before deciding, so preloading is then allowed.
   */
  private static boolean preloadEnabled = true;

  /**
   * Flipped on the first checkDeviceLevel call, so the device check is never re-evaluated, even if
   * it failed.
   */
  public final static AtomicBoolean initialized = new AtomicBoolean(false);

  public static void preload(List<String> urls) {
    preloadWithConfig(urls, true, null,"");
  }

  public static void preload(List<String> urls, BridgeCallback2<String> bridgeCallback) {
    preloadWithConfig(urls, true, bridgeCallback,"");
  }

  public static void preloadWithTimeout(List<String> urls, BridgeCallback2<String> bridgeCallback, String timeout) {
    preloadWithConfig(urls, true, bridgeCallback, timeout);
  }

  public static void preloadWithConfig(List<String> urls, boolean needAddWVPreHot, BridgeCallback2<String> bridgeCallback, String loadTimeout) {
    try {
      checkDeviceLevel();

      if (!OrangeConfigProvider2.isPreloadEnabled()) {
        if (bridgeCallback != null) {
          bridgeCallback.onError("preRender fail");
        }
        return;
      }

      if (!preloadEnabled) {
        LogUtils.logi("PhaPre 此设备性能不满足预热条件");
        if (bridgeCallback != null) {
          bridgeCallback.onError("preRender fail");
        }
        return;
      }

      int urlSize = urls.size();
      int maxCount = OrangeConfigProvider2.getMaxPreRenderWebViewsCount();

      if (urls == null || urlSize == 0 || maxCount == 0) {
        if (bridgeCallback != null) {
          bridgeCallback.onError("preRender fail");
        }
        LogUtils.logi("PhaPre 不再执行预热.");
        return;
      }

      // Trims the caller's list in place from the end. With 5 URLs and a maximum of 3, indexes 4
      // and 3 are removed and the first three remain.
      if (maxCount < urlSize) {
        // 移除URL(大于最大数量限制)
        for (int index = urlSize; index > maxCount; index--) {
          String preloadUrl = urls.remove(index - 1);
          LogUtils.logi("PhaPre 移除超过预热最大数目的链接:" + preloadUrl);
        }
      }

      for (String phaUrl : urls) {
        if (!TextUtils.isEmpty(phaUrl)) {
          try {
            // The untagged URL is passed first and the possibly tagged one second.
            String realPreloadUrl = phaUrl;
            if (needAddWVPreHot) {
              realPreloadUrl = addPreHotParam(phaUrl);
            }
            HashMap<String, String> phaMap = new HashMap<>();
            // A timeout entry is added only when a non-empty value was given; otherwise the map
            // stays empty.
            if (!TextUtils.isEmpty(loadTimeout)) {
              phaMap.put("timeout", loadTimeout);
            }
            PhaPreloadCache.getInstance().preload(phaUrl, realPreloadUrl, PHASDK.context(), phaMap);
          } catch (Throwable t) {

          }
        }
      }

      // Success is reported even if single URLs failed, because the inner catch swallows those
      // errors and empty URLs are skipped.
      if (bridgeCallback != null) {
        bridgeCallback.onSuccess("success");
      }
    } catch (Throwable t) {
      t.printStackTrace();
      LogUtils.loge("PhaPreloadExecutor.preloadWithConfig Exception:" + t.toString());
      if (bridgeCallback != null) {
        bridgeCallback.onError("preRender fail");
      }
    }
  }

  /**
   * Appends _wv_prehot=true unless the parameter already has a non-empty value. "a" becomes
   * "a?_wv_prehot=true" and "a?x=1" becomes "a?x=1&_wv_prehot=true".
   */
  public static String addPreHotParam(String uriStr) {
    Uri uri = Uri.parse(uriStr);
    if (TextUtils.isEmpty(uri.getQueryParameter("_wv_prehot"))) {
      if (TextUtils.isEmpty(uri.getQuery())) {
        uriStr += "?_wv_prehot=true";
      } else {
        uriStr += "&_wv_prehot=true";
      }
    }
    return uriStr;
  }

  public static void startPhaPreloadImmediately() {
    try {
      if (!OrangeConfigProvider2.isPreloadEnabled()) {
        return;
      }
      long start = System.currentTimeMillis();
      Map<String, String> configs = OrangeConfig.getInstance().getConfigs("android_pha_config");
      // A missing key falls back to an empty array, so nothing is preloaded.
      String urls = "[]";
      if (configs != null && configs.containsKey("pha_preload_urls")) {
        urls = configs.get("pha_preload_urls");
      }
      JSONArray jsonArray = new JSONArray(urls);
      if (jsonArray.length() > 0) {
        for (int i = 0, len = jsonArray.length(); i < len; i++) {
          String url = jsonArray.getString(i);
          // These URLs get no prehot tag, the same string for both arguments, and no parameter
          // map.
          PhaPreloadCache.getInstance().preload(url, url, PHASDK.context(), null);
          LogUtils.logi("pha_android", "PhaPreloadExecutor.startPhaPreloadImmediately url=" + url);
        }
      }
      LogUtils.logi("pha_android", "PhaPreloadExecutor.startPhaPreloadImmediately cost:" + (System.currentTimeMillis() - start));
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  public static void checkDeviceLevel() {
    try {
      if (initialized.compareAndSet(false, true)) {
        int realLevel = AliHardware.getDeviceLevel();
        // Preloading is allowed when the hardware level is at most the configured value, which
        // defaults to "1". A non-numeric value throws before preloadEnabled changes, so it keeps
        // its prior value.
        String levelConfig = OrangeConfig.getInstance().getConfig("android_pha_config", "preload_device_level", "1");
        int level = Integer.parseInt(levelConfig);

        LogUtils.logi("PhaPre 此设备性能：realLevel=" + realLevel + ",orange配置:" + level);

        if (realLevel > level) {
          preloadEnabled = false;

          LogUtils.logi("PhaPre 此设备性能不满足预热条件");
        } else {
          preloadEnabled = true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
