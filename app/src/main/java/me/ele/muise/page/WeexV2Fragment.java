/*
 * Hosts a Weex/MUISE page inside an AndroidX Fragment. newInstance packs the page URL, bundle URL,
 * init data, options, APM config and config into the arguments Bundle. onCreateView inflates the
 * layout, records the render container's first measured size and calls loadPage. loadPage either
 * takes a preheated instance from WeexInstanceFactory or has it create one asynchronously. The
 * creation callback then records APM stages, binds the instance (listeners, tags, toolbar channel,
 * cache point), adds its render root to the container and, when needed, starts rendering. The
 * fragment registers itself as the instance's render listener and relays every callback to an
 * optional IMUSRenderListener. On render failure it destroys the instance and notifies a
 * FailureListener. The instance field is assigned only in bindInstance and cleared by release,
 * reloadPage and dispatchFailure.
 */
package me.ele.muise.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.orhanobut.hawk.Hawk;
import com.taobao.android.alimuise.MUSHttpAdapter;
import com.taobao.android.alimuise.page.MUSPageCache;
import com.taobao.android.weex.WeexAdapterFactory;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexInstanceCreateCallback;
import com.taobao.android.weex.WeexInstanceImpl;
import com.taobao.android.weex.WeexInstanceInternalMode;
import com.taobao.android.weex.WeexValueImpl;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;
import com.taobao.android.weex_framework.IMUSOnCreateViewListener;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.listeners.IWeexGestureEventListener;
import com.taobao.android.weex_framework.listeners.IWeexReportInfoListener;
import com.taobao.android.weex_framework.listeners.IWeexScrollListener;
import com.taobao.android.weex_framework.performance.WMInstanceApm;
import com.taobao.android.weex_framework.ui.CGSize;
import com.taobao.android.weex_framework.ui.ISplashView;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.MUSSizeUtil;
import com.taobao.android.weex_framework.util.MUSThreadUtil;
import com.taobao.tao.log.TLog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.globalnavibar.adapter.ToolbarChannel;
import me.ele.globalnavibar.toolbar.GNBToolbarManager;
import me.ele.muise.adapter.gnbmore.ToolbarAttacher;
import me.ele.muise.apm.ApmDataCallback;
import me.ele.muise.engine.AbstractFlagHolder;
import me.ele.muise.engine.RenderListenerDelegate;
import me.ele.muise.engine.WeexEngine;
import me.ele.muise.engine.WeexInstanceFactory;
import me.ele.muise.monitor.WeexRenderMonitor;
import me.ele.muise.tools.JSApiCachePoint;
import me.ele.muise.tools.WeexInstanceUtils;
import me.ele.muise.utils.MuiseRenderHook;
import me.ele.muise.utils.RenderHookProvider;
import me.ele.pkg_sdk.prefetch.PkgApiImpl;

/**
 * The instance calls back into the fragment through three interfaces. It receives the render root
 * through IMUSOnCreateViewListener. It receives lifecycle and error events through
 * IMUSRenderListener, because bindInstance registers the fragment on the instance. It receives
 * prefetched JS API data through CacheCallback, after registering with the cache point.
 */
@SuppressLint("RestrictedApi")
public class WeexV2Fragment extends Fragment implements IMUSOnCreateViewListener, IMUSRenderListener, JSApiCachePoint.CacheCallback {
    private static final String TAG = "WeexV2Fragment";

    /**
     * These keys hold the argument Bundle entries written by newInstance and read by loadPage and
     * getPrefetchId. Options, apmConfig and config are stored as JSON strings; initData is stored
     * as a Serializable.
     */
    protected static final String WLM_URL_KEY = "wlmUrl";
    protected static final String BUNDLE_URL_KEY = "bundleUrl";
    protected static final String INIT_DATA_KEY = "initData";
    protected static final String OPTIONS_KEY = "options";
    protected static final String APM_CONFIG_KEY = "apmConfig";
    protected static final String CONFIG_KEY = "config";
    protected static final String POP_ID_KEY = "wx_popId";
    /**
     * This listener removes itself after its first callback, so the container size is captured
     * from one layout pass only.
     */
    protected View.OnLayoutChangeListener layoutChangeListener;
    /**
     * Becomes true once applyContainerSize has pushed a size into the instance; every later call
     * to applyContainerSize then returns early.
     */
    private boolean sizeApplied = false;
    private static final String LOG_TAG = "Weex/WeexFragment/";
    public static final String BIZ_NAME_KEY = "wx_bizName";
    public static final String PRE_INIT_PARAMS_KEY = "wx_preInitParams";

    public static final String CUSTOM_VISIBLE_KEY = "custom_visible";

    public static final String FRAGMENT_TAG_KEY = "ali_mus_fragment_tag";

    public static final String NAVIGATION_TAG_KEY = "ali_ms_navigation";

    /** 打开页面是否放开获取 container 大小来指定 weex renderView，weex 是否使用 container 的高度作为页面的高度 **/
    private static final String ENABLE_OPEN_INNER_KEY = "enable-open-inner";

