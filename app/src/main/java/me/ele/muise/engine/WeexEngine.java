/*
 * Launches Weex pages and builds their render settings from URLs. It derives a page key from a
 * URL's query or path, hands bundle info to the instance factory, and turns URL query flags into
 * configurations for the MUS and Weex instance types. It also merges web-page query parameters
 * into bundle URLs, samples requests, falls back to native or web routes when a page cannot
 * render, and answers remote-config switches by matching page names against config lists. Every
 * method is static and keeps no state, and the config-driven ones read the option namespace on
 * each call.
 */
package me.ele.muise.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.ralrolia.android.econfig.EConfig;
import com.taobao.android.weex.WeexAdapterFactory;
import com.taobao.android.weex.WeexInstanceMode;
import com.taobao.android.weex.config.WeexInstanceConfig;
import com.taobao.android.weex.config.WeexUIKitConfig;
import com.taobao.android.weex.config.WeexUnicornConfig;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.tao.log.TLog;

import io.unicorn.adapter.UnicornAdapterJNI;
import io.unicorn.plugin.image.ExternalAdapterImage;

import java.util.Random;
import java.util.Set;

import alibaba.com.alicdn_image_flutter_plugin.AlicdnImageProvider;
import me.ele.muise.expand.PageRegistry;
import me.ele.muise.expand.WeexPageLifecycleListener;
import me.ele.router.RouteRequest;
import me.ele.router.Router;

public class WeexEngine {

    private static final String LOG_TAG = "EleWeexEngine";

    @Deprecated
    @MainThread
    public static String renderPage(@NonNull RouteRequest routeRequest) {
        // Bundle info is re-parsed from the request's string form, and no tab URL is passed.
        return renderPageWithConfig(routeRequest,
                WeexInstanceFactory.parseUrlBundleInfo(routeRequest.toString()), null);
    }

    @MainThread
    public static String renderPageWithConfig(@NonNull RouteRequest routeRequest,
                                              @NonNull WeexInstanceFactory.BundleInfo bundleInfo,
                                              @Nullable String tabUrl) {
        // Any missing input yields null, the same result as a failed render, so callers cannot
        // tell the two apart.
        if (routeRequest == null || routeRequest.getContext() == null || bundleInfo == null) {
            return null;
        }

        return renderPageInContext(routeRequest.getContext(), bundleInfo, tabUrl);
    }

    @SuppressLint("RestrictedApi")
    private static String renderPageInContext(@NonNull Context context,
                                              @NonNull WeexInstanceFactory.BundleInfo bundleInfo,
                                              @Nullable String tabUrl) {
        // The key both identifies the page listener and is the value returned on success, so
        // callers receive the same name the listener was registered under.
        String key = getBizName(bundleInfo.cacheKey);
        // The listener may be null when no page is registered for this key; init data and options
        // are then passed as null.
        WeexPageLifecycleListener weexPageWatcher = PageRegistry.createListener(key);
        boolean created = WeexInstanceFactory.getInstance().renderInstance(context,
                key,
                bundleInfo,
                tabUrl,
                weexPageWatcher != null ? weexPageWatcher.buildInitData() : null,
                weexPageWatcher != null ? weexPageWatcher.registerOption() : null);

        // Returns the page key only when the factory reports the instance was created, otherwise
        // null.
        return created ? key : null;
    }

    @NonNull
    private static String getBizNameFromUri(@NonNull Uri uri) {
        // An explicit page_name on the outer URL wins over everything below.
        String bizName = uri.getQueryParameter("page_name");
        if (TextUtils.isEmpty(bizName)) {
            Uri realUri = uri;
            String scheme = uri.getScheme();
            // Only for the app's custom scheme with a weex_tpl parameter is the nested template
            // URL used instead; a parse failure is logged and the outer URI is kept.
            if ("eleme".equalsIgnoreCase(scheme) && !TextUtils.isEmpty(uri.getQueryParameter("weex_tpl"))) {
                try {
                    realUri = Uri.parse(uri.getQueryParameter("weex_tpl"));
                } catch (Throwable e) {
                    TLog.logw("MUISE", LOG_TAG, "getBizName parse error:" + Log.getStackTraceString(e));
                }
            }
            bizName = realUri.getQueryParameter("page_name");
            if (TextUtils.isEmpty(bizName)) {
                // Fallback to the path, e.g. a template URL with no page_name and path /shop/home
                // yields "/shop/home".
                bizName = realUri.getPath();
            }
        }
        return bizName;
    }

