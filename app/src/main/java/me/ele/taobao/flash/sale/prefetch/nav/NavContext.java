/*
 * Gathers, once per navigation URL, everything the prefetch and prerender steps need to decide
 * about it. The constructor strips the query to get a normalized URL, looks up the URL, prefix,
 * prerender, forward and performance configurations through VortexConfig and
 * PerformanceExtensionManager, reads the Weex query flags and logs the result, and all of these
 * stay final afterwards. NavResolver reads them through the getters and, for isWeexPage, through
 * the package-private field directly. Only the cached location and the prefetch id are filled
 * lazily on first call, then reused by later calls on the same instance.
 */
package me.ele.taobao.flash.sale.prefetch.nav;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.etperformance.PerformanceExtensionManager;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.log.TrackUtils;
import me.ele.taobao.flash.sale.prefetch.NavKeys;
import me.ele.taobao.flash.sale.vortex.VortexConfig;

public class NavContext {
    /**
     * When AndroidInstantRuntime reports that this dispatcher supports a method's id, each public
     * method returns the dispatcher's result instead of running its own body; the same pattern
     * repeats in every public method below.
     */
    private static transient IpChange $ipChange;
    private static final String TAG_CONTEXT = "ETVortexNavContext";

    /**
     * Package-private so NavResolver in the same package can read them; urlPrefetchConfig is
     * either the caller's config or the result of the URL lookup.
     */
    final JSONObject urlPrefetchConfig;
    final boolean prefixMatch;
    final JSONObject prefixMatchConfig;
    final boolean enablePrefetch;
    final JSONObject navConfig;
    final JSONObject forwardConfig;
    final JSONObject rawPrefetchConfig;
    final boolean isWeexPage;
    final boolean enablePrefetchOnlyWeex;
    final JSONObject performanceConfig;

    private final NavResolver.ResolveSource source;
    private final String originUrl;
    @NonNull
    private final Uri uri;
    private final String normalizedUrl;

    private final boolean forwardPrefetchInFe;

    public NavContext(String originUrl, @NonNull Uri uri, NavResolver.ResolveSource source) {
        this(originUrl, uri, source, null);
    }

    /**
     * A non-null prefetchConfig skips the URL lookup and also the prefix lookup, because prefixes
     * are searched only when no URL config exists; so prefixMatch is true only when
     * urlPrefetchConfig is null and a prefix config was found. The raw argument is kept in
     * rawPrefetchConfig, which is null when the lookup was used.
     */
    public NavContext(String originUrl, @NonNull Uri uri, NavResolver.ResolveSource source,
                      JSONObject prefetchConfig) {
        this.source = source;
        this.originUrl = originUrl;
        this.uri = uri;
        // The query-stripped URL is the key for the prefix and performance lookups; the other
        // lookups also receive the full originUrl and uri.
        this.normalizedUrl = TrackUtils.stripQuery(originUrl);
        rawPrefetchConfig = prefetchConfig;
        JSONObject temPrefetchConfig = prefetchConfig == null ?
                VortexConfig.getPrefetchUrlConfigWithUri(normalizedUrl, originUrl, uri) : prefetchConfig;

        this.urlPrefetchConfig = temPrefetchConfig;

        boolean prefixMatchCheck = false;
        JSONObject prefixMatchConfig = null;
        if (temPrefetchConfig == null) {
            prefixMatchConfig = VortexConfig.getPrefixConfig(normalizedUrl);
            prefixMatchCheck = prefixMatchConfig != null;
        }

        this.prefixMatch = prefixMatchCheck;
        this.prefixMatchConfig = prefixMatchConfig;
        // Master switch read by needPrefetch and hasPerformanceConfig: true when
        // NavKeys.forcePrefetch is set or the remote flag, false by default, is on.
        this.enablePrefetch = NavKeys.forcePrefetch || VortexConfig.getBooleanConfig("vortexEnablePrefetchDisableTabCheck", false);

        navConfig = VortexConfig.getPrerenderUrlConfig(normalizedUrl, originUrl, uri);

        forwardConfig = VortexConfig.getForwardPrefetchUrlConfig(normalizedUrl, originUrl, uri);

        // Uri.getBooleanQueryParameter treats an absent parameter as the default false and the
        // values "false" or "0" as false, so "wh_weex=true" or "afc_tms_weex=1" marks a Weex page
        // while "wh_weex=0" does not.
        isWeexPage = uri.getBooleanQueryParameter("wh_weex", false)
                || uri.getBooleanQueryParameter("afc_tms_weex", false);

        // Defaults to true, so unless the flag is turned off needPrefetch rejects non-Weex pages
        // that lack H5 permission.
        enablePrefetchOnlyWeex = VortexConfig.getBooleanConfig("et_router_opt_disable_not_weex", true);

        performanceConfig = PerformanceExtensionManager.getExtensionConfig(normalizedUrl);

        // Needs both the remote flag and a forward config for this URL; either one missing gives
        // false.
        forwardPrefetchInFe = VortexConfig.getBooleanConfig("vortexForwardPrefetchInFeNav", false)
                && forwardConfig != null;

        Logger2.info(TAG_CONTEXT, "ETVortexNavContext" +
                " originUrl=" + originUrl +
                " urlPrefetchConfig=" + urlPrefetchConfig +
                " isPrefixMatch=" + prefixMatch +
                " isWeexPage=" + isWeexPage +
                " enablePrefetchOnlyWeex=" + enablePrefetchOnlyWeex +
                " enablePrefetch=" + enablePrefetch
        );
    }