    /**
     * When true, onDestroyView skips release, so the instance survives until onDestroy. The
     * creation callbacks also call restoreFromCache to replay state the instance reached before it
     * was handed to this fragment.
     */
    private boolean stayAlive;
    /**
     * Set by setPageInfo. onFatalException uses this value to clear the package cache.
     */
    private String pageUrl;
    /**
     * Filled by setPageInfo. If still empty, loadPage fills it from the bundleUrl argument and
     * then from wlmUrl.
     */
    protected String templateUrl;
    private long startTime;
    /**
     * Read from the arguments in loadPage. When true, onResume and onPause do not forward
     * lifecycle events, so the host must call resumeInstance and pauseInstance itself.
     */
    private boolean customVisible;
    /**
     * Stamped by each loadPage call that passes the argument checks and gets as far as starting a
     * load.
     */
    public long loadStartTime;

    @Nullable
    protected RelativeLayout rootLayout;
    protected FrameLayout renderContainer;
    @Nullable
    private MUSInstance instance;
    @Nullable
    protected Object navigationTag;
    @Nullable
    protected IMUSRenderListener renderListener;
    protected IWeexGestureEventListener gestureListener;
    protected IWeexScrollListener scrollListener;
    protected IWeexReportInfoListener reportListener;
    /**
     * Makes a second onCreateView call return the existing rootLayout instead of inflating and
     * loading again. release resets it, so the next onCreateView builds a fresh view.
     */
    protected boolean viewCreated;
    /**
     * Sizes are in pixels and stay 0 until the first layout callback, or until the full-screen
     * override in applyContainerSize sets them.
     */
    protected int containerWidth;
    protected int containerHeight;
    /**
     * False while onCreateView runs. It becomes true once loadPage has been started, even though
     * instance creation may still be pending, and bindInstance sets it again.
     */
    protected boolean ready;
    /**
     * dispatchFailure sets this when there is no render container; every later loadPage call then
     * returns at once.
     */
    protected boolean skipLoad;
    private InstanceListener instanceListener;
    private FailureListener fragmentListener;

    /**
     * Created lazily by getRenderAdapter. The field is volatile so that a value written on one
     * thread can be seen from toolbar callbacks on another.
     */
    private volatile ToolbarAttacher renderAdapter;
    private WeakReference<View> viewRef;
    /**
     * Taken from WeexInstanceFactory for each bound instance. The fragment registers itself on it
     * and unregisters in onDestroyed.
     */
    private JSApiCachePoint cachePoint;
    /**
     * Only created in debuggable builds; its completion callback reloads the page.
     */
    private MuiseRenderHook debugHelper;

    /**
     * The tag is stored so that bindInstance can apply it to an instance created later. If an
     * instance is already bound, the tag is applied to it immediately.
     */
    public void setNavigationTag(Object tag) {
        navigationTag = tag;
        if (instance != null) {
            instance.setTag(NAVIGATION_TAG_KEY, tag);
        }
    }

    /**
     * The listener is stored for later instances and applied at once to the current one. Unlike
     * bindInstance, this immediate path does not check for DOM mode.
     */
    public void setGestureEventListener(IWeexGestureEventListener listener) {
        gestureListener = listener;
        if (instance != null) {
            instance.setGestureEventListener(listener);
        }
    }

    /**
     * The scroll listener only reaches an instance in DOM mode, both here and in bindInstance.
     */
    public void setScrollListener(IWeexScrollListener listener) {
        scrollListener = listener;
        if (instance != null && WeexInstanceUtils.isDomMode(instance)) {
            instance.setWeexScrollListener(listener);
        }
    }

    /**
     * This listener is never registered on the instance directly. The fragment registers itself
     * and relays each callback to this listener.
     */
    public void setRenderListener(IMUSRenderListener listener) {
        this.renderListener = listener;
    }

