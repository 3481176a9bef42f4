/*
 * Boots the Mist template engine and turns templates plus JSON data into rendered Android views.
 * init() runs its body once: it configures MistCore, registers custom node types by identifier,
 * and relays login, logout and geohash changes as local broadcasts. Rendering runs from
 * renderTemplate to createTemplateModel (cached by md5, name and version), then to createMistItem
 * (download when needed, then build a MistPageView), then to renderConvertView. Monitors report
 * each stage along the way. The static model caches and the core layout engine type are shared by
 * all callers, and dev preview makes every path re-download. checkNeedDownload and loadTemplates
 * fetch templates ahead of rendering, and MistEnv carries per-item settings and stage timing
 * reports.
 */
package me.ele.component.mist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.taobao.windvane.config.EnvEnum;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.DisplayInfo;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.TemplateModelImpl;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.android.agent.core.d.LogManager;
import me.ele.android.agent.core.d.Logger2;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.loader.EventReporter;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.base.AppServices;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.EventBusWrapper;
import me.ele.base.LogUtil2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexPage;
import me.ele.component.magex.MagexBootstrap;
import me.ele.component.magex.agent3.MistSyncUtils;
import me.ele.component.mist.config.MistConfig;
import me.ele.component.mist.config.MistMonitor;
import me.ele.component.mist.config.MistRemoteConfig;
import me.ele.component.mist.download.DownloaderInitializer;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.download2.TemplateDownloader2;
import me.ele.component.mist.monitor.MonitorAlarm;
import me.ele.component.mist.node.ApngImageView;
import me.ele.component.mist.node.TextFieldNodeCreator;
import me.ele.component.mist.node.emitter.EmitterAddon;
import me.ele.component.mist.node.indicator.FastIndicatorAddonNode;
import me.ele.component.mist.node.lottie.LottieAddonNode;
import me.ele.component.mist.node.timer.TimerAddon;
import me.ele.component.mist.node.timer.base.TimerTextViewNode;
import me.ele.component.mist.template.LocalTemplateLoader;
import me.ele.component.mist.template.TemplateLog;
import me.ele.log.LogWriter;
import me.ele.service.account.wrapper.LoginEvent;
import me.ele.service.account.wrapper.LogoutEvent;
import me.ele.service.address.AddressService;

/**
 * The model caches and layout engine type are static and shared by all callers. The constructor is
 * private, so the instance comes from getInstance().
 */
public class MistManager {

    private static final String mistTag = "ELEME_MIST";
    private static final String managerTag = "MistManager";
    private static final String defWidgetStyleKey = "_DEF_WIDGET_STYLE_";

    public static final float defaultScale = 1.25f;
    private static boolean enabledFlag = false;
    // TemplateModel 缓存
    private static ConcurrentHashMap<String, TemplateModel> templateCache = new ConcurrentHashMap<>();
    /**
     * Used instead of templateCache when MistRemoteConfig.isCacheTemplateModelByPage() is on.
     * Android's LruCache counts entries by default, so it holds at most 60 models and evicts the
     * least recently used one.
     */
    private static LruCache<String, TemplateModel> lruTemplateCache = new LruCache<>(60);
    /**
     * One-shot guard for preloadCache. It is set before the work, so only the first call reaches
     * MistReporter.
     */
    private static boolean cacheInitialized = false;
    // Mist 应用默认的 Env 环境
    public static final Env defaultEnv = new MistEnv();
    // Core 布局引擎类型，由 setCoreLayoutEngine 设置
    private static int coreLayoutEngineType = 0;
    /**
     * View tag key under which tagMountedContainers stores each container's mounted drawable
     * count.
     */
    private static final int rasterizedTagKey = 0x22000000;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * manager to other threads.
     */
    private static volatile MistManager instance;

    /**
     * Downloader behind loadTemplate and loadTemplates. It is separate from the MistCore download
     * path that createMistItem and the model cache use.
     */
    private TemplateDownloader2 templateLoader = new TemplateDownloader2();
    /**
     * Flips to true at the start of init, so the init body runs at most once, even if that run
     * later throws.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean();
    /**
     * Receives every item built by createMistItem and loadMistItem together with its Context. It
     * is built once, in the constructor, from the application context.
     */
    private final MistItemRecycler itemHelper;
    private static volatile Boolean lazyFlag = null;

    /**
     * The unlocked null check avoids taking the lock once the instance exists. The second check
     * inside the lock stops two threads that both saw null from building two managers.
     */
    public static MistManager getInstance() {
        if (instance == null) {
            synchronized (MistManager.class) {
                if (instance == null) {
                    instance = new MistManager();
                }
            }
        }
        return MistManager.instance;
    }

    /**
     * Agent-core info logs go to LogWriter, and any write error is swallowed so logging cannot
     * break the caller. Warnings are dropped entirely. The recycler is created here, so it exists
     * even before init is called.
     */
    private MistManager() {
        itemHelper = new MistItemRecycler(BaseApplication.get());
        LogManager.getInstance().setLogger(new Logger2() {
            @Override
            public void info(String tag, String message, Throwable throwable) {
                try {
                    LogWriter.write(tag, message, throwable);
                } catch (Throwable ignored) {
                }

            }

            @Override
            public void warn(String tag, String message, Throwable throwable) {
                // 不输出
            }
        });
    }