    public boolean isForwardPrefetch() {
        IpChange $ipChange = NavContext.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141785")) {
            return (Boolean) $ipChange.ipc$dispatch("141785", new Object[]{this});
        }
        return forwardPrefetchInFe;
    }

    public boolean isPrefixMatch() {
        IpChange $ipChange = NavContext.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141816")) {
            return (Boolean) $ipChange.ipc$dispatch("141816", new Object[]{this});
        }
        return prefixMatch;
    }

    public JSONObject getPrefixMatchConfig() {
        IpChange $ipChange = NavContext.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141738")) {
            return (JSONObject) $ipChange.ipc$dispatch("141738", new Object[]{this});
        }
        return prefixMatchConfig;
    }

    public NavResolver.ResolveSource getResolveSource() {
        IpChange $ipChange = NavContext.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141742")) {
            return (NavResolver.ResolveSource) $ipChange.ipc$dispatch("141742", new Object[]{this});
        }
        return source;
    }

    public String getOriginUrl() {
        IpChange $ipChange = NavContext.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141723")) {
            return (String) $ipChange.ipc$dispatch("141723", new Object[]{this});
        }
        return originUrl;
    }

    @NonNull
    public Uri getUri() {
        IpChange $ipChange = NavContext.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141713")) {
            return (Uri) $ipChange.ipc$dispatch("141713", new Object[]{this});
        }
        return uri;
    }

    /**
     * Holds only a location that passed validation; a failed or empty read leaves it null, so the
     * next call reads storage again.
     */
    private JSONObject elemeLocation = null;
    /**
     * 饿了么缓存的位置
     */
    public JSONObject getElemeLocation() {
        IpChange $ipChange = NavContext.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141777")) {
            return (JSONObject) $ipChange.ipc$dispatch("141777", new Object[]{this});
        }
        // The stored value must parse to a JSON object with non-empty latitude and longitude; a
        // value that is not an object makes the cast throw, which is caught and logged, and the
        // still-null field is returned.
        try {
            if (elemeLocation == null) {
                final String str = AppServices
                        .getIPMega()
                        .getItem(
                                "biz_id_eleme_storage",
                                "key_eleme_location"
                        );

                if (str != null) {
                    final JSONObject jsonObject = (JSONObject) JSONObject.parse(str);
                    if (jsonObject == null) {
                        return null;
                    }

                    if (jsonObject.containsKey("longitude")
                            && jsonObject.containsKey("latitude")) {

                        final String latitude = jsonObject.getString("latitude");
                        final String longitude = jsonObject.getString("longitude");

                        if (!TextUtils.isEmpty(latitude)
                                && !TextUtils.isEmpty(longitude)) {
                            elemeLocation = jsonObject;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            Logger2.info(TAG_CONTEXT, "getElemeLocation error, " + t);
        }

        return elemeLocation;
    }

    public String getNormalizedUrl() {
        IpChange $ipChange = NavContext.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141759")) {
            return (String) $ipChange.ipc$dispatch("141759", new Object[]{this});
        }
        return normalizedUrl;
    }

   /**
    * The URL-specific prefetch config wins and the performance extension config is the fallback;
    * the prefix config is never returned here.
    */
   public JSONObject getPrefetchConfig() {
        IpChange $ipChange = NavContext.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141753")) {
            return (JSONObject) $ipChange.ipc$dispatch("141753", new Object[]{this});
        }
        if (urlPrefetchConfig != null) {
            return urlPrefetchConfig;
        }

        return performanceConfig;
    }

    private String prefetchId = null;

    @NonNull
    public String getPrefetchId() {
        IpChange $ipChange = NavContext.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141733")) {
            return (String) $ipChange.ipc$dispatch("141733", new Object[]{this});
        }
        // Created on first call from the current time in milliseconds and kept, so each later call
        // on this context returns the same id that NavResolver appended to the URL.
        if (prefetchId == null) {
            prefetchId = "ele_prefetch_id_" + System.currentTimeMillis();
        }

        return prefetchId;
    }

    /**
     * 是否需要预取
     */
    public boolean needPrefetch() {
        IpChange $ipChange = NavContext.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141838")) {
            return (Boolean) $ipChange.ipc$dispatch("141838", new Object[]{this});
        }
        if (!enablePrefetch) {
            return false; // 开关已关闭
        }

        // 不是 weex 且 开关已打开
        boolean enableH5 = prefixMatch ||
                (urlPrefetchConfig != null && urlPrefetchConfig.getBooleanValue("enableH5")); // 但允许 H5 预取
        // Example: with the switch on, a URL config without enableH5, no prefix match,
        // enablePrefetchOnlyWeex at its default true and no Weex flag in the query, this returns
        // false; enableH5 set to true or a prefix match lets the page reach the later checks.
        if (!enableH5 && enablePrefetchOnlyWeex && !isWeexPage) {
            return false;
        }

        // 预渲染已存在，不需要再次预取
        if (PerformanceExtensionManager.getInstance().isPrerenderHit(uri)) {
            Logger2.info(TAG_CONTEXT, "needPrefetch prerender exist, originUrl=" + originUrl);
            return false;
        }

        // Because the constructor fills prefixMatchConfig only when urlPrefetchConfig is null, at
        // most one of the two is non-null here.
        return urlPrefetchConfig != null || prefixMatchConfig != null;
    }

    public boolean hasPerformanceConfig() {
        IpChange $ipChange = NavContext.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141828")) {
            return (Boolean) $ipChange.ipc$dispatch("141828", new Object[]{this});
        }
        if (!enablePrefetch) {
            return false; // 开关已关闭
        }

        // Unlike needPrefetch, this ignores the Weex checks and prerender hits; only the switch
        // and a performance config matter.
        return performanceConfig != null;
    }

    /**
     * 是否需要加载 mega
     * needPrefetch 说明是 weex 也包括 h5 自动预取的
     * hasPerformanceConfig 说明有性能扩展配置
     */
    public boolean needLoadManifest() {
        IpChange $ipChange = NavContext.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141820")) {
            return (Boolean) $ipChange.ipc$dispatch("141820", new Object[]{this});
        }
        // needPrefetch runs first, so when it is true hasPerformanceConfig is not evaluated.
        return needPrefetch() || hasPerformanceConfig();
    }

    public JSONObject getNavConfig() {
        IpChange $ipChange = NavContext.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141767")) {
            return (JSONObject) $ipChange.ipc$dispatch("141767", new Object[]{this});
        }
        return navConfig;
    }

    public boolean shouldModifyUrl(String newUrl) {
        IpChange $ipChange = NavContext.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141795")) {
            return (Boolean) $ipChange.ipc$dispatch("141795", new Object[]{this, newUrl});
        }
        // Rejects an empty URL or one TrackUtils.isVersion does not accept, then requires
        // VortexConfig.isLocalManifestValid to accept the URL against both the URL prefetch config
        // and the performance config; the first failing check returns false.
        if (TextUtils.isEmpty(newUrl) || !TrackUtils.isVersion(newUrl)) {
            return false;
        }

        if (!VortexConfig.isLocalManifestValid(newUrl, urlPrefetchConfig)) {
            return false;
        }

        if (!VortexConfig.isLocalManifestValid(newUrl, performanceConfig)) {
            return false;
        }

        return true;
    }

    /**
     * 拼装大参数列表 对齐的数字类型
     */
    public boolean isFixParamType() {
        IpChange $ipChange = NavContext.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141807")) {
            return (Boolean) $ipChange.ipc$dispatch("141807", new Object[]{this});
        }
        // False when there is no URL config or it lacks the fix_param_type key; the performance
        // config is not consulted.
        if (urlPrefetchConfig != null && urlPrefetchConfig.containsKey("fix_param_type")) {
            return urlPrefetchConfig.getBooleanValue("fix_param_type");
        } else {
            return false;
        }
    }
}