    public void setReportInfoListener(IWeexReportInfoListener reportInfoListener) {
        this.reportListener = reportInfoListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Silently does nothing when no instance is bound, for example before async creation completes
     * or after release.
     */
    public void sendMessage(String message, JSONObject params) {
        if (instance == null) {
            return;
        }

        instance.sendInstanceMessage(message, params);
    }

    /**
     * Like sendMessage, this is a no-op until bindInstance has set the instance.
     */
    public void fireEvent(int requestCode, String eventName, @Nullable JSONObject object) {
        if (instance == null) {
            return;
        }

        instance.fireEvent(requestCode, eventName, object);
    }

    /**
     * Returns only the path component of the URL, for example "/a/b" for a URL with path /a/b and
     * query x=1. It returns null for empty input or when parsing throws.
     */
    public static String getPathFromUrl(@Nullable String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            final Uri uri = Uri.parse(url);
            return uri.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void setStayAlive(boolean stayAlive) {
        this.stayAlive = stayAlive;
    }

    public boolean isStayAlive() {
        return stayAlive;
    }

    /**
     * Only the arguments Bundle survives a fragment being recreated by the system. The fields set
     * through setPageInfo would then be missing, and loadPage falls back to bundleUrl and then
     * wlmUrl for templateUrl.
     */
    public static WeexV2Fragment newInstance(String wlmUrl, final String bundleUrl, @Nullable Map<String, String> config, @Nullable JSONObject initData, @Nullable Map<String, String> apmConfig, @Nullable JSONObject options, final boolean custom_visible) {
        long now = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        bundle.putString(WLM_URL_KEY, wlmUrl);
        bundle.putString(BUNDLE_URL_KEY, bundleUrl);
        if (initData != null) {
            // initData is stored as a Serializable. resolveInitData accepts either a JSONObject or
            // any Map when reading it back.
            bundle.putSerializable(INIT_DATA_KEY, initData);
        }
        if (options != null) {
            bundle.putString(OPTIONS_KEY, JSON.toJSONString(options));
        }
        if (apmConfig != null) {
            bundle.putString(APM_CONFIG_KEY, JSON.toJSONString(apmConfig));
        }
        if (config != null) {
            bundle.putString(CONFIG_KEY, JSON.toJSONString(config));
        }
        bundle.putBoolean(CUSTOM_VISIBLE_KEY, custom_visible);
        final WeexV2Fragment fragment = new WeexV2Fragment();
        fragment.setArguments(bundle);
        // The timestamp is taken before the Bundle is built and becomes startTime.
        fragment.setPageInfo(wlmUrl, bundleUrl, now);
        return fragment;
    }

    public void setPageInfo(String wlmUrl, final String bundleUrl, long now) {
        this.startTime = now;
        this.pageUrl = wlmUrl;
        this.templateUrl = bundleUrl;
    }

    /**
     * Returns true when the page handled the back navigation itself. It returns false so the host
     * can perform its own back handling.
     */
    public boolean goBack() {
        if (instance != null && instance.canGoBack()) {
            instance.goBack();
            return true;
        }
        return false;
    }

    /**
     * Requires arguments to have been set. Without them getArguments() returns null and this call
     * throws.
     */
    public String getWlmUrl() {
        return getArguments().getString(WLM_URL_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // After release, rootLayout is null and viewCreated is false, so this early return only
        // applies while the current view is still alive.
        if (viewCreated) {
            return rootLayout;
        }
        viewCreated = true;
        ready = false;
        final RelativeLayout viewGroup = (RelativeLayout) inflater.inflate(R.layout.sc_fragment_mus_page, container, false);
        rootLayout = viewGroup;
        renderContainer = (FrameLayout) viewGroup.findViewById(R.id.render_container);

        layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The size is captured only if a dimension is still 0. For bounds left 0, right
                // 1080, top 0 and bottom 1920, the container becomes 1080 by 1920 px. If no
                // instance is bound yet, applyContainerSize returns early, and bindInstance
                // applies the size later.
                if (containerWidth == 0 || containerHeight == 0) {
                    containerWidth = right - left;
                    containerHeight = bottom - top;
                    applyContainerSize();
                }

                renderContainer.removeOnLayoutChangeListener(layoutChangeListener);
            }
        };

        renderContainer.addOnLayoutChangeListener(layoutChangeListener);

        if (MUSEnvironment.isDebuggable()) {
            // The debug hook reloads with null init data, so loadPage re-reads the init data from
            // the arguments.
            debugHelper = RenderHookProvider.DEFAULT_PROVIDER.createHook(pageUrl, rootLayout, new MuiseRenderHook.RenderCallback() {
                @Override
                public void onComplete() {
                    reloadPage(null, null);
                }
            });
        }

        final Context context = inflater.getContext();
        // Passing null makes resolveInitData take the init data from the arguments Bundle.
        loadPage(context, null);
        ready = true;
        return viewGroup;
    }

    /**
     * Converts each value to a String with String.valueOf, so reportStages can cast them to
     * String; a null value becomes the text "null". Returns null for null or empty input rather
     * than an empty map.
     */
    protected Map<String, Object> toMap(JSONObject options){
        Map<String, Object> map = null;
        if (options != null && !options.isEmpty()) {
            map = new HashMap<>();
            for (Map.Entry<String, Object> entry: options.entrySet()) {
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return map;
    }
    protected void loadPage(Context context, final JSONObject outInitData) {
        final Bundle data = getArguments();
        // The method returns silently when there are no arguments or no container, because the
        // view is not created yet or has been released.
        if (data == null || renderContainer == null) {
            return;
        }

        if (skipLoad) {
            return;
        }

        customVisible = data.getBoolean(CUSTOM_VISIBLE_KEY);

        final String wlmUrl = data.getString(WLM_URL_KEY);
        if (TextUtils.isEmpty(wlmUrl)) {
            return;
        }

        loadStartTime = System.currentTimeMillis();

        // templateUrl is chosen in this order: the existing field from setPageInfo, then the
        // bundleUrl argument, then the page URL itself.
        if (TextUtils.isEmpty(templateUrl)) {
            templateUrl = data.getString(BUNDLE_URL_KEY);
        }

        if (TextUtils.isEmpty(templateUrl)) {
            templateUrl = wlmUrl;
        }
        // The template URL has wlmUrl appended as _mus_tpl unless it already carries a template
        // parameter, and is then parsed into the factory's bundle info.
        final WeexInstanceFactory.BundleInfo bundleInfo = WeexInstanceFactory.parseBundleInfo(buildTemplateUrl(Uri.parse(templateUrl), wlmUrl), wlmUrl);

        final JSONObject options = parseOptions(data);
        final Map<String, Object> apmConfig = parseApmConfig(data);
        final JSONObject initData = resolveInitData(outInitData, data);

        AbstractFlagHolder listener = new AbstractFlagHolder() {
            @Override
            public void onInstanceCreated(WeexInstanceCreateCallback.Result result, String errorMessage, boolean llRender) {
                // The result is turned into an instance for this fragment's context. Only a
                // WeexInstanceImpl continues past this point; any other result is dropped without
                // binding or rendering.
                WeexInstance weexInstance = result.accept(getContext());
                if (weexInstance instanceof WeexInstanceImpl) {
                    // The work is posted to the main thread with zero delay, so binding and view
                    // work run there after the current main-thread task, even when this callback
                    // already runs on the main thread.
                    MUSThreadUtil.postMainThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            MUSDKAdapterInstance instance = ((WeexInstanceImpl) weexInstance).getAdapterMUSInstance();
                            TLog.logi(LOG_TAG, TAG, "unicorn async instance created success");
                            // A preheated instance may already have rendered or failed. It gets a
                            // view, its recorded events are replayed, and it is removed from the
                            // factory's pre-init tracking.
                            if (isStayAlive()) {
                                restoreFromCache(instance, data, initData, options);
                                WeexInstanceFactory.getInstance().removePreInitListener(instance);
                                TLog.logi("MUISE", TAG, "使用预热引擎，预布局开启状态：" + llRender);
                            }
                            // Binding happens before rendering, so listeners, tags, the container
                            // size and the render root are in place before render runs.
                            finishRender(instance, initData, apmConfig, options);
                            // When llRender is true, no render call is made here; otherwise
                            // renderWithCallback starts the render.
                            if (!llRender) {
                                renderWithCallback(instance, initData, options);
                            }
                        }
                    }, 0);
                }
            }

            @Override
            public void onInstanceFailed(MUSInstance instance, String errorMessage) {
                if (isStayAlive()) {
                    restoreFromCache(instance, data, initData, options);
                }
                finishRender(instance, initData, apmConfig, options);
                renderWithCallback(instance, initData, options);
            }
        };

        //从 WeexInstanceFactory 中找预热的，如果没有新建。
        if (!WeexInstanceFactory.getInstance().takePreInstance(bundleInfo, listener)) {
            TLog.logi("MUISE", TAG, "未使用引擎预热，重新创建引擎");
            String bizName = getPrefetchId(getArguments());
            WeexInstanceFactory.getInstance().renderInstanceAsync(context, bundleInfo, listener, bizName, initData, options);
        }
    }

