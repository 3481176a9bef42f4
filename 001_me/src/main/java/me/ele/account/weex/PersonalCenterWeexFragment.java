/*
 * Hosts the personal center tab, showing either an embedded Weex page through TMSEmbed or, when
 * isElderlyMode is true, a Magex fragment through ElderlyMagexDelegate. Content is built in
 * onFragmentViewCreated. A local broadcast receiver re-reads the mode on each setting change and,
 * if it flipped, tears down the current content and builds the other kind in the same container.
 * Lifecycle and tab-selection callbacks forward start, resume, appear, disappear, pause and stop
 * to the embed when one exists. A performance span is bound to each embed asynchronously through
 * the main-thread handler, and the embed and performanceEmbed fields guard against stale or
 * repeated binding.
 */
package me.ele.account.weex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.ext.ETVirtualContainer;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.analysis.v3.FalcoTracer;
import com.taobao.falco.FalcoLoadActionSpan;
import com.taobao.orange.OrangeConfig;
import com.taobao.themis.external.embed.TMSEmbed;
import com.taobao.themis.external.embed.Weex2StartParams;
import com.taobao.themis.kernel.extension.instance.IEmbedRumExtension;

import java.lang.reflect.Method;

import me.ele.R;
import me.ele.account.utils.CustomerServiceFloatManager;
import me.ele.account.utils.PersonalCenterUtil;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.PageCategoryProvider;
import me.ele.base.utils.PageInfo2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.SettingsController;

import p.r.o.x.y.PrivacyApi;

/**
 * 个人中心 Weex 页面 Fragment
 */
public class PersonalCenterWeexFragment extends BaseHomeTabFragment implements PageInfo2, PageCategoryProvider {
    private static final String TAG = "PersonCenter";
    private static final String FRAGMENT_NAME = "PersonalCenterWeexFragment";

    private static final String PPE_HOST = "ppe-tb.ele.me";
    private static final String HOST = "tb.ele.me";

    private static final String SETTING_ACTION = "me.ele.application.setting";
    private static final String CONFIG_GROUP = "android_personal_center_config";
    private static final String PV_TRACK_FIX_KEY = "pvTrackFixEnable";
    private static final String TRUE_VALUE = "true";

    /**
     * Current Weex embed; it is null in elderly mode and after destroyEmbed, and every forwarder
     * checks it before use.
     */
    private TMSEmbed embed;

    /**
     * The embed that has already received a performance span, compared by identity so each embed
     * is bound at most once; it is reset when a new embed is created or the embed is destroyed.
     */
    private TMSEmbed performanceEmbed;

    /**
     * Non-null only while registered, which lets registerSettingReceiver avoid a second
     * registration.
     */
    private BroadcastReceiver settingReceiver;

    private FrameLayout weexContainer;

