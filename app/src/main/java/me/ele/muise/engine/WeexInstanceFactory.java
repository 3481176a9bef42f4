/*
 * Builds Weex instances before a page opens and caches them by instance name so the page can take
 * a warm one. renderInstance picks a path from the template URL. The MUS path creates an instance
 * synchronously and stores it in musInstances. The other path starts an asynchronous DOM/Unicorn
 * build, wraps it in a WeexInstanceHolder and stores it in preInitInstances. takePreInstance later
 * removes the entry for the name derived from BundleInfo.cacheKey and hands it to a caller's
 * holder, checking the asynchronous map first. The two maps are plain LinkedHashMaps read and
 * written without locks, and the public entry points are marked for the main thread.
 */
package me.ele.muise.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.WeexAbstractFactory;
import com.taobao.android.weex.WeexAdapterFactory;
import com.taobao.android.weex.WeexFactory;
import com.taobao.android.weex.WeexFactoryImpl;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexInstanceAsyncBuilder;
import com.taobao.android.weex.WeexInstanceImpl;
import com.taobao.android.weex.WeexInstanceInit;
import com.taobao.android.weex.WeexInstanceInternalMode;
import com.taobao.android.weex.WeexInstanceMode;
import com.taobao.android.weex.WeexRenderType;
import com.taobao.android.weex.WeexValueImpl;
import com.taobao.android.weex.config.WeexInstanceConfig;
import com.taobao.android.weex.config.WeexUIKitConfig;
import com.taobao.android.weex.config.WeexUnicornConfig;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.util.MUSThreadUtil;
import com.taobao.tao.log.TLog;

import io.unicorn.embedding.engine.FlutterEngine;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.utils.ScreenUtil2;
import me.ele.component.webcontainer.util.WeexPerformanceUtils;
import me.ele.muise.zcache.ZCachePresetManager;
import me.ele.muise.monitor.WeexRenderMonitor;
import me.ele.muise.tools.JSApiCachePoint;
import me.ele.muise.utils.TemplateUtils;
import me.ele.muise.utils.WeexUrlUtils;

public class WeexInstanceFactory {
    private static final String LOG_TAG = "EleWeexInsFactory";

    /**
     * Holds the bundle URL and template URL for one page, plus cacheKey, which parseBundleInfo
     * builds from both through WeexEngine.buildBundleUrlForMus. Instance names throughout this
     * class come from cacheKey via WeexEngine.getBizName.
     */
    public static class BundleInfo {
        @NonNull
        public String bundleUrl;
        @NonNull
        public String templateUrl;
        @NonNull
        public String cacheKey;
    }

    /**
     * Lazy holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialization guarantees a single instance without explicit locking.
     */
    private static class SingletonHolder {
        private static final WeexInstanceFactory INSTANCE = new WeexInstanceFactory();
    }

    public static WeexInstanceFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Warm MUS instances keyed by instance name. preloadMusInstance fills it and takePreInstance
     * drains it; the volatile modifier covers only the field reference, not the map contents.
     */
    private volatile LinkedHashMap<String, MUSInstance> musInstances = new LinkedHashMap<>();
    /**
     * Holders of asynchronous builds keyed by instance name. preInitCached fills it and
     * takePreInstance drains it.
     */
    private volatile LinkedHashMap<String, WeexInstanceHolder> preInitInstances = new LinkedHashMap<>();

    @SuppressLint("RestrictedApi")
    @MainThread
    @Deprecated
    public boolean preloadInstance(Context context, @NonNull String instanceName, @NonNull String templateUrl, boolean keepAlive, ConcurrentHashMap<String, Object> dataJson) {
        // Only templateUrl is used, and it is parsed as a bundle URL. If parseUrlBundleInfo yields
        // null, renderInstance returns false immediately.
        return renderInstance(context, instanceName, parseUrlBundleInfo(templateUrl), null, null, null);
    }