    @NonNull
    public static String getBizName(@NonNull String url) {
        String bizName = null;
        try {
            // Any parse failure is logged and the result stays null.
            bizName = getBizNameFromUri(Uri.parse(url));
        } catch (Throwable e) {
            TLog.logw("MUISE", LOG_TAG, "getBizName parse error:" + Log.getStackTraceString(e));
        }
        return bizName;
    }

    @SuppressLint("RestrictedApi")
    public static MUSInstanceConfig createMusConfig(String bizName, String fullUrl) {
        Uri tplUri = Uri.parse(fullUrl);
        Uri tabUri = Uri.parse(bizName);
        String renderType = tplUri.getQueryParameter("renderType");
        String weexMode = tplUri.getQueryParameter("weex_mode");
        String opaque = tplUri.getQueryParameter("wx_opaque");
        String textureMode = tplUri.getQueryParameter("renderMode");
        if (TextUtils.isEmpty(weexMode)) {
            weexMode = tabUri.getQueryParameter("weex_mode");
        }
        if (TextUtils.isEmpty(opaque)) {
            opaque = tabUri.getQueryParameter("wx_opaque");
        }
        if (TextUtils.isEmpty(textureMode)) {
            textureMode = tabUri.getQueryParameter("renderMode");
        }
        if (TextUtils.isEmpty(renderType)) {
            renderType = tabUri.getQueryParameter("renderType");
        }
        MUSInstanceConfig musConfig = new MUSInstanceConfig();
        MUSInstanceConfig.MUSRenderType musRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnspecific;
        // renderType "2" selects Unicorn and installs the image provider once, only if none is set
        // and the native library has loaded; "1" selects platform rendering; anything else stays
        // unspecified.
        if ("2".equals(renderType)) {
            musRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn;
            if (ExternalAdapterImage.instance().getProvider() == null &&
                    UnicornAdapterJNI.instance().libraryLoaded()) {
                ExternalAdapterImage.instance().installProvider(new AlicdnImageProvider());
            }
        } else if ("1".equals(renderType)) {
            musRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypePlatform;
        }
        // DOM mode overrides whatever renderType chose, because the DOM API is set up here
        // together with Unicorn rendering.
        if ("dom".equals(weexMode)) {
            musConfig.setUseDomAPI(true);
            musRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn;
        }
        // Only the exact value "0" makes the view non-opaque; any other value leaves the default.
        if ("0".equals(opaque)) {
            musConfig.setOpaque(false);
        }
        musConfig.setMusRenderType(musRenderType);
        if ("texture".equals(textureMode)) {
            musConfig.setRenderMode(MUSInstanceConfig.RenderMode.texture);
        }
        // bizName is passed as the bundle URL here, so it receives the full URL's extra query
        // parameters.
        String bundleUrl = buildBundleUrlForMus(fullUrl, bizName);
        musConfig.setBundleUrl(bundleUrl);
        return musConfig;
    }

    @SuppressLint("RestrictedApi")
    public static WeexInstanceConfig createWeexConfig(String bizName, String fullUrl) {
        Uri tplUri = Uri.parse(fullUrl);
        Uri tabUri = Uri.parse(bizName);
        String weexMode = tplUri.getQueryParameter("weex_mode");
        String opaque = tplUri.getQueryParameter("wx_opaque");
        String textureMode = tplUri.getQueryParameter("renderMode");
        if (TextUtils.isEmpty(weexMode)) {
            weexMode = tabUri.getQueryParameter("weex_mode");
        }
        if (TextUtils.isEmpty(opaque)) {
            opaque = tabUri.getQueryParameter("wx_opaque");
        }
        if (TextUtils.isEmpty(textureMode)) {
            textureMode = tabUri.getQueryParameter("renderMode");
        }

        // MUS is the default; only weex_mode "dom" switches to DOM, which also needs the image
        // provider installed.
        WeexInstanceMode mode = WeexInstanceMode.MUS;
        WeexInstanceConfig instanceConfig = new WeexInstanceConfig();
        if ("dom".equals(weexMode)) {
            mode = WeexInstanceMode.DOM;
            if (ExternalAdapterImage.instance().getProvider() == null &&
                    UnicornAdapterJNI.instance().libraryLoaded()) {
                ExternalAdapterImage.instance().installProvider(new AlicdnImageProvider());
            }
        }

        if (mode == WeexInstanceMode.DOM) {
            WeexUnicornConfig unicornConfig = new WeexUnicornConfig();
            instanceConfig.setUnicornConfig(unicornConfig);
            // Transparency is on only when wx_opaque is exactly "0"; render mode is surface unless
            // "texture" is given.
            unicornConfig.setTransparent("0".equals(opaque));
            WeexUnicornConfig.RenderMode renderMode = WeexUnicornConfig.RenderMode.surface;
            if ("texture".equals(textureMode)) {
                renderMode = WeexUnicornConfig.RenderMode.texture;
            }
            unicornConfig.setRenderMode(renderMode);
        } else if (mode == WeexInstanceMode.MUS) {
            instanceConfig.setUIKitConfig(new WeexUIKitConfig());
            instanceConfig.setComputeScreenAdapter(instanceConfig.getComputeScreenAdapter());
        }

        return instanceConfig;
    }

