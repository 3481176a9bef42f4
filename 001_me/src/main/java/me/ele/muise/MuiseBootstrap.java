/*
 * Sets up the Weex/MUS rendering stack, its Unicorn native layer, WindVane plugins, per-page
 * lifecycle listeners and a receiver registration for the app. init11 runs these steps in a fixed
 * order, and all but initWindVane are guarded by their own static volatile flag, so repeated calls
 * skip work already done. initWeex alone runs under a class lock, and it sets its flag only after
 * its whole sequence returns normally. The navigation adapter installed during Weex init routes
 * push requests through SchemeDispatcher and then passes the URL to listeners added with
 * addListener.
 */
package me.ele.muise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.android.weex.WeexEngineImpl;
import com.taobao.android.weex.inspector.WeexInspector;
import com.taobao.android.weex_ability.WeexEngine;
import com.taobao.android.weex_framework.IMUSActivityNav;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.jni.MUSCommonNativeBridge;
import com.taobao.android.weex_framework.ui.SimpleNodeHolder;
import com.taobao.android.weex_framework.widget.FontDO;
import com.taobao.android.weex_framework.widget.FontManager;
import com.taobao.android.weex_plugin.WeexPlugin;
import com.taobao.android.weex_uikit.UIKitEngine;
import com.taobao.android.weex_uikit.adapter.IMUSVideoCreator;
import com.taobao.android.weex_uikit.ui.EleMUSApmAdapter;
import com.taobao.android.weex_uikit.widget.img.Image;
import com.taobao.android.weex_uikit.widget.slide.VerticalSlide;
import com.taobao.android.weex_uikit.widget.video.IMUSVideoAdapter;
import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.media.MediaSystemUtils;
import com.taobao.monitor.impl.data.calculator.ViewInfoCollector;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import io.unicorn.adapter.UnicornAdapterJNI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.AppConfig3;
import me.ele.base.BaseApplication;
import me.ele.base.network.MtopHelper;
import me.ele.base.prefetch.TSchedulePrefetch;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.muise.adapter.EleImageAdapter;
import me.ele.muise.adapter.JsExceptionAdapter;
import me.ele.muise.adapter.Weex2ApmAdapter;
import me.ele.muise.adapter.WeexOrangeConfigAdapter;
import me.ele.muise.adapter.gnbmore.MoreMenuNode;
import me.ele.muise.adapter.gnbmore.MoreMenuPlatformView;
import me.ele.muise.apm.MuiseAutonomousWeexProcessor;
import me.ele.muise.dai.DaiReceiver;
import me.ele.muise.engine.NativeLibraryLoader;
import me.ele.muise.expand.PageRegistry;
import me.ele.muise.pkg.ElePkgInitializer;
import me.ele.muise.http.EleHttpAdapter;
import me.ele.muise.usertrack.UserTrackModule;
import me.ele.muise.plugin.ELMClientPerformance2;
import me.ele.muise.tools.MuiseWindowAdapter;
import me.ele.muise.tools.WeexPageBridgeModule;
import me.ele.muise.tools.WeexPageUtilModule;
import me.ele.muise.tools.WeexUserModule;
import me.ele.muise.video.EleVideoNode;
import me.ele.muise.video.TimeUpdateVideoView;
import me.ele.muise.video.VideoAdapter;
import me.ele.muise.widget.ScrollFootNode;
import me.ele.muise.widget.ScrollNode;
import me.ele.muise.widget.popover.PopoverNode;
import me.ele.muise.widget.webview.WebViewComponent;
import me.ele.muise.widget.webview.WebViewNode;
import me.ele.component.webcontainer.WindVaneBootstrap;
import me.ele.pkg_sdk.util.PkgLog;
import me.ele.service.launch.link.ExternalLinkService;

public class MuiseBootstrap {

    public static final String LOG_TAG = "MUISE";
    /**
     * Set true only at the end of an initWeex run that throws nowhere outside the font block, and
     * reset to false if any step throws, so a failed run is attempted again on the next call.
     */
    private static volatile boolean initialized;
    /**
     * Set before the Unicorn work starts, so later calls return early even if that work threw part
     * way.
     */
    private static volatile boolean unicornInitialized;
    /**
     * This flag and the next make registerDaiCallback and registerLifecycles register only once
     * while this class is loaded.
     */
    private static volatile boolean daiCallbackRegistered;
    private static volatile boolean lifecycleRegistered;

