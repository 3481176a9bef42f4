/*
 * Boots the app's Weex/MUS runtime and the services around it, and provides page-navigation and
 * user-agent helpers for that runtime. init is the full entry: it runs initMinimum (packages,
 * ZCache, the SCRIPT and MUS engines, WindVane plugins, config listeners), then the DOM engine,
 * WindVane again, page lifecycle mappings, the map addon node, the Themis config, ZCache presets
 * and flash-sale prefetch. Most steps keep their own static volatile flag so that repeat calls
 * return early. A static listener list links MuiseActivityNav to outside observers: each
 * successful push is passed to every registered PageEventListener.
 */
package me.ele.muise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.lorrezo.android.mist.api.MistCore;
import com.taobao.android.weex.WeexFactory;
import com.taobao.android.weex.WeexInstanceMode;
import com.taobao.android.weex.inspector.WeexInspector;
import com.taobao.android.weex_framework.IMUSActivityNav;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.jni.MUSCommonNativeBridge;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.taobao.zcache.ZCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.android.mega_kit.ability.init.EleMegaAbilityManager;
import me.ele.application.route.webintercept.ThemisInterceptor;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.network.MtopInitializer;
import me.ele.base.prefetch.PrefetchInitializer;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.webcontainer.WindVaneInitializer;
import me.ele.muise.expand.PageRegistry;
import me.ele.muise.init.PkgInitializer;
import me.ele.muise.map.PortionViewAddon;
import me.ele.muise.plugin.ELMClientPerformance2;
import me.ele.muise.zcache.ZCachePresetManager;
import me.ele.pkg_sdk.io.Logger2;
import me.ele.service.launch.link.ExternalLinkService;
import me.ele.taobao.flash.sale.prefetch.NavKeys;
import me.ele.taobao.flash.sale.prefetch.VortexManager;

@SuppressLint("RestrictedApi")
public class MuiseInit {
    public static final String TAG = "MUISE";
    private static volatile boolean initialized = false;
    private static volatile boolean unicornInitialized = false;
    private static volatile boolean flashSaleInitialized = false;
    private static volatile boolean daiCallbackRegistered = false;
    /**
     * Safe to call more than once; each guarded step skips itself after its first run, but
     * initWindvane and registerMapNode run again on every call.
     */
    public static void init(Application application, InitCallback callback) {

        TLog.logi(TAG, "MuiseInit", "before action init");
        // The callback receives initialized as it stands on entry, before initMinimum runs below,
        // so it reports the result of earlier calls rather than this one.
        if (callback != null) {
            callback.onInitFinished(initialized);
        }

        //Weex
        initMinimum(application);

        initUnicorn(application);
        initWindvane(application);
        registerLifecycleListeners(application);
        registerMapNode();

        ThemisInterceptor.ThemisConfig.init();
        ZCachePresetManager.preloadAll();
        initFlashSale();

        TLog.logi(TAG, "MuiseInit", "after action init");
    }