    /**
     * Explicit init data, as passed by reloadPage, takes priority over the arguments. A HashMap
     * stored in the Bundle is wrapped in a new JSONObject; any other Serializable yields null.
     */
    private JSONObject resolveInitData(JSONObject outInitData, Bundle data) {
        JSONObject initData = outInitData;
        if (initData == null) {
            final Serializable obj = data.getSerializable(INIT_DATA_KEY);
            if (obj instanceof JSONObject) {
                initData = (JSONObject) obj;
            } else if (obj != null && obj instanceof Map) {
                initData = new JSONObject((Map) obj);
            }
        }
        return initData;
    }

    /**
     * Invalid JSON is logged and produces null options instead of throwing.
     */
    private JSONObject parseOptions(Bundle data) {
        String optionStr = data.getString(OPTIONS_KEY);
        JSONObject options = null;
        try {
            if (optionStr != null) {
                options = JSON.parseObject(optionStr);
            }
        } catch (Exception e) {
            MUSLog.e(e);
        }
        return options;
    }

    /**
     * The values are stringified through toMap, which the String casts in reportStages depend on.
     */
    private Map<String, Object> parseApmConfig(Bundle data) {
        String apmConfigStr = data.getString(APM_CONFIG_KEY);
        Map<String, Object> apmConfig = null;
        try {
            if (apmConfigStr != null) {
                apmConfig = toMap(JSON.parseObject(apmConfigStr));
            }
        } catch (Exception e) {
            MUSLog.e(e);
        }
        return apmConfig;
    }

