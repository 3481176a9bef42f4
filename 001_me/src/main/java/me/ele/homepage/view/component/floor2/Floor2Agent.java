/*
 * Builds the home page's pull-down "second floor" from a Magex block and drives it. onCreate looks
 * up the host views by tag and registers one data-center callback for page and login events. Each
 * rebuildCells parses the block fields into a RefreshConfig. Without a targetUrl it installs a
 * plain NewRefreshManager; otherwise it reuses one LiveRefreshManager, feeds it images, hints and
 * a RefreshCallback, and opens the target when the floor completes. Once both the background image
 * and the floor GIF are ready, a delayed runnable may create a guide presenter chosen by
 * guideDisplayGroup. Pull progress sets the toolbar alpha and sends exposure and click tracking.
 */
package me.ele.homepage.view.component.floor2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.base.ActivityTracker;
import me.ele.base.EventBusManager;
import me.ele.base.image.ImageListenerAdapter;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.BlockPayload;
import me.ele.component.magex.provider.ViewFinder;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.components.refresh.LiveRefreshManager;
import me.ele.components.refresh.NewRefreshManager;
import me.ele.homepage.log.HomeLog;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.view.component.EmptyCellAgent;
import me.ele.homepage.view.component.floor2.a.DeferredGuidePresenter;
import me.ele.homepage.view.component.floor2.a.DelayedGuidePresenter;
import me.ele.homepage.view.component.floor2.a.Floor2GuidePresenter;
import me.ele.homepage.view.component.floor2.a.ImmediateGuidePresenter;
import me.ele.service.address.model.FlagHolder;
import me.ele.shopping.biz.model.RefreshConfig;
import me.ele.shopping.biz.model.TrackingInfo;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

public class Floor2Agent extends EmptyCellAgent {

    /**
     * Tags passed to ViewFinder.findView in bindViews to find host views; the toolbar is looked up
     * with its own literal tag instead.
     */
    public static final String TAG_REFRESH = "tag_refresh";

    public static final String TAG_RESTAURANT_LIST = "tag_restaurant_list";

    public static final String TAG_APP_BAR_LAYOUT = "tag_app_bar_layout";

    public static final String TAG_COORDINATOR_LAYOUT = "tag_coordinator_layout";

    public static final String EVENT_FLOOR2_GUIDE_CLOSE = "event_floor2_guide_close";

    /**
     * Style values held in styleType: updateStyle picks STYLE_IMAGE when the config has a
     * non-empty imgNew, and STYLE_COLOR otherwise.
     */
    public static final int STYLE_COLOR = 0;

    public static final int STYLE_IMAGE = 1;



    private static final String LOG_TAG = "Floor2Agent";

    private HomeFragmentToolbar toolbar;

    private EMSwipeRefreshLayout refreshLayout;

    /**
     * One callback instance is registered for four events and kept, so that onDestroyView can
     * unregister that same instance.
     */
    private MessageCallback messageCallback;

    /**
     * Created on the first live setup and reused by every later rebuildCells that has a targetUrl.
     */
    private LiveRefreshManager liveRefreshManager;

    /**
     * Readiness flags for the background and the floor GIF. scheduleRefresh runs once both are
     * true, and only the scheduled runnable clears them. A flag left true by an earlier bind
     * therefore still counts on the next one.
     */
    private boolean backgroundLoaded = false;

    private boolean floorImageLoaded = false;

    private float scrollProgress = 0f;

    private int styleType = STYLE_COLOR;

    /**
     * Last hint text color sent to the manager. Null forces the next updateBackgroundColor to send
     * the color again.
     */
    private Integer lastBgColor = null;

    /**
     * At most one delayed guide setup is pending, because scheduleRefresh cancels the previous one
     * before posting a new one.
     */
    private Runnable pendingRefresh;

    /**
     * Latest parse from setupRefreshManager; trackFloorStatus reads it for is_auto and
     * module_code.
     */
    private RefreshConfig refreshConfig;

