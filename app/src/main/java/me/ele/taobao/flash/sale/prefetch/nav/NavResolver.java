/*
 * Rewrites a navigation URL before it is opened and, along the way, starts prefetch, manifest
 * loading and prerender work for it. resolveUrl runs the steps in a fixed order, each taking the
 * URL returned by the previous one: a marker parameter, location, snapshot key, prefetch id,
 * manifest load, performance extension id, then prerender. Every decision is read from the
 * NavContext built for the same URL, and appendQueryParam is the shared helper that adds
 * parameters while keeping any '#' fragment at the end.
 */
package me.ele.taobao.flash.sale.prefetch.nav;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilityidl.ability.ClientPrerenderSolutionType;

import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.etperformance.PerformanceExtensionManager;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.log.TrackUtils;
import me.ele.taobao.flash.sale.prefetch.VortexManager;
import me.ele.taobao.flash.sale.vortex.VortexConfig;
import me.ele.taobao.flash.sale.tracking.ETLocation;

public class NavResolver {
    private static transient IpChange $ipChange;
    private final static String TAG = "ETNavResolver";

    /**
     * Records who started the navigation; applyPrerender requests a direct client prerender only
     * for ET_NAVIGATE.
     */
    public enum ResolveSource {
        ET_NAVIGATE, // ET 模块发起的路由
        NAV_PROCESSOR, // router 插件 路由 Hook的路由
    }

    public static String resolveUrl(@NonNull NavContext navContext) {
        IpChange $ipChange = NavResolver.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141813")) {
            return (String) $ipChange.ipc$dispatch("141813", new Object[]{navContext});
        }
        String originUrl = navContext.getOriginUrl();
        Uri uri = navContext.getUri();

        // 已经操作过的，直接跳转
        if (uri.getQueryParameterNames().contains("_ele_nav_executed_")
                && TextUtils.equals("1", uri.getQueryParameter("_ele_nav_executed_"))) {
            return originUrl;
        }

        Logger2.debug(TAG, "resolveUrl: originUrl=" + originUrl
                + " resolveUrlFrom=" + navContext.getResolveSource());

        // The marker is appended first so the result is recognised if it comes back through
        // resolveUrl; the manifest load then receives the URL after the prefetch id but before the
        // extension id and prerender changes.
        String newUrl = originUrl;

        // 1. 标识为已执行过的跳转
        newUrl = appendQueryParam(newUrl, "_ele_nav_executed_=1");

        // 2. 添加 LBS 定位
        newUrl = appendLocation(newUrl, uri, navContext);

        // 3. 添加 SNAPSHOT KEY
        newUrl = appendSnapshotKey(newUrl, navContext);

        // 4. 添加 PrefetchId
        newUrl = appendPrefetchId(newUrl, navContext);

        // 5. 加载 MEGA manifest
        loadManifestIfNeeded(newUrl, navContext);

        // 6. 预取 zcache 或预渲染的页面追加扩展 id
        if (PerformanceExtensionManager.isPrefetchZcachePage(navContext.getNormalizedUrl())
                || PerformanceExtensionManager.isPrerenderPage(navContext.getNormalizedUrl())) {
            // The extension id is generated from the original URL, not the rewritten one, and
            // added only for pages listed as zcache prefetch or prerender pages.
            newUrl = PerformanceExtensionManager.appendExtensionIdToUrl(newUrl, PerformanceExtensionManager.generateExtensionId(originUrl));
        }

        // 7. 处理 prerender
        newUrl = applyPrerender(newUrl, navContext);

        Logger2.debug(TAG, "resolveUrl: newUrl=" + newUrl + " originUrl=" + originUrl);