    /**
     * Runs span binding on the main thread; destroyEmbed clears every pending message on it, so
     * queued bindings for a destroyed embed never run.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CustomerServiceFloatManager exposureTracker = new CustomerServiceFloatManager();

    /**
     * Last mode applied to the content; the receiver compares the fresh mode against it and
     * rebuilds only on a real change.
     */
    private boolean elderlyMode;
    /**
     * Width in pixels taken when the embed was set up or last refreshed; onConfigurationChanged
     * refreshes only when the width differs.
     */
    private int screenWidth;
    /**
     * Limits registerListener to once per selection and is reset on unselect.
     */
    private boolean exposureTracked = false;
    /**
     * trackContext falls back to the fragment itself while this is null.
     */
    private Object trackContextObject;
    private final ElderlyMagexDelegate elderlyDelegate = new ElderlyMagexDelegate();

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_personal_center_weex, null, false);

        // 根据模式设置 bottomMargin
        elderlyMode = isElderlyMode();
        FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Elderly mode reserves 100 dp at the bottom (rounded conversion) and normal mode reserves
        // 50 dp; rebuildContent applies the same rule when the mode changes.
        containerLp.bottomMargin = elderlyMode ? ScreenUtil2.dpToPxRounded(100.0F) : ScreenUtil2.dpToPx(50.0F);
        view.setLayoutParams(containerLp);

        return view;
    }

    @Override
    protected void onContentViewPresent(View contentView) {
        // onFragmentViewCreated 时再初始化
    }

    @Override
    protected void onFragmentViewCreated(View rootView, Bundle savedInstanceState) {
        weexContainer = rootView.findViewById(R.id.weex_container);
        // 如果找不到 weex_container，尝试使用根视图本身
        if (weexContainer == null && rootView instanceof FrameLayout) {
            weexContainer = (FrameLayout) rootView;
        }

        // The mode is read again here, so the chosen content matches the setting at view creation.
        elderlyMode = isElderlyMode();

        if (elderlyMode) {
            // 适老化模式：embed Magex
            elderlyDelegate.attachMagexFragment(this, R.id.weex_container, weexContainer);
        } else {
            // 普通模式：创建 Weex
            initWeexEmbed(rootView);
        }

        // 监听设置变化，适老化模式切换时重建内容
        registerSettingReceiver();
        PersonalCenterUtil.registerConfigListener();
    }

    /**
     * Uses SettingsController.isPpe() as the mode flag; if getting the controller or reading the
     * flag throws, the result is false, which selects the Weex page.
     */
    private boolean isElderlyMode() {
        try {
            return BaseApplication.getInstance(SettingsController.class).isPpe();
        } catch (Throwable error) {
            return false;
        }
    }

    private void registerSettingReceiver() {
        // Returns early if a receiver is already registered, so recreating the view does not add a
        // second one; with no context, nothing is registered.
        if (settingReceiver != null || getContext() == null) {
            return;
        }
        settingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean newElderlyMode = isElderlyMode();
                AppLogger.logInfoFormat(TAG, FRAGMENT_NAME, "onElderlyModeChanged, old: %s, new: %s", elderlyMode, newElderlyMode);
                // Every broadcast with the setting action reaches here, but only a change between
                // the stored and fresh mode triggers a rebuild.
                if (newElderlyMode == elderlyMode) {
                    return;
                }
                elderlyMode = newElderlyMode;
                rebuildContent();
            }
        };
        try {
            LocalBroadcastManager.getInstance(getContext().getApplicationContext()).registerReceiver(
                    settingReceiver, new IntentFilter(SETTING_ACTION));
            AppLogger.logInfo(TAG, FRAGMENT_NAME, "registerSettingChangedReceiver");
        } catch (Throwable error) {
            AppLogger.logWarn(TAG, FRAGMENT_NAME, "registerSettingChangedReceiver failed: " + error.getMessage());
            // Cleared on failure so a later call can try again and unregisterSettingReceiver does
            // nothing.
            settingReceiver = null;
        }
    }

    private void unregisterSettingReceiver() {
        if (settingReceiver == null) {
            return;
        }
        try {
            // Uses the application context instead of the fragment's, so unregistering does not
            // depend on the fragment still having a context.
            LocalBroadcastManager.getInstance(BaseApplication.get().getApplicationContext())
                    .unregisterReceiver(settingReceiver);
        } catch (Throwable error) {
            AppLogger.logWarn(TAG, FRAGMENT_NAME, "unregisterSettingChangedReceiver failed: " + error.getMessage());
        }
        settingReceiver = null;
    }

    private void rebuildContent() {
        // Skips the rebuild when there is no view or container, for example after onDestroyView;
        // by this point the receiver has already stored the new mode.
        if (!isAdded() || getView() == null || weexContainer == null) {
            return;
        }
        try {
            // 清理当前模式的资源
            destroyEmbed();
            elderlyDelegate.detachMagexFragment(this);
            weexContainer.removeAllViews();
            weexContainer.setVisibility(View.VISIBLE);

            // 更新 container margin
            View rootView = getView();
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            // Only FrameLayout params carry the margin set in getContentView; other param types
            // keep their margin.
            if (lp instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) lp).bottomMargin = elderlyMode ? ScreenUtil2.dpToPxRounded(100.0F) : ScreenUtil2.dpToPx(50.0F);
                rootView.setLayoutParams(lp);
            }

            if (elderlyMode) {
                elderlyDelegate.attachMagexFragment(this, R.id.weex_container, weexContainer);
            } else {
                initWeexEmbed(rootView);
            }
        } catch (Throwable error) {
            AppLogger.logErrorThrowable(TAG, FRAGMENT_NAME, error, "rebuildContent error");
        }
    }

    /**
     * 初始化 Weex Embed
     */
    private void initWeexEmbed(View rootView) {
        // Without an activity no embed is created, and embed keeps its current value.
        if (getActivity() == null) {
            return;
        }

        // A new embed needs its own performance span, so the bound marker is cleared.
        performanceEmbed = null;

        // 创建 TMSEmbed
        embed = new TMSEmbed(getActivity());
        Weex2StartParams params = new Weex2StartParams();

        // Applied before init so the texture render mode is part of the start params.
        setRenderModeTexture(params);

        String url = buildWeexUrl();
        params.setUrl(url);
        AppLogger.logInfoFormat(TAG, FRAGMENT_NAME, "initWeexEmbed, url: %s", url);

        // The flag is on by default because its lookup falls back to true.
        if (isPvTrackFixEnabled()) {
            // 指定 UT Page 对象
            params.setUtPageObject(new ETVirtualContainer(this));
        }

        // The root view is taken after init and before render, then added to the container below;
        // span binding is deferred to a later main-thread turn.
        embed.init(params);
        View embedView = embed.getRootView();
        embed.render();
        mainHandler.post(() -> bindPerformanceSpan());

        if (weexContainer != null) {
            weexContainer.addView(embedView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (getContext() != null) {
            // Stores the width that onConfigurationChanged compares against and sets up exposure
            // tracking on the root view.
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            exposureTracker.initFloatView(getContext(), rootView);
        }
    }

    /**
     * Sets the render mode by reflection: it finds the nested RenderMode enum in the
     * WeexUnicornConfig class, takes its constant named texture, and calls setRenderMode on the
     * params through PrivacyApi.invoke. If the class, enum or constant is missing, it returns
     * without changes, and any reflection error is logged as a warning, so the params keep their
     * default mode.
     */
    private void setRenderModeTexture(Weex2StartParams params) {
        try {
            Class<?> weexUnicornConfigClass = Class.forName("com.taobao.android.weex.config.WeexUnicornConfig");
            Class<?> renderModeClass = null;
            for (Class<?> clazz : weexUnicornConfigClass.getDeclaredClasses()) {
                if ("RenderMode".equals(clazz.getSimpleName())) {
                    renderModeClass = clazz;
                    break;
                }
            }
            if (renderModeClass == null) {
                return;
            }
            Object[] constants = renderModeClass.getEnumConstants();
            Object textureMode = null;
            for (Object constant : constants) {
                if ("texture".equals(((Enum<?>) constant).name())) {
                    textureMode = constant;
                    break;
                }
            }
            if (textureMode == null) {
                return;
            }
            Method setRenderModeMethod = params.getClass().getMethod("setRenderMode", renderModeClass);
            PrivacyApi.invoke(setRenderModeMethod, params, textureMode);
        } catch (Throwable throwable) {
            AppLogger.logWarn(TAG, FRAGMENT_NAME, "[TMSEmbed] setRenderMode texture failed: " + throwable.getMessage());
        }
    }

    /**
     * Starts from the configured page URL. In PPE builds, a URL whose host equals HOST gets
     * PPE_HOST as its authority and every URL gets env=ppe; then is_tab=true is appended. For
     * example, a URL on HOST with query a=1 ends up on PPE_HOST with query
     * a=1&env=ppe&is_tab=true. If Uri building throws, the flag is added as text after ? or &,
     * depending on whether a query is already present.
     */
    private String buildWeexUrl() {
        String url = PersonCenterWeexConfig.getWeexPageUrl();

        if (AppUtils2.isPpe()) {
            try {
                Uri uri = Uri.parse(url);
                Uri.Builder builder = uri.buildUpon();
                if (HOST.equals(uri.getHost())) {
                    builder.authority(PPE_HOST);
                }
                builder.appendQueryParameter("env", "ppe");
                url = builder.build().toString();
            } catch (Exception e) {
                AppLogger.logDebug(TAG, FRAGMENT_NAME, "buildWeexUrl PPE env error: " + e.getMessage());
            }
        }

        try {
            url = Uri.parse(url).buildUpon()
                    .appendQueryParameter("is_tab", "true")
                    .build().toString();
        } catch (Exception e) {
            String separator = url.contains("?") ? "&" : "?";
            url = url + separator + "is_tab=true";
        }

        return url;
    }

    /**
     * Captures the embed at call time so the async result is tied to that instance, and returns
     * early if there is no embed, it is already bound, or the view is gone. The tracer then looks
     * up the root load span for this fragment asynchronously and passes it on.
     */
    private void bindPerformanceSpan() {
        TMSEmbed currentEmbed = embed;
        if (currentEmbed == null || currentEmbed == performanceEmbed || getView() == null) {
            return;
        }
        try {
            FalcoTracer falcoTracer = FalcoGlobalTracer.get();
            if (falcoTracer == null) {
                return;
            }
            falcoTracer.getTargetLoadActionRootSpanAsync(this, rootLoadActionSpan -> {
                onPerformanceSpanReady(currentEmbed, falcoTracer, rootLoadActionSpan);
            });
        } catch (Throwable throwable) {
            AppLogger.logErrorThrowable(TAG, FRAGMENT_NAME, throwable, "bind performance span failed");
        }
    }

    private void onPerformanceSpanReady(TMSEmbed targetEmbed, FalcoTracer falcoTracer, FalcoLoadActionSpan rootLoadActionSpan) {
        // Posts to the main handler so the span is applied in a main-thread turn, where
        // destroyEmbed's removeCallbacksAndMessages can still cancel it.
        mainHandler.post(() -> applyPerformanceSpan(rootLoadActionSpan, targetEmbed, falcoTracer));
    }

    private void applyPerformanceSpan(FalcoLoadActionSpan rootLoadActionSpan, TMSEmbed targetEmbed, FalcoTracer falcoTracer) {
        // Drops the span if the embed was replaced or destroyed since the request, if it is
        // already bound, or if the view is gone.
        if (rootLoadActionSpan == null || embed != targetEmbed || targetEmbed == performanceEmbed || getView() == null) {
            return;
        }
        try {
            IEmbedRumExtension embedRumExtension = targetEmbed.getExtend(IEmbedRumExtension.class);
            if (embedRumExtension == null) {
                return;
            }
            embedRumExtension.setPerformanceSpan(falcoTracer.buildSpan("falco_load", "tap")
                    .asChildOf(rootLoadActionSpan)
                    .startLoadActionSpan());
            // Marked only after setPerformanceSpan succeeds, so after a failure the next resume or
            // selection tries again.
            performanceEmbed = targetEmbed;
        } catch (Throwable throwable) {
            AppLogger.logErrorThrowable(TAG, FRAGMENT_NAME, throwable, "bind performance span failed");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (embed != null) {
            try {
                embed.onActivityStart();
            } catch (Exception e) {
                AppLogger.logDebug(TAG, FRAGMENT_NAME, "onStart error: " + e.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume queues a binding attempt, and bindPerformanceSpan returns early once the
        // current embed is bound.
        mainHandler.post(this::bindPerformanceSpan);
        if (embed != null) {
            try {
                // With the flag on, resume and appear are forwarded only while this tab is
                // selected; with it off, every resume forwards them.
                if (!isPvTrackFixEnabled() || isSelected()) {
                    embed.onActivityResume();
                    embed.onViewAppear();
                }
            } catch (Exception e) {
                AppLogger.logDebug(TAG, FRAGMENT_NAME, "onResume error: " + e.getMessage());
            }
        }
        trackExposure();
    }

    @Override
    public void onPause() {
        if (embed != null) {
            try {
                // Same condition as onResume: with the flag on, only the selected tab forwards
                // disappear and pause.
                if (!isPvTrackFixEnabled() || isSelected()) {
                    embed.onViewDisappear();
                    embed.onActivityPause();
                }
            } catch (Exception e) {
                AppLogger.logDebug(TAG, FRAGMENT_NAME, "onPause error: " + e.getMessage());
            }
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (embed != null) {
            try {
                embed.onActivityStop();
            } catch (Exception e) {
                AppLogger.logDebug(TAG, FRAGMENT_NAME, "onStop error: " + e.getMessage());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes only the embed's view from the container; the embed object itself lives until
        // destroyEmbed.
        if (weexContainer != null) {
            weexContainer.removeAllViews();
        }
    }

    @Override
    public void onDestroy() {
        // Tear-down order: exposure tracking and the mode receiver stop first so no rebuild can
        // begin, then the Magex fragment is removed and the embed destroyed, all before the
        // superclass runs.
        if (exposureTracker != null) {
            exposureTracker.unregisterListener();
        }
        unregisterSettingReceiver();
        elderlyDelegate.detachMagexFragment(this);
        destroyEmbed();
        super.onDestroy();
    }

    private void destroyEmbed() {
        // Clears every pending post, including queued span bindings, before the embed reference is
        // dropped.
        mainHandler.removeCallbacksAndMessages(null);
        performanceEmbed = null;
        TMSEmbed tmsEmbed = embed;
        // Nulled before destroy so forwarders and span callbacks see no embed even if destroy
        // throws.
        embed = null;
        try {
            if (tmsEmbed != null) {
                tmsEmbed.destroy();
            }
            if (weexContainer != null) {
                weexContainer.removeAllViews();
            }
        } catch (Exception e) {
            AppLogger.logErrorThrowable(TAG, FRAGMENT_NAME, e, "destroyTMSEmbed error");
        }
    }

    /**
     * Tab 选中时调用
     */
    @Override
    protected void onFragmentSelected() {
        super.onFragmentSelected();
        // Selection queues a binding attempt and sends appear without the flag check used in
        // onResume; the session check runs in both modes.
        mainHandler.post(this::bindPerformanceSpan);

        if (embed != null) {
            try {
                embed.onViewAppear();
            } catch (Exception e) {
                AppLogger.logDebug(TAG, FRAGMENT_NAME, "onFragmentSelected onViewAppear error: " + e.getMessage());
            }
        }

        BaseApplication.getInstance(AccountFacade.class).checkSession();

        trackExposure();
    }

    /**
     * Tab 取消选中时调用
     */
    @Override
    protected void onFragmentUnSelected() {
        super.onFragmentUnSelected();

        if (embed != null) {
            try {
                embed.onViewDisappear();
            } catch (Exception e) {
                AppLogger.logDebug(TAG, FRAGMENT_NAME, "onFragmentUnSelected onViewDisappear error: " + e.getMessage());
            }
        }

        // 切换页面时隐藏 Weex 容器
        if (weexContainer != null) {
            weexContainer.setVisibility(View.INVISIBLE);
        }

        if (exposureTracker != null) {
            exposureTracker.unregisterListener();
        }
        // Reset so the next resume or selection registers the listener again.
        exposureTracked = false;
    }

    private void trackExposure() {
        // Registers at most once between unselections, even though both onResume and
        // onFragmentSelected call this.
        if (!exposureTracked && exposureTracker != null) {
            exposureTracker.registerListener();
            exposureTracked = true;
        }
    }

    private boolean isPvTrackFixEnabled() {
        // Reads the flag from OrangeConfig with true as the default, so it stays enabled unless
        // the config holds a different string; the comparison is case-sensitive.
        return TRUE_VALUE.equals(OrangeConfig.getInstance().getConfig(CONFIG_GROUP, PV_TRACK_FIX_KEY, TRUE_VALUE));
    }

    @Override
    public void reload() {
        // Refreshes with an empty JSON object and does nothing in elderly mode, where there is no
        // embed.
        if (embed != null) {
            embed.refresh(new JSONObject());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getContext() != null) {
            int newScreenWidth = getResources().getDisplayMetrics().widthPixels;
            // Refreshes only when the width changes, for example from 1080 to 2160 px; a change
            // that keeps the same width is ignored, and the stored width is updated even when
            // there is no embed.
            if (newScreenWidth != screenWidth) {
                AppLogger.logInfoFormat(TAG, FRAGMENT_NAME, "onConfigurationChanged, screenWidth: %s -> %s",
                        screenWidth, newScreenWidth);
                if (embed != null) {
                    AppLogger.logInfo(TAG, FRAGMENT_NAME, "onConfigurationChanged, TMSEmbed#refresh");
                    embed.refresh(new JSONObject());
                }
                screenWidth = newScreenWidth;
            }
        }
    }

    @Override
    public Object trackContext() {
        // Returns the stored context object when one is set and otherwise the fragment itself.
        if (trackContextObject != null) {
            return trackContextObject;
        }
        return this;
    }

    @Override
    public String getCategory() {
        return "a2f6g";
    }

    @Override
    public String getPageName() {
        return "Page_9PersonCenter";
    }

    @Override
    public String getSpmb() {
        return "14291182";
    }

    @Override
    public boolean isPageTrackEnable() {
        return true;
    }
}
