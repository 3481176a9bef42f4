/*
 * Shows the floor page by embedding a TMSEmbed container in place of the parent view's own page
 * rendering. setupViews binds the inherited widgets and the page tracking name, then gets or
 * creates a FrameLayout and builds the embed from the FloorDecision URL. The embed's root view
 * goes into that container before render is called. Activity start and stop always reach the
 * embed, resume and pause only when the presenter is not interactive, and floor enter or close
 * resume or pause it without that check. Login and logout rebuild the embed, and destroy tears it
 * down before the parent.
 */
package me.ele.homepage.floor.v4;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.themis.external.embed.TMSEmbed;
import com.taobao.themis.external.embed.Weex2StartParams;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.loading.AlscBeansView;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.floor.FloorDecision;
import me.ele.homepage.floor.v2.FloorPresenterV2;
import me.ele.homepage.floor.v2.FloorViewV2;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.utils.FloorConfig;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.Log;
import me.ele.homepage.view.UTPageLayout;
import me.ele.homepage.view.lottie.LottieView;
import me.ele.service.account.wrapper.UserLoginEvent;
import me.ele.service.account.wrapper.UserLogoutEvent;

/**
 * FloorViewV4 - 楼层首页V4版本视图
 * <p>
 * 基于 FloorViewV2 改造，使用 ThemisEmbed 作为容器。
 * 核心变化：
 * 1. TMSEmbed 持有 Activity 作为参数，通过 onActivityResume/Pause/Start/Stop 管理生命周期
 * 2. ThemisEmbed container 嵌入到楼层布局中
 */
public class FloorViewV4 extends FloorViewV2 {

    private static final String TAG = "FloorViewV4";
    /**
     * Fallback for an empty FloorDecision variant; parseSpm splits it at the dot into spmA "a2ogi"
     * and spmB "bx1179035".
     */
    private static final String DEFAULT_SPM = "a2ogi.bx1179035";
    /**
     * Set once in the constructor and holds this view only weakly. It is registered in
     * onFloorPageEnter and unregistered in onFloorClose and destroy.
     */
    private final BroadcastReceiver broadcastReceiver;
    /**
     * ThemisEmbed 实例
     */
    private TMSEmbed themisEmbed;

    /**
     * ThemisEmbed 容器
     */
    private FrameLayout themisContainer;

    /**
     * ThemisEmbed 渲染的根视图
     */
    private View themisRootView;

    /**
     * 错误视图
     */
    private View errorView;