    /**
     * Returns the bundle URL enriched with the web URL's query parameters, or the web URL itself
     * when the remote switch (default on) is off.
     */
    public static String buildBundleUrlForMus(String webUrl, String bundleUrl) {
        try {
            boolean isBundleUrlEnabledV2 = "true".equalsIgnoreCase(
                    WeexAdapterFactory.getConfigAdapter().getConfig("weexv2_option_abconfig", "use_http_bundle", "true"));
            if (!isBundleUrlEnabledV2) {
                return webUrl;
            }
            Uri webUri = Uri.parse(webUrl);
            Set<String> webUriKeys = webUri.getQueryParameterNames();
            // A web URL with no query, or whose only key is a template parameter, adds nothing, so
            // the bundle URL is returned unchanged.
            if (webUriKeys == null || webUriKeys.isEmpty()) {
                return bundleUrl;
            }
            if (webUriKeys.size() == 1 && (webUriKeys.contains("weex_tpl") || webUriKeys.contains("_wx_tpl"))) {
                return bundleUrl;
            }
            Uri bundleUri = Uri.parse(bundleUrl);
            Set<String> bundleUriKeys = bundleUri.getQueryParameterNames();
            Uri.Builder builder = bundleUri.buildUpon();
            // Template keys are skipped and keys already on the bundle URL are kept as they are,
            // e.g. web query a=1&b=2 with bundle query a=9 gives a=9&b=2.
            for (String key : webUriKeys) {
                if ("weex_tpl".equals(key) || "_wx_tpl".equals(key)) {
                    continue;
                }
                if (bundleUriKeys == null || !bundleUriKeys.contains(key)) {
                    builder.appendQueryParameter(key, webUri.getQueryParameter(key));
                }
            }
            return builder.build().toString();
        } catch (Throwable e) {
            TLog.logw("MUISE", LOG_TAG, "bundleUrl4MusInstance error:" + Log.getStackTraceString(e));
        }
        // Reached only after an exception, which falls back to the unmodified bundle URL.
        return bundleUrl;
    }


