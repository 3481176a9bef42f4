/*
 * Decides whether an in-app navigation or page request should start TSchedule prefetching, and
 * clears prefetched content when asked. triggerBefore and triggerAfter turn a route Uri into the
 * real target URL, drop it if it matches a prefix blacklist, then wrap it in an Intent for the
 * TSchedule navigation trigger. The blacklists live in three shared lists filled from two Orange
 * config namespaces at construction and refilled whenever either namespace changes. Nearly every
 * public entry point first checks PrefetchInitializer.isEnabled() and catches every Throwable, so
 * a prefetch problem is logged and never reaches the caller.
 */
package me.ele.base.prefetch;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.tschedule.TSchedule;
import com.taobao.android.tschedule.TScheduleInitialize;
import com.taobao.android.tschedule.TScheduleStatus;
import com.taobao.android.tschedule.ele.analysis.TSDataReportDelegate;
import com.taobao.android.tschedule.protocol.TScheduleProtocol;
import com.taobao.android.tschedule.task.http.TScheduleHttpManager;
import com.taobao.android.tschedule.trigger.nav.TSNavTrigger;
import com.taobao.android.tschedule.utils.TScheduleSwitchCenter;
import com.taobao.android.tscheduleprotocol.RenderScheduleProtocol;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.log.LogUtil2;

import org.json.JSONArray;

public class PrefetchScheduler {

    public static final String MODULE_TAG = "TSchedule";
    public static final String NAV_BEFORE = "navBefore";
    public static final String NAV_AFTER = "navAfter";
    public static final String IDLE_STAGE = "idle";
    /**
     * Key under which scheduleH5Prefetch registers the page URL with TScheduleStatus before
     * preloading.
     */
    public static final String CHECKOUT_HONGBAO_SCENE = "checkout.hongbao";
    private static final String SCHEDULER_LOG_TAG = "TS.PrefetchScheduler";


    private static final String KEY_PREFETCH_ENABLE = "prefetch_enable";
    private static final String TYPE_FRAMEWORK = "framework";
    private static final String TYPE_PAGE = "page";

    /**
     * URL prefixes from the TSchedule config that block prefetch for any URL.
     */
    private ArrayList<String> prefetchBlackList = new ArrayList<String>();
    /**
     * Prefixes that let a PHA URL through even after it matched mtopBlackList; they never undo a
     * prefetchBlackList match.
     */
    private ArrayList<String> mtopWhiteList = new ArrayList<String>();
    /**
     * Prefixes that block prefetch only for URLs that isPhaUrl marks as PHA.
     */
    private ArrayList<String> mtopBlackList = new ArrayList<String>();

    /**
     * Loading the lists and registering config listeners here means they are ready before the
     * first trigger call.
     */
    private PrefetchScheduler() {
        initBlackList();
    }

    public static PrefetchScheduler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The result depends only on the global switch; the url argument does not affect it.
     */
    public boolean isPrefetchEnabled(String url) {
        return PrefetchInitializer.isEnabled();
    }

    /**
     * Runs before a navigation. Each early exit reports a failure with its own reason code, so
     * callers can tell a disabled switch, a missing trigger, a null uri, a blacklisted URL and a
     * null intent apart.
     */
    public void triggerBefore(Uri uri) {
        // This url is used only for reporting: the wrapped "url" query parameter if present,
        // otherwise the whole Uri, or "" when uri is null.
        String url = "";
        if (uri != null) {
            url = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(url)) {
                url = uri.toString();
            }
        } else {
            url = "";
        }

        try {
            if (!PrefetchInitializer.isEnabled()) {
                //上报数据
                TSDataReportDelegate.getInstance().reportFailure("Route_triggerBefore", url, "", "Route", "tsEnable_false", null, "tsEnable_false", "tsEnable_false");
                return;
            }

            TSNavTrigger tsNavTrigger = TScheduleInitialize.getNavTrigger();
            if (tsNavTrigger == null) {
                LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "triggerBefore >> tsNavTrigger is null");
                TSDataReportDelegate.getInstance().reportFailure("Route_triggerBefore", url, "", "Route", "tsNavTrigger_null", null, "tsNavTrigger_null", "tsNavTrigger_null");
                return;
            }