    @SuppressLint("RestrictedApi")
    @MainThread
    public boolean renderInstance(Context context, @NonNull String instanceName, @NonNull BundleInfo urlInfo, @Nullable String prefetchItems, @Nullable JSONObject apiArgs, @Nullable JSONObject jsonData) {
        // A null BundleInfo is rejected here even though the parameter is marked non-null, because
        // parseBundleInfo can return null.
        if (TextUtils.isEmpty(instanceName) || urlInfo == null) {
            return false;
        }
        WeexInstanceInit instanceInit = createInstanceInit(context, urlInfo);
        //保障screenHeight,screenWidth 是页面尺寸而不是子容器尺寸
        int screenHeight = ScreenUtil2.getScreenHeight(context) + ScreenUtil2.getStatusBarHeight();
        // Example: with a screen height of 2200 and a status bar of 80, screenHeight is 2280,
        // while the width is used unchanged.
        int screenWidth = ScreenUtil2.getScreenWidth(context);
        // The MUS check comes before canPreRender, so MUS templates are preloaded even when
        // asynchronous creation is disabled or the screen size reads as zero.
        if (instanceInit.mode == WeexInstanceInternalMode.MUS) {
            return preloadMusInstance(context, instanceName, urlInfo, jsonData);
        }
        if (canPreRender(instanceInit, urlInfo, instanceName, screenWidth, screenHeight)) {
            return preInitCached(context, instanceName, urlInfo, screenWidth, screenHeight, prefetchItems, apiArgs, jsonData);
        }
        return false;
    }

    @SuppressLint("RestrictedApi")
    private boolean canPreRender(WeexInstanceInit instanceInit, BundleInfo urlInfo, String instanceName, int screenWidth, int screenHeight) {
        // All four checks must pass: both dimensions positive, the name enabled for asynchronous
        // creation, and a bundle URL that isWeexPageUrl accepts.
        return screenWidth > 0 && screenHeight > 0
                && WeexEngine.isAsyncCreateEnabled(instanceName) && isWeexPageUrl(urlInfo.bundleUrl);
    }

    @SuppressLint("RestrictedApi")
    private boolean preloadMusInstance(Context context, @NonNull String instanceName, BundleInfo urlInfo, JSONObject jsonData) {
        // A live cached instance tagged keepAlive is reused untouched. Any other live one is
        // removed and destroyed before a replacement is built. A null or destroyed entry is simply
        // overwritten by the put below.
        if (musInstances.containsKey(instanceName)) {
            MUSInstance prev = musInstances.get(instanceName);
            if (prev != null && !prev.isDestroyed()) {
                // The tag is read as a Boolean, and an absent tag counts as false.
                boolean keepAlive = prev.getTag("keepAlive") != null ? (Boolean) prev.getTag("keepAlive") : false;
                if(keepAlive){
                    TLog.logi("MUISE", LOG_TAG, "引擎保活，不会重新创建instance");
                    return true;
                } else {
                    TLog.logi("MUISE", LOG_TAG, "存在旧引擎实例，销毁并重新创建instance");
                    musInstances.remove(instanceName);
                    prev.destroy();
                }
            }
        }
        MUSInstance instance = createInstanceSync(context, jsonData, urlInfo);
        // The delegate is wrapped in WeexRenderMonitor; findRenderListener unwraps it again when
        // it needs the delegate.
        instance.registerRenderListener(new WeexRenderMonitor(new RenderListenerDelegate()));
        TLog.logi("MUISE", LOG_TAG, "引擎预热执行成功");
        return musInstances.put(instanceName, instance) != null;
    }