    /**
     * sampleRate is parts per thousand; empty or non-numeric input never samples.
     */
    public static boolean shouldSample(String sampleRate) {
        if (TextUtils.isEmpty(sampleRate)) {
            return false;
        }

        try {
            int rate = Integer.parseInt(sampleRate);
            // The draw is uniform in 1..1000, so rate 50 samples 5% of calls, 0 or less never, and
            // 1000 or more always.
            return (new Random().nextInt(1000) + 1) <= rate;
        } catch (Throwable e) {
            TLog.logw("MUISE", LOG_TAG, "sampling error:" + Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * 降级处理 降级后的结果是否成功
     */
    public static boolean tryDowngrade(String url, Context context) {
        // Returns whether the downgrade route was opened; empty input or any exception gives
        // false.
        if (!TextUtils.isEmpty(url)) {
            try {
                // A last path segment containing a dot, such as "index.js", returns false without
                // opening any route; other URLs are routed natively.
                if (Uri.parse(url).getLastPathSegment().contains(".")) {
                    return false;
                } else {
                    return fallbackToNative(url, context);
                }
            } catch (Throwable e) {
                TLog.logw("MUISE", LOG_TAG, "onDowngrade error" + Log.getStackTraceString(e));
            }
        }

        return false;
    }


    /**
     * Marks the target with wx_downgrade=true, presumably so the opened page can recognise it was
     * reached by downgrade.
     */
    public static boolean fallbackToNative(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        boolean opened = false;
        try {
            // Any URL beginning with http, matched case-insensitively, is wrapped in the web route
            // as a url parameter; other schemes are opened directly.
            if (url.toLowerCase().startsWith("http")) {
                Router.open(context,
                        RouteRequest.newBuilder(context, "eleme://web")
                                .appendParam("url", url)
                                .appendParam("wx_downgrade", "true")
                                .build()
                                .toString());
            } else {
                Router.open(context,
                        RouteRequest.newBuilder(context, url)
                                .appendParam("wx_downgrade", "true")
                                .build()
                                .toString());
            }

            // Set only when Router.open returned without throwing; no check is made that a page
            // was actually shown.
            opened = true;
        } catch (Throwable e) {
            TLog.logw("MUISE", LOG_TAG, "fallback error" + Log.getStackTraceString(e));
        }

        return opened;
    }


    @SuppressLint("RestrictedApi")
    public static boolean isDegradeBlockUrl(String url) {
        // The config value is a JSON array of URL prefixes; missing, empty or unparsable config
        // blocks nothing.
        String degradeBlockUrls = WeexAdapterFactory.getConfigAdapter().getConfig(
                "weexv2_option_abconfig", "degrade_blocks", null);
        if (TextUtils.isEmpty(degradeBlockUrls)) {
            return false;
        }

        try {
            JSONArray array = JSONArray.parseArray(degradeBlockUrls);
            if (array.isEmpty()) {
                return false;
            }

            // An "all" element anywhere blocks every URL before any prefix is compared.
            if (array.contains("all")) {
                return true;
            }

            int len = array.size();
            for (int i = 0; i < len; ++i) {
                String temp = array.getString(i);
                // Plain prefix match, and blank entries are skipped so they cannot match every
                // URL.
                if (!TextUtils.isEmpty(temp) && url.startsWith(temp)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            TLog.logw("MUISE", LOG_TAG, "isWeexDegradeBlockUrl error:" + Log.getStackTraceString(e));
        }

        return false;
    }

    public static void configureInstance(MUSInstance instance) {
        // Only non-DOM MUSDKInstance objects get the tag; other instances pass through untouched.
        if (!(instance instanceof MUSDKInstance)) {
            return;
        }
        MUSDKInstance musdkInstance = (MUSDKInstance)instance;
        if (musdkInstance.useDomAPI()) {
            return;
        }
        // The tag holds the raw config string, "true" by default, not a parsed boolean.
        musdkInstance.setTag("enableSlidePreciseExpose", WeexAdapterFactory.getConfigAdapter().getConfig(
                "weexv2_option_abconfig", "enableSlidePreciseExpose", "true"));
    }

    public static boolean isAsyncCreateEnabled(String bizName) {
        // No default is given, so these features stay off unless the config names the page or says
        // "all".
        String asyncCreateRaw = EConfig.instance().getConfig("weexv2_option_abconfig",
                "async_create_ins", null);
        return matchesConfigList(bizName, asyncCreateRaw);
    }

    public static boolean isAsyncRenderEnabled(String bizName) {
        String asyncRenderRaw = EConfig.instance().getConfig("weexv2_option_abconfig",
                "async_ins_render", null);
        return matchesConfigList(bizName, asyncRenderRaw);
    }

    public static boolean shouldPrefetchWithJsCache(String bizName) {
        String jsCacheBizStr = EConfig.instance().getConfig("weexv2_option_abconfig",
                "prefetch_with_jscache", "svip-exchange-coupons,daily-low-priced");
        // Unlike the two methods above, the argument is first reduced to its page name, and two
        // pages are enabled by default.
        return matchesConfigList(getBizName(bizName), jsCacheBizStr);
    }

    /**
     * configList is comma-separated with exact, case-sensitive matching and no trimming, so "a, b"
     * does not match "b".
     */
    private static boolean matchesConfigList(@NonNull String bizName, String configList) {
        if (TextUtils.isEmpty(configList)) {
            return false;
        }
        // "all" matches only as the whole value and applies even when bizName is empty.
        if ("all".equals(configList)) {
            return true;
        }
        if (TextUtils.isEmpty(bizName)) {
            return false;
        }
        String[] bizNames = configList.split(",");
        for (String name : bizNames) {
            if (TextUtils.equals(bizName, name)) {
                return true;
            }
        }
        return false;
    }

}