    /**
     * Only non-MUS internal modes expose an APM object. For example, a wxNavigationStart value of
     * "12345" is parsed to 12345 and recorded under both wxNavigationStart and NavStart. Empty
     * strings or values of 0 or less are skipped. Any exception, including a null apmConfig or
     * non-numeric text, is caught and logged, so reporting never stops the bind and render steps.
     */
    private void reportStages(MUSInstance instance, Map<String, Object> apmConfig) {
        try {
            WMInstanceApm weexInstanceApm = null;
            if (WeexInstanceUtils.getInternalMode(instance) != WeexInstanceInternalMode.MUS) {
                weexInstanceApm = instance.getWeexInstanceApm();
            }

            if (weexInstanceApm != null) {
                Object navTimestamp = apmConfig.get("wxNavigationStart");
                if (navTimestamp != null) {
                    String navStart = (String) navTimestamp;
                    if (!TextUtils.isEmpty(navStart)) {
                        long navigationStart = Long.parseLong(navStart);
                        if (navigationStart > 0) {
                            weexInstanceApm.addStage("wxNavigationStart", navigationStart);
                            weexInstanceApm.addStage("NavStart", navigationStart);
                        }
                    }
                }

                Object containerTimestamp = apmConfig.get("wxContainerStart");
                if (containerTimestamp != null) {
                    String containerStart = (String) containerTimestamp;
                    if (!TextUtils.isEmpty(containerStart)) {
                        long containerStartTime = Long.parseLong(containerStart);
                        if (containerStartTime > 0) {
                            weexInstanceApm.addStage("wxContainerStart", containerStartTime);
                            weexInstanceApm.addStage("ContainerStart", containerStartTime);
                        }
                    }
                }

                // When the monitor adapter implements ApmDataCallback, it receives this fragment
                // and the page name derived from templateUrl.
                if (weexInstanceApm.getIWMApmMonitorAdapter() instanceof ApmDataCallback) {
                    ((ApmDataCallback) weexInstanceApm.getIWMApmMonitorAdapter()).onPropertySet(WeexV2Fragment.this,
                            WeexRenderMonitor.getPageNameFromUrl(getTemplateUrl()));
                }
            }
        } catch (Throwable e) {
            MUSLog.e(e);
        }
    }

