/*
 * Singleton that turns external-link launch parameters into preload requests for PreloadLoader, in
 * a no-location variant and a located variant, and times the locate step. preloadNoLbs sends a
 * TYPE_NO_LBS request and raises lbsPending, and the next preloadWithLocation consumes that flag,
 * so it sends one full ("isGetAll") request instead of its usual pair. Both paths pass the
 * caller's map through buildParams, which removes the location and URL keys from that map and
 * flattens the inner "url" link's query into a ParamMap. startLoad sets loadStartTime for the
 * located path's lbsCostTime, and startPreload sets the start that reportPreload measures against.
 */
package me.ele.warlock.extlink;

import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taobao.android.task.Coordinator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.base.BaseApplication;
import me.ele.base.AppLogger;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.CollectionUtils2;
import me.ele.location.ELMLocation;
import me.ele.location.util.LocationCache;
import me.ele.warlock.extlink.app.v2.PreloadLoader;
import me.ele.warlock.extlink.util.ExtLinkMonitor;
import me.ele.warlock.extlink.util.ExtlinkCache;
import me.ele.warlock.extlink.util.ExtlinkLooper;
import me.ele.warlock.extlink.util.ExtlinkUtils;
import me.ele.warlock.extlink.util.GuideConfig;
import me.ele.warlock.extlink.util.LaunchPerfTracker;
import me.ele.warlock.extlink.util.ParamMap;
import me.ele.wp.apfanswers.APFAnswers;

import mtopsdk.common.util.MtopUtils;

public class ExtlinkPreLoader {

    public static final String EXT_URL_KEY = "KEY_EXT_URL";
    public static final String EXT_LONGITUDE_KEY = "KEY_EXT_LONGITUDE";
    public static final String EXT_LATITUDE_KEY = "KEY_EXT_LATITUDE";
    public static final String PRELOAD_TYPE_KEY = "KEY_PRELOAD_TYPE";
    /**
     * Retained only in source; it marks sendPreload's type argument as one of the TYPE_* values
     * below, which is also written into each request under PRELOAD_TYPE_KEY.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PreloadType {
    }
    /**
     * TYPE_NO_LBS through TYPE_LBS_CACHE_ALL are the four kinds this class sends: no-location,
     * located after a no-location preload, located alone, and that case's extra full request.
     */
    public static final int TYPE_NO_LBS = 1;
    public static final int TYPE_GET_LBS = 2;
    public static final int TYPE_LBS_CACHE = 3;
    public static final int TYPE_LBS_CACHE_ALL = 4;
    public static final int TYPE_LOAD = 5;
    public static final int TYPE_LOAD_ALL = 6;

    private static final String TAG = "ExtlinkPreLoader";

    private long preloadStartTime;
    private long loadStartTime;
    private long preloadCostTime = 0;
    private long lbsCostTime = 0;

    /**
     * Set by preloadNoLbs and cleared by the first later preloadWithLocation; an AtomicBoolean, so
     * only one located call can claim it.
     */
    private AtomicBoolean lbsPending;