    /**
     * Receives the value of initialized as it was when init11 was entered, before any step runs,
     * so true means an earlier call already finished Weex setup.
     */
    public interface InitListener {
        void onInitFinished(boolean hasInitialized);
    }

    /**
     * The listener is called first and synchronously; no callback follows once the steps below
     * complete.
     */
    public static void init11(Application application, InitListener initListener) {
        if (initListener != null) {
            initListener.onInitFinished(initialized);
        }
        initWeex(application);
        // initWindVane has no guard, so it runs on every init11 call and may already have run
        // inside initWeex when retryRegisterPlugins returned false.
        initUnicorn(application);
        initWindVane(application);
        registerLifecycles(application);
        registerDaiCallback(application);
    }

    @SuppressLint("RestrictedApi")
    public static void initWeex(Application application) {
        // The class lock makes concurrent callers wait; a waiting thread then sees initialized
        // true and skips the block, unless the first run threw.
        synchronized (MuiseBootstrap.class) {
            if (!initialized) {
                try {
                    // The package initializer runs before any module, node or engine registration.
                    ElePkgInitializer.init(application);
                    MUSEngine.registerModule("weexPageBridge", WeexPageBridgeModule.class);

                    MUSEngine.registerUINode("ele-img", Image.class);

                    // The ele-scroll pair and the nrscroll pair below map different tag names to
                    // the same node classes, so pages using either name render the same nodes.
                    MUSEngine.registerUINode("ele-scroll", new SimpleNodeHolder(new ScrollNode.ScrollNodeCreator(), ScrollNode.class));
                    MUSEngine.registerUINode("ele-scroll-foot", new SimpleNodeHolder(new ScrollFootNode.ScrollFootNodeCreator(), ScrollFootNode.class));

                    MUSEngine.registerUINode("nrscroll", new SimpleNodeHolder(new ScrollNode.ScrollNodeCreator(), ScrollNode.class));
                    MUSEngine.registerUINode("nrscrollfoot", new SimpleNodeHolder(new ScrollFootNode.ScrollFootNodeCreator(), ScrollFootNode.class));

                    MUSEngine.registerUINode("video", new SimpleNodeHolder(new EleVideoNode.EleVideoNodeCreator(), EleVideoNode.class));

                    MUSEngine.registerUINode("popover", PopoverNode.class);

                    MUSEngine.registerUINode("ele-video-slide",
                            new SimpleNodeHolder(new VerticalSlide.Creator(), VerticalSlide.class));

                    MUSEngine.registerUINode("ele-webview", WebViewNode.class);
                    MUSEngine.registerUINode("gnb-more", MoreMenuNode.class);
                    // ele-webview is registered both as a UI node and as a platform view; gnb-more
                    // gets its platform view later in initUnicorn.
                    MUSEngine.registerPlatformView("ele-webview", WebViewComponent.class);

                    WeexEngine.getInstance().init(application, WeexEngine.Config.create()
                            .imageAdapter(new EleImageAdapter())
                            .activityNav(new IMUSActivityNav() {
                                @Override
                                public boolean push(final Context context, final MUSInstance instance, final String param) {
                                    // param is parsed as a JSON object and only its url field is
                                    // read.
                                    final String url = JSON.parseObject(param).getString("url");
                                    // An empty or missing url is reported with code 4 and the push
                                    // is refused.
                                    if (TextUtils.isEmpty(url)) {
                                        SchemeDispatcher.reportRouterError(context, null, "url is empty", "4");
                                        return false;
                                    }
                                    if (url.startsWith("eleme") || url.startsWith("http")) {
                                        SchemeDispatcher.dispatch(context, url);
                                        MuiseBootstrap.notifyListeners(context, url);
                                        return true;
                                    } else {
                                        // Any exception from parsing or reporting is printed and
                                        // swallowed, so push still returns false.
                                        try {
                                            SchemeDispatcher.reportRouterError(context, Uri.parse(url), "url illegal", "10001");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return false;
                                    }
                                }

                                @Override
                                public boolean pop(Context context, MUSInstance instance, String param) {
                                    // The host is finished only when the context is an Activity,
                                    // yet pop returns true either way.
                                    if (context instanceof Activity) {
                                        ((Activity)context).finish();
                                    }
                                    return true;
                                }
                            })
                            .configAdapter(new WeexOrangeConfigAdapter())
                            .httpAdapter(new EleHttpAdapter())
                            .apmAdapter(new EleMUSApmAdapter())
                            .weex2ApmAdapter(new Weex2ApmAdapter())
                            .debug(AppConfig3.DEBUG)
                            .userAgent(buildUserAgent(application))
                            .setWeexApplicationAdapter(new MuiseWindowAdapter())
                            .jsExceptionAdapter(new JsExceptionAdapter())
                            .build());

                    MUSCommonNativeBridge.afterLoadSoInit();

                    ((WeexEngineImpl) WeexEngineImpl.getInstance()).registerInnerModule("userTrack", UserTrackModule.class, UserTrackModule.METHODS);
                    // Each video element gets a new VideoAdapter bound to the context it is
                    // created in.
                    UIKitEngine.registerVideoCreator(new IMUSVideoCreator() {
                        @Override
                        public IMUSVideoAdapter createVideoAdapter(Context context) {
                            return new VideoAdapter(context);
                        }
                    });

                    // Debuggable builds turn off the inspector cache.
                    if (MUSEnvironment.isDebuggable()) {
                        WeexInspector.setCacheDisabled(true);
                    }
                    // If re-registering the WindVane plugins fails, this falls back to
                    // initWindVane, which asks the link service to make sure WindVane is
                    // initialised and registers the performance plugin.
                    if (!WindVaneBootstrap.retryRegisterPlugins()) {
                        initWindVane(application);
                    }
                    TSchedulePrefetch.init(application);

                    // nativeApi and navigator use the same factory class, but each registration
                    // gets its own factory instance.
                    MUSEngine.registerModule("nativeApi", new WeexPageUtilModule.WeexPageUtilModuleFactory(), false);
                    MUSEngine.registerModule("navigator", new WeexPageUtilModule.WeexPageUtilModuleFactory(), false);
                    MUSEngine.registerModule("user", WeexUserModule.class);

                    // The listener on the eleme_weex_page namespace only logs updates, and only in
                    // debug builds.
                    OrangeConfig.getInstance().registerListener(new String[] {"eleme_weex_page"}, new OConfigListener() {
                        @Override
                        public void onConfigUpdate(String namespace, Map<String, String> info) {
                            if (AppConfig3.DEBUG) {
                                PkgLog.logVerbose(LOG_TAG, "onConfigUpdate namespace=" + namespace + " info=" + JSON.toJSONString(info));
                            }
                        }
                    }, true);

                    //页面埋点上报
                    ViewInfoCollector.setAutonomousWeexProcessor(new MuiseAutonomousWeexProcessor());

                    // load typeface
                    try {
                        // Each row pairs the family name pages refer to with its asset path; a
                        // missing or broken asset throws, which ends the loop and skips the
                        // remaining fonts, but the empty catch lets initialization go on.
                        String[][] typefaces = new String[][]{
                                {"Alibaba Sans 102 Bold", "fonts/Alibaba Sans 102 Bold.ttf"},
                                {"Alibaba Sans 102 Medium", "fonts/Alibaba Sans 102 Medium.ttf"},
                                {"Alibaba Sans 102", "fonts/Alibaba Sans 102.ttf"},
                                {"Core Sans D 35 Regular", "fonts/Core Sans D 35 Regular.ttf"},
                                {"Core Sans D 45 Medium", "fonts/Core Sans D 45 Medium.ttf"}
                        };

                        for (int i = 0; i < typefaces.length; i++) {
                            FontDO fontDO = new FontDO(
                                    typefaces[i][0],
                                    Typeface.createFromAsset(application.getAssets(), typefaces[i][1]));
                            FontManager.getInstance().putFont(fontDO);
                        }
                    } catch (Exception e) { }
                    // Reached only when every step above returned normally; font errors never
                    // block this line.
                    initialized = true;
                } catch (Exception e) {
                    // A failure leaves the flag false, so the next initWeex call repeats the whole
                    // sequence, including registrations that already succeeded.
                    initialized = false;
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike the other steps this has no guard flag; when the link service is absent, only the
     * plugin registration runs.
     */
    private static void initWindVane(Application application) {
        TLog.logi(LOG_TAG, "MuiseInit", "before action initWindvane");
        ExternalLinkService routerService = BaseApplication.getInstance(ExternalLinkService.class);
        if (routerService != null) {
            routerService.log("MUISE", "I", "WindVane double check init");
            routerService.ensureWindVaneInit();
        }
        WVPluginManager.registerPlugin("ELMClientPerformance", ELMClientPerformance2.class);
        TLog.logi(LOG_TAG, "MuiseInit", "after action initWindvane");
    }

    /**
     * The flag check and set are not under a lock, and the flag is set before the native init, so
     * a throwing call still marks Unicorn as done.
     */
    public static void initUnicorn(Application sApplication) {
        if (unicornInitialized) {
            return;
        }
        unicornInitialized = true;
        TLog.logi(LOG_TAG, "MuiseInit", "before action initUnicorn");
        // Unicorn native libraries are loaded through NativeLibraryLoader before WeexPlugin setup
        // and the platform view registrations.
        UnicornAdapterJNI.instance().init(sApplication, new NativeLibraryLoader());
        WeexPlugin.setup();
        MUSEngine.registerPlatformView("video", TimeUpdateVideoView.class);
        MUSEngine.registerPlatformView("gnb-more", MoreMenuPlatformView.class);
        MUSEngine.registerPlatformView("ele-lottie-view", WeexLottieView.class);
        // Hands the application to the two media utility classes through their static fields.
        DWSystemUtils.sApplication = sApplication;
        MediaSystemUtils.sApplication = sApplication;
        TLog.logi(LOG_TAG, "MuiseInit", "after action initUnicorn");
    }

    /**
     * Page names map to listener classes given as fully qualified name strings rather than class
     * references; one listener class serves several page names.
     */
    public static void registerLifecycles(Application application) {
        if (lifecycleRegistered) {
            return;
        }
        lifecycleRegistered = true;

        // 注册外网 ip search 的生命周期
        PageRegistry.register("Page_SearchTrend",  "me.ele.search.xsearch.muise.SearchIPLifecycleListener");
        PageRegistry.register("Page_VideoCloud",   "me.ele.search.xsearch.muise.SearchIPLifecycleListener");

        // 注册新零售的场景的weex的生命周期监听
        PageRegistry.register("kitchen",    "me.ele.newretail.muise.RetailWeexLifecycleListener");
        PageRegistry.register("flower",     "me.ele.newretail.muise.RetailWeexLifecycleListener");
        PageRegistry.register("fresh",      "me.ele.newretail.muise.RetailWeexLifecycleListener");
        PageRegistry.register("retailSearch","me.ele.newretail.muise.RetailWeexLifecycleListener");
        PageRegistry.register("innerPage",   "me.ele.newretail.muise.RetailWeexLifecycleListener");
        PageRegistry.register("retail",      "me.ele.newretail.muise.RetailWeexLifecycleListener");
    }

    /**
     * Repeat calls log and return early; the flag is set before DaiReceiver.register, so a
     * register call that throws is not retried.
     */
    public static void registerDaiCallback(Application application) {
        if (daiCallbackRegistered) {
            TLog.logi(LOG_TAG, "registerDaiCallback", "端智能Callback已注册，无需重复注册");
            return;
        }
        daiCallbackRegistered = true;
        TLog.logi(LOG_TAG, "registerDaiCallback", "注册端智能Callback");
        DaiReceiver.register(application);
    }

    public interface UrlNavigationListener {
        void onUrlNavigate(Context context, String url);
    }

    /**
     * Plain ArrayList with no locking: add and remove are marked main-thread only, and
     * notifyListeners runs from the push adapter. Duplicates are kept and each copy is notified,
     * while remove drops only the first match.
     */
    private static List<UrlNavigationListener> listeners = new ArrayList<>();

    @MainThread
    public static void addListener(@NonNull UrlNavigationListener listener) {
        listeners.add(listener);
    }

    @MainThread
    public static void removeListener(@NonNull UrlNavigationListener listener) {
        listeners.remove(listener);
    }

    /**
     * The index loop re-reads size on each pass, and null entries are skipped.
     */
    private static void notifyListeners(Context context, String url) {
        for (int i = 0; i < listeners.size(); i++) {
            UrlNavigationListener listener = listeners.get(i);
            if (listener != null) {
                listener.onUrlNavigate(context, url);
            }
        }
    }

    /**
     * With a null context this returns the bare MTOP agent; otherwise it appends a tag with the
     * version name in parentheses, e.g. version 1.2.3 gives the base agent followed by
     * AliApp(ELMC/1.2.3).
     */
    private static String buildUserAgent(Context context) {
        if (context == null) {
            return MtopHelper.buildUserAgent();
        }
        return new StringBuilder(MtopHelper.buildUserAgent())
                .append(" AliApp(ELMC/")
                .append(AppUtils2.getVersionName(context))
                .append(")")
                .toString();
    }


}