    @MainThread
    @SuppressLint("RestrictedApi")
    MUSInstance createInstanceSync(@NonNull Context context, JSONObject jsonData, @NonNull BundleInfo info) {
        // Captured before the preset install and creation, so build_instance_start covers both
        // steps.
        long stamp = System.currentTimeMillis();
        // The preset cache is installed synchronously for the template URL with its query
        // stripped, before the config is built and the URL loaded.
        ZCachePresetManager.installSyncForUrl(TemplateUtils.stripQuery(info.templateUrl));
        MUSInstanceConfig config = WeexEngine.createMusConfig(info.templateUrl, info.bundleUrl);
        MUSInstance instance = createMusInstance(context, jsonData, config);
        JSONObject extraInfo = new JSONObject();
        extraInfo.put("url", info.templateUrl);
        extraInfo.put("bundleUrl", info.bundleUrl);
        instance.addInstanceEnv("instanceInfo", extraInfo.toJSONString());
        // The stage map can be null, and the two timings are recorded only when it exists.
        Map<String, Long> timeMap = WeexPerformanceUtils.getStageMap(instance);
        if (timeMap != null) {
            timeMap.put("build_instance_end", System.currentTimeMillis());
            timeMap.put("build_instance_start", stamp);
        }
        instance.setTag("ele_init_url_timestamp", System.currentTimeMillis());
        // The URL loaded here is the one held in the config, not info.bundleUrl directly.
        instance.initWithURL(Uri.parse(config.getBundleUrl()));

        JSApiCachePoint point = new JSApiCachePoint();
        // Cache data is keyed by cacheKey on this path, whereas createPreInitInstance keys it by
        // templateUrl. The cast holds because createMusInstance always returns an
        // MUSDKAdapterInstance.
        JSONObject jsData = point.buildCacheData(instance.getUIContext(), info.cacheKey);
        WeexInstance weexInstance = ((MUSDKAdapterInstance) instance).getWeexInstance();
        if (weexInstance != null) {
            weexInstance.setInstanceData(WeexValueImpl.ofJSON(jsData));
            // The tag is set only when an underlying WeexInstance exists; takeCachePoint reads and
            // removes it.
            instance.setTag("JSApiCacher", point);
        }
        TLog.logd("MUISE", LOG_TAG, "createInstanceSync");
        return instance;
    }

    @SuppressLint("RestrictedApi")
    private MUSInstance createMusInstance(Context context, JSONObject jsonData, @Nullable MUSInstanceConfig config) {
        MUSDKAdapterInstance adapterInstance = new MUSDKAdapterInstance(context, config);
        WeexInstanceMode mode = WeexInstanceMode.MUS;
        WeexRenderType type = WeexRenderType.NONE;
        MUSInstanceConfig.MUSRenderType musType = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnspecific;
        boolean useDomAPI = false, useXrAPI = false, isScriptOnly = false;
        if(config != null) {
            musType = config.getMusRenderType();
            useDomAPI = config.useDomAPI();
            useXrAPI = config.useXRAPI();
            isScriptOnly = config.isUseScriptOnly();
        }
        if (isScriptOnly) {
            mode = WeexInstanceMode.SCRIPT;
            type = WeexRenderType.NONE;
        } else if (useXrAPI) {
            mode = WeexInstanceMode.XR;
            type = WeexRenderType.UNICORN;
        } else if (useDomAPI) {
            mode = WeexInstanceMode.DOM;
            type = WeexRenderType.UNICORN;
        } else {
            mode = WeexInstanceMode.MUS;
            type = WeexRenderType.UIKIT;
        }

        WeexInstanceConfig instanceConfig = null;
        String bundleUrl = null;
        if (config != null) {
            bundleUrl = config.getBundleUrl();
            // The Unicorn config copies the screen adapter, embed present mode, engine params,
            // splash view and render mode. Transparency is the inverse of isOpaque.
            if (type == WeexRenderType.UNICORN) {
                instanceConfig = new WeexInstanceConfig();
                WeexUnicornConfig unicornConfig = new WeexUnicornConfig();
                instanceConfig.setUnicornConfig(unicornConfig);
                instanceConfig.setComputeScreenAdapter(config.getComputeScreenAdapter());
                instanceConfig.setWeexEmbedPresentMode(config.getWeexEmbedPresentMode());
                HashMap<String, String> paramMap = config.getEngineParamMap();
                if (paramMap != null) {
                    unicornConfig.getEngineParams().putAll(paramMap);
                }
                unicornConfig.setSplashView(config.getSplashView());
                unicornConfig.setTransparent(!config.isOpaque());
                // The render mode is mapped by ordinal, so both enums must declare their constants
                // in the same order or the wrong mode, or an index exception, results.
                unicornConfig.setRenderMode(WeexUnicornConfig.RenderMode.values()[config.getRenderMode().ordinal()]);
            } else if (mode == WeexInstanceMode.MUS){
                instanceConfig = new WeexInstanceConfig();
                WeexUIKitConfig uiKitConfig = new WeexUIKitConfig();
                instanceConfig.setUIKitConfig(uiKitConfig);
                instanceConfig.setComputeScreenAdapter(config.getComputeScreenAdapter());
                uiKitConfig.setIncremental(config.isIncremental());
                uiKitConfig.setPreciseExpose(config.isPreciseExpose());
            }
        }

        WeexFactoryImpl factory = (WeexFactoryImpl) WeexAbstractFactory.getInstance();
        // The adapter instance is passed into the factory, and the adapter is what callers receive
        // as the MUSInstance.
        WeexInstanceImpl weexInstanceImpl = (WeexInstanceImpl) factory.createInstanceInternal(context, bundleUrl, mode, type, jsonData, instanceConfig, adapterInstance, false);
        return adapterInstance;
    }