    /**
     * Stays null until createGuideStrategy runs, so every caller checks it for null first.
     */
    private Floor2GuidePresenter guidePresenter;

    /**
     * Cached tracking model. The data-center callback reloads it on every event, and the track
     * methods reload it lazily when it is null.
     */
    private TrackingInfo trackingInfo;

    private FrameLayout restaurantList;

    private CoordinatorLayout coordinatorLayout;

    private AppBarLayout appBarLayout;

    /**
     * A null value means no listener is on appBarLayout, so createGuideStrategy will add one.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener;

    /**
     * Delayed dispatch of targetUrl. A new dispatch or hideLiveRefresh cancels it, so at most one
     * is pending.
     */
    private Runnable pendingDismiss;

    @Override
    public void onCreate() {
        super.onCreate();
        // Views must be bound before any config is applied, since later steps use refreshLayout
        // and toolbar.
        bindViews();
        // Reloads the tracking info on every registered event, handles page appear locally, then
        // forwards the event name to the guide presenter if one exists. It returns null.
        messageCallback = new MessageCallback() {
            @Override
            public Object onCalled(String event, Object data) {
                trackingInfo = loadTrackingInfo();
                if ("event_page_appear".equals(event)) {
                    onPageAppear();
                }
                if (guidePresenter != null) {
                    guidePresenter.onLifecycleEvent(event);
                }
                return null;
            }
        };
        // The same callback handles all four events and tells them apart by name.
        getDataCenter().registerCallback("event_page_appear", messageCallback);
        getDataCenter().registerCallback("event_page_disappear", messageCallback);
        getDataCenter().registerCallback("event_user_login", messageCallback);
        getDataCenter().registerCallback("event_user_logout", messageCallback);
    }

