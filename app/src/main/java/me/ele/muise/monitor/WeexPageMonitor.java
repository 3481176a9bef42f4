/*
 * Sends one page-load event for each destroyed DOM-mode Weex instance. The event is flagged as a
 * white screen when a page record saved through savePage matches the instance URL. Both savePage
 * and the destroy handler touch pageCache only on the main thread. The report itself is built and
 * sent on TaskCoordinator. A matched record is removed, so it counts toward at most one report.
 */
package me.ele.muise.monitor;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexInstanceImpl;
import com.taobao.android.weex.WeexInstanceInternalMode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.MainHandler2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class WeexPageMonitor {

    /**
     * The map keeps insertion order and drops its oldest entry when a sixth is added, so it holds
     * at most five saved pages.
     */
    private static final Map<String, JSONObject> pageCache = new LinkedHashMap<String, JSONObject>() {

        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            final int cacheSize = 5;
            return size() > cacheSize;
        }
    };

    /**
     * Called off the main thread, the put is posted and happens later, not before this method
     * returns.
     */
    public static void savePage(final String url, final JSONObject page) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                pageCache.put(url, page);
            }
        });
    }

    public static void onInstanceDestroy(WeexInstance instance){
        handleInstanceDestroy(instance, false);
    }

    @SuppressLint("RestrictedApi")
    public static void handleInstanceDestroy(final WeexInstance instance, final boolean isThemis) {
        // 只有 dom 实例才记录
        if (!(instance instanceof WeexInstanceImpl)) {
            return;
        }
        WeexInstanceImpl tmp = (WeexInstanceImpl) instance;
        if (tmp.getMode() != WeexInstanceInternalMode.DOM) {
            return;
        }

        final String url = instance.getBundleUrl();
        final String pageName = WeexRenderMonitor.getPageName(instance, url);

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String key = trimUrl(url);
                JSONObject extData = null;
                Iterator<Map.Entry<String, JSONObject>> it = pageCache.entrySet().iterator();

                while (it.hasNext()) {
                    Map.Entry<String, JSONObject> entry = it.next();
                    if (!TextUtils.isEmpty(key) && entry.getKey().contains(key)) {
                        extData = entry.getValue();
                        it.remove();
                        break;
                    }
                }
                reportPageLoad(url, pageName, isThemis, extData);
            }
        });
    }

    /**
     * A found record marks the load as a white screen. It is then reported at Error level with the
     * record attached, otherwise at Info. The flag is sent both as a "1"/"0" string and as a 1/0
     * number.
     */
    private static void reportPageLoad(final String fullUrl, final String pageName, final boolean isThemis, final JSONObject extData) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, String> strings = new HashMap<>();
                final HashMap<String, Number> numbers = new HashMap<>();
                final HashMap<String, Object> extras = new HashMap<>();

                boolean isWhiteScreen = extData != null;

                // The "url" field drops the query, while "fullUrl" in extras keeps the bundle URL
                // as given.
                String url = WeexRenderMonitor.removeUrlQuery(fullUrl);
                if (!TextUtils.isEmpty(url)) {
                    strings.put("url", url);
                }
                if (!TextUtils.isEmpty(pageName)) {
                    strings.put("pageName", pageName);
                }
                extras.put("fullUrl", fullUrl);
                strings.put("isThemis", isThemis ? "1" : "0");
                strings.put("isWhiteScreen", isWhiteScreen ? "1" : "0");
                numbers.put("isWhiteScreenRate", isWhiteScreen ? 1 : 0);
                if (isWhiteScreen) {
                    extras.put("extData", extData);
                }
                APFAnswers.getInstance().trackWebImageWithBuilder(
                        "weex2UnicornAPM",
                        numbers,
                        strings,
                        extras,
                        "weex2",
                        isWhiteScreen ? LogLevel2.Error : LogLevel2.Info
                );
            }
        });
    }

    /**
     * Compares the current thread with the UI handler's looper thread. On the main thread the
     * runnable runs at once, and otherwise it is queued.
     */
    private static void runOnMainThread(@NonNull Runnable runnable) {
        if (Thread.currentThread() == MainHandler2.uiHandler.getLooper().getThread()) {
            runnable.run();
        } else {
            MainHandler2.uiHandler.post(runnable);
        }
    }

    /**
     * 获取url去掉协议头和query后的地址
     */
    public static String trimUrl(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        } else {
            String uriPattern = "://";
            int startIndex = url.indexOf(uriPattern);
            if (startIndex != -1) {
                url = url.substring(startIndex + uriPattern.length());
            }

            int endIndex = url.indexOf("?");
            if (endIndex != -1) {
                url = url.substring(0, endIndex);
            }
        }
        return url;
    }
}
