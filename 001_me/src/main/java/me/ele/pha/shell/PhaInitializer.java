/*
 * Performs one-time startup of the PHA container. It builds a PHAAdapter that plugs in the app's
 * image loading, assets, web view creation, pre-render reuse, logging, monitoring, storage,
 * tracking, network, JS API, downgrade and data prefetch handlers, and registers three WindVane JS
 * bridge plugins. It then hands the adapter and one shared OrangeConfigProvider2 to PHASDK,
 * PhaCoreAlscPHASDK and PhaHost, in that order. Everything runs inside one catch-all block, so a
 * failure at any step skips every later step and is only printed.
 */
package me.ele.pha.shell;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.alsc.adapter.PhaCoreAlscPHAAdapter;
import com.taobao.pha.core.alsc.adapter.PhaCoreAlscPHASDK;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.model.ManifestModel;
import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.mtop.IDataPrefetchHandler;
import com.taobao.pha.core.mtop.IDataPrefetchProxy;
import com.taobao.pha.core.phacontainer.IDataPrefetchFactory;
import com.taobao.pha.core.ui.view.IPageView;
import com.taobao.pha.core.ui.view.IPageViewFactory;
import com.taobao.pha.core.ui.view.IPreRenderWebViewHandler;
import com.taobao.pha.core.ui.view.IWebView;
import com.taobao.pha.core.ui.view.IWebViewFactory;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.AppUtils2;
import me.ele.log.LogUtil2;
import me.ele.pha.adapter.PhaAdapter;
import me.ele.pha.adapter.PhaHost;
import me.ele.pha.assets.AlscAssetsHandler;
import me.ele.pha.bridge.JsApiHandler2;
import me.ele.pha.bridge.StatusBarBridge;
import me.ele.pha.config.OrangeConfigProvider2;
import me.ele.pha.monitor.PhaMonitorHandler;
import me.ele.pha.network.AlscNetworkHandler;
import me.ele.pha.image.PhenixImageLoader;
import me.ele.pha.jsbridge.AlscPHAJSBridge;
import me.ele.pha.jsbridge.PHAStatusBarStyleJSBridge;
import me.ele.pha.preload.PhaPreloadCache;
import me.ele.pha.shell.abtest.EleAbHandler;
import me.ele.pha.shell.handler.AirGreyHandler;
import me.ele.pha.shell.handler.EleDowngradeHandler;
import me.ele.pha.shell.handler.GeoLocationProvider;
import me.ele.pha.shell.handler.JsiEngineHandler;
import me.ele.pha.shell.handler.Jst2InjectHandler;
import me.ele.pha.shell.handler.NavigationBarHandler;
import me.ele.pha.shell.handler.UrlTransformHandler;
import me.ele.pha.shell.handler.WebViewDelegate;
import me.ele.pha.shell.jsbridge.PHAAliLocationJSBridge;
import me.ele.pha.shell.logging.PhaLogHandler;
import me.ele.pha.shell.prefetch.MtopPrefetchProxy;
import me.ele.pha.shell.prefetch.PagePrefetcher;
import me.ele.pha.shell.usertrack.PhaNativeErrorTrack;
import me.ele.pha.shell.usertrack.PhaUserTrack;
import me.ele.pha.shell.webview.EleWebView;
import me.ele.pha.shell.webview.WebViewEventBridge;
import me.ele.pha.storage.StorageRegistry;
import me.ele.pha.webview.AlscWebView;
import me.ele.pha.webview.PHAWVUCWebView;

/**
 * Stateless holder for the static init entry point.
 */
public class PhaInitializer {

    private static final String TAG = "PHAInitializer";