    /**
     * Collapses the live floor whenever the block still has fields. It does not check targetUrl,
     * so hideLiveRefresh's own manager check decides what is done.
     */
    private void onPageAppear() {
        RefreshConfig config = loadRefreshConfig();
        if (config != null) {
            hideLiveRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (messageCallback != null) {
            getDataCenter().unregisterCallback("event_page_appear", messageCallback);
            getDataCenter().unregisterCallback("event_page_disappear", messageCallback);
            getDataCenter().unregisterCallback("event_user_login", messageCallback);
            getDataCenter().unregisterCallback("event_user_logout", messageCallback);
        }
        // Removes the offset listener so the app bar stops calling into the guide presenter after
        // the view is gone.
        removeScrollListener();
    }

    private void removeScrollListener() {
        // Clearing the field after removal lets createGuideStrategy attach a fresh listener later.
        if (appBarLayout != null && offsetListener != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
            offsetListener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void rebuildCells() {
        // The refresh manager is chosen before the cells are rebuilt, so the new config is in
        // place when the cells are built.
        setupRefreshManager();
        super.rebuildCells();
    }

    /**
     * Reads the fields of the block keyed by the agent tag and turns them into a RefreshConfig
     * through a JSON string round trip. It returns null when the host is not a DefaultMagexHost or
     * the block has no fields.
     */
    private RefreshConfig loadRefreshConfig() {
        JSONObject fields = getBlockJson(getAgentTag());
        if (fields == null) {
            return null;
        }
        return JSONObject.parseObject(fields.toJSONString(), RefreshConfig.class);
    }

    /**
     * Uses the inherited key rather than the agent tag and reads only the "*" entry of userTracks.
     * Parse errors are logged with the raw userTracks and give null.
     */
    private TrackingInfo loadTrackingInfo() {
        BlockPayload payload = getBlockPayload(key);
        try {
            if (payload != null && payload.userTracks != null && payload.userTracks.getJSONObject("*") != null) {
                return JSONObject.parseObject(payload.userTracks.getJSONObject("*").toJSONString(), TrackingInfo.class);
            }
        } catch (Exception e) {
            HomeLog.logError(LOG_TAG, "userTrack:" + (payload != null && payload.userTracks != null ? payload.userTracks.toJSONString() : "userTracks is null"), false);
        }
        return null;
    }

    private JSONObject getBlockJson(String key) {
        BlockPayload payload = getBlockPayload(key);
        if (payload != null && payload.fields != null) {
            return payload.fields;
        }
        return null;
    }

    /**
     * Blocks can only be read from a DefaultMagexHost; any other host gives null.
     */
    private BlockPayload getBlockPayload(String key) {
        if (!(host instanceof DefaultMagexHost)) {
            return null;
        }
        BlockModel blockModel = ((DefaultMagexHost) host).getBlock(key);
        return blockModel != null ? blockModel.getData() : null;
    }

    /**
     * Returns early and binds nothing when the host is not a DefaultMagexHost or has no engine.
     * toolbar and refreshLayout are reset to null before lookup. The other three views keep their
     * previous value when a lookup does not match.
     */
    private void bindViews() {
        AgentHost host = getHost();
        if (!(host instanceof DefaultMagexHost)) {
            return;
        }
        MagexEngine engine = ((DefaultMagexHost) host).getEngine();
        if (engine == null) {
            return;
        }
        ViewFinder finder = engine.resolveInstance(ViewFinder.class);

        toolbar = null;
        View toolbarView = finder.findView("tag_toolbar");
        if (toolbarView instanceof HomeFragmentToolbar) {
            toolbar = (HomeFragmentToolbar) toolbarView;
        }

        refreshLayout = null;
        View refreshView = finder.findView(TAG_REFRESH);
        if (refreshView instanceof EMSwipeRefreshLayout) {
            refreshLayout = (EMSwipeRefreshLayout) refreshView;
        }

        View appBarView = finder.findView(TAG_APP_BAR_LAYOUT);
        if (appBarView instanceof AppBarLayout) {
            appBarLayout = (AppBarLayout) appBarView;
        }

        View listView = finder.findView(TAG_RESTAURANT_LIST);
        if (listView instanceof FrameLayout) {
            restaurantList = (FrameLayout) listView;
        }

        View coordinatorView = finder.findView(TAG_COORDINATOR_LAYOUT);
        if (coordinatorView instanceof CoordinatorLayout) {
            coordinatorLayout = (CoordinatorLayout) coordinatorView;
        }
    }

    private void setupRefreshManager() {
        // The config is reloaded on every rebuild, so a block that loses its targetUrl falls back
        // to the plain manager.
        refreshConfig = loadRefreshConfig();
        // Detaching the old listener here means the next guide setup adds a listener again.
        removeScrollListener();
        // With no config or an empty targetUrl the floor is disabled: a new plain manager is
        // installed and the toolbar is shown fully opaque.
        if (refreshConfig == null || TextUtils.isEmpty(refreshConfig.targetUrl)) {
            NewRefreshManager newRefreshManager = new NewRefreshManager(getContext());
            refreshLayout.setRefreshManager(newRefreshManager);
            if (toolbar != null) {
                toolbar.updateAlpha(1f);
            }
            return;
        }

        if (liveRefreshManager == null) {
            liveRefreshManager = new LiveRefreshManager(getContext());
        }
        // Distances are applied after the manager is attached, and the config is bound last.
        refreshLayout.setRefreshManager(liveRefreshManager);
        applyRefreshSettings(liveRefreshManager);
        bindLiveRefresh(refreshConfig, liveRefreshManager);
    }

    /**
     * Must run before loadImages, which branches on styleType.
     */
    private void updateStyle(RefreshConfig config) {
        styleType = !TextUtils.isEmpty(config.imgNew) ? STYLE_IMAGE : STYLE_COLOR;
    }

    /**
     * Chooses the hint text color despite the name. It is grey 0xFF999999 only for the color style
     * on a toolbar that is neither the new S theme nor atmosphere, and white otherwise. It sends
     * the color only on a change: null then white sends, and white then white is skipped.
     */
    private void updateBackgroundColor() {

        int textColor = (styleType == STYLE_COLOR && !toolbar.isSThemeNew() && !toolbar.isAtmosphere()) ? 0xFF999999 : 0xFFFFFFFF;
        if (lastBgColor == null || lastBgColor != textColor) {
            liveRefreshManager.setTextColor(textColor);
        }
        lastBgColor = textColor;
    }

    /**
     * The loading layout is enabled only for the color style when the toolbar is not in atmosphere
     * mode. The theme listener runs this again on change.
     */
    private void updateFloorEnabled() {
        boolean shouldEnable = styleType != STYLE_IMAGE && !toolbar.isAtmosphere();
        liveRefreshManager.applyLoadingLayout(shouldEnable);
    }

    private void bindLiveRefresh(RefreshConfig config, LiveRefreshManager manager) {
        // Returns early for the same condition setupRefreshManager checks, so a direct call with
        // no target binds nothing.
        if (config == null || TextUtils.isEmpty(config.targetUrl)) {
            return;
        }

        updateStyle(config);
        loadImages(config, manager);
        manager.setHints(config.firstPullHint, config.pullHint, config.refreshHint, config.letGoRefreshHint, config.releaseHint);

        // The theme color string is passed to setPendingImageUrl as is, and only when it is
        // non-empty.
        String themeColorStr = config.themeColor;
        if (!TextUtils.isEmpty(themeColorStr)) {
            manager.setPendingImageUrl(themeColorStr);
        }
        // Clearing the cache makes the first onProgress of this binding send the text color.
        lastBgColor = null;
        updateFloorEnabled();

        if (toolbar != null) {
            // Runs updateFloorEnabled again whenever the toolbar theme switches, since the
            // atmosphere state feeds that check.
            toolbar.setOnSThemeChangedListener(new HomeFragmentToolbar.SThemeChangedListener() {

                @Override
                public void onSThemeChanged() {
                    updateFloorEnabled();
                }
            });
        }


        // Each bind installs a new callback, so its flags start fresh for each config.
        manager.setRefreshCallback(new LiveRefreshManager.RefreshCallback() {

            // wasMoving holds whether the previous progress was non-zero. wasFullyPulled holds
            // whether it was at least 1. floorExposed limits status 2 to once per reach of the
            // floor. autoRefresh records whether the floor was reached by animation rather than by
            // a drag.
            private boolean wasMoving = false;

            private boolean wasFullyPulled = false;

            private boolean floorExposed = false;

            private boolean autoRefresh = false;

            @Override
            public void onProgress(float progress) {
                if (toolbar != null && styleType == 0) {
                    manager.setLiveBackgroundColor(toolbar.getThemeColor());
                }
                updateBackgroundColor();
                scrollProgress = progress;
                float alpha;
                alpha = Math.max(Math.min(1.0f - progress * 3f, 1.0f), 0);
                if (toolbar != null) {
                    toolbar.updateAlphaForFloor(alpha);
                }
                if (guidePresenter != null) {
                    // Any pull movement hides the guide.
                    guidePresenter.hideGuide();
                }
                // Status 3 is sent only on the first frame after rest, and only when the floor is
                // not animating.
                if (!wasMoving && !manager.isFloorAnimating()) {
                    trackFloorStatus("3", null);
                }
                // The && binds tighter than ||, so this means leaving rest and then either a touch
                // refresh on a non-null layout or a floor animation. The enter type records which
                // of the two it was.
                if (!wasMoving && (refreshLayout != null && refreshLayout.isTouchRefresh() || manager.isFloorAnimating())) {
                    String prefix = manager.isFloorAnimating() ? "clickautoin" : "dropdownin";
                    trackFloorStatus("1", prefix);
                }
                wasMoving = progress != 0;
                // Status 4 is sent once per manual crossing of progress 1. Animated pulls never
                // send it.
                if (!wasFullyPulled && progress >= 1.0f && !manager.isFloorAnimating()) {
                    trackFloorStatus("4", null);
                }
                wasFullyPulled = progress >= 1.0f;
                // Dropping below full pull arms status 2 again for the next reach.
                if (progress < 1.0f) {
                    floorExposed = false;
                }
            }

            @Override
            public void onFloorReached() {

                // Records how the floor was reached so onFloorComplete can report the same enter
                // type.
                autoRefresh = manager.isFloorAnimating();
                if (!floorExposed) {
                    String prefix = autoRefresh ? "clickautoin" : "dropdownin";
                    trackFloorStatus("2", prefix);
                    floorExposed = true;
                }
                // The skip button needs the image style, a positive stay time and the remote
                // switch. Otherwise any earlier button is removed.
                boolean shouldShowSkip = styleType == STYLE_IMAGE
                        && config.getStayTimeFloat() > 0 && HomeBizConfig.getInstance().isFloor2SkipButtonOpen();
                if (shouldShowSkip) {
                    // Skipping tracks the click, opens the target at once (cancelling the delayed
                    // dispatch) and removes the button.
                    manager.setSkipButton(true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackJumpClick();
                            dispatchTarget(true);
                            manager.setSkipButton(false, null);
                        }
                    });
                } else {
                    manager.setSkipButton(false, null);
                }
            }

            @Override
            public void onReleaseToFloor() {
            }

            @Override
            public void onRefreshStart() {
                if (guidePresenter != null) {
                    guidePresenter.markInFloor2();
                }
                floorExposed = false;
                lastBgColor = null;
                EventBusManager.getDefault().post(new FlagHolder(true));
            }

            @Override
            public void onFloorComplete() {
                String prefix;
                prefix = autoRefresh ? "clickautoin" : "dropdownin";
                trackClickEnter(prefix);
                Floor2CdpHelper.sendFeedback(config.bizScene, config.bizId, config.fatigueId, CdpManager.AD_CLICK);

                if (guidePresenter != null) {
                    guidePresenter.markDisplayComplete();
                }

                boolean showSkip = styleType == STYLE_IMAGE
                        && config.getStayTimeFloat() > 0 && HomeBizConfig.getInstance().isFloor2SkipButtonOpen();
                if (showSkip) {
                    trackJumpExpo();
                }
                // The color style or a stay time of exactly 0 opens the target at once; otherwise
                // it waits for the stay time.
                dispatchTarget(styleType == STYLE_COLOR || config.getStayTimeFloat() == 0);
            }

            // Cancels any earlier delayed dispatch first, so the target is opened at most once for
            // each call that remains.
            private void dispatchTarget(boolean immediate) {
                if (pendingDismiss != null) {
                    MainHandler.handler.removeCallbacks(pendingDismiss);
                    pendingDismiss = null;
                }
                if (immediate) {
                    SchemeDispatcher.dispatchUrl(getContext(), config.targetUrl);
                } else {
                    pendingDismiss = new Runnable() {
                        @Override
                        public void run() {
                            pendingDismiss = null;
                            SchemeDispatcher.dispatchUrl(getContext(), config.targetUrl);
                        }
                    };
                    // Stay time is in seconds: 2.5 gives 2500 ms, and a negative value is clamped
                    // to 0 ms.
                    long stayTime = (long) (Math.max(0, config.getStayTimeFloat()) * 1000);
                    MainHandler.handler.postDelayed(pendingDismiss, stayTime);
                }
            }

        });
    }

    /**
     * The color style is ready at once, with the toolbar theme color or the fallback 0xFF00ABF5
     * and no bitmap. The image style loads imgNew at screen size in the background. Whichever load
     * finishes second calls scheduleRefresh.
     */
    private void loadImages(RefreshConfig config, LiveRefreshManager manager) {
        if (config == null) {
            return;
        }

        if (styleType == STYLE_COLOR) {
            int bgColor = toolbar != null ? toolbar.getThemeColor() : 0xFF00ABF5;
            manager.setLiveBackgroundColor(bgColor);
            manager.setLiveBitmap((Bitmap) null);
            backgroundLoaded = true;
        } else {
            ImageLoader2.load(ImageUrlBuilder.create(config.imgNew)
                            .setWidth((int) (ScreenUtils2.getScreenWidth() * 1.0f))
                            .setHeight((int) (ScreenUtils2.getScreenHeight() * 1.0f)))
                    .setListener(new ImageListenerAdapter() {
                        @Override
                        public void onSuccess(@NonNull BitmapDrawable result) {
                            Bitmap bitmap = result.getBitmap();
                            // A recycled bitmap is ignored and leaves backgroundLoaded unchanged.
                            // A failed load does the same, so that load never triggers a schedule.
                            if (!bitmap.isRecycled()) {
                                manager.setLiveBitmap(bitmap);
                                manager.setLiveBackgroundColor(0);
                                backgroundLoaded = true;
                                if (floorImageLoaded) {
                                    scheduleRefresh(manager, config);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                        }
                    })
                    .fetch();
        }

        // No floor GIF counts as loaded at once. Otherwise the GIF is requested at screen width
        // and 0.44 of the width in height: 1080 gives 475.
        if (TextUtils.isEmpty(config.floorGif)) {
            floorImageLoaded = true;
            manager.applyFloorGif((String) null);
        } else {
            ImageLoader2.load(ImageUrlBuilder.create(config.floorGif)
                            .setWidth(ScreenUtils2.getScreenWidth())
                            .setHeight((int) (ScreenUtils2.getScreenWidth() * 0.44)))
                    .setListener(new ImageListenerAdapter() {
                        @Override
                        public void onSuccess(@NonNull BitmapDrawable result) {
                            manager.setFloorGifUrl(config.floorGif, styleType == STYLE_COLOR);
                            floorImageLoaded = true;
                            if (backgroundLoaded) {
                                scheduleRefresh(manager, config);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                        }
                    })
                    .fetch();
        }

        // Covers the case where both parts were ready without waiting for a load, such as the
        // color style with no GIF.
        if (backgroundLoaded && floorImageLoaded) {
            scheduleRefresh(manager, config);
        }
    }

    /**
     * Sends a floor status exposure. is_auto is "1" when the config has a gifGuide or lottiePic,
     * and "2" otherwise. bizParams are copied last and override same-named keys. enter_type may be
     * null. Nothing is sent without tracking info.
     */
    private void trackFloorStatus(String status, String enterType) {
        if (trackingInfo == null) {
            trackingInfo = loadTrackingInfo();
        }

        if (trackingInfo == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        int isAuto = 0;
        String moduleCode = "";
        if(refreshConfig != null){
            isAuto = ((TextUtils.isEmpty(refreshConfig.gifGuide) && TextUtils.isEmpty(refreshConfig.lottiePic)))?0:1;
            moduleCode = refreshConfig.moduleCode;
        }
        params.put("is_auto", isAuto == 0 ? "2" : "1");
        params.put("module_code", moduleCode);
        params.put("status", status);
        params.put("enter_type", enterType);

        if (trackingInfo.bizParams != null) {
            for (Map.Entry<String, Object> entry : trackingInfo.bizParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue().toString());
            }
        }

        UTTrackerUtil.trackExpo(trackingInfo.exposureName, params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return trackingInfo.spmC;
            }

            @Override
            public String getSpmd() {
                return trackingInfo.spmD;
            }
        });
    }

    /**
     * Unlike loadTrackingInfo, this reads the "autoExposure" entry for the guide presenter. Any
     * throwable is logged and gives null.
     */
    private TrackingInfo loadUserTrack() {
        try {
            BlockPayload payload = getBlockPayload(key);
            if (payload == null || payload.userTracks == null) {
                return null;
            }
            JSONObject object = payload.userTracks.getJSONObject("autoExposure");
            return object != null ? object.toJavaObject(TrackingInfo.class) : null;
        } catch (Throwable e) {
            HomeLog.logError(LOG_TAG, "setUserTrackModel fail:" + e.toString(), false);
            return null;
        }
    }

    /**
     * The click is sent under the control name. enter_type is put after bizParams, so it wins over
     * a bizParams key of the same name.
     */
    private void trackClickEnter(String enterType) {
        if (trackingInfo == null) {
            trackingInfo = loadTrackingInfo();
        }

        if (trackingInfo == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        if (trackingInfo.bizParams != null) {
            for (Map.Entry<String, Object> entry : trackingInfo.bizParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue().toString());
            }
        }
        params.put("enter_type", enterType);

        UTTrackerUtil.trackClick(trackingInfo.controlName, params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return trackingInfo.spmC;
            }

            @Override
            public String getSpmd() {
                return trackingInfo.spmD;
            }
        });
    }