    @SuppressLint("RestrictedApi")
    public static void initMinimum(final Application application) {
        // The class lock together with the flag check means only one thread runs the body, and
        // only until it has succeeded once.
        synchronized (MuiseInit.class) {
            if (!initialized) {
                try {
                    // PkgInitializer
                    PkgInitializer.init(application);
                    EleMegaAbilityManager.getInstance().init(application);
                    //ZCache
                    try {
                        String config = null;
                            // The default "true" applies when no value is configured. If getConfig
                            // returned null, equals would throw, and the Throwable catch below
                            // would swallow that error without running either branch.
                            config = EConfig.instance().getConfig("eleme_weex_page", "use_h5_zcache_init", "true");
                            if (config.equals("true")) {
                                Logger2.log("MuiseInitManager", "initMinimum initZCache start");
                                WindVaneInitializer.initZCache();
                                Logger2.log("MuiseInitManager", "initMinimum initZCache end");
                            } else {
                                ZCache.setContext(application);
                            }

                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    //Weex
                    WeexFactory.engine().initApplicationSync(WeexInstanceMode.SCRIPT, application);
                    WeexFactory.engine().initApplicationSync(WeexInstanceMode.MUS, application);

                    try {
                        // Failures in this block are only printed, so initialized still becomes
                        // true even if the WindVane plugins or config listeners failed to
                        // register.
                        MUSCommonNativeBridge.afterLoadSoInit();
                        if (MUSEnvironment.isDebuggable()) {
                            WeexInspector.setCacheDisabled(true);
                        }
                        //WindVane
                        if (!WindVaneInitializer.initPluginsIfEnabled()){
                            initWindvane(application);
                        }
                        PrefetchInitializer.init(application);
                        //Orange
                        OrangeConfig.getInstance().registerListener(new String[]{"eleme_weex_page"}, new OConfigListener() {
                            @Override
                            public void onConfigUpdate(String namespace, Map<String, String> info2) {
                                if (DebugConfig.enabled) {
                                    Logger2.log("MUISE", "onConfigUpdate namespace=" + namespace + " info=" + JSON.toJSONString(info2));
                                }
                            }
                        }, true);
                        EConfig.instance().registerListener(new String[]{"eleme_weex_page"}, new EConfigListener() {
                            @Override
                            public void onConfigUpdate(String namespace, Map<String, String> info2) {
                                if (DebugConfig.enabled) {
                                    Logger2.log("MUISE", "EConfig onConfigUpdate namespace=" + namespace + " info=" + JSON.toJSONString(info2));
                                }
                            }
                        }, true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This is reached only if nothing outside the inner try blocks threw.
                    // Otherwise the catch below leaves the flag false, so a later call retries the
                    // whole sequence.
                    initialized = true;
                } catch (Exception e) {
                    initialized = false;
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This method has no guard flag, so each call asks ExternalLinkService to start the web
     * container again and registers the ELMClientPerformance plugin again.
     */
    public static void initWindvane(Application application) {
        TLog.logi(TAG, "MuiseInit", "before action initWindvane");
        ExternalLinkService externalLinkService = BaseApplication.getInstance(ExternalLinkService.class);
        if (externalLinkService != null) {
            externalLinkService.log(TAG, "I","WindVane double check init");
            externalLinkService.initWebContainer();
        }
        WVPluginManager.registerPlugin("ELMClientPerformance", ELMClientPerformance2.class);
        TLog.logi(TAG, "MuiseInit", "after action initWindvane");
    }

    public static void initUnicorn(Application application) {
        if (unicornInitialized) {
            return;
        }
        // The flag is set before the engine call, so later calls return early even if this DOM
        // initialization threw.
        unicornInitialized = true;
        TLog.logi(TAG, "MuiseInit", "before action initUnicorn");
        //Unicorn
        WeexFactory.engine().initApplicationSync(WeexInstanceMode.DOM, application);

        TLog.logi(TAG, "MuiseInit", "after action initUnicorn");
    }

    /**
     * Double-checked locking: the volatile read skips the lock once setup is done, and the second
     * check under the VortexManager lock stops two threads from both running initObserver.
     */
    public static void initFlashSale() {
        if (flashSaleInitialized) {
            return;
        }

        synchronized (VortexManager.getInstance()) {
            if (flashSaleInitialized) {
                return;
            }
            flashSaleInitialized = true;
            // forcePrefetch is set before initObserver, so the observer starts with prefetching
            // already forced.
            NavKeys.forcePrefetch = true;
            VortexManager.getInstance().initObserver();
        }
    }


    private static volatile boolean expandInitialized = false;

    /**
     * Maps page names to lifecycle listener classes, given as class-name strings; the search pages
     * share one listener and the six retail pages share another.
     */
    public static void registerLifecycleListeners(Application application) {
        if (expandInitialized) {
            return;
        }
        expandInitialized = true;
        PageRegistry.register("Page_SearchTrend", "me.ele.search.xsearch.muise.SearchIPLifecycleListener");
        PageRegistry.register("Page_VideoCloud", "me.ele.search.xsearch.muise.SearchIPLifecycleListener");
        PageRegistry.register("kitchen", "me.ele.newretail.muise.RetailWeexLifecycleListener");
        PageRegistry.register("flower", "me.ele.newretail.muise.RetailWeexLifecycleListener");
        PageRegistry.register("fresh", "me.ele.newretail.muise.RetailWeexLifecycleListener");
        PageRegistry.register("retailSearch", "me.ele.newretail.muise.RetailWeexLifecycleListener");
        PageRegistry.register("innerPage", "me.ele.newretail.muise.RetailWeexLifecycleListener");
        PageRegistry.register("retail", "me.ele.newretail.muise.RetailWeexLifecycleListener");
    }

    /**
     * Only records and logs that the callback is registered; later calls log and return.
     */
    public static void registerDaiCallback(Application application) {
        if (daiCallbackRegistered) {
            TLog.logi(TAG, "registerDaiCallback", "端智能Callback已注册，无需重复注册");
            return;
        }
        daiCallbackRegistered = true;
        TLog.logi(TAG, "registerDaiCallback", "注册端智能Callback");

    }

    /**
     * Links the "portion-view" addon tag to PortionViewAddon by class name.
     */
    public static void registerMapNode() {
        MistCore.registerAddonNodeStub("portion-view", PortionViewAddon.class.getName());
    }


    public interface PageEventListener {
        void onEvent(Context context, String methodName);
    }

    private static List<PageEventListener> listeners = new ArrayList<>();

    @MainThread
    public static void addListener(@NonNull PageEventListener listener) {
        listeners.add(listener);
    }

    @MainThread
    public static void removeListener(@NonNull PageEventListener listener) {
        listeners.remove(listener);
    }


    /**
     * Iterates by index and skips null entries. Every listener is called in the order it was
     * added, with the Context and a string that push fills with the navigated URL.
     */
    public static void notifyListeners(Context context, String methodName) {
        for (int i = 0; i < listeners.size(); i++) {
            PageEventListener listener = listeners.get(i);
            if (listener != null) {
                listener.onEvent(context, methodName);
            }
        }
    }

    /**
     * Navigation handler for MUS instances: push opens a URL taken from a JSON string, and pop
     * closes the hosting Activity.
     */
    public static class MuiseActivityNav implements IMUSActivityNav {
        @Override
        public boolean push(@NonNull Context context, @NonNull MUSInstance instance, String context1) {
            // context1 is parsed as a JSON object, and its "url" field is the navigation target.
            String url = JSON.parseObject(context1).getString("url");
            if (TextUtils.isEmpty(url)) {
                SchemeDispatcher.reportRouterError(context, null, "url is empty", "4");
                return false;
            }
            if (!url.startsWith("eleme") && !url.startsWith("http")) {
                try {
                    // Uri.parse sits in a try so that an error while building the report cannot
                    // stop push from returning false.
                    SchemeDispatcher.reportRouterError(context, Uri.parse(url), "url illegal", "10001");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            } else {
                SchemeDispatcher.dispatchUrl(context, url);
                // Listeners are told only after dispatch succeeds, and they receive the URL as
                // methodName.
                notifyListeners(context, url);
                return true;
            }
        }

        @Override
        public boolean pop(@NonNull Context context, @NonNull MUSInstance instance, String context1) {
            // If the context is not an Activity, nothing is closed, but pop still reports true.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            return true;
        }
    }

    public interface InitCallback {
        void onInitFinished(boolean success);
    }

    private static final String USER_AGENT = " AliApp(ELMC/";

    /**
     * With no context, only the gateway token is returned. Otherwise the app version name is
     * appended in a wrapper, so a version name "X" gives the token followed by " AliApp(ELMC/X)".
     */
    public static String getUserAgent(Context context) {
        if (context == null) {
            return MtopInitializer.buildGatewayToken();
        }
        return new StringBuilder(MtopInitializer.buildGatewayToken()).append(USER_AGENT).append(AppUtils2.getVersionName(context))
                .append(")").toString();
    }
}
