/*
 * Drives the pull-down second-floor screen that sits above the home page. It inflates a layout,
 * hosts an LMagexView page container, and paints the guide arrows, Lottie animations, tip texts
 * and background image shown while the first floor is dragged down. Template JSON arrives through
 * DataHolderProcessor.templateLiveData into onChanged, which starts image and Lottie downloads
 * whose callbacks set the ready flags; later drag callbacks (onFloorSwiping, updatePullState,
 * updateRefreshState) read those flags and fields to move, scale and fade views. Page parameters,
 * link params and popup data are written into the LMagex context's argument Bundle, so setupLMagex
 * must run before any of those writers. Gated mode from JarvisHomePageConfig switches many steps
 * to alternate views and offsets, and destroy releases the receivers, observers and animation
 * views set up in the constructor.
 */
package me.ele.homepage.floor.v2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieComposition;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.launcher.device.Device;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.base.DebugConfig;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.loading.AlscBeansView;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.floor.FloorDecision;
import me.ele.homepage.floor.FloorLifeCycle;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.emagex.card.floor.FloorGuideCard;
import me.ele.homepage.repository.FloorService2;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.repository.processor.DataHolderProcessor;
import me.ele.homepage.utils.FloorConfig;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.Log;
import me.ele.homepage.view.UTPageLayout;
import me.ele.homepage.view.lottie.LottieLoadCallback;
import me.ele.homepage.view.lottie.LottieView;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.mvp.BaseView;
import me.ele.service.account.wrapper.UserLoginEvent;
import me.ele.service.account.wrapper.UserLogoutEvent;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

/**
 * View half of an MVP pair with FloorPresenterV2, reached through getPresenter(). It serves as the
 * click listener for two layouts, as the LiveData observer for template JSON, and as the
 * FloorRefreshManager listener for drag, enter and close events.
 */
public class FloorViewV2 extends BaseView<FloorPresenterV2> implements View.OnClickListener, Observer<JSONObject>, FloorRefreshManager.FloorRefreshListener {

    private static final String TAG = "FloorViewV2";

    /**
     * The four ready flags are cleared at the start of setupGuideImage or setupAutoGuide. They are
     * set to true only inside successful load callbacks, so they stay false while a download is in
     * flight or after it fails. updatePullState, updateAutoPullState and updateScrollAnimation
     * read them to decide whether to show or drive the matching views.
     */
    protected boolean guideImageReady; // 主背景图是否下载完成
    protected boolean autoGuideImageReady; // 刷新背景图是否下载完成
    protected boolean guideLottieReady; // 滑动手势指引Lottie是否加载完成
    protected boolean autoGuideLottieReady; // 刷新指引Lottie是否加载完成
    /**
     * Starts true, and the constructor may overwrite it on low-end devices. When false, the guide
     * paths fall back to static images, and both full-screen Lottie methods return at once.
     */
    protected boolean allowLottie = true; // 是否允许lottie流程

    private LMagexView lmagexView;
    private PageContext2 lmagexContext;
    private MessageCenter lmagexEventDispatcher;
    private View errorView;

    /**
     * Subtracted from the tips-content translation in updateScrollAnimation, so at small drags the
     * content stays above its laid-out position.
     */
    private static final int FLOOR_OFFSET = ScreenUtil2.dpToPxRounded(120) - HomeFragmentToolbar.TOOLBAR_WHITE_THEME_RADIUS; // 一楼和覆盖的二楼之间预留的间隔量
    /**
     * Lower bound of the guide arrow scale. updateScrollAnimation moves linearly from this value
     * at progress 0 to 1 at progress FLOOR_SCALE_THRESHOLD; e.g. progress 0.12825 gives
     * scalePercent 0.5 and scale 0.472 + 0.528 * 0.5 = 0.736.
     */
    private static final float FLOOR_MIN_SCALE = 0.472F; // 背景图箭头缩放的最小值，即0.472
    /**
     * Progress at which the arrow reaches full size. It is also the point past which content
     * translation is damped by 0.7 outside gated mode.
     */
    protected static final float FLOOR_SCALE_THRESHOLD = 0.2565f; // 缩放阈值
    /**
     * Used to re-centre the scaled guide layout: it is shifted down by half of the height lost to
     * scaling.
     */
    protected static final int FLOOR_BASE_HEIGHT = ScreenUtil2.dpToPxRounded(93f); // 指引区域默认高度
    /**
     * pullTipsLayout alpha is (1 - progress) / 0.52, clamped to 0..1. It stays fully opaque up to
     * progress 0.48, reaches about 0.5 at progress 0.74, and reaches 0 at progress 1.
     */
    protected static final float FLOOR_ALPHA_RANGE = 0.52f;
    protected UTPageLayout pageLayout;
    protected View pullTipsLayout;
    protected ImageView pullBackgroundImage;
    protected View pullTipsContent;
    protected View guideLayout;
    protected ImageView guideImage;
    protected LottieView guideLottie;
    protected LinearLayout guideTextLayout;
    protected View autoGuideLayout;
    protected ImageView autoGuideImage;
    protected LottieView autoGuideLottie;
    protected View autoGuideNewLayout;
    protected ImageView autoGuideNewImage;
    protected LottieView autoGuideNewLottie;
    protected TextView guideTipsText;
    protected ImageView guidePoint;
    protected LottieView fullGuideLottie;
    protected View backHomepageLayout;
    protected ImageView backHomepageIcon;
    protected LinearLayout refreshTextLayout;
    protected TextView refreshTipsText;
    protected ImageView refreshPoint;
    protected AlscBeansView loadingView;
    protected LinearLayout refreshTipsLayout;