    /**
     * Copies bizParams as strings. It returns null when no tracking info can be loaded, and the
     * jump trackers then skip sending.
     */
    private Map<String, String> buildTrackParams() {
        if (trackingInfo == null) {
            trackingInfo = loadTrackingInfo();
        }
        if (trackingInfo == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        if (trackingInfo.bizParams != null) {
            for (Map.Entry<String, Object> entry : trackingInfo.bizParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return params;
    }

    /**
     * Uses fixed spm C and D values instead of those from the tracking info.
     */
    private void trackJumpClick() {
        Map<String, String> params = buildTrackParams();
        if (params == null) {
            return;
        }
        UTTrackerUtil.trackClick("Click_second-floor-jump", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "drop-down-second-floor";
            }

            @Override
            public String getSpmd() {
                return "jump";
            }
        });
    }

    private void trackJumpExpo() {
        Map<String, String> params = buildTrackParams();
        if (params == null) {
            return;
        }
        UTTrackerUtil.trackExpo("Exposure-Show_second-floor-jump", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "drop-down-second-floor";
            }

            @Override
            public String getSpmd() {
                return "jump";
            }
        });
    }

    /**
     * Cancels a pending run and posts a new one after the remotely set delay. The runnable shows
     * the guide and then clears both readiness flags, so the next pair of loads schedules again.
     */
    private void scheduleRefresh(LiveRefreshManager manager, RefreshConfig config) {
        if (pendingRefresh != null) {
            MainHandler.handler.removeCallbacks(pendingRefresh);
        }
        pendingRefresh = new Runnable() {
            @Override
            public void run() {
                showLottie(manager, config);
                floorImageLoaded = false;
                backgroundLoaded = false;
                pendingRefresh = null;
            }
        };
        MainHandler.handler.postDelayed(pendingRefresh, HomeBizConfig.getInstance().getFloor2LottieDelay());
    }

    /**
     * Returns early when the remote Lottie switch is off. It also needs a positive hintHangTime,
     * autoPullFatigue, and either a lottiePic or a gifGuide.
     */
    private void showLottie(LiveRefreshManager manager, RefreshConfig config) {
        boolean enableLottie = HomeBizConfig.getInstance().isFloor2LottieEnabled();
        if (!enableLottie) {
            HomeLog.logInfo(LOG_TAG, "lottie not show, enableFloor2Lottie=" + enableLottie + ", currentActivity=" + ActivityTracker.getInstance().getCurrentActivity(), false);
            return;
        }

        boolean shouldShowLottie = config.hintHangTime > 0 && config.autoPullFatigue && (!TextUtils.isEmpty(config.lottiePic) || !TextUtils.isEmpty(config.gifGuide));
        if (!shouldShowLottie) {
            HomeLog.logInfo(LOG_TAG, "lottie not show, autoPullFatigue=" + config.autoPullFatigue + ", lottiePic=" + config.lottiePic, false);
            return;
        }

        createGuideStrategy(config);
    }

    /**
     * Group "1" gets the delayed presenter and "2" the deferred one. Any other value, null
     * included, gets the immediate one. Each call replaces the presenter.
     */
    private void createGuideStrategy(RefreshConfig config) {
        if (config == null) {
            return;
        }
        String guideGroup = config.guideDisplayGroup;
        HomeLog.logInfo(LOG_TAG, "createFloor2GuideStrategy group=" + guideGroup, false);

        if ("1".equals(guideGroup)) {
            // 组1
            guidePresenter = new DelayedGuidePresenter(getContext(), restaurantList);
        } else if ("2".equals(guideGroup)) {
            // 组2
            guidePresenter = new DeferredGuidePresenter(getContext(), restaurantList);
        } else {
            // 默认
            guidePresenter = new ImmediateGuidePresenter(getContext(), restaurantList);
        }

        // The listener reads the field on each call, so one listener serves each new presenter.
        if (offsetListener == null) {
            offsetListener = new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBar, int verticalOffset) {
                    if (guidePresenter != null) {
                        guidePresenter.onRefreshState(verticalOffset);
                    }
                }
            };
            appBarLayout.addOnOffsetChangedListener(offsetListener);
        }

        // The presenter is bound to the views and manager before it gets the tracking model and
        // the guide config.
        guidePresenter.bind(refreshLayout, liveRefreshManager, coordinatorLayout, appBarLayout, getDataCenter());
        guidePresenter.setUserTrackModel(loadUserTrack());
        guidePresenter.setGuide(config);
    }

    /**
     * Gives false when the layout is missing or uses the plain manager.
     */
    public boolean isRefreshActive() {
        if (refreshLayout != null && refreshLayout.getRefreshManager() instanceof LiveRefreshManager) {
            return ((LiveRefreshManager) refreshLayout.getRefreshManager()).isRefreshActive();
        }
        return false;
    }

    /**
     * Cancels a pending target dispatch, then, on a live manager, posts FlagHolder(false),
     * finishes the refresh and disables the floor. Last it tells the presenter the floor was left.
     */
    public void hideLiveRefresh() {
        if (pendingDismiss != null) {
            MainHandler.handler.removeCallbacks(pendingDismiss);
            pendingDismiss = null;
        }
        if (refreshLayout != null && refreshLayout.getRefreshManager() instanceof LiveRefreshManager) {
            EventBusManager.getDefault().post(new FlagHolder(false));
            ((LiveRefreshManager) refreshLayout.getRefreshManager()).finishRefresh();
            ((LiveRefreshManager) refreshLayout.getRefreshManager()).setFloorEnabled(false);
        }
        if (guidePresenter != null) {
            guidePresenter.leaveFloor2();
        }
    }

    /**
     * The refresh trigger distance is also the final offset (default 150). The floor trigger
     * defaults to 265. The overscroll rate is capped at 1, so 1.2 becomes 1. A null manager is
     * ignored.
     */
    public static void applyRefreshSettings(EMSwipeRefreshLayout.RefreshManager manager) {
        if (manager == null) {
            return;
        }
        int distanceToRefresh = HomeBizConfig.getInstance().getFloor2DistanceToRefresh(150);
        manager.setDistanceToTriggerRefresh(distanceToRefresh);
        manager.setTargetFinalOffset(distanceToRefresh);
        manager.setDistanceToTriggerFloor(HomeBizConfig.getInstance().getFloor2DistanceToTrigger(265));
        manager.setOverscrollRate(Math.min(HomeBizConfig.getInstance().getFloor2OverScrollRate(0.75f), 1f));

    }

}