    @MainThread
    @SuppressLint("RestrictedApi")
    public JSApiCachePoint takeCachePoint(MUSInstance instance) {
        if (instance == null) {
            return null;
        }
        Object o = instance.getTag("JSApiCacher");
        if (o instanceof JSApiCachePoint) {
            instance.getInstanceTags().remove("JSApiCacher");
            return (JSApiCachePoint) o;
        }
        return null;
    }

    @MainThread
    @SuppressLint("RestrictedApi")
    public void renderInstanceAsync(@NonNull Context context, @NonNull BundleInfo
            info, final InstanceCreateListener listener, String prefetchItems, JSONObject apiArgs, @Nullable JSONObject data) {
        String instanceName = WeexEngine.getBizName(info.cacheKey);
        WeexInstanceInit init = createInstanceInit(context, info);
        int screenWidth = ScreenUtil2.getScreenWidth(context);
        int screenHeight = ScreenUtil2.getScreenHeight(context) + ScreenUtil2.getStatusBarHeight();
        if (canPreRender(init, info, instanceName, screenWidth, screenHeight)) {
            createPreInitInstance(context, info, screenWidth, screenHeight, prefetchItems, apiArgs, data).attachCallback(listener, instanceName);
        } else {
            listener.onInstanceFailed(createInstanceSync(context, data, info), instanceName);
        }
    }

    private boolean isWeexPageUrl(String templateUrl) {
        if (TextUtils.isEmpty(templateUrl)) {
            return false;
        }
        return templateUrl.startsWith("eleme://weex_page") || templateUrl.contains("wx_ui_mode=page");
    }

    @SuppressLint("RestrictedApi")
    @NonNull
    private WeexInstanceInit createInstanceInit(@NonNull Context context, @NonNull BundleInfo info) {
        int id = MUSDKInstance.INSTANCE_ID_COUNTER.incrementAndGet();
        long sUptimeMillis = SystemClock.uptimeMillis();
        boolean domApi = info.templateUrl.contains("weex_mode=dom") || info.templateUrl.toLowerCase().contains("weex_mode%3dunicorn");
        WeexInstanceInternalMode mode = domApi ? WeexInstanceInternalMode.DOM : WeexInstanceInternalMode.MUS;
        WeexRenderType renderType = domApi ? WeexRenderType.UNICORN : WeexRenderType.UIKIT;
        WeexInstanceInit instanceInit = new WeexInstanceInit(context, info.cacheKey, info.templateUrl, mode, renderType);
        return instanceInit;
    }


    /**
     * Returns null for an empty bundle URL or when parsing throws. A supplied template URL is used
     * as is. Otherwise a network URL serves as its own template, and any other URL is rebuilt
     * through WeexUrlUtils and its template is read from _wx_tpl, then from _mus_tpl. The template
     * stays null when neither parameter is present.
     */
    public static BundleInfo parseBundleInfo(String bundleUrl, String templateUrl) {
        if (TextUtils.isEmpty(bundleUrl)) {
            return null;
        }
        if (!TextUtils.isEmpty(templateUrl)) {
            BundleInfo info = new BundleInfo();
            info.bundleUrl = bundleUrl;
            info.templateUrl = templateUrl;
            info.cacheKey = WeexEngine.buildBundleUrlForMus(info.bundleUrl, info.templateUrl);
            return info;
        }
        try {
            // URLUtil.isNetworkUrl accepts http and https URLs.
            if (!URLUtil.isNetworkUrl(bundleUrl)) {
                bundleUrl = WeexUrlUtils.buildWeexUrl(bundleUrl, bundleUrl);
                Uri uri = Uri.parse(bundleUrl);
                String mUrl = uri.getQueryParameter("_wx_tpl");
                if (TextUtils.isEmpty(mUrl)) {
                    mUrl = uri.getQueryParameter("_mus_tpl");
                }
                templateUrl = mUrl;
            } else {
                templateUrl = bundleUrl;
            }
        } catch (Throwable e) {
            TLog.logw("MUISE", LOG_TAG, "computeUnionUrl:" + e.getMessage());
            return null;
        }
        BundleInfo info = new BundleInfo();
        info.bundleUrl = bundleUrl;
        info.templateUrl = templateUrl;
        info.cacheKey = WeexEngine.buildBundleUrlForMus(info.bundleUrl, info.templateUrl);
        return info;
    }