        return newUrl;
    }

    /**
     * 处理 prerender
     */
    public static String applyPrerender(String url, @NonNull NavContext navContext) {
        IpChange $ipChange = NavResolver.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141745")) {
            return (String) $ipChange.ipc$dispatch("141745", new Object[]{url, navContext});
        }
        // The URL comes back unchanged when there is no prerender config, when the page is not a
        // Weex page, or when any step throws.
        try {
            final JSONObject config = navContext.getNavConfig();
            if (config == null) {
                return url;
            }
            // only support weex page's prerender now
            if (!navContext.isWeexPage) {
                return url;
            }
            String newUrl;

            // For ET_NAVIGATE with prerenderOnETNavigate read as Boolean.TRUE, a single-page Weex
            // prerender is requested directly and the URL stays as it is; every other case only
            // marks the URL with tms_prerender=true.
            if (navContext.getResolveSource() == ResolveSource.ET_NAVIGATE
                    && config.containsKey("prerenderOnETNavigate")
                    && config.getBoolean("prerenderOnETNavigate") == Boolean.TRUE) {

                final JSONObject param =  new JSONObject();
                param.put("url", url);
                param.put("type", ClientPrerenderSolutionType.WEEX_SINGLE_PAGE.name());
                // skipReportStatus is forwarded only when the config has the key, as true or
                // false.
                if (config.containsKey("skipReportStatus")) {
                    param.put("skipReportStatus", config.getBoolean("skipReportStatus") == Boolean.TRUE);
                }

                AppServices.getIPMega().prerender(param, url, config);

                newUrl = url;
            } else {
                newUrl = appendQueryParam(url, "tms_prerender=true");
            }

            Logger2.debug(TAG, "ETPrerenderHandler_modify, prerender url: " + newUrl);

            return newUrl;
        } catch (Throwable t) {
            Logger2.info(TAG, "ETPrerenderHandler_modify error, t=" + t);
        }

        return url;
    }

    public static String appendLocation(@NonNull String newUrl, @NonNull Uri uri, @NonNull NavContext navContext) {
        IpChange $ipChange = NavResolver.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141729")) {
            return (String) $ipChange.ipc$dispatch("141729", new Object[]{newUrl, uri, navContext});
        }
        // 是否是需要添加经纬度的页面
        if (!VortexConfig.shouldAddLocation(navContext.getNormalizedUrl())) {
            return newUrl;
        }
        // Skipped when the original uri, not the rewritten URL, already has either latitude or
        // longitude. Otherwise the validated location from NavContext is preferred, then
        // ETLocation's cached locationInfo2 if both its coordinates are non-empty; with neither,
        // the URL is unchanged.
        if (!uri.getQueryParameterNames().contains("latitude")
                && !uri.getQueryParameterNames().contains("longitude")) {
            // 先尝试从饿了么内部缓存的经纬度读取，然后再从淘宝经纬度读取
            JSONObject elemeLocation = navContext.getElemeLocation();
            if (elemeLocation != null) {
                newUrl = appendQueryParam(newUrl,
                        "latitude=" + elemeLocation.getString("latitude")
                                + "&longitude=" + elemeLocation.getString("longitude"));
                Logger2.debug(TAG, "modify url by eleme location newUrl: " + newUrl);
            } else {
                ETLocation ethLocation = ETLocation.getCachedLocation();
                ETLocation.LocationInfo2 ethInfo = ethLocation == null ? null : ethLocation.locationInfo2;
                if (ethInfo != null && !TextUtils.isEmpty(ethInfo.latitude)
                        && !TextUtils.isEmpty(ethInfo.longitude)) {
                    newUrl = appendQueryParam(newUrl,
                            "latitude=" + ethInfo.latitude + "&longitude=" + ethInfo.longitude);
                    Logger2.debug(TAG, "modify url by taobao location newUrl: " + newUrl);
                }
            }
        } else {
            Logger2.debug(TAG, "modify contains location param, skip it!");
        }
        return newUrl;
    }

    /**
     * 添加 SNAPSHOT key
     */
    public static String appendSnapshotKey(@NonNull String newUrl, @NonNull NavContext navContext) {
        IpChange $ipChange = NavResolver.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141762")) {
            return (String) $ipChange.ipc$dispatch("141762", new Object[]{newUrl, navContext});
        }
        if (!VortexConfig.isWxSnapshotAllowed(navContext.getNormalizedUrl())) {
            return newUrl;
        }

        // The key is read from storage under the normalized URL; an empty or missing key leaves
        // the URL unchanged, and an exception is logged and the URL from before this step is
        // returned.
        try {
            String snapshotKey = AppServices.getIPMega().getItem("_ele_snapshot_splash_", navContext.getNormalizedUrl());
            if (!TextUtils.isEmpty(snapshotKey)) {
                newUrl = appendQueryParam(newUrl, "wx_snapshot_key=" + snapshotKey);
                Logger2.debug(TAG, "modify url by snapshot key newUrl: " + newUrl);
            }
        } catch (Exception e) {
            Logger2.info(TAG, "ETSnapshotModifier_modify error: " + e.getMessage());
        }

        return newUrl;
    }

    /**
     * append prefetch id to url
     */
    public static String appendPrefetchId(@NonNull String newUrl, @NonNull NavContext navContext) {
        IpChange $ipChange = NavResolver.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141784")) {
            return (String) $ipChange.ipc$dispatch("141784", new Object[]{newUrl, navContext});
        }
        // Depends on NavContext.needPrefetch and the id cached on the context, so later
        // getPrefetchId calls return this appended value.
        if (navContext.needPrefetch()) {
            String prefetchId = navContext.getPrefetchId();
            Logger2.info(TAG, "modify: needPrefetch prefetchId="
                    + prefetchId);

            newUrl = appendQueryParam(newUrl, "_ele_prefetch_id_=" + prefetchId);
        }

        return newUrl;
    }

    /**
     * 按需加载 manifest
     */
    @NonNull
    public static boolean loadManifestIfNeeded(@NonNull String newUrl, @NonNull NavContext navContext) {
        IpChange $ipChange = NavResolver.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141770")) {
            return (Boolean) $ipChange.ipc$dispatch("141770", new Object[]{newUrl, navContext});
        }
        // Hands the URL so far to VortexManager whenever a prefetch is needed or a performance
        // config exists; the method returns false in every path and resolveUrl ignores the result.
        if (navContext.needLoadManifest()) {
            Logger2.info(TAG, "handle: needLoadManifest originUrl="
                    + newUrl);
            VortexManager.getInstance().handlePrefetch(newUrl, navContext);
        }

        return false;
    }

    public static String appendQueryParam(String url, String params) {
        IpChange $ipChange = NavResolver.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141791")) {
            return (String) $ipChange.ipc$dispatch("141791", new Object[]{url, params});
        }
        // With the flag off (it defaults to true) the URL goes straight to TrackUtils.appendQuery
        // without fragment handling.
        if (!VortexConfig.getBooleanConfig("vortexAppendParamsSupportHash", true)) {
            return TrackUtils.appendQuery(url, params);
        }
        // A blank URL is returned as is, so no parameter is added to it.
        if (StringUtils.isBlank(url)) {
            return url;
        }

        int hashIndex = url.indexOf('#');
        if (hashIndex > 0) {
            String left = url.substring(0, hashIndex);
            String right = url.substring(hashIndex);
            return TrackUtils.appendQuery(left, params) + right;
        } else {
            return TrackUtils.appendQuery(url, params);
        }
    }
}