    /**
     * Set by the background image callback when width / height is at least 2.5. Only wide
     * backgrounds get translated and scaled during the drag.
     */
    private boolean isWideBackground = false;
    /**
     * Scroll distance a wide background stays still before it starts moving. It is written only in
     * the background image success callback, and it stays 0 until that callback runs.
     */
    protected int topOffset = 0;
    /**
     * Registered in the constructor for the return-top action. It ends the refresh through the
     * presenter, the same as the back-home button.
     */
    private final BroadcastReceiver returnTopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getPresenter().finishRefresh();
        }
    };
    /**
     * Receives the end-point parameters of a full-screen guide and may load and play it through
     * loadFullGuideLottie.
     */
    private final BroadcastReceiver lottieEndReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadFullGuideLottie(intent);
        }
    };

    @SuppressWarnings("Convert2Diamond")
    private final Observer<Pair<Boolean, JSONObject>> pageParamsObserver = new Observer<Pair<Boolean, JSONObject>>() {
        @SuppressWarnings({"squid:CallToDeprecatedMethod", "IfCanBeSwitch", "deprecation"})
        @Override
        public void onChanged(Pair<Boolean, JSONObject> pair) {
            // Before setupLMagex has run there is nothing to write into, so the params are dropped,
            // not queued.
            if (lmagexContext == null) {
                Log.w(TAG, "routerObserver onChanged, mLMagexContext is null, skip.");
                return;
            }

            // These are the context's own arguments, so writes land directly in what the LMagex
            // page reads.
            Bundle bundle = lmagexContext.getArguments();
            if (pair != null) {
                if (CollectionUtils2.isMapNotEmpty(pair.second)) {
                    JSONObject jsonObject = pair.second;
                    for (String key : jsonObject.keySet()) {
                        Object value = jsonObject.get(key);
                        // A value that is not Serializable is still written, as null. The key then
                        // exists with no value instead of keeping an older value.
                        if (value instanceof Serializable) {
                            bundle.putSerializable(key, (Serializable) value);
                        } else {
                            bundle.putSerializable(key, null);
                        }
                    }
                }
            }

            // Debug builds dump the whole merged Bundle, not just the keys just written.
            if (DebugConfig.DEBUG) {
                JSONObject jsonObject = new JSONObject();
                for (String key : bundle.keySet()) {
                    jsonObject.put(key, bundle.get(key));
                }
                Log.i(TAG, "setupLMagex, pageParams: %s", jsonObject);
            }
        }
    };

    /**
     * Steps run in a fixed order. Content is inflated before setupViews looks up ids, and
     * setupFullGuideLottie and setupLMagex need those views. The LiveData observers are attached
     * last because LiveData may deliver its current value right away, and onChanged and
     * pageParamsObserver need the views and lmagexContext already set.
     */
    public FloorViewV2(ViewGroup parent, FloorPresenterV2 presenter) {
        super(parent, presenter);
        Log.d(TAG, "FloorViewV2() start");
        // The layout id from getLayoutResId must be inflated before setupViews looks up the views.
        setContentView(getLayoutResId());
        setupViews();

        // 判断低端机
        Pair<Boolean, ?> identify = Device.lowIdentify();
        // On a low-end device allowLottie follows FloorConfig; otherwise it keeps its default of
        // true. The score in identify.second is only logged.
        boolean lowerDevice = identify.first;
        if (lowerDevice) {
            allowLottie = FloorConfig.getInstance().isLowDeviceLottie();
        }
        Log.i(TAG, "lowDevice: %s, score: %s, allowLottie: %s", lowerDevice, identify.second, allowLottie);

        registerReturnTopReceiver();
        registerLottieEndReceiver();
        // Attaches the full-screen Lottie listener. It needs fullGuideLottie, which setupViews
        // bound.
        setupFullGuideLottie();
        setupLMagex();

        // Both observers are bound to the presenter's lifecycle owner. destroy also removes them
        // explicitly.
        LifecycleOwner lifecycleOwner = getPresenter().getLifecycleOwner();
        DataHolderProcessor.pairData.observe(lifecycleOwner, pageParamsObserver);
        DataHolderProcessor.templateLiveData.observe(lifecycleOwner, this);
        Log.d(TAG, "FloorViewV2() end");
    }

    /**
     * Subclasses may return another layout, but it must contain every id setupViews looks up. The
     * lookups are cast and dereferenced without null checks.
     */
    protected int getLayoutResId() {
        return R.layout.sp_floor_layout_v2;
    }

    /**
     * Binds every view field and wires the two clickable layouts to onClick. It must run before
     * any other method touches a view field.
     */
    protected void setupViews() {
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
        // The loading beans are tinted with this fixed dark colour, overriding whatever the layout
        // sets.
        loadingView.setLoadingColor(Color.parseColor("#191919"));
        backHomepageIcon = (ImageView) findViewById(R.id.iv_back_homepage);
        backHomepageLayout = findViewById(R.id.layout_back_homepage);
        backHomepageLayout.setOnClickListener(this);
        lmagexView = (LMagexView) findViewById(R.id.lmagex_view_floor);

        // Tracking identity of this page. The same spm-B value is used in onNavigationClick and in
        // the back-button exposure in onFloorPageEnter.
        pageLayout.setPageName("Page_Floor_V2");
        pageLayout.setSpmB("bx1179035");
        backHomepageLayout.setAlpha(0.9f);
    }

    /**
     * If floorData holds no map, the link params in the LMagex arguments are cleared, so a stale
     * link does not reach the next bindPvParams. lmagexContext is then handed to
     * FloorService2.setRefreshing.
     */
    public void onPause() {
        if (CollectionUtils2.isMapEmpty(DataHolderProcessor.floorData.getValue())) {
            setLinkParams(null);
        }

        FloorService2.setRefreshing(lmagexContext);
    }

    /**
     * Reports a click on the back-home layout with operationType set and a fixed SPM triple.
     */
    protected void onNavigationClick(View view) {
        Map<String, String> property = new HashMap<>();
        property.put("operationType", "点击");
        UTTrackerUtil.trackClick(view, "", property, new SpmParams("bx1179035", "cx206667", "dx303395"));
    }

    /**
     * A tap on the tips content clears the presenter's third refreshing flag before scheduling a
     * refresh. The back-home button tracks first and then finishes the refresh. Any other id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // noinspection SwitchIntDef
        switch (viewId) {
            case R.id.layout_pull_tips_content:
                Log.i(TAG, "onClick, layout_pull_tips_content, openFloor");
                getPresenter().setRefreshing3(false);
                getPresenter().scheduleRefresh();
                break;
            case R.id.layout_back_homepage:
                Log.i(TAG, "onClick, layout_back_homepage");
                onNavigationClick(v);
                getPresenter().finishRefresh();
                break;
        }
    }

    /**
     * Uses the process-local LocalBroadcastManager. It pairs with unregisterReturnTopReceiver,
     * which destroy calls.
     */
    private void registerReturnTopReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ESPHomepageSecondFloorReturnTopNotification");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(returnTopReceiver, filter);
    }

    private void unregisterReturnTopReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(returnTopReceiver);
    }

    /**
     * Listens for the Lottie end-point action and pairs with unregisterLottieEndReceiver in
     * destroy.
     */
    private void registerLottieEndReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ISF_lottieEndPointNotification");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(lottieEndReceiver, filter);
    }

    private void unregisterLottieEndReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(lottieEndReceiver);
    }

    /**
     * 初始化LMagexView
     */
    @SuppressWarnings("deprecation")
    protected void setupLMagex() {
        // Builds the init Bundle for the container: scene name, page_need_startload set to false,
        // the FloorLifeCycle class name as a string, and the dev tool only in debug builds. Page
        // content is pushed in later through setData.
        Bundle data = new Bundle();
        data.putString("scene_name", "ELEME_SECOND_FLOOR_INTERACTIVE_PAGE");
        data.putBoolean("page_need_startload", false);
        data.putString("pageLifeCycleClass", FloorLifeCycle.class.getName());
        data.putBoolean("page_need_dev_tool", DebugConfig.DEBUG);

        PageConfig config = new PageConfig();
        // An eight-digit colour whose first two digits set alpha, so this container background is
        // fully transparent.
        config.setBackgroundColor("#00000000");
        data.putSerializable("lmagex", config);
        lmagexView.init(data, getPresenter().getLifecycleOwner());
        // lmagexContext and the dispatcher exist only from here on. This is why setLinkParams,
        // setPrerequestPopupData, bindPvParams and pageParamsObserver check for null.
        lmagexContext = lmagexView.getLMagexContext();
        lmagexEventDispatcher = lmagexContext.getDataLoader();
    }

    /**
     * While the full-screen guide plays, vertical scrolling in the container is switched off. When
     * the animation ends, scrolling is switched back on, the animation is cancelled and the view
     * is hidden.
     */
    protected void setupFullGuideLottie() {
        fullGuideLottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                lmagexView.setScrollVerticallyEnable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lmagexView.setScrollVerticallyEnable(true);
                fullGuideLottie.cancelAnimation();
                fullGuideLottie.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does nothing in container mode. Empty fields or a missing uiParams object ask the presenter
     * to reload the floor. Otherwise the two thresholds are parsed and handed to the presenter,
     * with the refresh threshold passed both as the refresh threshold and as the refreshing
     * distance.
     */
    public void updateFloorParams(JSONObject fields, boolean autoPull) {
        if (FloorDecision.getInstance().useContainer()) {
            Log.i(TAG, "updateFloorParams isFloorUseThemisEmbed, return");
            return;
        }
        if (CollectionUtils.isEmpty(fields)) {
            Log.i(TAG, "updateFloorParams fields empty, return");
            if (getPresenter() != null) {
                getPresenter().reloadFloor();
            }
            return;
        }

        JSONObject uiParams = fields.getJSONObject("uiParams");
        if (uiParams != null) {
            String enterThresholdStr = uiParams.getString("enterThreshold");
            String refreshThresholdStr = uiParams.getString("refreshThreshold");
            int enterThreshold = 400;
            // A missing value makes getString return null, so parseInt throws; the error is logged
            // and the default of 400 stays.
            try {
                enterThreshold = Integer.parseInt(enterThresholdStr);
            } catch (Throwable e) {
                Log.e(TAG, e, "enterThresholdStr parseInt error");
            }
            // Default is 300 for an automatic pull and 240 otherwise; it is replaced only if the
            // string parses as an integer.
            int refreshThreshold = autoPull ? 300 : 240;
            try {
                refreshThreshold = Integer.parseInt(refreshThresholdStr);
            } catch (Throwable e) {
                Log.e(TAG, e, "refreshThresholdStr parseInt error");
            }

            Log.i(TAG, "enterThreshold: %s, refreshThreshold: %s, refreshingDistance: %s", enterThreshold, refreshThreshold, refreshThreshold);
            // 更新一楼滚动的参数
            if (getPresenter() != null) {
                // Argument order is autoPull, refresh threshold, enter threshold, refreshing
                // distance.
                getPresenter().onScrollChanged(autoPull, refreshThreshold, enterThreshold, refreshThreshold);
            }
        } else {
            if (getPresenter() != null) {
                getPresenter().reloadFloor();
            }
        }
    }

    /**
     * Called by templateLiveData on each new template.
     */
    @Override
    public void onChanged(JSONObject data) {
        onFloorGuideChanged(data);
    }

    /**
     * Empty data or empty fields hide the whole tips area and stop. Otherwise the steps run in
     * order: floor params first, then the tips area is shown, the pull state is reset to not
     * refreshing, the presenter flag is cleared, and the image and Lottie loads start. The ready
     * flags are reset inside those setup calls.
     */
    public void onFloorGuideChanged(JSONObject data) {
        Log.i(TAG, "floorGuide onChanged");
        if (CollectionUtils.isEmpty(data)) {
            pullTipsLayout.setVisibility(View.GONE);
            return;
        }

        JSONObject fields = data.getJSONObject("fields");
        if (CollectionUtils.isEmpty(fields)) {
            pullTipsLayout.setVisibility(View.GONE);
            return;
        }

        updateFloorParams(fields, false);
        pullTipsLayout.setVisibility(View.VISIBLE);
        updatePullState(false);
        getPresenter().setRefreshing3(false);
        setupGuideImage(fields);
        // Gated mode drives the newer auto-guide image and Lottie pair; the other mode drives the
        // original pair.
        if (JarvisHomePageConfig.getInstance().isGatedModeEnabled()) {
            setupAutoGuide(fields, autoGuideNewImage, autoGuideNewLottie);
        } else {
            setupAutoGuide(fields, autoGuideImage, autoGuideLottie);
        }

        setupBackgroundImage(fields);
        preloadFullGuideLottie(fields);
    }

    /**
     * A non-empty guideImageLottie URL is preferred when Lottie is allowed, and the static image
     * is cleared and hidden. Otherwise the Lottie is hidden and the guideImage URL is loaded, but
     * only if URLUtil accepts it as an http or https URL. A failed Lottie load leaves both views
     * hidden and both flags false, with no image fallback.
     */
    private void setupGuideImage(JSONObject fields) {
        guideImageReady = false;
        guideLottieReady = false;
        final String lottieUrl = fields.getString("guideImageLottie");
        if (allowLottie && !TextUtils.isEmpty(lottieUrl)) {
            guideImage.setImageDrawable(null);
            guideImage.setVisibility(View.GONE);
            // Autoplay is off because updateScrollAnimation sets the progress from the drag.
            guideLottie.setAutoPlay(false);
            guideLottie.load(lottieUrl, new LottieLoadCallback() {
                @Override
                public void onLoaded(LottieView lottieView, LottieComposition composition) {
                    Log.i(TAG, "guideImageLottie onSuccess: %s", lottieUrl);
                    guideImageReady = true;
                    guideLottieReady = true;
                    lottieView.setComposition(composition);
                    lottieView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(LottieView lottieView, String errorCode) {
                    Log.e(TAG, "guideImageLottie onFail, %s, %s", errorCode, lottieUrl);
                    lottieView.cancelAnimation();
                    lottieView.setVisibility(View.GONE);
                }

                // The guide JSON is passed through unchanged.
                @Override
                public String transformContent(LottieView lottieView, String json) {
                    return json;
                }
            });
        } else {
            guideLottie.cancelAnimation();
            guideLottie.setVisibility(View.GONE);

            String imageUrl = fields.getString("guideImage");
            if (!URLUtil.isNetworkUrl(imageUrl)) {
                Log.w(TAG, "guideImage: %s", imageUrl);
                guideImage.setImageDrawable(null);
                guideImage.setVisibility(View.GONE);
                return;
            }

            EleImageLoader.load(imageUrl).listener(new ImageLoadListener() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable image, DataSource source) {
                    Log.i(TAG, "guideImage onSuccess");
                    guideImageReady = true;
                    guideImage.setImageDrawable(image);
                    guideImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(Throwable cause) {
                    Log.e(TAG, cause, "guideImage onFailure");
                    guideImage.setImageDrawable(null);
                    guideImage.setVisibility(View.GONE);
                }
            }).execute();
        }
    }

    /**
     * Same Lottie-first, image-second flow as setupGuideImage, but for the view pair passed in.
     * Whichever pair is used, it sets the one shared pair of autoGuide ready flags.
     */
    protected void setupAutoGuide(JSONObject fields, ImageView imageView, LottieView lottieView) {
        autoGuideImageReady = false;
        autoGuideLottieReady = false;
        final String lottieUrl = fields.getString("autoGuideImageLottie");
        if (allowLottie && !TextUtils.isEmpty(lottieUrl)) {
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
            lottieView.setAutoPlay(false);
            lottieView.load(lottieUrl, new LottieLoadCallback() {
                @Override
                public void onLoaded(LottieView lottieView, LottieComposition composition) {
                    Log.i(TAG, "autoGuideImageLottie onSuccess: %s", lottieUrl);
                    autoGuideImageReady = true;
                    autoGuideLottieReady = true;
                    lottieView.setComposition(composition);
                    lottieView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(LottieView lottieView, String errorCode) {
                    Log.e(TAG, "autoGuideImageLottie onFail, %s, %s", errorCode, lottieUrl);
                    lottieView.cancelAnimation();
                    lottieView.setVisibility(View.GONE);
                }

                @Override
                public String transformContent(LottieView lottieView, String json) {
                    return json;
                }
            });
        } else {
            lottieView.cancelAnimation();
            lottieView.setVisibility(View.GONE);

            String imageUrl = fields.getString("autoGuideImage");
            if (!URLUtil.isNetworkUrl(imageUrl)) {
                Log.w(TAG, "autoGuideImage: %s", imageUrl);
                imageView.setImageDrawable(null);
                imageView.setVisibility(View.GONE);
                return;
            }

            EleImageLoader.load(imageUrl).listener(new ImageLoadListener() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable image, DataSource source) {
                    Log.i(TAG, "autoGuideImage onSuccess");
                    autoGuideImageReady = true;
                    imageView.setImageDrawable(image);
                    imageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(Throwable cause) {
                    Log.e(TAG, cause, "autoGuideImage onFailure");
                    imageView.setImageDrawable(null);
                    imageView.setVisibility(View.GONE);
                }
            }).execute();
        }
    }

    /**
     * A URL that is not http or https clears the drawable, but it leaves isWideBackground and
     * topOffset at their previous values.
     */
    private void setupBackgroundImage(final JSONObject fields) {
        String imageUrl = fields.getString("backgroundImage");
        if (!URLUtil.isNetworkUrl(imageUrl)) {
            Log.w(TAG, "backgroundImage: %s", imageUrl);
            pullBackgroundImage.setImageDrawable(null);
            return;
        }

        EleImageLoader.load(imageUrl).listener(new ImageLoadListener() {

            @Override
            public void onSuccess(@NonNull BitmapDrawable image, DataSource source) {
                Log.i(TAG, "backgroundImage onSuccess");
                if (image == null) {
                    pullBackgroundImage.setImageDrawable(null);
                    return;
                }

                // 这里判断下下载到的背景图片是否是宽背景图
                int width = image.getIntrinsicWidth();
                int height = image.getIntrinsicHeight();
                // Aspect check: 1500x500 gives 3.0 and counts as wide; 750x500 gives 1.5 and does
                // not.
                isWideBackground = (width * 1.0f / height * 1.0f) >= 2.5f;

                // 图片拉伸到与屏幕宽度一致
                int backgroundHeight;
                if (isWideBackground) {
                    // Wide images take 300/750 of the screen width, e.g. 432 px on a 1080 px
                    // screen. topOffset is that height minus the status bar and toolbar radius.
                    backgroundHeight = ScreenUtil2.getScreenWidth() * 300 / 750;
                    topOffset = backgroundHeight - (HomeFragmentToolbar.STATUS_BAR_HEIGHT + HomeFragmentToolbar.TOOLBAR_WHITE_THEME_RADIUS);
                } else {
                    // Other images keep their aspect at full screen width: a 750x500 image on a
                    // 1080 px screen gets 1080 * 500 / 750 = 720 px.
                    backgroundHeight = ScreenUtil2.getScreenWidth() * height / width;
                }
                if (JarvisHomePageConfig.getInstance().isGatedModeEnabled()) {
                    // Gated mode subtracts the extra toolbar height plus 8 dp from topOffset on
                    // every successful load.
                    topOffset -= (HomeFragmentToolbar.getToolBarPlaceOtherAddHeight() + ScreenUtil2.dpToPxRounded(8));
                }

                // The existing LayoutParams object is changed in place, then the drawable is set.
                ViewGroup.LayoutParams params = pullBackgroundImage.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = backgroundHeight;
                pullBackgroundImage.setImageDrawable(image);
            }

            @Override
            public void onFailure(Throwable cause) {
                Log.e(TAG, cause, "backgroundImage onFailure");
                pullBackgroundImage.setImageDrawable(null);
            }
        }).execute();
    }

    /**
     * Starts loading the full-screen guide with no callback, so a later loadFullGuideLottie for
     * the same URL starts early. An optional background colour is applied; Color.parseColor throws
     * on a string it cannot read, and that error is only logged.
     */
    private void preloadFullGuideLottie(final JSONObject fields) {
        if (!allowLottie) {
            return;
        }

        final String lottieUrl = fields.getString("guideLottie");
        Log.d(TAG, "preloadFullGuideLottie, %s, %s", lottieUrl, fields.getString("guideLottiePosition"));
        if (TextUtils.isEmpty(lottieUrl)) {
            return;
        }

        fullGuideLottie.load(lottieUrl, null);
        String bgColor = fields.getString("guideLottieColor");
        if (!TextUtils.isEmpty(bgColor)) {
            try {
                int color = Color.parseColor(bgColor);
                fullGuideLottie.setBackgroundColor(color);
            } catch (Throwable e) {
                Log.e(TAG, e);
            }
        }
    }

    /**
     * 显示全屏lottie
     */
    private void loadFullGuideLottie(Intent intent) {
        // A chain of guards, each of which returns silently. Lottie must be allowed, the intent's
        // params must be a Map holding moduleCode, pointX and pointY, and the current template
        // fields must hold a guideLottie URL. Also, moduleCode must equal the configured
        // guideLottiePosition, so only the module named in the template can trigger the animation.
        if (!allowLottie) {
            return;
        }

        Serializable parameter = intent.getSerializableExtra("params");
        if (!(parameter instanceof Map)) {
            Log.w(TAG, "loadFullGuideLottie, parameter type is invalid.");
            return;
        }

        // noinspection unchecked
        JSONObject params = (JSONObject) JSON.toJSON(parameter);
        if (CollectionUtils2.isMapEmpty(params)) {
            Log.w(TAG, "loadFullGuideLottie, params is empty.");
            return;
        }

        final String moduleCode = params.getString("moduleCode");
        final Float pointX = params.getFloat("pointX");
        final Float pointY = params.getFloat("pointY");

        Log.i(TAG, "loadFullGuideLottie, %s, %s, %s", moduleCode, pointX, pointY);
        if (TextUtils.isEmpty(moduleCode) || pointX == null || pointY == null) {
            return;
        }

        JSONObject templateData = DataHolderProcessor.templateLiveData.getValue();
        if (CollectionUtils.isEmpty(templateData)) {
            return;
        }

        JSONObject fields = templateData.getJSONObject("fields");
        if (CollectionUtils.isEmpty(fields)) {
            return;
        }

        if (!TextUtils.equals(moduleCode, fields.getString("guideLottiePosition"))) {
            return;
        }

        final String lottieUrl = fields.getString("guideLottie");
        if (TextUtils.isEmpty(lottieUrl)) {
            return;
        }

        // Marks the request time, so onLoaded can tell how long the load took.
        final long startTime = SystemClock.uptimeMillis();
        fullGuideLottie.load(lottieUrl, new LottieLoadCallback() {
            @Override
            public String transformContent(LottieView lottieView, String json) {
                // Reads the composition's w and h and sizes the view to screen width. E.g. w 375,
                // h 812 on a 1080 px screen gives a ratio of 2.88 and a height of 2338 px. The end
                // point is divided by that ratio, converted from dp, and written over the quoted
                // tokens "$:endX" and "$:endY", quotes included, so they become bare numbers.
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsonObject = JSON.parseObject(json);
                    int width = jsonObject.getIntValue("w");
                    int height = jsonObject.getIntValue("h");
                    int screenWidth = ScreenUtil2.getScreenWidth();
                    float radio = screenWidth * 1.0f / (width * 1.0f);

                    ViewGroup.LayoutParams params = fullGuideLottie.getLayoutParams();
                    params.width = screenWidth;
                    params.height = (int) (height * radio);
                    int endPointX = ScreenUtil2.dpToPx(pointX / radio);
                    int endPointY = ScreenUtil2.dpToPx(pointY / radio);
                    json = json.replaceAll("\"\\$:endX\"", Integer.toString(endPointX)).replaceAll("\"\\$:endY\"", Integer.toString(endPointY));
                }
                return json;
            }

            @Override
            public void onLoaded(LottieView lottieView, LottieComposition composition) {
                Log.i(TAG, "loadFullGuideLottie onSuccess: %s", lottieUrl);
                lottieView.setComposition(composition);

                // 主动触发下动画播放
                long timeOffset = SystemClock.uptimeMillis() - startTime;
                // Plays only if the load finished within 500 ms of the broadcast. A slower load
                // still sets the composition but does not play.
                if (timeOffset <= 500) {
                    playFullGuideLottie();
                }
            }

            @Override
            public void onError(LottieView lottieView, String errorCode) {
                // On error the animation is cancelled, but the view's visibility is not changed.
                Log.i(TAG, "loadFullGuideLottie onFail: %s", lottieUrl);
                lottieView.cancelAnimation();
            }
        });
    }

    /**
     * Shows the view, cancels any run in progress and rewinds to 0, so each trigger plays from the
     * start. The listener from setupFullGuideLottie locks scrolling while it plays.
     */
    private void playFullGuideLottie() {
        fullGuideLottie.setVisibility(View.VISIBLE);
        if (fullGuideLottie.isAnimating()) {
            fullGuideLottie.cancelAnimation();
        }
        fullGuideLottie.setProgress(0);
        fullGuideLottie.playAnimation();
    }

    /**
     * Gated-mode form of updatePullState. When the presenter is refreshable and this is not an
     * automatic pull, it returns and leaves the views as they are. It hides the entry arrow with
     * GONE, not INVISIBLE, and drives the newer auto-guide pair.
     */
    public void updateAutoPullState(boolean autoPull) {
        if (getPresenter().isRefreshable() && !autoPull) {
            return;
        }

        JSONObject templateData = DataHolderProcessor.templateLiveData.getValue();
        if (CollectionUtils.isEmpty(templateData)) {
            pullTipsLayout.setVisibility(View.GONE);
            return;
        }

        JSONObject fields = templateData.getJSONObject("fields");
        if (CollectionUtils.isEmpty(fields)) {
            pullTipsLayout.setVisibility(View.GONE);
            return;
        }

        // 下拉刷新时隐藏原始的进入指导箭头
        guideLayout.setVisibility(autoPull ? View.GONE : View.VISIBLE);
        // 刷新状态的指导箭头
        autoGuideNewLayout.setVisibility((autoPull && autoGuideImageReady) ? View.VISIBLE : View.GONE);
        // 刷新状态的lottie（优先lottie，then image）
        if (autoGuideLottieReady) {
            // The loop is started only when not already running, so repeated calls during one pull
            // do not restart it.
            if (autoPull) {
                if (!autoGuideNewLottie.isAnimating()) {
                    autoGuideNewLottie.setRepeatMode(ValueAnimator.RESTART);
                    autoGuideNewLottie.setRepeatCount(ValueAnimator.INFINITE);
                    autoGuideNewLottie.setProgress(0);
                    autoGuideNewLottie.playAnimation();
                }
            } else {
                if (autoGuideNewLottie.isAnimating()) {
                    autoGuideNewLottie.cancelAnimation();
                }
            }
        }
        if (autoPull) {
            String autoPullTitle = fields.getString("autoPullTitle");
            refreshTextLayout.setVisibility(View.VISIBLE);
            refreshTipsText.setText(autoPullTitle);
        }

        // In gated mode the guide text is always hidden and the refresh text layout is shown,
        // whether the pull is automatic or not.
        guideTextLayout.setVisibility(View.GONE);
        refreshTextLayout.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings({"ConstantConditions", "ResultOfMethodCallIgnored", "IfCanBeSwitch"})
    public void updatePullState(boolean autoPull) {
        isPullRefreshing = autoPull;
        if (JarvisHomePageConfig.getInstance().isGatedModeEnabled()) {
            updateAutoPullState(autoPull);
            return;
        }

        refreshTextLayout.setVisibility(View.GONE);
        JSONObject templateData = DataHolderProcessor.templateLiveData.getValue();
        if (CollectionUtils.isEmpty(templateData)) {
            pullTipsLayout.setVisibility(View.GONE);
            return;
        }

        JSONObject fields = templateData.getJSONObject("fields");
        if (CollectionUtils.isEmpty(fields)) {
            pullTipsLayout.setVisibility(View.GONE);
            return;
        }

        // 下拉刷新时隐藏原始的进入指导箭头
        guideLayout.setVisibility(autoPull ? View.INVISIBLE : View.VISIBLE);
        // 刷新状态的指导箭头
        autoGuideLayout.setVisibility((autoPull && autoGuideImageReady) ? View.VISIBLE : View.GONE);
        // 刷新状态的lottie（优先lottie，then image）
        if (autoGuideLottieReady) {
            if (autoPull) {
                if (!autoGuideLottie.isAnimating()) {
                    autoGuideLottie.setRepeatMode(ValueAnimator.RESTART);
                    autoGuideLottie.setRepeatCount(ValueAnimator.INFINITE);
                    autoGuideLottie.setProgress(0);
                    autoGuideLottie.playAnimation();
                }
            } else {
                if (autoGuideLottie.isAnimating()) {
                    autoGuideLottie.cancelAnimation();
                }
            }
        }

        // 提示文本
        String guideTips = fields.getString(autoPull ? "autoPullTitle" : "guideTitle");
        if (TextUtils.isEmpty(guideTips)) {
            guideTextLayout.setVisibility(View.GONE);
        } else {
            guideTextLayout.setVisibility(View.VISIBLE);
            guideTipsText.setText(guideTips);
        }

        // An unreadable or missing colour falls back to black. The same colour tints both the text
        // and the point icon.
        int textColor = ColorUtils2.parseColorOrDefault(fields.getString(autoPull ? "autoPullTitleColor" : "guideTitleColor"), Color.BLACK);
        guideTipsText.setTextColor(textColor);
        guidePoint.setColorFilter(textColor);
    }

    /**
     * Pushes the page data into the container. Any failure is reported and logged, not rethrown.
     */
    public void setData(PageEntity pageEntity, boolean isFromCache) {
        try {
            lmagexView.updatePageData(pageEntity.mtopData, isFromCache);
        } catch (Throwable e) {
            HomePageTracker.reportInvokeError("FloorViewV2", "setData", e);
            Log.e(TAG, true, e, "setData");
        }
    }

    /**
     * Silently drops the data before setupLMagex has run. Otherwise it stores the popup JSON in
     * the arguments and broadcasts the success flag inside a params JSON.
     */
    public void setPrerequestPopupData(@NonNull Pair<JSONObject, Boolean> data) {
        if (lmagexContext == null) {
            return;
        }

        lmagexContext.getArguments().putSerializable("prerequestPopupData", data.first);
        JSONObject params = new JSONObject();
        params.put("success", data.second);
        Intent intent = new Intent("InteractiveSecondFloorPrerequestFinished");
        intent.putExtra("params", params);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * null is accepted and stored as a null value under linkParams. bindPvParams reads it back.
     */
    public void setLinkParams(@Nullable JSONObject linkParams) {
        if (lmagexContext == null) {
            return;
        }
        lmagexContext.getArguments().putSerializable("linkParams", linkParams);
    }

    // 显示异常View（指定PageEntity）
    public void setErrorView(PageEntity pageEntity) {
        showErrorView(pageEntity, null);
    }

    // 显示异常View（指定PageEntity）
    public void showErrorView(PageEntity pageEntity, @Nullable Runnable runnable) {
        if (errorView != null) {
            ViewParent parent = errorView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(errorView);
                Log.w(TAG, "login remove ErrorView from LMageXView.");
            }
        }

        if (pageEntity != null) {
            errorView = pageEntity.generateErrorView(getContext(), runnable);
            if (errorView != null) {
                lmagexView.addView(errorView);
            }
        }
    }

    @Override
    public void onFloorSwiping(int scrollDistance, float percent, float progress) {
        if (!JarvisHomePageConfig.getInstance().isGatedModeEnabled()) {
            if (getPresenter().isInteractive() && getPresenter().isCardExposureEnabled()) {
                notifyHomePageCard();
            }
        }
        updateScrollAnimation(scrollDistance, percent, progress);
    }

    @Override
    public void onFloorPageEnter() {
        // 隐藏到首页卡片
        if (!JarvisHomePageConfig.getInstance().isGatedModeEnabled()) {
            hideHomePageCard();
        }
        UTTrackerUtil.pageDisappear(getPresenter().getLifecycleOwner());
        UTTrackerUtil.pageAppear(pageLayout);
        HomePageFragment.pageTrackEnabled = false;

        UTTrackerUtil.trackExpo(backHomepageLayout, null, null, new SpmParams("bx1179035", "cx206667", "dx303395"));

        // 发送消息通知可交互二楼即将进入
        Message2 message = Message2.createGlobal("ElemeHomepageEnteringInteractiveSecondFloor");
        lmagexEventDispatcher.dispatch(message);
    }

    @Override
    public void onFloorClose() {
        HomePageFragment.pageTrackEnabled = true;
        bindPvParams();

        UTTrackerUtil.pageDisappear(pageLayout);
        UTTrackerUtil.pageAppear(getPresenter().getLifecycleOwner());

        pullTipsLayout.setAlpha(1.0f);

        Intent intent = new Intent("ESPHomeSecondFloorReturnToTopNotification");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * No work is needed when the floor starts.
     */
    @Override
    public void onFloorStart() {
    }

    /**
     * No work is needed on enter; onFloorPageEnter handles it.
     */
    @Override
    public void onFloorEnter() {
    }

    /**
     * Written by updatePullState. In gated mode it stops updateRefreshState and the gated fade in
     * updateScrollAnimation.
     */
    protected boolean isPullRefreshing = false;

    /**
     * Only acts when the presenter is interactive. mode is scrollDistance / progress rounded to
     * the nearest integer, so mode * fixedTranslationY tracks the drag with damped progress. E.g.
     * scroll 600 at progress 0.3 gives mode 2000; progress is past 0.2565, so fixed = 0.2565 +
     * 0.0435 * 0.7 = 0.28695 and yOffset = 573.9 - FLOOR_OFFSET.
     */
    public void updateScrollAnimation(int scrollDistance, float percent, float progress) {
        if (!getPresenter().isInteractive()) {
            return;
        }

        float percentOffset = (scrollDistance * 1.0f) / progress;
        int mode = (int) (percentOffset + 0.5f);
        float scalePercent = progress / FLOOR_SCALE_THRESHOLD;

        // 更新背景图的偏移量和拉伸形变
        if (isWideBackground) {
            // A wide background holds still until the drag passes topOffset. Past that, it moves
            // by half the overshoot and scales by scrollDistance / topOffset; e.g. topOffset 300
            // and scroll 450 give a 75 px shift and a scale of 1.5.
            if (scrollDistance <= topOffset) {
                pullBackgroundImage.setTranslationY(0);
                pullBackgroundImage.setScaleX(1.0f);
                pullBackgroundImage.setScaleY(1.0f);
            } else {
                float y = Math.max(0, scrollDistance - topOffset) * 1.0f / 2.0f;
                pullBackgroundImage.setTranslationY(y);

                float scale = (scrollDistance * 1.0f) / (topOffset * 1.0f);
                pullBackgroundImage.setScaleX(scale);
                pullBackgroundImage.setScaleY(scale);
            }
        }

        // 更新向上的箭头
        float scale = Math.max(FLOOR_MIN_SCALE, FLOOR_MIN_SCALE + (1.0f - FLOOR_MIN_SCALE) * scalePercent);
        scale = Math.min(1, scale);
        if (JarvisHomePageConfig.getInstance().isGatedModeEnabled()) {
            float FLOOR_MIN_SCALE = 0.2f;
            scale = Math.max(FLOOR_MIN_SCALE, FLOOR_MIN_SCALE + (1.0f - FLOOR_MIN_SCALE) * scalePercent);
            scale = Math.min(1, scale);
        }
        guideLayout.setScaleX(scale);
        guideLayout.setScaleY(scale);
        // The cast happens before the halving, so the result is integer division. E.g. 279 px base
        // at scale 0.736 gives (int) 73.656 = 73, then 36.
        int offset = (int) (FLOOR_BASE_HEIGHT * (1 - scale)) / 2;
        guideLayout.setTranslationY(offset);

        autoGuideNewLayout.setScaleX(scale);
        autoGuideNewLayout.setScaleY(scale);
        autoGuideNewLayout.setTranslationY(offset);

        // 更新Lottie进度
        if (allowLottie && guideLottieReady) {
            // Lottie progress is 0 up to a percent of 0.325 and then linear, e.g. a percent of
            // 0.6625 gives (0.3375) / 0.675 = 0.5.
            float lottie = Math.max(0, percent - 0.325f) / 0.675f; // lottie在32.5%之后启动
            guideLottie.setProgress(lottie);
        }

        // In gated mode outside an automatic pull, the arrow fades from 0 to 0.6 up to half the
        // refresh trigger height (less the status bar shift), then from 0.6 to 1 over the next 40
        // dp. E.g. with tmp 200, a scroll of 100 gives 0.3. The refresh tips fade in over the
        // first 50 dp.
        if (JarvisHomePageConfig.getInstance().isGatedModeEnabled() && !isPullRefreshing) {
            int statusBarTrans = HomeFragmentToolbar.STATUS_BAR_HEIGHT - HomeFragmentToolbar.TOOLBAR_ATMOSPHERE_WHITE_BG_TOP;
            int tmp = ScreenUtil2.dpToPx(HomeConfigManager.getInstance().getFloorHeightTriggerRefresh() / 2.0f) - statusBarTrans;

            float y1 = scrollDistance * 1.0f;
            float alpha = 1;
            if (scrollDistance < tmp) {
                alpha = Math.min(1, y1 / tmp) * 0.6f;
                alpha = Math.max(0, alpha);
            } else {
                alpha = (float) (0.6 + 0.4f * Math.min(1, (scrollDistance - tmp) * 1.0f / ScreenUtil2.dpToPxRounded(40)));
                alpha = Math.max(0, alpha);
            }
            guideLayout.setAlpha(alpha);

            alpha = 1;
            tmp = ScreenUtil2.dpToPx(50);
            if (scrollDistance < tmp) {
                alpha = (scrollDistance * 1.0f) / tmp;
            }
            alpha = Math.max(0, Math.min(1, alpha));
            refreshTipsLayout.setAlpha(alpha);
        } else {
            // Every other case keeps both layouts fully opaque.
            guideLayout.setAlpha(1);
            refreshTipsLayout.setAlpha(1);
        }

        // 更新内容的偏移量
        float fixedTranslationY = progress;
        // Past the threshold, only 70% of the extra progress moves the content.
        if (progress > FLOOR_SCALE_THRESHOLD) {
            fixedTranslationY = FLOOR_SCALE_THRESHOLD + (fixedTranslationY - FLOOR_SCALE_THRESHOLD) * 0.7f;
        }

        if (JarvisHomePageConfig.getInstance().isGatedModeEnabled()) {
            fixedTranslationY = progress;
        }

        float yOffset = mode * fixedTranslationY - FLOOR_OFFSET;
        int minOffset = ScreenUtil2.dpToPxRounded(14);
        // A visible auto-guide arrow lifts the content by 14 dp. Otherwise, gated mode lowers it
        // by the status bar height minus 18 dp.
        if (autoGuideLayout.getVisibility() == View.VISIBLE) {
            yOffset -= minOffset;
        } else if (JarvisHomePageConfig.getInstance().isGatedModeEnabled()) {
            yOffset += ((HomeFragmentToolbar.STATUS_BAR_HEIGHT) - ScreenUtil2.dpToPxRounded(18));
        }

        // The extra toolbar height is added in step with the drag until the drag reaches that
        // height, then in full. A height of 0 skips the ramp, so there is no division by zero.
        if (JarvisHomePageConfig.getInstance().isGatedModeEnabled()) {
            int transBarHeight = HomeFragmentToolbar.getToolBarPlaceOtherAddHeight();
            float alpha = 1;
            if (transBarHeight != 0 && scrollDistance < transBarHeight) {
                alpha = (scrollDistance * 1.0f / transBarHeight);
            }
            yOffset = yOffset + transBarHeight * alpha;
            pullTipsContent.setTranslationY(yOffset);
        } else {
            // Outside gated mode the content never moves further down than the drag itself.
            yOffset = Math.min(scrollDistance, yOffset);
            pullTipsContent.setTranslationY(yOffset);
        }

        // E.g. progress 0.74 gives 0.26 / 0.52 = 0.5.
        float alpha = (1.0f - progress) / FLOOR_ALPHA_RANGE;
        alpha = Math.max(0, Math.min(1, alpha));
        pullTipsLayout.setAlpha(alpha);
    }

    /**
     * Starts from the defaults normal and an empty channel. It overrides them with the container's
     * version param and the bizId of any JSONObject link params, then attaches the result to
     * pageLayout.
     */
    private void bindPvParams() {
        HashMap<String, String> pageProperties = new HashMap<>();
        // HP路由上面的二楼版本
        pageProperties.put("secfloor_version", "normal");
        // 扩展站点渠道
        pageProperties.put("extraChannel", "");

        if (lmagexContext != null) {
            // getParam's result is cast to String, so a value of any other type throws here.
            String version = (String) lmagexContext.getParam("second_floor_version4ut");
            Object linkParams = lmagexContext.getArguments().getSerializable("linkParams");
            Log.i(TAG, "bindPvParams, %s, %s", version, linkParams);

            if (!TextUtils.isEmpty(version)) {
                pageProperties.put("secfloor_version", version);
            }

            if (linkParams instanceof JSONObject) {
                pageProperties.put("extraChannel", ((JSONObject) linkParams).getString("bizId"));
            }
        } else {
            Log.w(TAG, "bindPvParams, mLMagexContext is null.");
        }

        UTTrackerUtil.updatePageProperties(pageLayout, pageProperties);
    }

    @Override
    protected void onPaused() {
        if (!getPresenter().isInteractive()) {
            bindPvParams();
            UTTrackerUtil.pageDisappear(pageLayout);
        }
    }

    @Override
    protected void onResumed() {
        if (!getPresenter().isInteractive()) {
            UTTrackerUtil.pageAppear(pageLayout);
        }
    }

    /**
     * Reports an exposure for the floor guide card's track data.
     */
    private void notifyHomePageCard() {
        HomePageUtils.trackExposure(null, FloorGuideCard.getFloorGuideTrack());
    }

    /**
     * Only reports a click on the floor guide card's track data; it changes no view here.
     */
    protected void hideHomePageCard() {
        HomePageUtils.trackClick(null, FloorGuideCard.getFloorGuideTrack());
    }

    /**
     * Releases in order the two receivers, both LiveData observers, the four Lottie views and the
     * container. The null checks cover views that setupViews may not have bound.
     */
    public void destroy() {
        Log.d(TAG, "destroy start");
        unregisterLottieEndReceiver();
        unregisterReturnTopReceiver();
        DataHolderProcessor.templateLiveData.removeObserver(this);
        DataHolderProcessor.pairData.removeObserver2(pageParamsObserver);

        if (fullGuideLottie != null) {
            fullGuideLottie.destroy();
        }

        if (guideLottie != null) {
            guideLottie.destroy();
        }

        if (autoGuideLottie != null) {
            autoGuideLottie.destroy();
        }

        if (autoGuideNewLottie != null) {
            autoGuideNewLottie.destroy();
        }

        if (lmagexView != null) {
            lmagexView.destroy();
        }
        Log.d(TAG, "destroy end");
    }

    /**
     * Acts only in gated mode and not during an automatic pull. State 0 swaps the point for the
     * loading beans. States 2, 3 and 4 show the point and set their text. Any other value leaves
     * the views unchanged.
     */
    public void updateRefreshState(int state) {
        if (!JarvisHomePageConfig.getInstance().isGatedModeEnabled()) {
            return;
        }

        if (isPullRefreshing) {
            return;
        }

        // 0: 刷新中，2: 下拉中，3: 松手刷新，4: 松手进二楼
        switch (state) {
            case 0:
                refreshPoint.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setLoadingMode(AlscBeansView.LoadingMode.LOADING);
                refreshTipsText.setText("正在刷新");
                break;
            case 2:
                refreshPoint.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                refreshTipsText.setText("下拉刷新");
                break;
            case 3:
                refreshPoint.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                refreshTipsText.setText("松手刷新，继续下拉有惊喜");
                break;
            case 4:
                refreshPoint.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                refreshTipsText.setText("松手进二楼，寻开心");
                break;
        }
    }

    /**
     * Exposes the tracking layout that this view reports page appear and disappear on.
     */
    public UTPageLayout getPageLayout() {
        return pageLayout;
    }

    /**
     * Login and logout events are only logged; no view changes.
     */
    public void onEvent(UserLoginEvent event) {
        Log.i(TAG, "onEvent, UserLoginEvent");
    }

    public void onEvent(UserLogoutEvent event) {
        Log.i(TAG, "onEvent, UserLogoutEvent");
    }

    /**
     * Has no effect; visibility is not handled here.
     */
    public void setFloorVisible(boolean visible) {
    }
}