    public static BundleInfo parseUrlBundleInfo(String url) {
        return parseBundleInfo(url, null);
    }

    @MainThread
    public boolean takePreInstance(@NonNull BundleInfo info, @NonNull AbstractFlagHolder holder) {
        if (holder == null) {
            return false;
        }
        String instanceName = WeexEngine.getBizName(info.cacheKey);
        if (isPreRenderForbidden(instanceName)) {
            return false;
        }
        if (preInitInstances.containsKey(instanceName)) {
            WeexInstanceHolder preInstance = preInitInstances.remove(instanceName);
            if (preInstance != null && !preInstance.isDestroyed()) {
                holder.setEnabled(true);
                preInstance.attachCallback(holder, instanceName);
                return true;
            }
        }
        if (musInstances.containsKey(instanceName)) {
            MUSInstance prev = musInstances.remove(instanceName);
            if (prev != null && !prev.isDestroyed()) {
                holder.setEnabled(true);
                // A warm MUS instance is delivered through onInstanceFailed, matching how
                // renderInstanceAsync reports a synchronously built instance.
                holder.onInstanceFailed(prev, instanceName);
                return true;
            }
        }
        return false;
    }

    @MainThread
    public RenderListenerDelegate findRenderListener(MUSInstance instance) {
        if (instance == null) {
            return null;
        }
        IMUSRenderListener listener = instance.getRenderListener();
        if (listener == null) {
            Object holder = instance.getTag("PreInitWeexInstanceListener");
            if (holder instanceof WeexListenerAdapter) {
                listener = ((WeexListenerAdapter) holder).getCallback();
            }
        }
        if (listener instanceof WeexRenderMonitor) {
            listener = ((WeexRenderMonitor) listener).getDelegate();
        }
        if (listener instanceof RenderListenerDelegate) {
            RenderListenerDelegate delegate = (RenderListenerDelegate) listener;
            return delegate;
        }
        if (listener instanceof RenderListenerDelegate) {
            RenderListenerDelegate delegate = (RenderListenerDelegate) listener;
            return delegate;
        }
        return null;
    }

    @MainThread
    public boolean removePreInitListener(MUSInstance instance) {
        if (instance == null) {
            return false;
        }
        WeexInstance ins = ((MUSDKAdapterInstance) instance).getWeexInstance();
        if (ins == null) {
            return false;
        }
        Object listener = instance.getTag("PreInitWeexInstanceListener");
        if (listener instanceof WeexListenerAdapter) {
            ins.removeInstanceListener((WeexListenerAdapter) listener);
            ins.getInstanceTags().remove("PreInitWeexInstanceListener");
            return true;
        }
        return false;
    }

    @MainThread
    private boolean preInitCached(Context context, @NonNull String instanceName, BundleInfo urlInfo, int screenWidth, int screenHeight, @Nullable String
            prefetchItems, @Nullable JSONObject apiArgs, @Nullable JSONObject jsonData) {
        // When the name is already present, no build starts here. A live entry is destroyed and
        // removed, and the call reports true either way.
        if (preInitInstances.containsKey(instanceName)) {
            WeexInstanceHolder prev = preInitInstances.get(instanceName);
            if (prev != null && !prev.isDestroyed()) {
                TLog.logi("MUISE", LOG_TAG, "存在旧引擎实例，销毁并重新创建instance");
                preInitInstances.remove(instanceName);
                prev.destroy();
            }
            return true;
        }
        WeexInstanceHolder holder = createPreInitInstance(context, urlInfo, screenWidth, screenHeight,
                prefetchItems, apiArgs, jsonData);
        holder.setInstanceName(instanceName);
        // The adapter is tagged so findRenderListener and removePreInitListener can find it later,
        // and it is registered on the builder before the build completes.
        WeexListenerAdapter adapter = new WeexListenerAdapter(new WeexRenderMonitor(new RenderListenerDelegate()));
        holder.setTag("PreInitWeexInstanceListener", adapter);
        holder.getBuilder().addInstanceListener(adapter);
        TLog.logi("MUISE", LOG_TAG, "引擎预热执行成功");
        return preInitInstances.put(instanceName, holder) != null;
    }