    /**
     * Steps run in this order: remote config, MistCore setup with the MistConfig providers, node
     * registrations, MagexBootstrap, event wiring, downloader setup, then the layout engine
     * choice. The check-then-lock pattern lets later calls return without locking, and the second
     * check under the lock stops a racing thread from also running the body.
     */
    public void init() {
        if (initStarted.get()) {
            return;
        }
        synchronized (initStarted) {
            if (initStarted.get()) {
                return;
            }
            // The flag is set before any work begins, so a concurrent caller returns at once even
            // while this call is still initializing.
            initStarted.set(true);
        }
        MistRemoteConfig.initRemoteConfig();
        MistConfig config = new MistConfig();
        config.initProviders();
        MistCore.getInstance().init(config);
        // Mist Core 动态注册 NodeCreator
        MistCore.registerNodeCreator("text-field", TextFieldNodeCreator.class.getName());
        // Mist Core 动态注册 AddonNode
        registerAddonNode("timer-view", TimerAddon.class.getName());
        registerAddonNode("timer-textview", TimerTextViewNode.class.getName());

        registerAddonNode("indicator", FastIndicatorAddonNode.class.getName());

        // Mist Core 动态注册落地页AddonNode
        registerAddonNode("esd_food_operation_view","me.ele.shopdetail.v2.ui.shop.classic.mist.SpdMistFoodOperationView");

        // 注册购物车Mist套件
        registerAddonNode("foodBar","me.ele.cartv2.mist.FoodBarAddonNodeStub");
        registerAddonNode("foodBarDynamic","me.ele.cartv2.mist.DynamicFoodBarAddonNodeStub");
        registerAddonNode("wmCartIcon","me.ele.cartv2.mist.CartIndicatorNodeStub");

        registerAddonNode("wmVideo","me.ele.shopdetailv2.food.foodVideo.ShopVideo");
        registerAddonNode("verticalBarrage","me.ele.shopdetailv2.food.VerticalBarrage");

        // 注册APNG
        registerAddonNode("apng-imageview",ApngImageView.class.getName());

        registerAddonNode("wmSlideView","me.ele.shopdetailv2.mist.view.Spd2FoodSlideNodeStub");
        // Calls MistCore directly, which is exactly what registerAddonNode does for the other
        // entries.
        MistCore.registerAddonNodeStub("BubbleView", "me.ele.component.mist.node.bubble.BubbleAddonStub");
        //注册wmTabbar
        registerAddonNode("wmTabbar","me.ele.android.wm_framework.widget.tabbar.WMTabbar");
        //ALSC倒计时
        registerAddonNode("count-down-view","me.ele.design.countdown.AlscCountDownNode");
        //ALSC loading view
        registerAddonNode("alsc-loading-view","me.ele.design.loading.AlscLoadingNode");
        registerAddonNode("lottie",LottieAddonNode.class.getName());
        registerAddonNode("emitter", EmitterAddon.class.getName());
        //简易视频播放控件
        registerAddonNode("simple-video","me.ele.homepage.view.component.video.SimpleVideoAddonImpl");
        //注册密码控件
        registerAddonNode("PayPasswordView", "me.ele.epay.lmagex.view.PayPasswordNode");

        //注册时间选择控件
        registerAddonNode("wmTimerPicker", "me.ele.shopdetailv2.mist.view.WMTimerPickerView");

        // 注册错误页
        registerAddonNode("errorView", "me.ele.shopdetailv2.mist.view.ErrorView");
        //通用播放器
        registerAddonNode("ELE_UNIVERSAL_PLAYER", "me.ele.shopdetailv2.live.VideoPlayerStub");
        // Differs from "wmSlideView" above only in letter case. Identifiers are distinct keys, so
        // each one maps to its own class.
        registerAddonNode("WmSlideView","me.ele.shopdetailv2.mist.view.Spd2LmagexFoodSlideNodeStub");
        //wm webview
        registerAddonNode("WebView","me.ele.shopdetailv2.mist.view.MistWebView");

        //range Mist 控件
        registerAddonNode("RangeView","me.ele.foodchannel.emagex.filterbar.SelectRangeNodeStub");

        // Runs after all Mist node creators and addon nodes have been registered.
        MagexBootstrap.init();

        // Registers this instance so that the two onEvent methods receive login and logout events.
        EventBusWrapper.getDefault().register(this);
        // A geohash change becomes an in-process broadcast with only an action. The new geohash
        // itself is not put on the intent.
        AppServices.getCommonService().addGeoHashListener(this, new AddressService.GeoHashListener() {
            @Override
            public void onGeoHashChange(String geoHash) {
                sendLocalBroadcast("onLogicalCoordinateChanged");
            }
        });

        DownloaderInitializer.init(BaseApplication.get());

        // Hawk stores the setting as a string, and its default "0" keeps engine 0. A failure here
        // is only logged, leaving coreLayoutEngineType at its previous value (0 unless set
        // earlier).
        try {
            // 根据配置项决定 Core 模块的布局模式
            setCoreLayoutEngine(Hawk.get("core_mist_layout_engine_type", "0"));
        } catch (Throwable throwable) {
            LogUtil2.warn(managerTag, "ERROR: init core layout engine failed!", throwable);
        }
    }

    /**
     * Relayed as a LocalBroadcastManager intent with action "onLogin", which is delivered only
     * within this process.
     */
    public void onEvent(LoginEvent event) {
        sendLocalBroadcast("onLogin");
    }

    public void onEvent(LogoutEvent event) {
        sendLocalBroadcast("onLogout");
    }