    /**
     * Order matters here. The instance field is assigned before applyContainerSize because that
     * method returns early while the field is null. The render listener is registered here, which
     * is how the IMUSRenderListener callbacks reach this fragment.
     */
    private void bindInstance(MUSInstance weexInstance) {
        if (scrollListener != null && WeexInstanceUtils.isDomMode(weexInstance)) {
            weexInstance.setWeexScrollListener(scrollListener);
        }

        if (gestureListener != null && WeexInstanceUtils.isDomMode(weexInstance)) {
            weexInstance.setGestureEventListener(gestureListener);
        }
        ready = true;
        weexInstance.registerRenderListener(this);

        if (WeexInstanceUtils.isDomMode(weexInstance)) {
            weexInstance.registerReportInfoListener(reportListener);
        }

        if (navigationTag != null) {
            weexInstance.setTag(NAVIGATION_TAG_KEY, navigationTag);
        }

        instance = weexInstance;
        applyContainerSize();

        // The channel is wrapped so the wrapper remembers the toolbar manager and the immersive
        // flag for getToolbarHeight. The view work is posted onto the views' own queues so it runs
        // on the UI thread, and it is skipped if the views are gone.
        weexInstance.setTag("GNB_TOOLBAR_CHANNEL",
                new ToolbarCallbackWrapper(new ToolbarChannel() {
                    @Override
                    public void bindToolbarManager(@NonNull final GNBToolbarManager manager) {
                        if (rootLayout != null) {
                            rootLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    getRenderAdapter().attachToolbar(rootLayout, manager);
                                }
                            });
                        }
                    }

                    @Override
                    public void setImmersive(final boolean immersive) {
                        if (renderContainer != null) {
                            renderContainer.post(new Runnable() {
                                @Override
                                public void run() {
                                    getRenderAdapter().setToolbarAtTop(renderContainer, immersive);
                                }
                            });
                        }
                    }
                }));

        WeexEngine.configureInstance(weexInstance);

        if (instanceListener != null) {
            instanceListener.onInstanceAttached(weexInstance);
        }

        // The render root is tagged with its instance under the tracker's tag id, so the tracker
        // can look up the instance from the view.
        if (weexInstance.getRenderRoot() != null) {
            weexInstance.getRenderRoot().setTag(LTrackerUtils.getWXInstTagId(), weexInstance);
        }
        // Registering this fragment means prefetched JS API results arrive in onResult.
        cachePoint = WeexInstanceFactory.getInstance().takeCachePoint(weexInstance);
        if (cachePoint != null) {
            cachePoint.register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle events are forwarded only when the host has not taken over visibility through
        // custom_visible.
        if (!customVisible) {
            resumeInstance();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!customVisible) {
            pauseInstance();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A stay-alive fragment keeps its instance and views when its view is destroyed; onDestroy
        // then releases them.
        if (!stayAlive) {
            release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This always releases. A second release after onDestroyView finds the instance and
        // rootLayout already null.
        release();
    }

    /**
     * Destroys the instance, empties and drops the root layout, and resets viewCreated so a later
     * onCreateView inflates and loads again.
     */
    private void release() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }

        if (null != rootLayout) {
            rootLayout.removeAllViews();
            rootLayout = null;
        }

        viewCreated = false;

        if (debugHelper != null) {
            debugHelper.release();
        }
    }

    /**
     * 接入 MUISE 请调用该接口获取 MUSInstance 实例来执行更多操作，如果只使用 WeexV2Fragment 请忽略该接口
     *
     * @return MUSInstance 实例
     */
    @Nullable
    public MUSInstance getInstance() {
        return instance;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (instance != null) {
            instance.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Public so that hosts using custom_visible can drive visibility themselves.
     */
    public void resumeInstance() {
        if (instance != null) {
            instance.onActivityResume();
        }
    }

    public void pauseInstance() {
        if (instance != null) {
            instance.onActivityPause();
        }
    }

    /**
     * First gives the instance a view, then replays the state recorded by its render delegate in a
     * fixed order. A pending error is delivered first, then prepare success, then render success.
     */
    private void restoreFromCache(MUSInstance instance, Bundle data, JSONObject initData, JSONObject options) {
        WeexInstanceUtils.createView3(instance, null, getContext());
        RenderListenerDelegate delegate = WeexInstanceFactory.getInstance().findRenderListener(instance);
        if (delegate != null) {
            RenderListenerDelegate.RenderError error = delegate.getPendingError();
            if (error != null) {
                onRenderFailed(instance, error.errorCode, error.message, error.fatal);
            }
            if (delegate.isPrepared()) {
                onPrepareSuccess(instance);
            }

            if (delegate.isRendered()) {
                onRenderSuccess(instance);
            }
        }
    }

    /**
     * Lazy creation without locking: two threads racing here could each create an adapter.
     */
    private ToolbarAttacher getRenderAdapter() {
        if (renderAdapter == null) {
            renderAdapter = new ToolbarAttacher();
        }

        return renderAdapter;
    }

    private String buildTemplateUrl(Uri templateUri, String wlmUrl) {
        // Template parameters are read only from hierarchical URIs; an opaque URI counts as having
        // none. For example, "a/b.js" with no query and page URL W becomes "a/b.js?_mus_tpl=W",
        // with W query-encoded. A URI already carrying _mus_tpl or _wx_tpl is returned unchanged.
        String mus = templateUri.isHierarchical() ? templateUri.getQueryParameter("_mus_tpl") : "";
        if (TextUtils.isEmpty(mus)) {
            mus = templateUri.isHierarchical() ? templateUri.getQueryParameter("_wx_tpl") : "";
        }

        if (TextUtils.isEmpty(mus)) {
            return templateUri.buildUpon().appendQueryParameter("_mus_tpl", wlmUrl).build().toString();
        }

        return templateUri.toString();
    }

    public void setInstanceListener(InstanceListener instanceListener) {
        this.instanceListener = instanceListener;
    }

    @Override
    public void onResult(JSApiCachePoint.CacheType type, String key, JSONObject value) {
        // The field is read once, so the type check, the destroyed check and the update all act on
        // the same object.
        final MUSInstance curInstance = instance;
        if (curInstance instanceof MUSDKAdapterInstance && !curInstance.isDestroyed()) {
            final WeexInstance ins = ((MUSDKAdapterInstance)curInstance).getWeexInstance();
            if (ins == null) {
                return;
            }
            ins.updateInstanceData(type.value, key, WeexValueImpl.ofJSONObject(value));
        }
    }

    private void finishRender(MUSInstance muInstance, JSONObject initData, Map<String, Object> apmConfig, JSONObject options) {
        reportStages(muInstance, apmConfig);

        bindInstance(muInstance);

        // Without a render root nothing is added to the container. The instance is still bound.
        if (muInstance.getRenderRoot() == null) {
            return;
        }

        onCreateView(muInstance.getRenderRoot());
    }

    /**
     * With both a cache point and a prefetch id, rendering waits until the prefetch query answers.
     * The Boolean result is ignored, so the page renders whether or not prefetch succeeded.
     * Rendering is always moved to the main thread.
     */
    private void renderWithCallback(final MUSInstance muInstance, final JSONObject initData, final JSONObject options) {
        String bizName = getPrefetchId(getArguments());
        if (cachePoint != null && !TextUtils.isEmpty(bizName)) {
            cachePoint.queryPrefetchItems(bizName, new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    handleResult((Boolean) value);
                }

                public void handleResult(Boolean success)  {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        muInstance.render(initData, options);
                    } else {
                        MUSThreadUtil.postMainThread(new Runnable() {
                            @Override
                            public void run() {
                                muInstance.render(initData, options);
                            }
                        });
                    }
                }
            });
        } else {
            muInstance.render(initData, options);
        }
    }

    /**
     * Reads PKG_SDK_DATA_PREFETCH_ID from the config JSON. It returns null when the Bundle or
     * config is missing or the JSON fails to parse.
     */
    private String getPrefetchId(Bundle data) {
        if (data == null) {
            return null;
        }
        String config = data.getString(CONFIG_KEY);
        if (!TextUtils.isEmpty(config)) {
            try {
                return JSON.parseObject(config).getString("PKG_SDK_DATA_PREFETCH_ID");
            } catch (Throwable t) {
                MUSLog.e(t);
            }
        }
        return null;
    }

    /**
     * Destroys the current instance, empties the container and starts a new loadPage with the
     * given init data. The view and viewCreated are kept. The call does nothing before a view
     * exists.
     */
    public void reloadPage(@Nullable JSONObject initData, @Nullable JSONObject options) {
        if (renderContainer == null) {
            return;
        }

        if (instance != null) {
            instance.destroy();
            instance = null;
        }

        renderContainer.removeAllViews();

        loadPage(getContext(), initData);
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        if (renderListener != null) {
            renderListener.onRenderSuccess(instance);
        }
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errorCode, String errorMsg, boolean fatal) {
        // The steps run in this order: debug alert, listener callback, then dispatchFailure
        // destroys the instance and notifies the failure listener. For error code 2, the page
        // cache entry for the page URL is removed. A bundled URL has its query stripped first so
        // the key matches.
        showWeexAlert(instance, "Render Failed", "Code: " + errorCode + "\nMsg: \n" + errorMsg);

        if (renderListener != null) {
            renderListener.onRenderFailed(instance, errorCode, errorMsg, fatal);
        }

        dispatchFailure(instance, errorCode, errorMsg, fatal);

        if (errorCode == 2) {
            String theUrl = getWlmUrl();
            if (theUrl != null) {
                try {
                    Uri uri = Uri.parse(theUrl);
                    if (MUSHttpAdapter.isBundledUrl(uri)) {
                        theUrl = uri.buildUpon().clearQuery().toString();
                    }
                } catch (Exception e) {
                    MUSLog.e(e);
                }

                MUSPageCache.getInstance().removeCache(theUrl);
            }
        }
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        if (renderListener != null) {
            renderListener.onRefreshSuccess(instance);
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errorCode, String errorMsg, boolean fatal) {
        // Refresh failures only show the alert and relay the event; unlike render failures, they
        // do not destroy the instance.
        showWeexAlert(instance, "Render Failed", "Code: " + errorCode + "\nMsg: \n" + errorMsg);

        if (renderListener != null) {
            renderListener.onRefreshFailed(instance, errorCode, errorMsg, fatal);
        }
    }

    @Override
    public void onJSException(MUSInstance instance, int errorCode, String errorMsg) {
        showWeexAlert(instance, "JS Exception", "Code: " + errorCode + "\nMsg: \n" + errorMsg);

        if (renderListener != null) {
            renderListener.onJSException(instance, errorCode, errorMsg);
        }
    }

    @Override
    public void onFatalException(MUSInstance instance, int errorCode, String errorMsg) {
        // The debug alert shows first, then the event is relayed to the render listener.
        showWeexAlert(instance, "Fatal Error", "Code: " + errorCode + "\nMsg: \n" + errorMsg);

        if (renderListener != null) {
            renderListener.onFatalException(instance, errorCode, errorMsg);
        }

        // 错误码 0 时清除该页面的本地包缓存
        if (errorCode == 0) {
            PkgApiImpl.getInstance().clearCache(pageUrl);
        }
    }

    @Override
    public void onForeground(MUSInstance instance) {
        if (renderListener != null) {
            renderListener.onForeground(instance);
        }
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
        if (renderListener != null) {
            renderListener.onPrepareSuccess(instance);
        }
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    /**
     * Destroys whichever instance is bound, which may differ from the argument. Without a
     * container it also sets skipLoad, so no later loadPage runs. The failure listener is notified
     * on both paths.
     */
    public void dispatchFailure(MUSInstance instance, int errorCode, String errorMsg, boolean fatal) {
        if (this.instance != null) {
            this.instance.destroy();
            this.instance = null;
        }
        if (renderContainer == null) {
            skipLoad = true;
            forwardFailure(instance, errorCode, errorMsg, fatal);
        } else {
            renderContainer.removeAllViews();
            forwardFailure(instance, errorCode, errorMsg, fatal);
        }
    }

    private void forwardFailure(MUSInstance instance, int errorCode, String errorMsg, boolean fatal) {
        if (fragmentListener != null) {
            fragmentListener.onFailure(instance, errorCode, errorMsg, fatal);
        }

    }

    /**
     * Alerts appear only in debuggable builds, only when the Hawk flag forbidding_weex_alert is
     * not set, and never for adaptor instances.
     */
    public final void showWeexAlert(MUSInstance instance, String title, String message) {
        if (!MUSEnvironment.isDebuggable()) {
            return;
        }
        //开关关闭弹窗的时候 不能弹窗
        if (Hawk.get("forbidding_weex_alert", false)) {
            return;
        }

        if (instance != null && instance.isWeexInstanceAdaptor()) {
            // weex adaptor 实例不弹窗
            return;
        }

        showAlert(title, message);

    }

    /**
     * Uses getActivity(), so it needs the fragment to be attached when called.
     */
    public void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title + "(Debug包提示)");
        builder.setMessage(message);
        builder.show();
    }

    @Override
    public void onDestroyed(com.taobao.android.weex_framework.MUSDKInstance instance) {
        clearInstance(instance);
        if (renderListener != null) {
            renderListener.onDestroyed(instance);
        }
        if (cachePoint != null) {
            cachePoint.unregister();
        }
    }

    @Nullable
    public ISplashView makeSplashView(final boolean withText) {
        return new ISplashView() {
            @Override
            @Nullable
            public View createSplashView(@NonNull Context context, @Nullable Bundle options) {
                final FrameLayout splash = new FrameLayout(context);
                splash.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                if (!withText) {
                    return splash;
                }
                splash.setBackgroundColor(0xFFFFFFFF);
                final ProgressBar pb = new ProgressBar(context);
                final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
                lp.gravity = Gravity.CENTER;
                pb.setLayoutParams(lp);
                splash.addView(pb);
                return splash;
            }

            @Override
            public void transitionToFlutter(@NonNull Runnable minTimePassed) {
                minTimePassed.run();
            }
        };
    }

    @Override
    public void onCreateView(View view) {
        if (view != null) {
            view.setFitsSystemWindows(false);
            renderContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Inside WeexPageActivity, with the set_full_screen config at its default "true", every call
     * overwrites the captured size with the screen size. For example, a screen height of 2340 plus
     * a status bar of 80 gives 2420. The size is then pushed at most once, only once an instance
     * exists and the enable-open-inner config is "true". The environment values are converted by
     * px2dipf, but the constrained size is passed in pixels.
     */
    protected void applyContainerSize() {
        // 如果 weexv2_option_abconfig 配置是 true，且Activity 是 WeexPageActivity，直接将 containerHeight 设置成整个屏幕的高度
        if ((getContext() instanceof WeexPageActivity)
                && "true".equalsIgnoreCase(WeexAdapterFactory.getConfigAdapter().getConfig("weexv2_option_abconfig", "set_full_screen", "true"))) {
            containerHeight = ScreenUtil2.getScreenHeight(getContext()) + ScreenUtil2.getStatusBarHeight();
            containerWidth = ScreenUtil2.getScreenWidth(getContext());
        }
        if (containerHeight == 0 || containerWidth == 0) {
            return;
        }
        if (sizeApplied) {
            return;
        }

        if (instance == null) {
            return;
        }

        String enableOpen = WeexAdapterFactory.getConfigAdapter().getConfig("weexv2_option_abconfig", ENABLE_OPEN_INNER_KEY, "true");
        if (!("true".equals(enableOpen))) {
            return;
        }
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        float width = MUSSizeUtil.px2dipf(activity, containerWidth);
        float height = MUSSizeUtil.px2dipf(activity, containerHeight);
        TLog.loge(LOG_TAG, "presetViewSize", String.format("pre set Height: %s", height));
        instance.addInstanceEnv("containerWidth", String.valueOf(width));
        instance.addInstanceEnv("containerHeight", String.valueOf(height));
        instance.setConstrainedSize(new CGSize(containerWidth, containerHeight));

        sizeApplied = true;
    }

    /**
     * Asks the bound instance to recompute its viewport; does nothing when none is bound.
     */
    public void refreshViewport() {
        if (instance == null) {
            return;
        }

        instance.updateViewport();
    }

    public void setFragmentListener(FailureListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    private void clearInstance(MUSDKInstance instance) {
    }

    /**
     * Called from dispatchFailure after the instance has been destroyed and the container emptied.
     */
    public interface FailureListener {
        void onFailure(MUSInstance instance, int errorCode, String msg, boolean fatal);
    }

    /**
     * Forwards both toolbar calls to the delegate and records the manager and immersive flag.
     * getToolbarHeight returns the toolbar height only when the last setImmersive was true and the
     * toolbar view is shown. Otherwise it returns 0, and any error is logged and also yields 0.
     */
    public static class ToolbarCallbackWrapper implements ToolbarChannel {

        @NonNull
        private final ToolbarChannel delegate;
        private GNBToolbarManager toolbarManager;
        private boolean toolbarShown = false;

        public ToolbarCallbackWrapper(@NonNull ToolbarChannel delegate) {
            this.delegate = delegate;
        }

        @Override
        public void bindToolbarManager(@NonNull GNBToolbarManager manager) {
            delegate.bindToolbarManager(manager);
            this.toolbarManager = manager;
        }

        @Override
        public void setImmersive(boolean isImmersive) {
            delegate.setImmersive(isImmersive);
            this.toolbarShown = isImmersive;
        }

        public int getToolbarHeight() {
            try {
                if (toolbarShown && toolbarManager != null) {
                    View toolbar = toolbarManager.getToolbar();
                    if (toolbar != null && toolbar.isShown()) {
                        return toolbarManager.getToolbar().getHeight();
                    }
                }
            } catch (Throwable e) {
                MUSLog.e(e);
            }

            return 0;
        }
    }
}
