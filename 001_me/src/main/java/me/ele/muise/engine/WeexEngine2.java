/*
 * Turns page requests into Weex instance setup. openWeexPage derives a business name from the
 * request uri and asks WeexInstanceFactory to pre-render it. createMusConfig and createWeexConfig
 * read rendering options from the page url, fall back to the bundle url, and build the matching
 * instance config, with buildBundleUrl merging the page url's query onto the bundle url. The
 * downgrade helpers reroute a page Weex should not serve, while the remaining switches are read
 * from the "weexv2_option_abconfig" group and matched against the url or its business name. Each
 * static method first offers the call to the $ipChange dispatcher and runs its own body only when
 * AndroidInstantRuntime.support declines.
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex.WeexInstanceMode;
import com.taobao.android.weex.config.WeexInstanceConfig;
import com.taobao.android.weex.config.WeexUIKitConfig;
import com.taobao.android.weex.config.WeexUnicornConfig;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.util.MUSConfigUtil;
import com.taobao.tao.log.TLog;

import io.unicorn.adapter.UnicornAdapterJNI;
import io.unicorn.plugin.image.ExternalAdapterImage;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.muise.adapter.AdapterImageProvider;
import me.ele.router.Request2;
import me.ele.router.Router;

public class WeexEngine2 {
    private static final String TAG = "EleWeexEngine";
    /**
     * Dispatcher checked at the top of each static method; when AndroidInstantRuntime.support
     * accepts it for the method's id, ipc$dispatch receives the arguments and its result is
     * returned in place of the method body.
     */
    private static transient IpChange $ipChange;

    public WeexEngine2() {
    }

    /**
     * Shorthand for a non-preload open with no options; returns the business name when
     * pre-rendering was started, otherwise null.
     */
    @MainThread
    public static String openWeexPage(Request2 request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26708")) {
            return (String) change.ipc$dispatch("26708", new Object[]{request});
        } else {
            return openWeexPage(request, false, null);
        }
    }

    /**
     * A null request, or one without a Context, yields null instead of an exception; otherwise the
     * request's own context is used for the open.
     */
    @MainThread
    public static String openWeexPage(Request2 request, boolean isPreload, ConcurrentHashMap<String, Object> options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26715")) {
            return (String) change.ipc$dispatch("26715", new Object[]{request, isPreload, options});
        } else if (request != null && request.getContext() != null) {
            Context context = request.getContext();
            return openWithContext(context, request, isPreload, options);
        } else {
            return null;
        }
    }

    /**
     * The full request string goes to preRender together with the derived business name, and the
     * name is returned only when preRender reports true, so null tells the caller nothing was
     * pre-rendered.
     */
    @SuppressLint({"RestrictedApi"})
    private static String openWithContext(@NonNull Context context, @NonNull Request2 request, boolean isPreload, @Nullable ConcurrentHashMap<String, Object> options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26690")) {
            return (String) change.ipc$dispatch("26690", new Object[]{context, request, isPreload, options});
        } else {
            String bizName = getBizName(request.getUri());
            boolean prefetch = WeexInstanceFactory.getInstance().preRender(context, bizName, request.toString(), isPreload, options);
            return !prefetch ? null : bizName;
        }
    }

    /**
     * Resolution order: the page_name query parameter, then for eleme-scheme links the page_name
     * of the nested url held in weex_tpl, then the path of whichever uri was read last. Example: a
     * link with no page_name whose weex_tpl holds a url with path /app/shop and no page_name
     * yields /app/shop.
     */
    @NonNull
    private static String getBizName(@NonNull Uri uri) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26538")) {
            return (String) change.ipc$dispatch("26538", new Object[]{uri});
        } else {
            String weex_tpl = uri.getQueryParameter("page_name");
            // eleme:// links may carry the real bundle url in weex_tpl
            if (TextUtils.isEmpty(weex_tpl) && "eleme".equalsIgnoreCase(uri.getScheme()) && !TextUtils.isEmpty(uri.getQueryParameter("weex_tpl"))) {
                try {
                    // If parsing throws, uri stays the outer link, so the page_name lookup below
                    // finds nothing again and the outer link's path is used.
                    uri = Uri.parse(uri.getQueryParameter("weex_tpl"));
                } catch (Throwable e) {
                    TLog.logw("MUISE", "EleWeexEngine", "getBizName parse error:" + Log.getStackTraceString(e));
                }

                // From here on uri is the nested url, so the path fallback below also comes from
                // it.
                weex_tpl = uri.getQueryParameter("page_name");
            }

            if (TextUtils.isEmpty(weex_tpl)) {
                weex_tpl = uri.getPath();
            }

            return weex_tpl;
        }
    }

    /**
     * Parses the string and defers to the Uri overload; a parse failure is logged and null is
     * returned.
     */
    @NonNull
    public static String getBizName(@NonNull String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26544")) {
            return (String) change.ipc$dispatch("26544", new Object[]{url});
        } else {
            try {
                Uri uri = Uri.parse(url);
                return getBizName(uri);
            } catch (Throwable e) {
                TLog.logw("MUISE", "EleWeexEngine", "getBizName parse error:" + Log.getStackTraceString(e));
                return null;
            }
        }
    }

    /**
     * Page url parameters win over the bundle url's: each of renderType, weex_mode, wx_opaque and
     * renderMode is taken from the bundle url only when it is empty on the page url. The config's
     * bundle url is the merge produced by buildBundleUrl.
     */
    @SuppressLint({"RestrictedApi"})
    public static MUSInstanceConfig createMusConfig(String originBundleUrl, String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26468")) {
            return (MUSInstanceConfig) change.ipc$dispatch("26468", new Object[]{originBundleUrl, url});
        } else {
            Uri uri = Uri.parse(url);
            Uri originBundleUri = Uri.parse(originBundleUrl);
            String renderType = uri.getQueryParameter("renderType");
            String weexMode = uri.getQueryParameter("weex_mode");
            String transparent = uri.getQueryParameter("wx_opaque");
            String renderMode = uri.getQueryParameter("renderMode");
            if (TextUtils.isEmpty(weexMode)) {
                weexMode = originBundleUri.getQueryParameter("weex_mode");
            }

            if (TextUtils.isEmpty(transparent)) {
                transparent = originBundleUri.getQueryParameter("wx_opaque");
            }

            if (TextUtils.isEmpty(renderMode)) {
                renderMode = originBundleUri.getQueryParameter("renderMode");
            }

            if (TextUtils.isEmpty(renderType)) {
                renderType = originBundleUri.getQueryParameter("renderType");
            }

            MUSInstanceConfig config = new MUSInstanceConfig();
            MUSInstanceConfig.MUSRenderType musRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnspecific;
            // renderType 2 selects Unicorn, 1 the platform renderer, and any other value,
            // including none, stays unspecific.
            if ("2".equals(renderType)) {
                musRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn;
                // The adapter image provider is installed only when none is installed yet and the
                // Unicorn native library reports it has loaded.
                if (ExternalAdapterImage.instance().getProvider() == null && UnicornAdapterJNI.instance().libraryLoaded()) {
                    ExternalAdapterImage.instance().installProvider(new AdapterImageProvider());
                }
            } else if ("1".equals(renderType)) {
                musRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypePlatform;
            }

            // weex_mode=dom overrides renderType: even renderType=1 ends up as Unicorn with the
            // DOM API enabled.
            if ("dom".equals(weexMode)) {
                config.setUseDomAPI(true);
                musRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn;
            }

            // Only the exact value "0" makes the instance non-opaque; absent or other values keep
            // the config's default.
            if ("0".equals(transparent)) {
                config.setOpaque(false);
            }

            config.setMusRenderType(musRenderType);
            if ("texture".equals(renderMode)) {
                config.setRenderMode(MUSInstanceConfig.RenderMode.texture);
            }

            // The page url is passed first and the bundle url second, matching buildBundleUrl's
            // parameter order.
            config.setBundleUrl(buildBundleUrl(url, originBundleUrl));
            return config;
        }
    }

    /**
     * Same parameter lookup as createMusConfig minus renderType; weex_mode=dom picks DOM mode
     * backed by a Unicorn config, any other value picks MUS mode backed by a UIKit config.
     */
    @SuppressLint({"RestrictedApi"})
    public static WeexInstanceConfig createWeexConfig(String originBundleUrl, String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26477")) {
            return (WeexInstanceConfig) change.ipc$dispatch("26477", new Object[]{originBundleUrl, url});
        } else {
            Uri uri = Uri.parse(url);
            Uri originBundleUri = Uri.parse(originBundleUrl);
            String weexMode = uri.getQueryParameter("weex_mode");
            String transparent = uri.getQueryParameter("wx_opaque");
            String renderMode = uri.getQueryParameter("renderMode");
            if (TextUtils.isEmpty(weexMode)) {
                weexMode = originBundleUri.getQueryParameter("weex_mode");
            }

            if (TextUtils.isEmpty(transparent)) {
                transparent = originBundleUri.getQueryParameter("wx_opaque");
            }

            if (TextUtils.isEmpty(renderMode)) {
                renderMode = originBundleUri.getQueryParameter("renderMode");
            }

            WeexInstanceMode instanceMode = WeexInstanceMode.MUS;
            WeexInstanceConfig config = new WeexInstanceConfig();
            if ("dom".equals(weexMode)) {
                instanceMode = WeexInstanceMode.DOM;
                if (ExternalAdapterImage.instance().getProvider() == null && UnicornAdapterJNI.instance().libraryLoaded()) {
                    ExternalAdapterImage.instance().installProvider(new AdapterImageProvider());
                }
            }

            if (instanceMode == WeexInstanceMode.DOM) {
                config = new WeexInstanceConfig();
                WeexUnicornConfig unicornConfig = new WeexUnicornConfig();
                config.setUnicornConfig(unicornConfig);
                // wx_opaque=0 means transparent here, and the render mode is surface unless
                // renderMode is exactly "texture".
                unicornConfig.setTransparent("0".equals(transparent));
                unicornConfig.setRenderMode("texture".equals(renderMode) ? WeexUnicornConfig.RenderMode.texture : WeexUnicornConfig.RenderMode.surface);
            } else if (instanceMode == WeexInstanceMode.MUS) {
                config = new WeexInstanceConfig();
                WeexUIKitConfig uiKitConfig = new WeexUIKitConfig();
                config.setUIKitConfig(uiKitConfig);
                boolean compute = config.getComputeScreenAdapter();
                config.setComputeScreenAdapter(compute);
            }

            return config;
        }
    }

    // Copies the page url's query parameters (except the template ones) onto the bundle url
    public static String buildBundleUrl(String url, String originBundleUrl) {
        // Returns url itself when the use_http_bundle switch is anything but "true", compared
        // case-insensitively, with a missing setting counting as "true". A page url whose only
        // parameter is weex_tpl or _wx_tpl returns the bundle url untouched. Example: page query
        // weex_tpl=t&id=3&color=red over bundle query color=blue gives the bundle url with
        // color=blue kept and id=3 appended.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26495")) {
            return (String) change.ipc$dispatch("26495", new Object[]{url, originBundleUrl});
        } else {
            try {
                String bundle_http = MUSConfigUtil.getInstance().getConfig("weexv2_option_abconfig", "use_http_bundle", "true");
                if (!"true".equalsIgnoreCase(bundle_http)) {
                    return url;
                }

                Uri uri = Uri.parse(url);
                Set<String> newBundleKeys = uri.getQueryParameterNames();
                if (newBundleKeys != null && !newBundleKeys.isEmpty()) {
                    if (newBundleKeys.size() == 1 && (newBundleKeys.contains("weex_tpl") || newBundleKeys.contains("_wx_tpl"))) {
                        return originBundleUrl;
                    }

                    Uri bundleUri = Uri.parse(originBundleUrl);
                    Set<String> bundleKeys = bundleUri.getQueryParameterNames();
                    Uri.Builder builder = bundleUri.buildUpon();
                    Iterator iterator = newBundleKeys.iterator();

                    // The inner loop appends new keys; a key already on the bundle url breaks out
                    // to the outer loop, which only resumes iteration, so bundle values are never
                    // overwritten or repeated.
                    while (true) {
                        String newBundleKey;
                        while (true) {
                            if (!iterator.hasNext()) {
                                return builder.build().toString();
                            }

                            newBundleKey = (String) iterator.next();
                            if (!"weex_tpl".equals(newBundleKey) && !"_wx_tpl".equals(newBundleKey)) {
                                if (bundleKeys != null && bundleKeys.contains(newBundleKey)) {
                                    break;
                                }

                                // getQueryParameter gives the key's first decoded value, so a page
                                // query id=1&id=2 appends only id=1.
                                builder.appendQueryParameter(newBundleKey, uri.getQueryParameter(newBundleKey));
                            }
                        }
                    }
                }

                // Reached when the page url has no query parameters at all.
                return originBundleUrl;
            } catch (Throwable e) {
                // Any exception falls back to the unmodified bundle url.
                TLog.logw("MUISE", "EleWeexEngine", "bundleUrl4MusInstance error:" + Log.getStackTraceString(e));
                return originBundleUrl;
            }
        }
    }

    /**
     * Downgrades only when the last path segment has no dot, so a url ending in a file name like
     * page.js is kept, while an extension-less path goes to fallbackToUrl. An empty url, or one
     * whose parsing or inspection throws, returns false.
     */
    public static boolean tryDowngrade(String url, Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26507")) {
            return ((Boolean) change.ipc$dispatch("26507", new Object[]{url, context})).booleanValue();
        } else if (!TextUtils.isEmpty(url)) {
            try {
                Uri bundleUri = Uri.parse(url);
                String weex_tpl = bundleUri.getLastPathSegment();
                return weex_tpl.contains(".") ? false : fallbackToUrl(url, context);
            } catch (Throwable e) {
                TLog.logw("MUISE", "EleWeexEngine", "onDowngrade error" + Log.getStackTraceString(e));
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean fallbackToUrl(String url, Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26522")) {
            return ((Boolean) change.ipc$dispatch("26522", new Object[]{url, context})).booleanValue();
        } else if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            try {
                String uriString;
                // The lowercase prefix test also covers HTTP and https, since any url beginning
                // with those four letters takes the web route.
                if (url.toLowerCase().startsWith("http")) {
                    uriString = Request2.builder(context, "eleme://web").withParam("url", url).withParam("wx_downgrade", "true").build().toString();
                } else {
                    uriString = Request2.builder(context, url).withParam("wx_downgrade", "true").build().toString();
                }

                Router.route(context, uriString);
                return true;
            } catch (Throwable e) {
                TLog.logw("MUISE", "EleWeexEngine", "fallback error" + Log.getStackTraceString(e));
                return false;
            }
        }
    }

    /**
     * degrade_blocks is read as a JSON array: an "all" entry blocks every url, otherwise a url is
     * blocked when it starts with any non-empty entry, e.g. entry "abc" blocks "abcdef". A
     * missing, empty or unparsable setting blocks nothing.
     */
    @SuppressLint({"RestrictedApi"})
    public static boolean isDegradeBlockUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26564")) {
            return ((Boolean) change.ipc$dispatch("26564", new Object[]{url})).booleanValue();
        } else {
            String blockConfig = MUSConfigUtil.getInstance().getConfig("weexv2_option_abconfig", "degrade_blocks", null);
            if (TextUtils.isEmpty(blockConfig)) {
                return false;
            } else {
                try {
                    JSONArray blocks = JSONArray.parseArray(blockConfig);
                    if (blocks.isEmpty()) {
                        return false;
                    }

                    if (blocks.contains("all")) {
                        return true;
                    }

                    int size = blocks.size();

                    for (int i = 0; i < size; ++i) {
                        String block = blocks.getString(i);
                        if (!TextUtils.isEmpty(block) && url.startsWith(block)) {
                            return true;
                        }
                    }
                } catch (Throwable e) {
                    // Parse or lookup errors are logged and fall through to false.
                    TLog.logw("MUISE", "EleWeexEngine", "isWeexDegradeBlockUrl error:" + Log.getStackTraceString(e));
                }

                return false;
            }
        }
    }

    /**
     * Only MUSDKInstance objects not using the DOM API receive the enableSlidePreciseExpose tag,
     * whose value is the config string, "true" when unset; other instances are left untouched.
     */
    public static void configureExpose(MUSInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26447")) {
            change.ipc$dispatch("26447", new Object[]{instance});
        } else if (instance instanceof MUSDKInstance) {
            MUSDKInstance nativeInstance = (MUSDKInstance) instance;
            if (!nativeInstance.useDomAPI()) {
                nativeInstance.setTag("enableSlidePreciseExpose", MUSConfigUtil.getInstance().getConfig("weexv2_option_abconfig", "enableSlidePreciseExpose", "true"));
            }
        }
    }

    /**
     * Unlike the two checks below, preload_pages_v2 is matched against the whole url, so an entry
     * must equal the full url string unless the list is "all".
     */
    public static boolean shouldPreload(@NonNull String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26464")) {
            return ((Boolean) change.ipc$dispatch("26464", new Object[]{url})).booleanValue();
        } else {
            String apageList = MUSConfigUtil.getInstance().getConfig("weexv2_option_abconfig", "preload_pages_v2", null);
            return matchesConfigList(url, apageList);
        }
    }

    /**
     * Matches the url's business name, not the url, against the async_create_ins list.
     */
    public static boolean shouldAsyncCreate(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26455")) {
            return ((Boolean) change.ipc$dispatch("26455", new Object[]{url})).booleanValue();
        } else {
            String apageList = MUSConfigUtil.getInstance().getConfig("weexv2_option_abconfig", "async_create_ins", null);
            String bizName = getBizName(url);
            return matchesConfigList(bizName, apageList);
        }
    }

    /**
     * Same matching as shouldAsyncCreate, but the prefetch_with_jscache list is read through
     * EConfig instead of MUSConfigUtil.
     */
    public static boolean shouldPrefetchWithJsCache(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26673")) {
            return ((Boolean) change.ipc$dispatch("26673", new Object[]{url})).booleanValue();
        } else {
            String apageList = EConfig.instance().getConfig("weexv2_option_abconfig", "prefetch_with_jscache", null);
            String bizName = getBizName(url);
            return matchesConfigList(bizName, apageList);
        }
    }

    // apageList is either "all" or a comma-separated list of names
    private static boolean matchesConfigList(@NonNull String bizName, String apageList) {
        // "all" is checked before bizName, so it matches even an empty name. Entries are compared
        // exactly, without trimming: list "a, b" matches "a" but not "b", because the second entry
        // is " b".
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26552")) {
            return ((Boolean) change.ipc$dispatch("26552", new Object[]{bizName, apageList})).booleanValue();
        } else if (TextUtils.isEmpty(apageList)) {
            return false;
        } else if ("all".equals(apageList)) {
            return true;
        } else if (TextUtils.isEmpty(bizName)) {
            return false;
        } else {
            String[] list = apageList.split(",");

            for (String s : list) {
                if (TextUtils.equals(bizName, s)) {
                    return true;
                }
            }

            return false;
        }
    }
}