    public static ExtlinkPreLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ExtlinkPreLoader INSTANCE = new ExtlinkPreLoader();
    }

    private ExtlinkPreLoader() {
        lbsPending = new AtomicBoolean();
        AppLogger.info("eleme_extlink", TAG, true, "constructor init ");
        // The warm-up runs only when the launch strategy is on with a non-empty url; any Throwable
        // is logged and dropped, so a failed warm-up never escapes the constructor.
        if (LaunchStrategy.enabled && !TextUtils.isEmpty(LaunchStrategy.url)) {
            //异步优化
            ExtlinkUtils.executeHighPriority(new Coordinator.TaggedRunnable("ExtlinkInitPreloader") {
                @Override
                public void run() {
                    try {
                        long start = SystemClock.uptimeMillis();
                        Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
                        //init monitor
                        APFAnswers.initMonitor(BaseApplication.get());
                        APFAnswers.init(BaseApplication.get());
                        //Guide config
                        GuideConfig.getInstance().isEcodeNeeded();
                        //init ExtlinkCache
                        ExtlinkCache.getInstance().clearCache();
                        MtopManager.getMtopInstance();
                        ExtlinkLooper.getHandler();
                        // 初始化设备的分级状态
                        ExtlinkUtils.getDeviceScoreLevel();
                        AppLogger.info("eleme_extlink", TAG, true, "ExtlinkPreLoader async init cost:" + ExtlinkUtils.elapsedSince(start));
                    } catch (Throwable e) {
                        AppLogger.e("eleme_extlink", TAG, true, e);
                    }
                }
            });
        }
    }

    public void startLoad() {
        loadStartTime = SystemClock.uptimeMillis();
        LaunchPerfTracker.getInstance().recordLaunch2PreTime();
        AppLogger.info("eleme_extlink", TAG, true, "loadStart");
    }

    public void startPreload() {
        preloadStartTime = SystemClock.uptimeMillis();
        LaunchPerfTracker.getInstance().markPreLocateLoading();
        ExtLinkMonitor.startLocate("preload");
    }

    public void reportPreload(boolean success) {
        // 耗时最多按10s上报
        preloadCostTime = Math.min(ExtlinkUtils.elapsedSince(preloadStartTime), 10 * 1000);
        LaunchPerfTracker.getInstance().recordPreLocateSuccess(preloadCostTime);
        ExtLinkMonitor.endLocate("preload", success, preloadCostTime);
    }

    public void preloadNoLbs(Map<String, String> params) {
        //如果关闭了预链接，则直接返回
        if (!GuideConfig.getInstance().isPreloadNoLbsEnabled()) {
            return;
        }

        if (CollectionUtils2.isMapEmpty(params)) {
            return;
        }

        AppLogger.info("eleme_extlink", TAG, true, "preloadNoLbs  params: " + params);
        // 在拉取Mtop接口前设置线程优先级为-1
        lowerThreadPriority();
        // 如果有缓存的定位信息，则使用其经纬度
        ELMLocation lastLocation = LocationCache.getInstance().getLastLocation();
        // A cached fix overwrites any latitude or longitude already in params; the caller's map is
        // modified here and again in buildParams.
        if (ExtlinkUtils.hasValidLocation(lastLocation)) {
            AppLogger.info("eleme_extlink", TAG, true, "preloadNoLbs use locationCache：" + lastLocation);
            params.put(EXT_LATITUDE_KEY, String.valueOf(lastLocation.getLatitude()));
            params.put(EXT_LONGITUDE_KEY, String.valueOf(lastLocation.getLongitude()));
        }
        // 标记等待定位后的预加载
        lbsPending.set(true);
        ParamMap paramMap = buildParams(params);
        paramMap.put(PRELOAD_TYPE_KEY, TYPE_NO_LBS);
        sendPreload(paramMap, TYPE_NO_LBS);
    }


    public void preloadWithLocation(Map<String, String> params) {
        if (CollectionUtils2.isMapEmpty(params)) {
            //如果没有链接，直接退出
            return;
        }

        AppLogger.info("eleme_extlink", TAG, true, "preload load params：" + params);
        // An invalid coordinate pair ends the call before any request and leaves lbsPending
        // unchanged.
        if (!ExtlinkUtils.isValidLatLngStrings(params.get(EXT_LATITUDE_KEY), params.get(EXT_LONGITUDE_KEY))) {
            AppLogger.info("eleme_extlink", TAG, true, "preload load  lbs location is illegal ：" + params);
            return;
        }

        // Measured from loadStartTime, so it is only meaningful after startLoad; otherwise the
        // start is 0.
        lbsCostTime = ExtlinkUtils.elapsedSince(loadStartTime);
        // 在拉取Mtop接口前设置线程优先级为-1
        lowerThreadPriority();
        ParamMap paramMap = buildParams(params);
        // 如果有无定位预加载留下的标记，则带上全量参数请求
        if (lbsPending.compareAndSet(true, false)) {
            paramMap.put("isGetAll", 1);
            paramMap.put(PRELOAD_TYPE_KEY, TYPE_GET_LBS);
            AppLogger.info("eleme_extlink", TAG, true, "preload  GetLbs params：" + paramMap);
            sendPreload(paramMap, TYPE_GET_LBS);
        } else {
            paramMap.put(PRELOAD_TYPE_KEY, TYPE_LBS_CACHE);
            AppLogger.info("eleme_extlink", TAG, true, "preload  LbsCache params：" + paramMap);
            sendPreload(paramMap, TYPE_LBS_CACHE);

            // 再单独请求一次全量接口
            ParamMap paramMap1 = new ParamMap(paramMap);
            paramMap1.put("isGetAll", 1);
            paramMap1.put(PRELOAD_TYPE_KEY, TYPE_LBS_CACHE_ALL);
            AppLogger.info("eleme_extlink", TAG, true, "preload  LbsCacheAll params：" + paramMap1);
            sendPreload(paramMap1, TYPE_LBS_CACHE_ALL);
        }
    }

    /**
     * Android priorities run lower-is-stronger and THREAD_PRIORITY_MORE_FAVORABLE is -1, so a
     * background thread at 0 moves to -1, one already at -2 is left alone, and the main thread is
     * never touched.
     */
    private void lowerThreadPriority() {
        int priority = Process.getThreadPriority(Process.myTid());
        if (!MtopUtils.isMainThread() && priority > Process.THREAD_PRIORITY_MORE_FAVORABLE) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
        }
    }

    /**
     * Keys are removed from intentParams, not just read. Coordinates that are empty, "0" or "null"
     * are dropped, the rest renamed to the router's keys. Each query parameter of the inner url is
     * then copied in after them, so an inner "latitude" would overwrite the one from the location.
     */
    private static ParamMap buildParams(Map<String, String> intentParams) {
        ParamMap fullParams = new ParamMap();
        String latitude = intentParams.remove(EXT_LATITUDE_KEY);
        if (!TextUtils.isEmpty(latitude) && !"0".equals(latitude) && !"null".equals(latitude)) {
            fullParams.put(ExtlinkRouter.LATITUDE_KEY, latitude);
        }
        String longitude = intentParams.remove(EXT_LONGITUDE_KEY);
        if (!TextUtils.isEmpty(longitude) && !"0".equals(longitude) && !"null".equals(longitude)) {
            fullParams.put(ExtlinkRouter.LONGITUDE_KEY, longitude);
        }

        correctExtlinkUrl(intentParams);

        // Without an outer URL, or without a "url" query parameter in it, only the coordinates are
        // returned and ORG_LINK_KEY is not set.
        String fullUrl = intentParams.remove(EXT_URL_KEY);
        if (TextUtils.isEmpty(fullUrl)) {
            return fullParams;
        }
        String urlStr = Uri.parse(fullUrl).getQueryParameter("url");
        AppLogger.info("eleme_extlink", TAG, true, "extlinkUrl: " + urlStr);
        if (TextUtils.isEmpty(urlStr)) {
            return fullParams;
        }
        Uri uri = Uri.parse(urlStr);
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        for (String key : queryParameterNames) {
            fullParams.put(key, uri.getQueryParameter(key));
        }
        // The inner url itself is stored under ORG_LINK_KEY; for an inner query "a=1&b=2" the
        // result holds a=1, b=2 and orgLink.
        fullParams.put(ExtlinkRouter.ORG_LINK_KEY, urlStr);
        return fullParams;
    }

    /**
     * Without encoding, Uri.getQueryParameter("url") would stop the inner link at its first '&'
     * and split its parameters into the outer URL.
     */
    private static void correctExtlinkUrl(Map<String, String> params) {
        try {
            if (!GuideConfig.getInstance().shouldUrlEncode()) {
                return;
            }
            if (params == null || !params.containsKey(EXT_URL_KEY)) {
                return;
            }
            String rawUrl = params.get(EXT_URL_KEY);
            // Splits at the first "url=" only. Absent %3D and %26 (encoded '=' and '&'), the tail
            // counts as raw and is UTF-8 encoded, so "x?url=p?a=1&b=2" becomes
            // "x?url=p%3Fa%3D1%26b%3D2". Any Throwable is logged and leaves the map as it was.
            if (rawUrl != null && rawUrl.contains("url=")) {
                int index = rawUrl.indexOf("url=");
                String sub = rawUrl.substring(0, index);
                String encodedUrl = rawUrl.substring(index + "url=".length(), rawUrl.length());
                if (!TextUtils.isEmpty(sub) && !TextUtils.isEmpty(encodedUrl) && !encodedUrl.contains("%3D") && !encodedUrl.contains("%26")) {
                    // url字段未编码时，对其执行urlencode
                    String transformedUrl = URLEncoder.encode(encodedUrl, "UTF-8");
                    if (!TextUtils.isEmpty(transformedUrl)) {
                        String targetUrl = sub + "url=" + transformedUrl;
                        params.put(EXT_URL_KEY, targetUrl);
                        AppLogger.info("eleme_extlink", TAG, true, "checkAndCorrectExtlinkUrl oldUrl: " + rawUrl + " newUrl:" + targetUrl);
                    }
                }
            }
        } catch (Throwable e) {
            AppLogger.e("eleme_extlink", TAG, true, e);
        }
    }

    private void sendPreload(ParamMap param, @PreloadType int type) {
        PreloadLoader.getInstance().preload(param, type);
    }

    public long getLoadStartTime() {
        // Stays 0 until startLoad has run.
        return loadStartTime;
    }
}