    public static void init(final Application context) {
        // Returns at once when PHASDK already reports itself initialized, so a repeated call does
        // not rebuild the adapters or register the plugins again.
        if (PHASDK.isInitialized()) {
            return;
        }

        try {
            LogUtil2.log("pha", "pha_android", 4, "PHA初始化开始");
            // The environment options identify the host app group and app name, plus the version
            // name read from the installed package at runtime.
            Map<String, String> phaEnvironmentOptions = new HashMap<>();
            phaEnvironmentOptions.put("appGroup", "AliApp");
            phaEnvironmentOptions.put("appName", "ELMC");
            phaEnvironmentOptions.put("appVersion", AppUtils2.getVersionName(context));

            PHAAdapter.Builder adapterBuilder = new PHAAdapter.Builder();

            // The monitor handler is created before the builder chain so that its native-error
            // delegate is already set when the adapter takes it.
            PhaMonitorHandler monitorHandler = new PhaMonitorHandler();
            monitorHandler.setDelegate(new PhaNativeErrorTrack());
            PHAAdapter adapter = adapterBuilder.setPHAEnvironmentOptions(phaEnvironmentOptions)
                .setImageLoader(new PhenixImageLoader())
                .setAssetsHandler(new AlscAssetsHandler())
                .setWebViewFactory(new IWebViewFactory() {
                    @Override
                    public IWebView createWebView(@NonNull Context context, @Nullable String url) {
                        // Each call builds a fresh EleWebView and attaches a new
                        // WebViewEventBridge as the callback of its underlying view; this relies
                        // on getView returning a PHAWVUCWebView, otherwise the cast throws.
                        AlscWebView webView = new EleWebView(context);
                        WebViewEventBridge webViewEventBridge = new WebViewEventBridge();
                        ((PHAWVUCWebView)webView.getView()).setPHAWVUCWebViewCallback(webViewEventBridge);
                        return webView;
                    }
                })
                .setPageViewFactory(new IPageViewFactory() {
                    @Override
                    public IPageView createPageView(@NonNull AppController appController,
                        @NonNull PageModel pageModel, @Nullable String pageType) {
                        // Returns null in every case, so this factory never supplies a page view
                        // itself. Its only effect is to start an mtop prefetch for the page URL
                        // when the manifest lists more than one page; for a single page it only
                        // logs, since that prefetch happens at routing time.
                        String pageUrl = pageModel.getUrl();
                        try {
                            ManifestModel manifestModel = appController.getManifestModel();
                            // A null manifest model throws here, the catch below swallows it, and
                            // no prefetch runs. Example: three pages trigger prefetchUrl, while
                            // one page or a null pages list only logs.
                            if (manifestModel.pages != null && manifestModel.pages.size() > 1) {
                                LogUtils.logd("createPageView 多tab pha容器触发mtop预加载:" + pageUrl);
                                PagePrefetcher.prefetchUrl(pageUrl);
                            } else {
                                LogUtils.logd("createPageView pha单页面在路由阶段进行mtop预加载，容器内page创建时不再进行mtop预加载");
                            }

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .setPreRenderWebViewHandler(new IPreRenderWebViewHandler() {
                    @Override
                    public IWebView getPrerenderWebView(@NonNull AppController appController, @NonNull PageModel pageModel,
                        @Nullable String pageType, Map<String, String> pageParamsMap) {
                        try {

                            // Looks up a warmed web view for this URL in PhaPreloadCache, passing
                            // the page parameters. An empty URL skips the lookup and yields null,
                            // as does a cache miss or any exception.
                            String pageUrl = pageModel.getUrl();
                            PHAWVUCWebView preRenderWebView = null;
                            if (!TextUtils.isEmpty(pageUrl)) {
                                preRenderWebView = PhaPreloadCache.getInstance().acquire(pageUrl, appController.getContext(), pageParamsMap);
                            }
                            if (preRenderWebView != null) {
                                // On a hit, debug builds show a toast. The three load timestamps
                                // recorded on the preloaded view are then reported as pre-render
                                // performance, and the view is wrapped in a new EleWebView and
                                // returned.
                                if (CommonUtils.isApkDebug()) {
                                    Toast.makeText(appController.getContext().getApplicationContext(), "命中预热:" + pageUrl, Toast.LENGTH_SHORT).show();
                                }
                                appController.getMonitorController().reportPrerenderPerformance(
                                    preRenderWebView.mPageStart, preRenderWebView.mPreloadStartLoad, preRenderWebView.mPreloadPageFinishedLoad, pageUrl);

                                return new EleWebView(preRenderWebView);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .setLogHandler(new PhaLogHandler())
                .setMonitorHandler(monitorHandler)
                .setStorageHandler(new StorageRegistry())
                .setUserTrack(new PhaUserTrack())
                .setNetworkHandler(new AlscNetworkHandler())
                .setJSAPIHandler(new JsApiHandler2())
                .setDowngradeHandler(new EleDowngradeHandler())
                .setDataPrefetchFactory(new IDataPrefetchFactory() {
                    @Override
                    public IDataPrefetchProxy createDataPrefetchProxy(@NonNull AppController appController, String type) {
                        // Only the "mtop" prefetch type gets a proxy, bound to this app
                        // controller; any other type, including null, gets null, and
                        // createDataPrefetchHandler returns null for every type.
                        if (TextUtils.equals("mtop", type)) {
                            return new MtopPrefetchProxy(appController);
                        }
                        return null;
                    }

                    @Override
                    public IDataPrefetchHandler createDataPrefetchHandler(String type) {
                        return null;
                    }
                })
                .build();

            // Plugin registration happens before PHASDK.setup, so a throw here skips all three SDK
            // setups below.
            WVPluginManager.registerPlugin("PHAJSBridge", AlscPHAJSBridge.class);
            WVPluginManager.registerPlugin("AliLocation", PHAAliLocationJSBridge.class);

            // 注册状态栏样式JSBridge
            WVPluginManager.registerPlugin("StatusBarStyle", PHAStatusBarStyleJSBridge.class);

            // The Orange listener is registered before the provider instance is created. That one
            // instance is then shared by all three setup calls below, so they read the same
            // configuration source.
            OrangeConfigProvider2.registerConfigListener();
            OrangeConfigProvider2 configHandler = new OrangeConfigProvider2();

            // The three setups run in a fixed order: PHASDK with the main adapter, then
            // PhaCoreAlscPHASDK with the JSI engine and A/B handlers, then PhaHost. If an earlier
            // one throws, the later ones never run.
            PHASDK.setup(context, adapter, configHandler);

            PhaCoreAlscPHASDK.setup(context, new PhaCoreAlscPHAAdapter.Builder()
                .setAlscJSIEngineHandler(new JsiEngineHandler())
                .setAlscABHandler(new EleAbHandler())
                .build(), configHandler);

            // PhaHost gets its own adapter built from seven handlers, including AirGreyHandler and
            // Jst2InjectHandler, plus the same config provider.
            PhaHost.setup(context, new PhaAdapter.Builder().setRenderer(new WebViewDelegate())
                .setLoader(new GeoLocationProvider())
                .setNetwork(new NavigationBarHandler())
                .setTracker(new StatusBarBridge())
                .setCache(new AirGreyHandler())
                .setInterceptor(new UrlTransformHandler())
                .setStorage(new Jst2InjectHandler())
                .build(), configHandler);
            LogUtil2.log("pha", "pha_android", 4, "PHA initialized success");
        } catch (Throwable e) {
            // Failures are printed but not rethrown, so the caller cannot tell that initialization
            // stopped partway.
            e.printStackTrace();
        }
    }
}