    @SuppressLint("RestrictedApi")
    @MainThread
    private WeexInstanceHolder createPreInitInstance(final Context context, BundleInfo info, int screenWidth, int screenHeight, final String
            prefetchItems,
                                                     final JSONObject apiArgs, final JSONObject jsonData) {
        // Always builds in DOM mode with Unicorn rendering, using the application context and
        // cacheKey as the URL. The begin frame uses the full-screen size that callers computed.
        ZCachePresetManager.installSyncForUrl(TemplateUtils.stripQuery(info.templateUrl));
        String instanceName = WeexEngine.getBizName(info.cacheKey);
        WeexInstanceConfig config = WeexEngine.createWeexConfig(info.templateUrl, info.bundleUrl);
        Context appCtx = context.getApplicationContext();
        String url = info.cacheKey;
        final WeexInstanceAsyncBuilder builder = WeexFactory.createInstanceAsync(appCtx, url,
                WeexInstanceMode.DOM, WeexRenderType.UNICORN, jsonData, config);
        builder.setTag("ele_init_url_timestamp", System.currentTimeMillis());
        builder.setBeginFrameContainerSize(screenWidth, screenHeight);
        builder.initWithURL(url);
        JSApiCachePoint point = new JSApiCachePoint();
        builder.setInstanceData(WeexValueImpl.ofJSON(point.buildCacheData(context, info.templateUrl)));
        builder.setTag("JSApiCacher", point);
        final WeexInstanceHolder holder = new WeexInstanceHolder(builder);
        // With asynchronous render enabled, render runs only after the prefetch query answers, and
        // the holder is marked downgraded before the library wait begins. Otherwise render is not
        // called here and the build proceeds straight to the library wait.
        if (WeexEngine.isAsyncRenderEnabled(instanceName)) {
            // render only after the prefetch query has answered
            point.queryPrefetchItems(prefetchItems, new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                    onPrefetchResult(aBoolean);
                }

                public void onPrefetchResult(Boolean isSuccess) {
                    // A null apiArgs is passed through to WeexValueImpl.ofJSON unchanged.
                    builder.render(WeexValueImpl.ofJSON(apiArgs));
                    holder.setDowngraded(true);
                    loadLibraryAndRender(builder, instanceName, holder);
                }
            });
        } else {
            loadLibraryAndRender(builder, instanceName, holder);
        }
        return holder;
    }

    /**
     * Waits, through LibraryLoadDispatcher keyed by instance name, for the native engine library
     * before finishing the build. done(holder).steal() must run on the main thread, so it runs
     * inline when already there and is posted otherwise.
     */
    private void loadLibraryAndRender(final WeexInstanceAsyncBuilder builder, String instanceName, final WeexInstanceHolder holder) {
        LibraryLoadDispatcher.addLoadListener(new FlutterEngine.LibraryLoadListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onLoad() {
                TLog.logi("MUISE", LOG_TAG, "unciorn so load success");
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    builder.done(holder).steal();
                } else {
                    MUSThreadUtil.postMainThread(new Runnable() {
                        @Override
                        public void run() {
                            builder.done(holder).steal();
                        }
                    });
                }
            }
        }, instanceName);
    }

    /**
     * An empty name is always forbidden. A config value of "all", in any case, forbids every name,
     * and an empty value forbids none. Otherwise the value is a comma list matched exactly with no
     * trimming: "a, b" forbids "a" and " b", but not "b".
     */
    private boolean isPreRenderForbidden(String instanceName) {
        if (TextUtils.isEmpty(instanceName)) {
            return true;
        }
        String forbidPreRender = WeexAdapterFactory.getConfigAdapter().getConfig("weexv2_option_abconfig",
                "forbid-pre-render", null);
        if ("all".equalsIgnoreCase(forbidPreRender)) {
            return true;
        }
        if (TextUtils.isEmpty(forbidPreRender)) {
            return false;
        }
        String[] nameArr = forbidPreRender.split(",");
        for (String name : nameArr) {
            if (instanceName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    @MainThread
    public void onInstanceEvent(String eventName, String jsonParams) {

    }
}