    public FloorViewV4(ViewGroup parent, FloorPresenterV2 presenter) {
        super(parent, presenter);
        Log.d(TAG, "FloorViewV4() start");
        Log.d(TAG, "FloorViewV4() end");
        this.broadcastReceiver = new FloorBroadcastReceiver(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.sp_floor_layout_v4;
    }

    @Override
    protected void setupViews() {
        // Rebinds every inherited widget field against the V4 layout. pullTipsContent is used
        // below without a null check, so R.id.layout_pull_tips_content must exist in
        // sp_floor_layout_v4.
        pageLayout = (UTPageLayout) findViewById(R.id.layout_floor_root);
        pullTipsLayout = findViewById(R.id.layout_pull_tips);
        pullBackgroundImage = (ImageView) findViewById(R.id.iv_pull_background);
        pullTipsContent = findViewById(R.id.layout_pull_tips_content);
        guideLayout = findViewById(R.id.layout_iv_guide);
        guideImage = (ImageView) findViewById(R.id.iv_guide);
        guideLottie = (LottieView) findViewById(R.id.iv_guide_lottie);
        guideTextLayout = (LinearLayout) findViewById(R.id.layout_text);
        autoGuideLayout = findViewById(R.id.layout_iv_guide_auto);
        autoGuideImage = (ImageView) findViewById(R.id.iv_guide_auto);
        autoGuideLottie = (LottieView) findViewById(R.id.iv_guide_auto_lottie);
        guideTipsText = (TextView) findViewById(R.id.tv_guide_tips);
        guidePoint = (ImageView) findViewById(R.id.iv_guide_point);
        fullGuideLottie = (LottieView) findViewById(R.id.iv_guide_full_lottie);
        pullTipsContent.setOnClickListener(this);
        autoGuideNewLayout = findViewById(R.id.layout_iv_guide_auto_new);
        autoGuideNewImage = (ImageView) findViewById(R.id.iv_guide_auto_new);
        autoGuideNewLottie = (LottieView) findViewById(R.id.iv_guide_auto_lottie_new);
        refreshTipsLayout = (LinearLayout) findViewById(R.id.ll_refresh_tips);
        refreshTextLayout = (LinearLayout) findViewById(R.id.refresh_layout_text);
        refreshTipsText = (TextView) findViewById(R.id.tv_refresh_tips);
        refreshPoint = (ImageView) findViewById(R.id.iv_refresh_point);

        loadingView = (AlscBeansView) findViewById(R.id.loading_view);
        if (loadingView != null) {
            // The view is optional in the layout, so the loading colour is applied only when it
            // was found.
            loadingView.setLoadingColor(Color.parseColor("#191919"));
        }

        backHomepageIcon = (ImageView) findViewById(R.id.iv_back_homepage);
        backHomepageLayout = findViewById(R.id.layout_back_homepage);
        if (backHomepageLayout != null) {
            backHomepageLayout.setOnClickListener(this);
            backHomepageLayout.setAlpha(0.9f);
        }

        if (pageLayout != null) {
            pageLayout.setPageName("Page_Floor_V2");
            // The page layout's spmB comes from the variant string, not from buildSpmPair. For
            // example, a variant of "x.y" gives spmB "y", and an empty variant gives "bx1179035".
            String variantSpm = FloorDecision.getInstance().getVariant();
            if (TextUtils.isEmpty(variantSpm)) {
                variantSpm = DEFAULT_SPM;
            }
            pageLayout.setSpmB(parseSpm(variantSpm).spmB);
        }

        Log.i(TAG, "setupViews: basic UI initialized");

        // The container must exist before the embed is built, because initThemisEmbed adds the
        // root view to themisContainer. In the reverse order it would find a null container and
        // only log a warning.
        setupThemisContainer();
        setupThemisEmbed();
    }

    /**
     * Picks a fixed A/B pair from the weex home page switch. Only onFloorPageEnter uses it, for
     * the back-to-homepage exposure, while clicks use the parsed variant instead.
     */
    private static FloorViewV4.SpmPair buildSpmPair() {
        if (JarvisHomePageConfig.getInstance().enableWeexHomePage()) {
            return new FloorViewV4.SpmPair("a2f6g", "bx1399788");
        } else {
            return new FloorViewV4.SpmPair("a2ogi", "11834692");
        }
    }

    @Override
    protected void onNavigationClick(View view) {
        // Uses the same empty-variant fallback as setupViews, so the click and the page layout
        // report the same A/B pair. C and D are fixed for the back-to-homepage control.
        String variantSpm = FloorDecision.getInstance().getVariant();
        if (TextUtils.isEmpty(variantSpm)) {
            variantSpm = DEFAULT_SPM;
        }
        SpmPair spm = parseSpm(variantSpm);
        Log.i(TAG, "trackBackToHomeClick: spmAB=%s, a=%s, b=%s", variantSpm, spm.spmA, spm.spmB);
        SpmParams spmParams = new SpmParams(spm.spmA, spm.spmB, "cx338980", "dx565900");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("operationType", "点击");
        UTTrackerUtil.trackClick(view, "", mapParams, spmParams);
    }

    /**
     * Splits "A.B" at the first dot. "a.b" gives ("a","b"), and "ab" with no dot gives ("","ab").
     * "ab." fails the bound check because the dot is the last character, so it gives ("","ab.").
     * ".b" gives ("","b"), and null or empty gives two empty strings.
     */
    private static SpmPair parseSpm(String spmAB) {
        if (TextUtils.isEmpty(spmAB)) {
            return new SpmPair("", "");
        }
        int dotIndex = spmAB.indexOf('.');
        if (dotIndex >= 0 && dotIndex < spmAB.length() - 1) {
            return new SpmPair(spmAB.substring(0, dotIndex), spmAB.substring(dotIndex + 1));
        }
        return new SpmPair("", spmAB);
    }

    /**
     * 初始化 ThemisEmbed 容器
     */
    private void setupThemisContainer() {
        // When the layout has no floor container, a transparent match_parent FrameLayout is made
        // so that the later addView calls still have a target.
        themisContainer = (FrameLayout) findViewById(R.id.themis_container_floor);
        if (themisContainer == null) {
            Log.w(TAG, "setupThemisContainer: themis_container_floor not found, creating dynamically");
            themisContainer = new FrameLayout(getContext());
            themisContainer.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            themisContainer.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }
    }

    @Override
    protected void setupFullGuideLottie() {
        // At the end of the full guide animation, the listener cancels it and hides the view, so
        // the guide shows only once per play.
        if (fullGuideLottie != null) {
            fullGuideLottie.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    Log.d(TAG, "setupFullGuideLottie: animation started");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (fullGuideLottie != null) {
                        fullGuideLottie.cancelAnimation();
                        fullGuideLottie.setVisibility(View.GONE);
                    }
                    Log.d(TAG, "setupFullGuideLottie: animation ended");
                }
            });
        }
    }

    @Override
    protected void setupLMagex() {
        // An empty override, so the parent's own page setup does not run next to the embed.
        Log.i(TAG, "setupLMagex: skipped, V4 uses ThemisEmbed");
    }

    /**
     * 初始化 ThemisEmbed
     * 从 FloorDecision.getUrl() 获取渲染目标 URL
     */
    private void setupThemisEmbed() {
        // TMSEmbed needs an Activity. With any other context, or none, themisEmbed stays null and
        // every lifecycle forward below does nothing.
        Context context = getContext();
        if (context == null) {
            Log.e(TAG, "setupThemisEmbed: context is null");
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            String themisUrl = getThemisRenderUrl();
            Log.i(TAG, "setupThemisEmbed: using url=%s", themisUrl);
            initThemisEmbed(activity, themisUrl);
        } else {
            Log.e(TAG, "setupThemisEmbed: context is not an Activity");
        }
    }

    /**
     * 获取 ThemisEmbed 渲染使用的 URL
     * 从 FloorDecision.getUrl() 获取楼层 URL，
     * 并确保 URL 中包含 renderMode=texture 参数
     */
    private String getThemisRenderUrl() {
        FloorDecision decision = FloorDecision.getInstance();
        // The URL is read fresh on each call, so a rebuild picks up any change in FloorDecision.
        String url = decision.getUrl();

        String finalUrl = appendRenderMode(url);
        Log.i(TAG, "getThemisRenderUrl: rawUrl=%s, finalUrl=%s", url, finalUrl);
        return finalUrl;
    }

    /**
     * 给 URL 追加 renderMode=texture 参数（如果尚未设置）
     */
    private static String appendRenderMode(String url) {
        // Null or empty input is returned unchanged. An existing renderMode is kept whatever its
        // value. Otherwise "p?a=1" becomes "p?a=1&renderMode=texture" and "p" becomes
        // "p?renderMode=texture", and the string fallback builds the same shapes if parsing
        // throws.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            Uri uri = Uri.parse(url);
            if (uri.getQueryParameter("renderMode") != null) {
                return url;
            }
            return uri.buildUpon()
                    .appendQueryParameter("renderMode", "texture")
                    .build()
                    .toString();
        } catch (Throwable e) {
            return url + (url.contains("?") ? "&" : "?") + "renderMode=texture";
        }
    }

    /**
     * 创建 ThemisEmbed 实例并初始化
     *
     * @param activity 持有者 Activity
     * @param url      楼层渲染 URL
     */
    private void initThemisEmbed(Activity activity, String url) {
        // The order matters. The listener is registered before init so that early callbacks are
        // seen, the root view is taken after init, and it is attached before render. If a later
        // step throws after construction, themisEmbed stays assigned, and the lifecycle forwards
        // still reach that instance.
        try {
            Weex2StartParams params = new Weex2StartParams();
            params.setUrl(url);

            themisEmbed = new TMSEmbed(activity);

            // Only onRenderSuccess does work of its own; each other callback logs and then defers
            // to the listener's default.
            themisEmbed.registerRenderListener(new TMSEmbed.IRenderListener() {
                @Override
                public void onRenderSuccess() {
                    Log.i(TAG, "[IRenderListener] onRenderSuccess: ThemisEmbed render success");
                    handleRenderSuccess();
                }

                @Override
                public boolean onDowngrade(boolean canAutoDowngrade, @NonNull String errorCode, @NonNull String errorMsg) {
                    Log.w(TAG, "[IRenderListener] onDowngrade: canAutoDowngrade=%s, errorCode=%s, errorMsg=%s",
                            canAutoDowngrade, errorCode, errorMsg);
                    // The downgrade decision is left to the default implementation; this override
                    // only logs the error code and message first.
                    return super.onDowngrade(canAutoDowngrade, errorCode, errorMsg);
                }

                @Override
                public void onJSException(@NonNull String errorCode, @NonNull String errorMsg) {
                    Log.e(TAG, "[IRenderListener] onJSException: errorCode=%s, errorMsg=%s", errorCode, errorMsg);
                    super.onJSException(errorCode, errorMsg);
                }

                @Override
                public void onLaunchFinish() {
                    Log.i(TAG, "[IRenderListener] onLaunchFinish: ThemisEmbed launch finished");
                    super.onLaunchFinish();
                }

                @Override
                public void onLaunchStart() {
                    Log.i(TAG, "[IRenderListener] onLaunchStart: ThemisEmbed launch started");
                    super.onLaunchStart();
                }

                @Override
                public void onRenderFailed(@NonNull String errorCode, @NonNull String errorMsg) {
                    Log.e(TAG, "[IRenderListener] onRenderFailed: errorCode=%s, errorMsg=%s", errorCode, errorMsg);
                    super.onRenderFailed(errorCode, errorMsg);
                }

                @Override
                public void onRenderStart() {
                    Log.i(TAG, "[IRenderListener] onRenderStart: ThemisEmbed render started");
                    super.onRenderStart();
                }
            });

            Log.i(TAG, "initThemisEmbed: Step 4 - calling init() with url=%s", url);
            themisEmbed.init(params);

            // The embed may return no root view. In that case nothing is attached, but render is
            // still called.
            themisRootView = themisEmbed.getRootView();
            if (themisRootView != null && themisContainer != null) {
                themisContainer.addView(themisRootView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                Log.i(TAG, "initThemisEmbed: Step 5 - root view added to container");
            } else {
                Log.w(TAG, "initThemisEmbed: Step 5 - getRootView() returned null or container is null");
            }

            Log.i(TAG, "initThemisEmbed: Step 6 - calling render()");
            themisEmbed.render();

            Log.i(TAG, "initThemisEmbed: ThemisEmbed setup complete");

        } catch (Exception e) {
            Log.e(TAG, e, "initThemisEmbed: failed");
            HomePageTracker.reportInvokeError(TAG, "initThemisEmbed", e);
        }
    }

    /**
     * 处理渲染成功回调
     */
    private void handleRenderSuccess() {
        Log.i(TAG, "handleRenderSuccess");
        // Right after the first render, the embed is paused when the config flag is on and the
        // presenter reports interactive. That is the same state in which onResumed and onPaused
        // skip forwarding, so the embed stays paused until onFloorPageEnter resumes it.
        if (themisEmbed != null && FloorConfig.isPauseTmsCallOnStart()
                && ((FloorPresenterV2) getPresenter()).isInteractive()) {
            try {
                themisEmbed.onActivityPause();
                Log.i(TAG, "handleRenderSuccess: TMSEmbed.onActivityPause called (floor not visible on start)");
            } catch (Exception e) {
                Log.e(TAG, e, "handleRenderSuccess: TMSEmbed.onActivityPause failed");
            }
        }
    }

    @Override
    public void setData(PageEntity data, boolean withAnimation) {
        // Page data, popup data and link parameters only get logged here; the embedded page does
        // not receive them from these calls.
        Log.i(TAG, "setData: isCache=%s", withAnimation);
    }

    @Override
    public void setPrerequestPopupData(@NonNull Pair<JSONObject, Boolean> data) {
        Log.i(TAG, "setPopData: success=%s", data.second);
    }

    @Override
    public void setLinkParams(@Nullable JSONObject linkParams) {
        Log.i(TAG, "setLinkParams: %s", linkParams);
    }

    @Override
    public void setErrorView(PageEntity data) {
        // Passes a null retry action, so any retry handling is left to
        // PageEntity.generateErrorView.
        showErrorView(data, null);
    }

    @Override
    public void showErrorView(PageEntity data, Runnable retryAction) {
        Log.i(TAG, "setError: pageEntity=%s", data);
        // The previous error view is detached first, so repeated errors never stack. With null
        // data, the old view is removed and no new one is shown.
        if (errorView != null) {
            ViewParent parent = errorView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(errorView);
            }
        }
        if (data != null) {
            errorView = data.generateErrorView(getContext(), retryAction);
            if (errorView != null && themisContainer != null) {
                // A FrameLayout draws later children on top, so the error view covers the embed's
                // root view without removing it.
                themisContainer.addView(errorView);
            }
        }
    }

    @Override
    protected void onStarted() {
        // Start runs the parent first and then the embed, while pause and stop below run the embed
        // first and then the parent, so the embed is inside the parent's lifecycle window.
        super.onStarted();
        if (themisEmbed != null) {
            try {
                themisEmbed.onActivityStart();
                Log.i(TAG, "onStart: TMSEmbed.onActivityStart called");
            } catch (Exception e) {
                Log.e(TAG, e, "onStart: TMSEmbed.onActivityStart failed");
            }
        }
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        if (themisEmbed != null) {
            // Resume and pause are forwarded only when the presenter is not interactive. Otherwise
            // onFloorPageEnter and onFloorClose drive the embed.
            if (!((FloorPresenterV2) getPresenter()).isInteractive()) {
                try {
                    themisEmbed.onActivityResume();
                    Log.i(TAG, "onResume: TMSEmbed.onActivityResume called (floor open)");
                } catch (Exception e) {
                    Log.e(TAG, e, "onResume: TMSEmbed.onActivityResume failed");
                }
            }
        }
    }

    @Override
    protected void onPaused() {
        if (themisEmbed != null) {
            if (!((FloorPresenterV2) getPresenter()).isInteractive()) {
                try {
                    themisEmbed.onActivityPause();
                    Log.i(TAG, "onPause: TMSEmbed.onActivityPause called (floor open)");
                } catch (Exception e) {
                    Log.e(TAG, e, "onPause: TMSEmbed.onActivityPause failed");
                }
            }
        }
        super.onPaused();
    }

    @Override
    protected void onStopped() {
        if (themisEmbed != null) {
            try {
                themisEmbed.onActivityStop();
                Log.i(TAG, "onStop: TMSEmbed.onActivityStop called");
            } catch (Exception e) {
                Log.e(TAG, e, "onStop: TMSEmbed.onActivityStop failed");
            }
        }
        super.onStopped();
    }

    @Override
    public void onFloorPageEnter() {
        // The home page card is hidden only when gated mode is off.
        if (!JarvisHomePageConfig.getInstance().isGatedModeEnabled()) {
            hideHomePageCard();
        }

        // Tracking moves from the presenter's page name to the floor page layout. The
        // HomePageFragment flag is turned off so that the fragment does not also report its page.
        UTTrackerUtil.pageDisappear(((FloorPresenterV2) getPresenter()).getPageName());
        UTTrackerUtil.pageAppear(pageLayout);
        HomePageFragment.pageTrackEnabled = false;
        FloorViewV4.SpmPair spm = buildSpmPair();
        Map<String, String> utParams = null;
        // kb_version is sent only with the weex pair; otherwise the exposure passes null params.
        if (JarvisHomePageConfig.getInstance().enableWeexHomePage()) {
            utParams = new HashMap<>();
            utParams.put("kb_version", AppUtils2.getVersionName(getContext()));
        }
        UTTrackerUtil.trackExpo(this.backHomepageLayout, null, utParams,
                new SpmParams(spm.spmA, spm.spmB, "cx338980", "dx565900"));
        // The embed is resumed here with no interactive check, which undoes the pause from
        // handleRenderSuccess or onFloorClose.
        if (themisEmbed != null) {
            try {
                themisEmbed.onActivityResume();
                Log.i(TAG, "onFloorPageEnter: TMSEmbed.onActivityResume called");
            } catch (Exception e) {
                Log.e(TAG, e, "onFloorPageEnter: TMSEmbed.onActivityResume failed");
            }
        }
        // The receiver is registered on every floor entry and removed in onFloorClose, so enter
        // and close calls are expected in pairs.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.broadcastReceiver, new IntentFilter("ELMHomeContainer.floorBackToHomepage"));
    }

    @Override
    public void onFloorClose() {
        // The embed is paused before the parent closes the floor, and the receiver is removed only
        // after the parent's close has run.
        if (themisEmbed != null) {
            try {
                themisEmbed.onActivityPause();
                Log.i(TAG, "onFloorClose: TMSEmbed.onActivityPause called");
            } catch (Exception e) {
                Log.e(TAG, e, "onFloorClose: TMSEmbed.onActivityPause failed");
            }
        }
        super.onFloorClose();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.broadcastReceiver);
    }

    @Override
    public void destroy() {
        Log.d(TAG, "destroy start");

        // Unregistering is wrapped so that a failure there cannot stop the embed and container
        // teardown below.
        try {
            if (this.broadcastReceiver != null) {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.broadcastReceiver);
            }
        } catch (Exception e) {
            Log.e(TAG, e, "destroy: unregisterReceiver failed");
        }

        // The embed is destroyed and the container emptied before super.destroy, and the view
        // references are dropped so they are not held after teardown.
        if (themisEmbed != null) {
            try {
                themisEmbed.destroy();
            } catch (Exception e) {
                Log.e(TAG, e, "destroy: failed");
            }
            themisEmbed = null;
        }

        if (themisContainer != null) {
            themisContainer.removeAllViews();
        }

        themisRootView = null;
        errorView = null;

        super.destroy();
        Log.d(TAG, "destroy end");
    }

    /**
     * Both getters return null before setup, when the context is not an Activity, or after destroy
     * or rebuild; the container getter returns null only after destroy clears it.
     */
    public View getThemisRootView() {
        return themisRootView;
    }

    public FrameLayout getThemisContainer() {
        return themisContainer;
    }

    @Override
    public UTPageLayout getPageLayout() {
        // Adds nothing to the parent's result; the layout returned is the one setupViews bound and
        // named.
        UTPageLayout pageLayout = super.getPageLayout();
        return pageLayout;
    }

    @Override
    public void onEvent(UserLoginEvent event) {
        // The parent handles the login event first, and then the embed is rebuilt so the page
        // loads again for the new session.
        super.onEvent(event);
        Log.i(TAG, "onEvent: UserLoginEvent, rebuilding ThemisEmbed");
        rebuildThemisEmbed();
    }

    @Override
    public void onEvent(UserLogoutEvent event) {
        super.onEvent(event);
        Log.i(TAG, "onEvent: UserLogoutEvent, rebuilding ThemisEmbed");
        rebuildThemisEmbed();
    }

    /**
     * 重新构建 ThemisEmbed 实例。
     * <p>
     * 在登录/注销事件中调用，销毁旧实例并重新创建。
     */
    private void rebuildThemisEmbed() {
        // The old embed is paused and then destroyed. If either call throws, the error is logged
        // and the reference is still dropped. The new instance gets no start or resume here; it
        // only receives the lifecycle calls that come later.
        Log.i(TAG, "rebuildThemisEmbed: start");

        if (themisEmbed != null) {
            try {
                themisEmbed.onActivityPause();
                themisEmbed.destroy();
                Log.i(TAG, "rebuildThemisEmbed: old TMSEmbed destroyed");
            } catch (Exception e) {
                Log.e(TAG, e, "rebuildThemisEmbed: failed to destroy old TMSEmbed");
            }
            themisEmbed = null;
        }

        if (themisContainer != null) {
            // Clearing the container also removes any shown error view, while the errorView field
            // keeps its reference until the next showErrorView or destroy.
            themisContainer.removeAllViews();
            Log.i(TAG, "rebuildThemisEmbed: container cleared");
        }

        themisRootView = null;
        setupThemisEmbed();
        Log.i(TAG, "rebuildThemisEmbed: done");
    }

    /**
     * A static class holding a WeakReference, so registration with the LocalBroadcastManager
     * singleton does not keep the view alive. When the view is gone, broadcasts are ignored.
     */
    public static class FloorBroadcastReceiver extends BroadcastReceiver {
        private final WeakReference<FloorViewV4> viewRef;

        FloorBroadcastReceiver(FloorViewV4 view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            FloorViewV4 view = (FloorViewV4) this.viewRef.get();
            // The action is checked again before the presenter's refresh is finished, so only the
            // floor-back-to-homepage broadcast has an effect.
            if (view != null && "ELMHomeContainer.floorBackToHomepage".equals(intent.getAction())) {
                ((FloorPresenterV2) view.getPresenter()).finishRefresh();
            }
        }
    }

    private static final class SpmPair {
        final String spmA;
        final String spmB;

        SpmPair(String spmA, String spmB) {
            // Null parts become empty strings, so callers can pass spmA and spmB straight to
            // SpmParams and logging.
            this.spmA = spmA == null ? "" : spmA;
            this.spmB = spmB == null ? "" : spmB;
        }
    }
}