            if (uri == null) {
                LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "triggerBefore >> uri is null");
                TSDataReportDelegate.getInstance().reportFailure("Route_triggerBefore", "uri_null", "", "Route", "uri_null", null, "uri_null", "uri_null");
                return;
            }

            boolean manifest = false;
            // If the PHA or blacklist check throws, the error is swallowed and navigation goes
            // ahead, with manifest left at whatever value it had reached.
            try {
                String urlString = uri.getQueryParameter("url");
                if (TextUtils.isEmpty(urlString)) {
                    urlString = uri.toString();
                }

                manifest = isPhaUrl(urlString);
                if (isInBlackList(urlString, manifest)) {
                    TSDataReportDelegate.getInstance().reportFailure("Route_triggerBefore", url, "", "Route", "isBlackUrl", null, "isBlackUrl", "isBlackUrl");
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            //构造意图
            Intent intent = buildNavIntent(transformUri(uri), manifest);
            // buildNavIntent always returns a new Intent, so this guard only covers a null result.
            if (intent == null) {
                LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "triggerBefore >> intent is null");
                TSDataReportDelegate.getInstance().reportFailure("Route_triggerBefore", url, "", "Route", "intent_null", null, "intent_null", "intent_null");
                return;
            }

            // A success report is sent only when the switch center allows it for this url; the
            // trigger below runs either way.
            if (TScheduleSwitchCenter.isAllowReportBeforeExcuteTaskByUrl(url)) {
                TSDataReportDelegate.getInstance().reportSuccess("Route_triggerBefore", url, "", "Route", "tsNavTrigger_triggerBefore", null);
            }

            LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "triggerBefore >> triggerBefore start, uri " + uri.toString());
            tsNavTrigger.triggerBefore(intent);
        } catch (Throwable e) {
            LogUtil2.logError2(MODULE_TAG, SCHEDULER_LOG_TAG, "triggerBefore error", e);
            TSDataReportDelegate.getInstance().reportFailure("Route_triggerBefore", url, "", "Route", "Route_triggerBefore_Exception", null, "Route_triggerBefore_Exception", e.getMessage());
        }
    }

    /**
     * Runs the same checks as triggerBefore and calls the trigger's after hook, but sends no
     * failure or success reports.
     */
    public void triggerAfter(Uri uri) {
        try {
            if (!PrefetchInitializer.isEnabled()) {
                return;
            }

            TSNavTrigger tsNavTrigger = TScheduleInitialize.getNavTrigger();
            if (tsNavTrigger == null) {
                LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "triggerAfter >> tsNavTrigger is null");
                return;
            }

            if (uri == null) {
                LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "triggerAfter >> uri is null");
                return;
            }

            boolean manifest = false;
            try {
                String urlString = uri.getQueryParameter("url");
                if (TextUtils.isEmpty(urlString)) {
                    urlString = uri.toString();
                }

                manifest = isPhaUrl(urlString);
                if (isInBlackList(urlString, manifest)) {
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            //构造意图
            Intent intent = buildNavIntent(transformUri(uri), manifest);
            if (intent == null) {
                LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "triggerAfter >> intent is null");
                return;
            }

            LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "triggerAfter >> triggerAfter start, uri " + uri.toString());
            tsNavTrigger.triggerAfter(intent);

        } catch (Throwable e) {
            LogUtil2.logError2(MODULE_TAG, SCHEDULER_LOG_TAG, "triggerAfter error", e);
        }
    }

    /**
     * Returns quietly when either argument is null. The page URL is always stored under
     * CHECKOUT_HONGBAO_SCENE, whatever h5Scene is, and preload then runs in the idle stage for
     * h5Scene.
     */
    public void scheduleH5Prefetch(String h5Scene, String h5Url) {
        try {
            if (!PrefetchInitializer.isEnabled()) {
                return;
            }
            LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "scheduleH5Prefetch >> scheduleH5Prefetch start: " + h5Url);
            if (h5Scene == null || h5Url == null) {
                LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "scheduleH5Prefetch >> url is null");
                return;
            }
            //先更新预热的目标页面，再预热
            updatePageUrl(CHECKOUT_HONGBAO_SCENE, h5Url);
            // 启动资源预加载
            TSchedule.preload(IDLE_STAGE, h5Scene);
        } catch (Throwable e) {
            LogUtil2.logError2(MODULE_TAG, SCHEDULER_LOG_TAG, "scheduleH5Prefetch error", e);
        }
    }

    /**
     * Parses url and reads its enablePrefetch and prefetchType query parameters; a missing
     * enablePrefetch ends the call early, and a missing prefetchType is only logged.
     */
    public void scheduleMiniAppPrefetch(String url) {
        try {
            if (!PrefetchInitializer.isEnabled()) {
                return;
            }
            LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "scheduleMiniAppPrefetch >> scheduleMiniAppPrefetch start: " + url);
            if (url == null) {
                LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "scheduleMiniAppPrefetch >> url is null");
                return;
            }

            // Uri.parse does not throw on bad input, but getQueryParameter can throw on a
            // non-hierarchical Uri; the outer catch logs that case.
            Uri parseUri = Uri.parse(url);
            String enablePrefetch = parseUri.getQueryParameter("enablePrefetch");
            if (TextUtils.isEmpty(enablePrefetch) || TextUtils.equals(KEY_PREFETCH_ENABLE, "false")) {
                LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "scheduleMiniAppPrefetch >> prefetch is not enable");
                return;
            }

            String prefetchType = parseUri.getQueryParameter("prefetchType");
            if (TextUtils.isEmpty(prefetchType)) {
                LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "scheduleMiniAppPrefetch >> prefetchType is null, set default value [page]");
            }

        } catch (Throwable e) {
            LogUtil2.logError2(MODULE_TAG, SCHEDULER_LOG_TAG, "scheduleMiniAppPrefetch error", e);
        }
    }

    /**
     * app切换到后台，清空全部预加载
     */
    public void clearNavPrefetch(String activityName) {
        try {
            if (!PrefetchInitializer.isEnabled()) {
                return;
            }

            LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "clearNavPrefetch >> App brought to background , current Activity[ " + activityName + " ], clear all nav prefetch]");
            // The "h5", "miniapp" and "pha" render protocols are each cleared if registered. This
            // method also clears the TSchedule HTTP cache, which clearAllPrefetch does not.
            RenderScheduleProtocol renderScheduleProtocol = TScheduleProtocol.getInstance().getRenderProtocol("h5");
            if (renderScheduleProtocol != null) {
                renderScheduleProtocol.clearPreloadedInstances();
            }

            renderScheduleProtocol = TScheduleProtocol.getInstance().getRenderProtocol("miniapp");
            if (renderScheduleProtocol != null) {
                renderScheduleProtocol.clearPreloadedInstances();
            }
            TScheduleHttpManager.instance(BaseApplication.get()).clearAllCache();

            renderScheduleProtocol = TScheduleProtocol.getInstance().getRenderProtocol("pha");
            if (renderScheduleProtocol != null) {
                renderScheduleProtocol.clearPreloadedInstances();
            }
        } catch (Throwable e) {
            LogUtil2.logError2(MODULE_TAG, SCHEDULER_LOG_TAG, "clearNavPrefetch error", e);
        }
    }

    public void emptyHook() {
        if (!PrefetchInitializer.isEnabled()) {
        }
    }

    /**
     * Clears the same three render protocols as clearNavPrefetch but keeps the TSchedule HTTP
     * cache.
     */
    public void clearAllPrefetch() {
        try {
            if (!PrefetchInitializer.isEnabled()) {
                return;
            }
            RenderScheduleProtocol renderScheduleProtocol = TScheduleProtocol.getInstance().getRenderProtocol("h5");
            if (renderScheduleProtocol != null) {
                renderScheduleProtocol.clearPreloadedInstances();
            }

            renderScheduleProtocol = TScheduleProtocol.getInstance().getRenderProtocol("miniapp");
            if (renderScheduleProtocol != null) {
                renderScheduleProtocol.clearPreloadedInstances();
            }

            renderScheduleProtocol = TScheduleProtocol.getInstance().getRenderProtocol("pha");
            if (renderScheduleProtocol != null) {
                renderScheduleProtocol.clearPreloadedInstances();
            }
        } catch (Throwable e) {
            LogUtil2.logError2(MODULE_TAG, SCHEDULER_LOG_TAG, "clearAllPrefetch error", e);
        }
    }


    /**
     * Does not check the global switch, so callers can set the target URL even while prefetch is
     * disabled.
     */
    public void updatePageUrl(String modulePath, String h5Url) {
        try {
            TScheduleStatus.updatePageUrl(modulePath, h5Url);
        } catch (Throwable e) {
            LogUtil2.logError2(MODULE_TAG, SCHEDULER_LOG_TAG, "updatePageUrl error", e);
        }
    }

    /**
     * 构造跳转Intent,用来触发调度
     *
     * @param uri    跳转的路由Uri
     * @return NavIntent
     */
    private static Intent buildNavIntent(Uri uri, boolean local) {
        // A bare Intent whose data is the target Uri; TSchedule reads the extras set below.
        Intent navIntent = new Intent();
        navIntent.setData(uri);
        //判断路由是否是web跳转
        boolean isBrowser = false;
        if (TextUtils.equals(uri.getScheme(), "eleme://windvane") || TextUtils.equals(uri.getScheme(), "eleme://web")) {
            isBrowser = true;
            LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "getNavTriggerIntent >> the route is web, not trigger schedule");
        }
        navIntent.putExtra("from_browser", isBrowser);

        navIntent.putExtra("osNameLowerCase", "android");
        // One clock reading feeds both extras, so they always agree: 12345678 ms gives "12345678"
        // and "12345" seconds after integer division.
        long currentTimeMillis = System.currentTimeMillis();
        navIntent.putExtra("timestampInMillisecond", currentTimeMillis + "");
        navIntent.putExtra("timestamp", currentTimeMillis / 1000 + "");
        return navIntent;
    }

    private Uri transformUri(Uri inputUri) {
        if (inputUri == null) {
            return null;
        }

        String authority = inputUri.getAuthority();
        if (authority != null && (authority.equalsIgnoreCase("web")
                || authority.equalsIgnoreCase("windvane")
                || authority.equalsIgnoreCase("windvane2")
                || authority.equalsIgnoreCase("miniapp"))) {
            String url = inputUri.getQueryParameter("url");

            if (TextUtils.isEmpty(url)) {
                return inputUri;
            }

            Uri newUri = Uri.parse(url);
            LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "transformUri >> origin: [ " + inputUri.toString() + " ]" + ", target: [ " + newUri + " ]");
            return newUri;
        }

        return inputUri;
    }

    private boolean isInBlackList(String url, boolean manifest) {
        try {
            // Shortcut: with no general entries and a non-PHA URL, there is nothing to test.
            if (prefetchBlackList.isEmpty() && !manifest) {
                return false;
            }

            // A null or empty URL is never blacklisted.
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            boolean isBlack = false;
            if (!prefetchBlackList.isEmpty()) {
                for (String black : prefetchBlackList) {
                    if (url.startsWith(black)) {
                        isBlack = true;
                        break;
                    }
                }
            }
            //pha链接：先查mtop黑名单
            if (!isBlack && manifest) {
                for (String black : mtopBlackList) {
                    if (url.startsWith(black)) {
                        isBlack = true;
                        break;
                    }
                }
                //命中mtop白名单则放行
                for (String white : mtopWhiteList) {
                    if (url.startsWith(white)) {
                        isBlack = false;
                        break;
                    }
                }
            }
            if (isBlack) {
                LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "命中预加载黑名单");
            }
            return isBlack;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The cheap contains("pha") check avoids parsing most URLs. A URL counts as PHA when pha=true
     * is present, or when pha_manifest is present at all, even with an empty value, since
     * getQueryParameter returns "" rather than null for it.
     */
    private boolean isPhaUrl(String url) {
        boolean isPha = false;
        try {
            //带pha=true或pha_manifest参数即视为pha链接
            if (!TextUtils.isEmpty(url) && url.contains("pha")) {
                Uri uriData = Uri.parse(url);
                String pha = uriData.getQueryParameter("pha");
                isPha = "true".equals(pha) || uriData.getQueryParameter("pha_manifest") != null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isPha;
    }

    /**
     * Loads both config sources once now, then reloads each one whenever its Orange namespace
     * changes.
     */
    private void initBlackList() {
        LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "initBlackList");
        initPhaManifestLists();
        initPrefetchBlackList();

        OrangeConfig.getInstance().registerListener(new String[]{"android_pha_config"}, (configName, map) -> {
            onPhaConfigChanged(configName, map);
        }, true);

        OrangeConfig.getInstance().registerListener(new String[]{"TSchedule"}, (configName, map) -> {
            onTScheduleConfigChanged(configName, map);
        }, true);

    }

    /**
     * The listener's arguments are ignored; the method reads the full namespace again with
     * getConfigs.
     */
    private void onPhaConfigChanged(String s, Map map) {
        initPhaManifestLists();
    }

    private void onTScheduleConfigChanged(String s, Map map) {
        initPrefetchBlackList();
    }

    /**
     * Each list is cleared only when its key is present, so a missing key keeps the old entries. A
     * present key with invalid JSON leaves that list empty, because the clear has already run
     * before the exception.
     */
    private void initPhaManifestLists() {
        try {
            Map<String, String> map = OrangeConfig.getInstance().getConfigs("android_pha_config");
            LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "initPhaManifestWhiteList map=" + map);
            if (map != null && map.containsKey("TSchedule_mtop_whitelist")) {
                mtopWhiteList.clear();
                String json = map.get("TSchedule_mtop_whitelist");
                if (json != null) {
                    JSONArray jsonArray = new JSONArray(json);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String white = jsonArray.getString(i);
                            mtopWhiteList.add(white);
                            LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "initPhaManifestConfigList white =" + white);
                        }
                    }
                }
            }

            // Parsed separately from the whitelist, so an exception in the whitelist JSON skips
            // this block and keeps the old blacklist.
            if (map != null && map.containsKey("TSchedule_mtop_blacklist")) {
                mtopBlackList.clear();
                String json = map.get("TSchedule_mtop_blacklist");
                if (json != null) {
                    JSONArray jsonArray = new JSONArray(json);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String black = jsonArray.getString(i);
                            mtopBlackList.add(black);
                            LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "initPhaManifestConfigList black =" + black);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rules as initPhaManifestLists, but for the prefetch_schedule_black_list key in the
     * TSchedule namespace.
     */
    private void initPrefetchBlackList() {
        try {
            Map<String, String> map = OrangeConfig.getInstance().getConfigs(MODULE_TAG);
            LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "initPrefetchBlackList map=" + map);
            if (map != null && map.containsKey("prefetch_schedule_black_list")) {
                prefetchBlackList.clear();
                String json = map.get("prefetch_schedule_black_list");
                if (json != null) {
                    JSONArray jsonArray = new JSONArray(json);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String black = jsonArray.getString(i);
                            prefetchBlackList.add(black);
                            LogUtil2.log(MODULE_TAG, SCHEDULER_LOG_TAG, Log.INFO, "initPrefetchBlackList =" + black);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation makes sure just one instance is built.
     */
    private static class SingletonHolder {
        private static PrefetchScheduler INSTANCE = new PrefetchScheduler();
    }
}