    /**
     * The intent carries only the action string. It is sent through the application context's
     * LocalBroadcastManager.
     */
    private void sendLocalBroadcast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
    }

    /**
     * Production is checked first, so a build reporting both production and PPE resolves to
     * ONLINE. Anything else falls back to DAILY.
     */
    private static EnvEnum resolveEnv() {
        EnvEnum d = EnvEnum.DAILY;
        if (AppUtils2.isProduction()) {
            d = EnvEnum.ONLINE;
        } else if (AppUtils2.isPpe()) {
            d = EnvEnum.PRE;
        }
        return d;
    }

    /**
     * Runs once per process. The flag is set before MistReporter.allowInternalIdFailure(), so
     * later calls return immediately.
     */
    public static void preloadCache() {
        if (cacheInitialized) {
            return;
        }
        cacheInitialized = true;
        MistReporter.allowInternalIdFailure();
    }

    /**
     * 渲染 Mist 列表项
     *
     * @param context      当前环境
     * @param templateName Mist 模板名
     * @param data         模板数据
     */
    @Nullable
    public RenderResult renderTemplateByName(Context context, String templateName, JSONObject data) {
        // The model carries only a name. Whether it can be built is decided later in
        // createMistItem, through isLoaded(), the core-mode check and a download if needed.
        TemplateModel model = new TemplateModel(templateName, null, null);
        return renderModel(context, model, data, null, null);
    }

    /**
     * 渲染 Mist 列表项
     *
     * @param context  当前环境
     * @param template Mist 模板
     * @param data     模板数据
     */
    @Nullable
    public RenderResult renderTemplate(Context context, MistTemplate template, JSONObject data) {
        // Goes through the shared model cache without a synchronous download.
        TemplateModel model = MistManager.createTemplateModel(template);
        return renderModel(context, model, data, null, null);
    }

    /**
     * 渲染 Mist 列表项
     *
     * @param context     当前环境
     * @param template    Mist 模板
     * @param data        模板数据
     * @param convertView 重复利用的视图
     * @param currentItem 复用的 MistItem, 一般不需要手动传
     */
    @Nullable
    public RenderResult renderTemplate(Context context, MistTemplate template, JSONObject data, View convertView,
                                       MistItem currentItem) {
        return renderTemplate(context, template, data, convertView, null, currentItem);
    }

    /**
     * 渲染 Mist 列表项
     *
     * @param context     当前环境
     * @param template    Mist 模板
     * @param data        模板数据
     * @param convertView 重复利用的视图
     * @param parent      父布局容器
     * @param currentItem 复用的 MistItem, 一般不需要手动传
     */
    @Nullable
    public RenderResult renderTemplate(Context context, MistTemplate template, JSONObject data, View convertView,
                                       ViewGroup parent, MistItem currentItem) {
        // Passing 0 for width and height makes createMistItem call buildDisplayNode rather than
        // the auto-scaling build.
        TemplateModel model = MistManager.createTemplateModel(template);
        return renderModel(context, model, data, convertView, parent, 0, 0, currentItem);
    }

    /**
     * 渲染 Mist 列表项
     *
     * @param context     当前环境
     * @param template    Mist 模板
     * @param data        模板数据
     * @param convertView 重复利用的视图
     * @param parent      父布局容器
     * @param width       子组件的实际宽
     * @param height      子组件的实际高
     * @param currentItem 复用的 MistItem, 一般不需要手动传
     */
    @Nullable
    public RenderResult renderTemplate(Context context, MistTemplate template, JSONObject data, View convertView,
                                       ViewGroup parent, int width, int height, MistItem currentItem) {
        // Auto-scaling is used only when both width and height are non-zero. For example, 375 by 0
        // still falls back to buildDisplayNode.
        TemplateModel model = MistManager.createTemplateModel(template);
        return renderModel(context, model, data, convertView, parent, width, height, currentItem);
    }

    /**
     * 渲染 Mist 列表项
     *
     * @param context     当前环境
     * @param model       Mist TemplateModel
     * @param data        模板数据
     * @param convertView 重复利用的视图
     * @param currentItem 复用的 MistItem, 一般不需要手动传
     */
    @Nullable
    private RenderResult renderModel(Context context, TemplateModel model, JSONObject data, View convertView,
                                     MistItem currentItem) {
        return renderModel(context, model, data, convertView, null, 0, 0, currentItem);
    }

    /**
     * 渲染 Mist 列表项
     *
     * @param context     当前环境
     * @param model       Mist TemplateModel
     * @param data        模板数据
     * @param convertView 重复利用的视图
     * @param parent      父布局容器
     * @param width       子组件实际宽度
     * @param height      子组件实际高度
     * @param currentItem 复用的 MistItem, 一般不需要手动传
     */
    @Nullable
    private RenderResult renderModel(Context context, TemplateModel model, JSONObject data, View convertView,
                                     ViewGroup parent, int width, int height, MistItem currentItem) {
        // A supplied currentItem is reused as is, which skips template loading and download.
        // Otherwise a new item is created, and it may be null if the template is unavailable or
        // building fails.
        MistItem item = currentItem;
        if (item == null) {
            item = createMistItem(context, model, width, height, data);
        }
        long current = 0;
        View view = null;
        // Only the renderConvertView call is timed, because creation time is reported separately
        // by createMistItem. When there is no item, 0 is reported as the view time.
        if (item != null) {
            current = SystemClock.uptimeMillis();
            view = item.renderConvertView(context, parent, convertView);
            current = SystemClock.uptimeMillis() - current;
            if (view != null) {
                // The view gets a fixed id, the template name as its plain tag and its MistItem
                // under tag_magex_mist_item, so all three can be read back from the View alone.
                view.setId(R.id.id_magex_mistview);
                view.setTag(model.getName());
                view.setTag(R.id.tag_magex_mist_item, item);
                // Tagging needs a BaseContainer root and the remote switch. shouldRasterize
                // fetches and parses that config on every render that reaches this check.
                if (view instanceof BaseContainer && shouldRasterize(context)) {
                    tagMountedContainers((BaseContainer) view);
                }
            }
        }
        MistMonitor.reportCreateView(model, current);
        // A result object is always returned, though either field may be null; isComplete reports
        // whether both are present.
        return new RenderResult(view, item);
    }

    /**
     * Pairs the rendered view with its MistItem. After a failed load or build, the view, the item
     * or both are null.
     */
    public static class RenderResult {
        public View view;
        public MistItem item;

        public RenderResult(View view, MistItem item) {
            this.view = view;
            this.item = item;
        }

        /**
         * True only when both the view and the item were produced. The result object itself is
         * never null from renderModel.
         */
        public boolean isComplete() {
            return view != null && item != null;
        }
    }

    /**
     * 递归为容器节点打标，记录其已挂载的 drawable 数量，
     * 只标记容器节点，不标记普通节点
     */
    private void tagMountedContainers(BaseContainer container) {
        if (container == null) {
            return;
        }

        container.setTag(rasterizedTagKey, container.getMountedDrawableSize());
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof BaseContainer) {
                tagMountedContainers((BaseContainer) container.getChildAt(i));
            }
        }
    }

    public MistItemRecycler getItemHelper() {
        return itemHelper;
    }

    /**
     * 空实现
     *
     * @param mistTemplates mist 模版列表
     */
    public void preloadTemplates(List<MistTemplate> mistTemplates) {
    }

    /**
     * Uses MistCore's two-argument downloadTemplate, with no Context, and ignores its result. The
     * env picks core or normal mode from the template name and carries the model's extras.
     */
    public void downloadTemplate2(TemplateModel model) {
        Env env = new MistManager.MistEnv(me.ele.android.lmagex.mist.MistManager.isUseCoreTemplate(model.getName()));
        // 传递 extras
        env.put("extras", model.getExtras());
        MistCore.getInstance().downloadTemplate(env, model);
    }

    /**
     * 创建 MistItem
     *
     * @param context       当前环境
     * @param templateModel Mist 模板
     * @param data          MistItem 数据
     */
    public MistItem createMistItem(Context context, TemplateModel templateModel, JSONObject data) {
        return createMistItem(context, templateModel, 0, 0, data);
    }

    /**
     * 创建 MistItem
     *
     * @param context       当前环境
     * @param templateModel Mist 模板
     * @param width         子组件的实际宽
     * @param height        子组件的实际高
     * @param data          MistItem 数据
     */
    public MistItem createMistItem(Context context, TemplateModel templateModel,
                                   int width, int height, JSONObject data) {
        return createMistItem(context, templateModel, width, height, data, null);
    }

    /**
     * 创建 MistItem
     *
     * @param context       当前环境
     * @param templateModel Mist 模板
     * @param width         子组件的实际宽
     * @param height        子组件的实际高
     * @param data          MistItem 数据
     * @param options       扩展参数
     */
    public MistItem createMistItem(Context context, TemplateModel templateModel,
                                   int width, int height, JSONObject data, Map options) {
        // useCore is decided per template name. Below, it is compared against the env stored on an
        // already loaded model.
        Env env = new MistManager.MistEnv(me.ele.android.lmagex.mist.MistManager.isUseCoreTemplate(templateModel.getName()));
        DisplayInfo displayInfo = new DisplayInfo();
        // Zoom-in mode needs the option to be Boolean.TRUE, so a string "true" does not count. It
        // fills the display info with scale_input 0.8 instead of the default fill.
        if (null != options && options.containsKey("_useZoomInMode_") && Boolean.TRUE.equals(options.get("_useZoomInMode_"))) {
            displayInfo.fillContext(context, Collections.singletonMap("scale_input", 0.8f));
        } else {
            displayInfo.fillContext(context);
        }
        env.setDisplayInfo(displayInfo);
        // 传递 extras
        env.put("extras", templateModel.getExtras());
        // Options are merged after extras, so an option named "extras" replaces the model's extras
        // in the env.
        if (options != null) {
            env.putAll(options);
        }
        // The outer trace section closes in the finally below. The inner download section closes
        // right after the availability check, on the path that has not yet entered the try.
        AltriaXTrace.beginSection("mist#createMistItem n=" + templateModel.getName());
        long duration = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("mist#downloadTemplate");
        boolean available = false;
        // A loaded model is reused only when its env's core mode matches this one, and a model
        // with no env counts as non-core. For example, a model loaded in normal mode while useCore
        // is now true is downloaded again for core mode.
        if (templateModel.isLoaded() && env.useCore == (templateModel.getEnv() != null && templateModel.getEnv().useCore)) {
            available = true;
        }
        // Dev preview forces a fresh download even for a matching loaded model.
        if (!available || shouldForceRefresh()) {
            available = MistCore.getInstance().downloadTemplate(context, env, Collections.singletonList(templateModel));
        }
        TemplateModel implement = null;
        // A reported download success still counts as unavailable unless the model is loaded and
        // has an implementation to build from.
        if (available && templateModel.isLoaded()) {
            implement = templateModel.getImplement();
        }
        if (implement == null) {
            available = false;
        }
        AltriaXTrace.endSection();
        LogUtil2.info(managerTag, templateModel.getName() + "mist model available:" + available);
        // duration covers only the availability and download stage. Build time is measured
        // separately, starting from buildTime.
        duration = SystemClock.uptimeMillis() - duration;
        MistItem item;
        try {
            // Returning inside the try still runs the finally, so the outer trace section is
            // closed on every exit. Code 101 marks a template that could not be made available.
            if (!available) {
                LogUtil2.info(managerTag, templateModel.getName() + "mist model not available " + data.toJSONString());
                MistMonitor.reportRender(templateModel, false, "101");
                return null;
            }
            long buildTime = SystemClock.uptimeMillis();
            MonitorAlarm.commitSuccess(MonitorAlarm.STAGE_LOAD);
            item = new MistPageView(context, env, implement, data);
            if (width != 0 && height != 0) {
                item.buildDisplayNodeAutoScale(width, height, 0L);
            } else {
                item.buildDisplayNode(0L);
            }
            // The recycler is given every item that built successfully, together with its Context.
            if (itemHelper != null) {
                itemHelper.trackItem(context, item);
            }
            MonitorAlarm.commitSuccess(MonitorAlarm.STAGE_RENDER);
            LogUtil2.info(managerTag, templateModel.getName() + "mist model create node success");
            MistMonitor.reportRender(templateModel, true, null);
            MistMonitor.reportCreateItem(templateModel, duration, SystemClock.uptimeMillis() - buildTime);
        } catch (Throwable e) {
            MonitorAlarm.commitFailure(MonitorAlarm.STAGE_RENDER, templateModel.getName(),
                    MonitorAlarm.ERROR_CODE_RENDER, MistReporter.stackTraceOf(e));
            MistReporter.reportItemRenderError(templateModel, data, e);
            MistMonitor.reportRender(templateModel, false, "102");
            return null;
        } finally {
            AltriaXTrace.endSection();
        }
        return item;
    }


    /**
     * 加载 Mist 列表项
     *
     * @param context       当前环境
     * @param templateModel Mist 模板
     * @param data          MistItem 数据
     */
    public MistItem loadMistItem(Context context, TemplateModel templateModel, JSONObject data) {
        // Null data becomes an empty object, so logging and item creation get non-null input.
        // Unlike createMistItem, a loaded model is accepted without comparing core mode, and no
        // display node is built here.
        if (data == null) {
            data = new JSONObject();
        }
        boolean available = false;
        long duration = SystemClock.uptimeMillis();
        Env env = new MistManager.MistEnv(me.ele.android.lmagex.mist.MistManager.isUseCoreTemplate(templateModel.getName()));
        // 传递 extras
        env.put("extras", templateModel.getExtras());
        available = templateModel.isLoaded();
        if (!available || shouldForceRefresh()) {
            // Downloads synchronously with the Context when the model is not loaded or dev preview
            // is on. The boolean result alone decides availability.
            available = MistCore.getInstance().downloadTemplate(context, env, Collections.singletonList((TemplateModel) templateModel));
        }
        LogUtil2.info(managerTag, templateModel.getName() + "mist model available:" + available);
        duration = SystemClock.uptimeMillis() - duration;
        try {
            if (available) {
                long buildTime = SystemClock.uptimeMillis();
                MonitorAlarm.commitSuccess(MonitorAlarm.STAGE_LOAD);

                MistItem item = null;
                // A TemplateModelImpl is passed straight to MistPageView. Any other model is
                // rebuilt from its name and its getInfo() raw template.
                if (templateModel instanceof TemplateModelImpl) {
                    item = createMistItem(context, (TemplateModelImpl) templateModel, env, data);
                } else {
                    item = createMistItem(context, templateModel, env, data);
                }

                if (itemHelper != null) {
                    itemHelper.trackItem(context, item);
                }
                MonitorAlarm.commitSuccess(MonitorAlarm.STAGE_RENDER);
                LogUtil2.info(managerTag, templateModel.getName() + "mist model create node success");
                MistMonitor.reportRender(templateModel, true, null);
                MistMonitor.reportCreateItem(templateModel, duration, SystemClock.uptimeMillis() - buildTime);
                return item;
            }
            // Code 103 marks an unavailable template and 104 an exception. This keeps these
            // failures apart from codes 101 and 102 in createMistItem.
            MistMonitor.reportRender(templateModel, false, "103");
            LogUtil2.info(managerTag, templateModel.getName() + "mist model not available " + data.toJSONString());
        } catch (Throwable e) {
            MonitorAlarm.commitFailure(MonitorAlarm.STAGE_RENDER, templateModel.getName(),
                    MonitorAlarm.ERROR_CODE_RENDER, MistReporter.stackTraceOf(e));
            MistReporter.reportItemRenderError(templateModel, data, e);
            MistMonitor.reportRender(templateModel, false, "104");
        }
        return null;
    }

    /**
     * 创建 MistItem
     *
     * @param context       当前环境
     * @param templateModel Mist 模板
     * @param env           配置环境
     * @param data          模板数据
     */
    public MistItem createMistItem(Context context, TemplateModel templateModel, Env env, Object data) {
        // Builds from the model's name and raw template string, not from a loaded implementation.
        return createMistItem(context, templateModel.getName(), templateModel.getInfo(), env, data);
    }

    /**
     * 创建 MistItem
     *
     * @param context  当前环境
     * @param template 模版名称
     * @param data     原始模板
     * @param env      配置环境
     * @param json     数据
     */
    public MistItem createMistItem(Context context, String template, String data, Env env, Object json) {
        return new MistPageView(context, env, template, data, json);
    }

    /**
     * 创建 MistItem
     *
     * @param context 当前环境
     * @param impl    TemplateModelImpl
     * @param env     配置环境
     * @param json    数据
     */
    public MistItem createMistItem(Context context, TemplateModelImpl impl, Env env, Object json) {
        return new MistPageView(context, env, impl, json);
    }

    /**
     * 清除 Mist 缓存
     */
    public static void clearCaches() {
        // Empties both model caches, so the next lookup for any key rebuilds and re-downloads its
        // model.
        lruTemplateCache.evictAll();
        templateCache.clear();
    }

    /**
     * 创建 TemplateModel
     *
     * @param template Mist 模板
     */
    public static TemplateModel createTemplateModel(MistTemplate template) {
        // Uses the cached path without a synchronous download.
        return createTemplateModel2(template);
    }

    /**
     * 创建 TemplateModel
     *
     * @param template Mist 模板
     * @param sync     是否同步下载模板
     */
    public static TemplateModel createTemplateModel(MistTemplate template, boolean sync) {
        // sync only matters on a cache miss, where it is passed through the env of MistCore's
        // download.
        return createTemplateModelCached(template, sync);
    }

    private static TemplateModel createTemplateModel2(MistTemplate template) {
        return createTemplateModelCached(template, false);
    }

    /**
     * The key joins md5, name and version; for example, "ab" + "card" + "3" gives "abcard3". A
     * remote switch picks either the 60-entry LruCache or the unbounded map. On a miss or in dev
     * preview, the model is rebuilt and downloaded, and it is stored only if it is loaded and its
     * md5 matches. A failed or mismatched download is therefore retried on the next lookup.
     */
    private static TemplateModel createTemplateModelCached(MistTemplate template, boolean sync) {
        long creStart = SystemClock.uptimeMillis();
        boolean isHitCache = false;
        // Inline-code and non-MIST templates skip both the cache and the download, and they never
        // record timing data.
        if (template.codes != null || template.type != MistTemplate.TemplateType.MIST) {
            return createTemplateModelUncached(template, false);
        }
        String key = template.md5 + template.name + template.version;
        TemplateModel model;
        if (MistRemoteConfig.isCacheTemplateModelByPage()) {
            model = lruTemplateCache.get(key);
            if (model == null || shouldForceRefresh()) {
                TemplateLog.logModelNotLoaded(template);
                model = createTemplateModelInner(template, true, sync);
                // A model that failed to load, or whose md5 differs, is still returned to the
                // caller but is not cached.
                if (model.isLoaded() && MistManager.isSameRequest(template, model)) {
                    lruTemplateCache.put(key, model);
                }
            } else {
                TemplateLog.logCacheModelLoaded(template);
                isHitCache = true;
            }
        } else {
            model = templateCache.get(key);
            if (model == null || shouldForceRefresh()) {
                TemplateLog.logModelNotLoaded(template);
                model = createTemplateModelInner(template, true, sync);
                if (model.isLoaded() && MistManager.isSameRequest(template, model)) {
                    templateCache.put(key, model);
                }
            } else {
                TemplateLog.logCacheModelLoaded(template);
                isHitCache = true;
            }
        }

        long creEnd = SystemClock.uptimeMillis();
        // Timing and the hit flag are written only when the template carries monitorData.
        // MistEnv.getTemplateInfoString later looks for createTemplateModelTime under extras.
        if (template.monitorData != null) {
            template.monitorData.put("createTemplateModelTime", creEnd - creStart);
            template.monitorData.put("isHitTemplateModelCache", isHitCache);
        }
        return model;
    }

    private static TemplateModel createTemplateModelUncached(MistTemplate template, boolean download) {
        return createTemplateModelInner(template, download, false);
    }

    /**
     * Packs the source template and its monitorData into the model's container map. When the page
     * engine has cell data, that data goes in as well, under defWidgetStyleKey. Errors while
     * reading the Magex page are logged, and the model is then built without the style data.
     */
    private static TemplateModel createTemplateModelInner(MistTemplate template, boolean download, boolean sync) {
        Map<String, Object> container = new HashMap<>();
        container.put("mist_template", template);
        if (null != template) {
            container.put("monitorData", template.monitorData);
            try {
                MagexPage page = template.getMagexPage();
                if (null != page) {
                    MagexEngine engine = page.getEngine();
                    if (null != engine && null != engine.getCellData() && !engine.getCellData().isEmpty()) {
                        container.put(defWidgetStyleKey, engine.getCellData());
                    }
                }
            } catch (Throwable t) {
                TemplateLog.logError("fail to get MagexPage while invoke createTemplateModelInner.");
            }
        }
        TemplateModel templateModel = new TemplateModel(template.getName(), null, container);
        // After a successful download of a loaded model, the implementation is returned. Otherwise
        // the caller gets the bare model built above.
        if (download) {
            MistEnv env = new MistManager.MistEnv(me.ele.android.lmagex.mist.MistManager.isUseCoreTemplate(templateModel.getName()));
            // sync comes from the caller, while the timeout is fixed at 30000 for every download
            // made here.
            env.sync = sync;
            env.syncTimeout = 30000;
            // 传递 extras
            env.put("extras", templateModel.getExtras());
            if (MistCore.getInstance().downloadTemplate(env, templateModel) && templateModel.isLoaded()) {
                return templateModel.getImplement();
            }
        }
        return templateModel;
    }

    /**
     * 检查模板缓存，收集需要下载的模板，并按远程开关同步下载；列表为空时返回 false
     */
    public static boolean checkNeedDownload(List<MistTemplate> data, String bizName, String source, boolean syncLoad,
                                            int syncTemplateTimeInSec) {
        if (CollectionUtils2.isCollectionEmpty(data)) {
            TemplateLog.logEmptyModelList(bizName, source);
            return false;
        }
        // From here on, the method returns true for any non-empty list, whether or not anything
        // was downloaded.
        TemplateLog.logCreateModels(data, bizName, source);
        List<MistTemplate> needDownloadTemplates = new ArrayList<>();
        Map<String, MistTemplate> dealTemplateKeys = new HashMap<>();
        Map<String, TemplateModel> ret = new HashMap<>();
        AltriaXLaunchTime.v("MistManager#checkNeedDownload start");
        // Null entries, inline-code templates and non-MIST types are skipped. A template counts as
        // ready when templateCache holds a loaded model with a matching md5 and dev preview is
        // off. Only templateCache is consulted, not the LruCache used by page caching.
        for (MistTemplate sectionDo : data) {
            if (null == sectionDo || sectionDo.codes != null || sectionDo.type != MistTemplate.TemplateType.MIST) {
                continue;
            }
            String key = sectionDo.md5 + sectionDo.name + sectionDo.version;
            TemplateModel model = templateCache.get(key);
            if (model != null && model.isLoaded() && isSameRequest(sectionDo, model) && !shouldForceRefresh()) {
                // With this switch on, the cached model is attached to the template's
                // templateModel field.
                if (MistRemoteConfig.isCreateTemplateModelOnParse()) {
                    sectionDo.templateModel = model;
                }
                continue;
            }
            Map<String, Object> container = new HashMap<>();
            container.put("mist_template", sectionDo);
            container.put("monitorData", sectionDo.monitorData);
            try {
                MagexPage page = sectionDo.getMagexPage();
                if (null != page) {
                    MagexEngine engine = page.getEngine();
                    if (null != engine && null != engine.getCellData() && !engine.getCellData().isEmpty()) {
                        container.put(defWidgetStyleKey, engine.getCellData());
                    }
                }
            } catch (Throwable t) {
                TemplateLog.logError("fail to get MagexPage.");
            }
            ret.put(key, new TemplateModel(sectionDo.getName(), null, container));
            // Duplicates are collapsed by key. Two entries with the same md5, name and version
            // yield one download, using the first entry seen.
            if (dealTemplateKeys.get(key) == null) {
                dealTemplateKeys.put(key, sectionDo);
                needDownloadTemplates.add(sectionDo);
            }
        }
        // 远程开关控制是否同步下载模板
        if (MistRemoteConfig.isGlobalSyncLoadEnabled() && syncLoad) {
            TemplateLog.logDebug("Template createTemplateModels needDownloadTemplates : " + needDownloadTemplates.toString());
            AltriaXLaunchTime.v("MistManager#downloadTemplate start");
            AltriaXTrace.beginSection("MistManager#downloadTemplate");
            // The timeout is converted from seconds; for example, 3 becomes 3000.
            // blockingSubscribe blocks the calling thread until the sync stream ends and calls
            // accept there for each result.
            MistSyncUtils.syncTemplates(needDownloadTemplates, syncTemplateTimeInSec * 1000
            ).blockingSubscribe(new Consumer<MistSyncUtils.TemplateSyncResult>() {
                @Override
                public void accept(MistSyncUtils.TemplateSyncResult data) throws Exception {
                    logResult(data);
                }

                public void logResult(MistSyncUtils.TemplateSyncResult templateSyncResult)
                        throws Exception {
                    TemplateLog.logDebug("Template createTemplateModels result : " + templateSyncResult.toString());
                    me.ele.base.log.LogUtil2.debug("MistSyncUtils",
                            "ResProvider thread is " + Thread.currentThread().getName());
                }
            });
            AltriaXTrace.endSection();
            AltriaXLaunchTime.v("MistManager#downloadTemplate end");
        }
        return true;
    }

    /**
     * The implementation's actual version may embed an md5 after "@". For example, "3@ab" matches
     * a template md5 "ab", "3@cd" does not, and "3@" splits into one part and does not match. A
     * version without "@" always matches, and a model without an implementation never does.
     */
    private static boolean isSameRequest(MistTemplate mistTemplate, TemplateModel templateModel) {
        boolean sameMd5 = false;
        if (templateModel != null && templateModel.getImplement() != null) {
            String versionMd5 = ((TemplateModelImpl) templateModel.getImplement()).getActuallyVersion();
            if (versionMd5.contains("@")) {
                String[] mix = versionMd5.split("@");
                if (mix.length > 1) {
                    sameMd5 = TextUtils.equals(mix[1], mistTemplate.md5);
                }
            } else {
                sameMd5 = true;
            }
        }
        TemplateLog.logDebug("checkTemplateModel md5 isSameRequest = " + sameMd5);
        return sameMd5;
    }

    /**
     * Gets the downloaded and the failed templates once loadTemplates has heard back for every
     * input. For a null or empty input, the first list is null and the second is the input itself.
     */
    public static interface TemplateCheckCallback {
        public void onTemplatesChecked(List<MistTemplate> download, List<MistTemplate> fail);
    }

    // 加载 Mist 模版
    public void loadTemplate(MistTemplate template) {
        templateLoader.download(template);
    }

    // 加载 Mist 模版
    public void loadTemplate(MistTemplate template, TemplateDownloader2.DownloadListener2 l) {
        templateLoader.downloadWithListener(template, l);
    }

    /**
     * Each template gets its own listener, and all listeners share the two result lists. The
     * callback fires in the onFinished call at which successes plus failures reach the input size;
     * for 3 templates, that is after 2 successes and 1 failure. Duplicate entries are counted
     * separately, so the sizes still line up.
     */
    public void loadTemplates(List<MistTemplate> templates, TemplateCheckCallback callback) {
        if (templates == null || templates.isEmpty()) {
            if (callback != null) {
                callback.onTemplatesChecked(null, templates);
            }
            return;
        }
        final List<MistTemplate> successTemplates = new ArrayList<>();
        final List<MistTemplate> failTemplates = new ArrayList<>();
        for (MistTemplate template : templates) {
            templateLoader.downloadWithListener(template, new TemplateDownloader2.DownloadListener2() {
                @Override
                public void onTemplate(MistTemplate template) {
                    successTemplates.add(template);
                }

                @Override
                public void onFailure(MistTemplate template) {
                    failTemplates.add(template);
                }

                @Override
                public void onFinished(MistTemplate template) {
                    if (callback != null && successTemplates.size() + failTemplates.size() == templates.size()) {
                        callback.onTemplatesChecked(successTemplates, failTemplates);
                    }
                }
            });
        }
    }

    public TemplateDownloader2 getTemplateLoader() {
        return templateLoader;
    }

    /**
     * 动态注册
     *
     * @param identifier 标识
     * @param className  类名
     */
    public void registerAddonNode(String identifier, String className) {
        // Forwards to MistCore's addon stub registry. The node class is given by name as a string.
        MistCore.registerAddonNodeStub(identifier, className);
    }

    /**
     * 开发预览开启时 TemplateModel 缓存将失效
     */
    public static boolean shouldForceRefresh() {
        return LocalTemplateLoader.isDevPreviewEnabled();
    }

    /*
     * 检查是否打开光栅化
     */
    private boolean shouldRasterize(Context context) {
        // 从orange内读取配置并解析
        Map<String, String> rasterizeMapConfig = OrangeConfig.getInstance().getConfigs("wm_wp");
        // Config comes from the Orange namespace wm_wp. A missing namespace or an empty
        // wm_wp_rasterize value turns rasterization off.
        if (rasterizeMapConfig == null) {
            return false;
        }

        String currConfig = rasterizeMapConfig.get("wm_wp_rasterize");
        if (TextUtils.isEmpty(currConfig)) {
            return false;
        }

        // detectorAllPage equal to the string "1" turns it on everywhere. Otherwise the context
        // must be an Activity whose simple class name is listed in whitePage; for example,
        // {"whitePage":["HomeActivity"]} turns it on for HomeActivity only. Malformed JSON is
        // printed and treated as off.
        try {
            JSONObject jsonObject = JSON.parseObject(currConfig);

            if (jsonObject != null) {
                // 全部页面打开
                if ("1".equals(jsonObject.getString("detectorAllPage"))) {
                    return true;
                } else {
                    // 白名单 Activity 配置
                    boolean needStartRasterize = false;
                    Object whitePageStrListObj = jsonObject.get("whitePage");
                    if (whitePageStrListObj != null) {
                        if (context instanceof Activity) {
                            JSONArray whitePageList = jsonObject.getJSONArray("whitePage");
                            if (whitePageList != null) {
                                String activityName = ((Activity) context).getClass().getSimpleName();
                                needStartRasterize = whitePageList.contains(activityName);
                            }
                        }
                    }
                    if (needStartRasterize) {
                        return true;
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // 其他情况都不处理
        return false;
    }

    /**
     * Only the exact string "1" selects engine 1; anything else, including null, selects 0. The
     * change affects only MistEnv instances created afterwards with useCore set.
     */
    public static void setCoreLayoutEngine(String coreLayoutEngine) {
        if ("1".equals(coreLayoutEngine)) {
            MistManager.coreLayoutEngineType = 1;
        } else {
            MistManager.coreLayoutEngineType = 0;
        }
    }

    /**
     * Every env created in this class is a MistEnv, with its package name fixed. When
     * DebugConfig.enabled is set, a devtools item lifecycle is also attached.
     */
    public static class MistEnv extends Env {

        public String sceneName = "unknow";
        public String pageId = "unknow";
        /**
         * Set by createTemplateModelInner for the env passed to MistCore's download.
         */
        public boolean sync;
        public int syncTimeout;

        /**
         * This no-argument form does not apply coreLayoutEngineType; only the useCore constructor
         * does.
         */
        public MistEnv() {
            super();
            this.packageName = "me.ele";
            this.initLifecycle();
        }

        public MistEnv(boolean useCore) {
            super(useCore);
            this.packageName = "me.ele";
            this.initLifecycle();
            if (useCore) {
                setCoreLayoutEngineType(MistManager.coreLayoutEngineType);
            }
        }

        /**
         * Builds a label of the form name, version and cost. For example, name "card", version
         * "preset_12" and a 35 ms cost give card｜V:preset｜35ms. The cost is read from
         * createTemplateModelTime under extras and then monitorData in the model's env, and it is
         * left out when it is 0. Any exception is printed, and the info that was built so far is
         * returned.
         */
        @Override
        public String getTemplateInfoString(TemplateModel model) {
            String info = "";
            try {
                long costTime = 0;
                Env env = model.getEnv();
                if (env != null && env.get("extras") != null) {
                    Map<String, Object> map = (Map) env.get("extras");
                    if (map != null && map.get("monitorData") != null) {
                        Map<String, Object> extra = (Map) map.get("monitorData");
                        if (extra != null && extra.containsKey("createTemplateModelTime")) {
                            costTime = (Long) extra.get("createTemplateModelTime");
                        }
                    }
                }

                if (model != null) {
                    String timeCost = costTime != 0 ? costTime + "ms" : "";
                    String version = model.getActuallyVersion();
                    if (!TextUtils.isEmpty(version) && version.startsWith("preset")) {
                        version = "preset";
                    }

                    info = model.getName() + "｜V:" + version + "｜" + timeCost;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return info;
        }

        /**
         * The devtools lifecycle is loaded by reflection only when DebugConfig.enabled is set. If
         * the class is missing, the error is only printed.
         */
        private void initLifecycle() {
            if (!DebugConfig.enabled) {
                return;
            }

            try {
                Class cls = Class.forName("me.ele.mist.devtools.modules.profile.MDTMistItemLifeCycle");
                mistItemLifecycle = (IMistItemLifecycle) cls.newInstance();
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }

        /**
         * Reports this package's ItemController class as the controller type for items built with
         * this env.
         */
        @Override
        public Class<? extends com.lorrezo.android.mist.flex.ItemController> getItemControllerClass() {
            return ItemController.class;
        }

        //单个阶段耗时上报
        @Override
        public void reportAppStage(String tplid, String appStage, long time, Map<String,
                String> otherMsgs) {
            // Nothing is sent without an EventReporter service or when the template is not
            // performance-monitored. The fixed keys tplId, engine and stage overwrite same-named
            // entries from otherMsgs. For example, tplid "card", stage "layout" and time 12 on
            // core give the dimensions tplId=card, engine=mistcore, stage=layout and the metric
            // timecost=12.0.
            EventReporter reporter = LMagexInitializer.getService(EventReporter.class);
            if (reporter == null) {
                return;
            }
            if (!me.ele.android.lmagex.mist.MistManager.isPerfMonitored(tplid)) {
                return;
            }
            //维度

            Map<String, String> dimens = new HashMap<>();
            if (otherMsgs != null) {
                dimens.putAll(otherMsgs);
            }
            dimens.put("tplId", TextUtils.isEmpty(tplid) ? "" : tplid);
            dimens.put("engine", useCore ? "mistcore" : "normal");
            dimens.put("stage", appStage);

            Map<String, Double> metrics = new HashMap<>();
            metrics.put("timecost", (double) time);
            reporter.reportMapEventWithMetrics("LMagex", "mist_core_render_perf", dimens, metrics, null);

            MagexLogger.logInfo("Monitor", "mistcore >> mist_core_render_perf report, tplId=" + tplid
                    + " engine=" + (useCore ? "mistcore" : "normal") + " stage=" + appStage + " dimen=" + time);

        }


    }
}
