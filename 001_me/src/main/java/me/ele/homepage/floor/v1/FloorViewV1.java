/*
 * Drives the pull-down "second floor" panel. It hosts an LMagex page and an embedded web view with
 * marketing content, and animates that web view between a small preview laid over a page card and
 * a fully expanded view. The presenter pushes data in through updateFloorData, loadMarketing and
 * marketingSuccess2/marketingFail2. LMagex events arrive in onMessage, and floor gestures arrive
 * through the FloorRefreshListener callbacks onFloorSwiping, onFloorEnter and onFloorClose. Shared
 * flags (floorClosed, animating, lmagexScrolling, floorSwiping, stopped) and the offsets
 * lastOffset and marketingOffset decide when the web view may be placed, dragged or animated. Web
 * loads and page refreshes can be parked in pendingLoad and waitRefreshTask until the floor is
 * entered or the preview collapses.
 */
package me.ele.homepage.floor.v1;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.CardViewRender;
import me.ele.base.DebugConfig;
import me.ele.base.AppLogger;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.web.AppWebView;
import me.ele.component.webcontainer.view.EleUCWebView;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.floor.Floor;
import me.ele.homepage.floor.FloorLifeCycle;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.floor.guide.GuideInfo;
import me.ele.homepage.repository.FloorService;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.utils.FloorConfig;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.Log;
import me.ele.homepage.view.UTPageLayout;
import me.ele.homepage.view.floor.FloorUCWebView;
import me.ele.homepage.view.floor.FloorWebView;
import me.ele.mvp.BaseView;

/**
 * Acts as its own click listener, LMagex message listener and floor refresh listener, so each kind
 * of event arrives on this one object and shares the fields below.
 */
public class FloorViewV1 extends BaseView<FloorPresenterV1> implements View.OnClickListener, MessageListener, FloorRefreshManager.FloorRefreshListener {

    private static final String TAG = "FloorViewV1";
    public static final String PAGE_NAME = "Page_Floor";
    public static final String SPM_B = "secondfloornearby";

    /**
     * Lower bound for the whole floor's scale while it is being swiped; 1 - 0.57 = 0.43 is the
     * factor onFloorSwiping uses, so a full swipe distance brings the scale exactly to 1.
     */
    private static final float MIN_SCALE = 0.57f;

    /**
     * Scale of the web view in its collapsed preview; the expand and drag code interpolates
     * between this and 1, a span of 0.16.
     */
    private static final float MARKETING_MIN_SCALE = 0.84f;

    /**
     * Corner radius in dp of the collapsed preview; it falls toward 0 as the web view expands.
     */
    private static final float MARKETING_RADIUS = 18f;

    /**
     * Content offset for the web view. The animators use it as a raw value, while the collapse end
     * step converts it with dpToPx.
     */
    private static final float CONTENT_TRANSLATION_Y = 30f;

    /**
     * Fraction of marketingOffset at which a drag hands over to an animation: moving up at or
     * above it expands the view, moving down at or below it collapses the view.
     */
    private static final float SWIPE_THRESHOLD = 0.3f;

    /**
     * Durations in milliseconds of the expand and collapse animators.
     */
    private static final int OPEN_DURATION = 300;

    private static final int CLOSE_DURATION = 300;

    private UTPageLayout floorRoot;

    private View animatorLayout;

    private View pullTipsLayout;

    private View pullTipsText;

    private ImageView loadingIcon;

    private TextView loadingText;

    private ImageView loadingPoint;

    private View backHomepageLayout;

    private ImageView backHomepageIcon;

    private LMagexView lmagexView;

    private PageContext2 lmagexContext;

    private MessageCenter eventCenter;

    private FrameLayout marketingContainer;

    /**
     * Starts as FloorWebView.DEFAULT and is replaced by a real FloorUCWebView the first time a
     * marketing load task runs, so earlier calls reach the default instance.
     */
    private FloorWebView floorWebView = FloorWebView.DEFAULT;

    /**
     * Consumed once by compareAndSet in onResumed, so only the first resume skips building a
     * refresh task.
     */
    private final AtomicBoolean firstResume = new AtomicBoolean(true);

    /**
     * Makes readCache2 run on the first swipe only, for the life of this view.
     */
    private final AtomicBoolean hasReported = new AtomicBoolean();

    /**
     * True until onFloorEnter and again after onFloorClose. It decides whether loads run now or
     * wait, and whether resume and pause touch the web view.
     */
    private boolean floorClosed = true;

    /**
     * Last LMagex scroll offset in px. It is -1 before any move, 0 after a collapse, and the page
     * index after an expand. layoutMarketing2 keeps retrying while it is above 0.
     */
    private int lastOffset = -1;

    /**
     * Direction of the last scroll step: 1 means the offset grew, 0 means it shrank, -1 means it
     * was reset when scrolling ended.
     */
    private int lastMoveOrientation = -1;

    /**
     * URL of the most recent load task that ran; it is the key used for the three maps below.
     */
    private String webViewUrl;

    /**
     * Maps a URL to whether its load waits until the floor is entered. Once stored as true, a URL
     * stays delayed.
     */
    private final JSONObject urlDelayLoadMap = new JSONObject();

    /**
     * Maps a URL to whether its page finished loading. loadMarketing sets it to false and
     * onLoadFinished sets it to true.
     */
    private final JSONObject loadSuccessMap = new JSONObject();

    /**
     * Maps a URL to whether the web view was paused while showing it, so resume is only called
     * after a matching pause.
     */
    private final JSONObject pausedMap = new JSONObject();

    /**
     * Holds at most one deferred load task; a newer loadMarketing call overwrites or clears it.
     */
    private final PendingLoad pendingLoad = new PendingLoad();

    /**
     * Page refresh built in onResumed. It runs from loadMarketingInner or at the end of a collapse
     * while the floor is open, and updateFloorData drops it.
     */
    private Runnable waitRefreshTask;

    private boolean lmagexScrolling;

    private boolean floorSwiping;

    private boolean animating;

    private boolean stopped;

    private boolean marketingExpanded;

    /**
     * Y position in px of the collapsed preview: the marketing card's window top plus 44dp. It is
     * the divisor of every yield value and stays 0 until layoutMarketing2 has placed the view
     * once.
     */
    private int marketingOffset;

    /**
     * Pairs the EnterStart event sent in onFloorSwiping with the EnterEnd event sent in
     * onFloorEnter. A second EnterStart cannot be sent until onFloorEnter resets it.
     */
    private final AtomicBoolean enterStartSent = new AtomicBoolean();

    /**
     * The order is needed: initialize finds lmagexView before initLmagex uses it, and
     * initWebViewListeners hides the default web view before any load can replace it.
     */
    public FloorViewV1(ViewGroup parent, FloorPresenterV1 presenter) {
        super(parent, presenter);
        Log.d(TAG, "FloorViewV1() start");

        setContentView(R.layout.sp_floor_layout);

        initialize();

        initBroadcasts();

        initLmagex();

        initWebViewListeners();

        Log.d(TAG, "FloorViewV1() end");
    }

    /**
     * Looks up the child views from sp_floor_layout and wires clicks on the back-home bar and the
     * two marketing icons to onClick.
     */
    private void initialize() {

        floorRoot = (UTPageLayout) findViewById(R.id.layout_floor_root);
        animatorLayout = findViewById(R.id.layout_floor_animator);

        pullTipsLayout = findViewById(R.id.layout_pull_tips);
        pullTipsText = findViewById(R.id.tv_pull_tips);

        loadingIcon = (ImageView) findViewById(R.id.iv_loading_icon);
        loadingText = (TextView) findViewById(R.id.tv_loading_text);
        loadingPoint = (ImageView) findViewById(R.id.iv_loading_point);

        backHomepageIcon = (ImageView) findViewById(R.id.iv_back_homepage);
        backHomepageLayout = findViewById(R.id.layout_back_homepage);
        backHomepageLayout.setOnClickListener(this);

        lmagexView = (LMagexView) findViewById(R.id.lmagex_view_floor);

        marketingContainer = (FrameLayout) findViewById(R.id.layout_marketing);

        shareIcon = (ImageView) findViewById(R.id.iv_floor_share_marketing);
        shareIcon.setOnClickListener(this);

        closeIcon = (ImageView) findViewById(R.id.iv_floor_close_marketing);
        closeIcon.setOnClickListener(this);

        floorRoot.setPageName(PAGE_NAME);
        floorRoot.setSpmB(SPM_B);

        int screenWidth = ScreenUtil2.getScreenWidth();
        // A pivot at the horizontal centre makes the swipe scaling in onFloorSwiping shrink the
        // floor evenly toward the middle.
        float pivotX = (float) screenWidth / 2;
        animatorLayout.setPivotX(pivotX);

        int screenHeight = ScreenUtil2.getScreenHeight();
        float pivotY = ScreenUtil2.dpToPx(88.0f) * 1.0f / (screenHeight * 1.0f);
        animatorLayout.setPivotY(pivotY);

        loadingPoint.setColorFilter(Color.WHITE);
    }

    private static final String NOTIFICATION_RETURN_TOP = "ESPHomepageSecondFloorReturnTopNotification";
    /**
     * Any local broadcast with the return-top action refreshes the floors through the presenter,
     * the same as tapping the back-home bar.
     */
    private final BroadcastReceiver returnTopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getPresenter() != null) {
                getPresenter().refreshFloors();
            }
        }
    };

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent inside this app process reach
     * it; onStop2 unregisters it.
     */
    private void registerReturnTopReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(NOTIFICATION_RETURN_TOP);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(returnTopReceiver, filter);
    }

    private void unregisterReturnTopReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(returnTopReceiver);
    }

    private void initBroadcasts() {
        registerReturnTopReceiver();
    }

    /**
     * Configures the LMagex page not to start loading on its own, so data only arrives through
     * updateFloorData, and gives it a transparent background.
     */
    private void initLmagex() {
        Bundle initParams = new Bundle();
        initParams.putString("scene_name", "ELEME_SECOND_FLOOR_PAGE");
        initParams.putBoolean("page_need_startload", false);
        initParams.putString("pageLifeCycleClass", FloorLifeCycle.class.getName());
        initParams.putBoolean("page_need_dev_tool", DebugConfig.enabled);

        PageConfig pageConfig = new PageConfig();
        pageConfig.setBackgroundColor("#00000000");
        initParams.putSerializable("lmagex", pageConfig);

        lmagexView.init(initParams, getPresenter().getLifecycleOwner());

        lmagexContext = lmagexView.getLMagexContext();
        // eventCenter is both the source of the subscribed events and the target of the
        // SecondFloor_H5Container_* messages dispatched below.
        eventCenter = lmagexContext.getDataLoader();

        // The page context stays disabled until marketingSuccess2 or marketingFail2 enables it.
        lmagexContext.setEnabled(false);

        registerEvents();
    }

    /**
     * Routes LMagex page messages; messages with an empty type are ignored.
     */
    @Override
    public void onMessage(PageContext2 context, Message2 message) {
        String event = message.getType();
        if (TextUtils.isEmpty(event)) {
            return;
        }
        switch (event) {
            case "FLOOR_PAGE_EVENT_RENDER_SUCCESS":
                AppLogger.logInfo("HomePage", TAG, "FloorLifeCycle.PAGE_EVENT_RENDER_SUCCESS");
                break;
            case "FLOOR_PAGE_EVENT_RENDER_FAIL":
                AppLogger.logInfo("HomePage", TAG, "FloorLifeCycle.PAGE_EVENT_RENDER_FAIL");
                // Moving the web view two screen widths to the left is how this class hides it;
                // layoutMarketing2 sets the translation back to 0 to show it, and the click case
                // below tests for that.
                int offsetX = -ScreenUtil2.getScreenWidth() * 2;
                floorWebView.setTranslationX(offsetX);
                break;
            case "on-page-scroll-start":
                AppLogger.logInfo("HomePage", TAG, "EventType.PAGE_SCROLL_START");
                lmagexScrolling = true;
                break;
            case "on-page-scroll":
                Object payload = message.getPayload();
                if (payload instanceof Map) {
                    try {
                        String assetsType = "滑动";
                        // The payload offset is made absolute and converted from dp to px, so -40
                        // becomes 40dp. A missing or non-Integer value throws inside the cast and
                        // is only logged.
                        int offsetY = Math.abs((Integer) ((Map) payload).get("offsetY"));
                        onPointMove(assetsType, ScreenUtil2.dpToPxRounded(offsetY));
                    } catch (Throwable e) {
                        AppLogger.logWarnThrowable("HomePage", TAG, e, "EventType.PAGE_SCROLL");
                    }
                }
                break;
            case "on-page-scroll-end":
                AppLogger.logInfo("HomePage", TAG, "EventType.PAGE_SCROLL_END");
                lmagexScrolling = false;
                lastMoveOrientation = -1;
                break;
            case "secondFloorClickMarketing":
                AppLogger.logInfo("HomePage", TAG, "secondFloorClickMarketing");
                // The click opens the preview only while the web view is on screen, not while it
                // is parked at -2 screen widths.
                if (floorWebView.getTranslationX() >= 0) {
                    smoothOpenMarketing(null);
                    trackClickEvent("点击");
                }
                break;
        }
    }

    /**
     * Each event name here must match the list in unregisterEvents, or this view stays subscribed
     * after teardown.
     */
    private void registerEvents() {
        eventCenter.addSubscriber(this, "FLOOR_PAGE_EVENT_RENDER_SUCCESS", this);
        eventCenter.addSubscriber(this, "FLOOR_PAGE_EVENT_RENDER_FAIL", this);
        eventCenter.addSubscriber(this, "on-page-scroll-start", this);
        eventCenter.addSubscriber(this, "on-page-scroll", this);
        eventCenter.addSubscriber(this, "on-page-scroll-end", this);
        eventCenter.addSubscriber(this, "secondFloorClickMarketing", this);
    }

    private void unregisterEvents() {
        eventCenter.removeSubscriber(this, "FLOOR_PAGE_EVENT_RENDER_SUCCESS", this);
        eventCenter.removeSubscriber(this, "FLOOR_PAGE_EVENT_RENDER_FAIL", this);
        eventCenter.removeSubscriber(this, "on-page-scroll-start", this);
        eventCenter.removeSubscriber(this, "on-page-scroll", this);
        eventCenter.removeSubscriber(this, "on-page-scroll-end", this);
        eventCenter.removeSubscriber(this, "secondFloorClickMarketing", this);
    }

    /**
     * Runs at construction for the default web view and again each time a FloorUCWebView replaces
     * it, so each new instance starts hidden, in penetration touch mode and with the pulling
     * listener.
     */
    private void initWebViewListeners() {
        int offsetX = -ScreenUtil2.getScreenWidth() * 2;
        floorWebView.setTranslationX(offsetX);

        floorWebView.setTouchMode(EleUCWebView.TouchMode.penetration);
        floorWebView.setPullingListener(new EleUCWebView.PullingListener() {
            @Override
            public void onPullingStart() {
                AppLogger.logInfo("HomePage", TAG, "onPullingStart");
            }

            @Override
            public void onPulling(float dSrcY) {
                AppLogger.logInfo("HomePage", TAG, "onPulling, dy: %s", dSrcY);
                // Each onPulling call requests a collapse and sends a close message. The collapse
                // is ignored while an animation runs, but the message is still dispatched every
                // time.
                smoothCloseMarketing(null);
                trackCloseEvent("滑动");
            }

            @Override
            public void onPullingEnd() {
                AppLogger.logInfo("HomePage", TAG, "onPullingEnd");
            }
        });
    }

    /**
     * Dropping waitRefreshTask means a refresh that was waiting for the floor to open or collapse
     * will not also run once data has arrived here.
     */
    public void updateFloorData(PageEntity pageEntity, boolean partial) {
        waitRefreshTask = null;

        lmagexView.updatePageData(pageEntity.mtopData, partial);
    }

    public void loadMarketing(final String url) {
        loadSuccessMap.put(url, false);

        Runnable mLoadWebTask = new Runnable() {
            @Override
            public void run() {
                AppLogger.logInfo("HomePage", TAG, "loadMarketing, mLoadWebTask is running: %s.", url);

                // The first run swaps the default web view for a FloorUCWebView that fills
                // marketingContainer, then reapplies the listeners so the new view also starts
                // hidden.
                if (!(floorWebView instanceof FloorUCWebView)) {
                    marketingContainer.removeAllViews();
                    FloorUCWebView floorUCWebView = new FloorUCWebView(FloorViewV1.this.getContext());
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    floorUCWebView.setLayoutParams(layoutParams);
                    marketingContainer.addView(floorUCWebView);
                    floorWebView = floorUCWebView;
                    initWebViewListeners();
                }

                // The previous URL loses its paused mark because it is no longer the one shown.
                if (!TextUtils.isEmpty(webViewUrl)) {
                    pausedMap.put(webViewUrl, false);
                }
                webViewUrl = url;
                floorWebView.loadUrl(url, new EleUCWebView.LoadUrlListener() {
                    @Override
                    public void onLoadFinished() {

                        AppLogger.logInfo("HomePage", TAG, "loadUrl onSuccess: %s", url);

                        loadSuccessMap.put(url, true);

                        WVUCWebView ucWebView = floorWebView.getWebView();
                        if (ucWebView != null) {
                            // Tells the page whether the floor is open when loading finishes, so a
                            // load that completes while the floor is showing reports true.
                            String showingParam = String.format("{\"secondFloorShowing\":%s}", !floorClosed);
                            ucWebView.fireEvent("WV.Event.SecondFloor.FinishLoad", showingParam);

                            // A delayed URL only starts loading after the floor is entered, so the
                            // swipe-time EnterStart check could not have seen it loaded. It
                            // therefore gets both enter events here, after the 2000 passed to
                            // runOrDefer, and starts the presenter's marketing timeout.
                            boolean isDelayLoad = urlDelayLoadMap.getBooleanValue(url);
                            if (isDelayLoad) {
                                runOrDefer(new Runnable() {
                                    @Override
                                    public void run() {
                                        ucWebView.fireEvent("WV.Event.SecondFloor.EnterStart", "{}");
                                        ucWebView.fireEvent("WV.Event.SecondFloor.EnterEnd", "{}");
                                        getPresenter().startMarketingTimeout(url);
                                    }
                                }, 2000);
                            }
                            AppLogger.logInfo("HomePage", TAG, "loadUrl onSuccess, urlDelayLoad: %s, send SecondFloor.FinishLoad", isDelayLoad);
                        }
                    }

                    @Override
                    public void onLoadError(AppWebView.ErrorType type, String description, String failingUrl) {
                        AppLogger.logErrorFormat("HomePage", TAG, "loadUrl onError: %s, %s", description, url);
                    }
                });

                pausedMap.put(url, false);

                HomePageTracker.reportFloorMarketing();
            }
        };

        AppLogger.logInfo("HomePage", TAG, "loadMarketing, mFloorClosed: %s", floorClosed);

        if (!floorClosed) {
            pendingLoad.pendingTask = null;
            mLoadWebTask.run();
        } else {
            boolean isDelayLoad = urlDelayLoadMap.getBooleanValue(url);
            if (!isDelayLoad) {
                // A delay flag already stored as true is kept; otherwise it is recomputed from the
                // query string and stored.
                isDelayLoad = CollectionUtils2.isCollectionEmpty(Uri.parse(url).getQueryParameterNames());
                urlDelayLoadMap.put(url, isDelayLoad);
            }

            AppLogger.logInfo("HomePage", TAG, "loadMarketing, urlDelayLoad: %s", isDelayLoad);

            if (isDelayLoad) {
                pendingLoad.pendingTask = mLoadWebTask;
            } else {
                pendingLoad.pendingTask = null;
                mLoadWebTask.run();
            }
        }
    }


    /**
     * Called from onFloorEnter. It runs the parked load first, then the waiting refresh. Each task
     * is cleared before it runs, so neither can run twice.
     */
    private void loadMarketingInner() {
        Runnable task = pendingLoad.pendingTask;
        pendingLoad.pendingTask = null;

        if (task != null) {
            AppLogger.logInfo("HomePage", TAG, "loadMarketingInner, mLoadWebController.mFirstLoadWebTask will be run.");
            task.run();
        } else {
            AppLogger.logWarn("HomePage", TAG, "loadMarketingInner, mLoadWebController.mLoadWebTask is null");
        }

        task = waitRefreshTask;
        waitRefreshTask = null;

        if (task != null) {
            AppLogger.logInfo("HomePage", TAG, "loadMarketingInner, mWaitRefreshTask will be run.");
            task.run();
        } else {
            AppLogger.logWarn("HomePage", TAG, "loadMarketingInner, mWaitRefreshTask is null");
        }
    }

    /**
     * Shows the preview over its card, enables the page context, and tells the page the URL loaded
     * so the page can react.
     */
    public void marketingSuccess2(String url) {
        AppLogger.logInfo("HomePage", TAG, "marketingSuccess(), url: %s", url);

        layoutMarketing2(View.VISIBLE);

        lmagexContext.setEnabled(true);

        if (eventCenter != null) {
            JSONObject data = new JSONObject();
            data.put("url", url);
            Message2 message = Message2.createPage("SecondFloor_H5Container_LoadSuccess", data);
            eventCenter.dispatch(message);
        }
    }

    /**
     * Hides the web view but still enables the page context, so the page works without marketing
     * content.
     */
    public void marketingFail2(String url, String reason) {
        AppLogger.logInfo("HomePage", TAG, "marketingFail(): %s, url: %s", reason, url);

        layoutMarketing2(View.GONE);

        lmagexContext.setEnabled(true);

        if (eventCenter != null) {
            JSONObject data = new JSONObject();
            data.put("url", url);
            Message2 message = Message2.createPage("SecondFloor_H5Container_LoadFailure", data);
            eventCenter.dispatch(message);
        }
    }

    /**
     * Hiding with GONE takes effect at once. Showing waits while the page scrolls, the floor is
     * being swiped, an animation runs, the view is stopped, or the page is scrolled away from the
     * top. In those cases it hands a retry of the same state to runOrDefer with 100, and each
     * retry re-checks all conditions from the top.
     */
    public void layoutMarketing2(final int state) {
        AppLogger.logInfo("HomePage", TAG,
                "layoutMarketing(), lmagexScrolling: %s, mFloorSwiping: %s, mAnimating: %s, mStopped: %s, mLastLmagexOffset: %s",
                lmagexScrolling, floorSwiping, animating, stopped, lastOffset);

        if (state == View.GONE) {
            int offsetX = -ScreenUtil2.getScreenWidth() * 2;
            floorWebView.setTranslationX(offsetX);
            return;
        }

        if (lmagexScrolling || floorSwiping || animating || stopped) {
            runOrDefer(new Runnable() {
                @Override
                public void run() {
                    layoutMarketing2(state);
                }
            }, 100);
            return;
        }

        if (lastOffset > 0) {
            lmagexContext.setRetryCount(0);
            runOrDefer(new Runnable() {
                @Override
                public void run() {
                    layoutMarketing2(state);
                }
            }, 100);
            return;
        }

        // The web view is aligned to the card bound to "second_floor_marketingBlock"; if the
        // model, its card or its view is missing, the web view stays hidden.
        CardModel cardModel = lmagexContext.getBinding("second_floor_marketingBlock");
        if (cardModel == null) {
            int offsetX = -ScreenUtil2.getScreenWidth() * 2;
            floorWebView.setTranslationX(offsetX);
            AppLogger.logWarn("HomePage", TAG, "marketingSuccess(), cardModel is null.");
            return;
        }

        CardViewRender card = (CardViewRender) cardModel.getBindCard();
        if (card == null) {
            int offsetX = -ScreenUtil2.getScreenWidth() * 2;
            floorWebView.setTranslationX(offsetX);
            AppLogger.logWarn("HomePage", TAG, "marketingSuccess(), card is null.");
            return;
        }

        View cardView = card.getCardView();
        if (cardView == null) {
            int offsetX = -ScreenUtil2.getScreenWidth() * 2;
            floorWebView.setTranslationX(offsetX);
            AppLogger.logWarn("HomePage", TAG, "marketingSuccess(), cardView is null.");
            return;
        }

        floorWebView.setTranslationX(0);

        int[] location = new int[2];
        // Window coordinates are used, so the offset includes whatever lies above the LMagex view.
        // For example, a card top at 600px plus 44dp (132px at density 3) gives marketingOffset
        // 732.
        cardView.getLocationInWindow(location);
        AppLogger.logInfo("HomePage", TAG, "MarketingView Location: %s", JSON.toJSONString(location));

        int dAltY = ScreenUtil2.dpToPx(44.0f);
        marketingOffset = location[1] + dAltY;
        floorWebView.setTranslationY(marketingOffset);

        float pivotX = floorRoot.getWidth() / 2.0f;
        floorWebView.setPivotX(pivotX);
        // A pivot at the top centre keeps the top edge at marketingOffset while the view scales
        // down to 0.84.
        floorWebView.setPivotY(0);

        floorWebView.setScaleX(MARKETING_MIN_SCALE);
        floorWebView.setScaleY(MARKETING_MIN_SCALE);

        int radius = ScreenUtil2.dpToPx(MARKETING_RADIUS);
        floorWebView.setRadius(radius);
    }

    /**
     * Turns LMagex scroll offsets into preview drags. It ignores repeated offsets and anything
     * that arrives during an animation. Because lastOffset starts at -1, the first move always
     * counts as upward. The yield is the offset divided by marketingOffset; for example, 240 / 732
     * is about 0.33.
     */
    private void onPointMove(String gesture, int offsetY) {
        if (offsetY == lastOffset) {
            return;
        }
        if (animating) {
            return;
        }

        if (offsetY > lastOffset) {
            lastMoveOrientation = 1;
        } else {
            lastMoveOrientation = 0;
        }
        lastOffset = offsetY;

        float yield = offsetY * 1.0f / (marketingOffset);

        AppLogger.logDebug("HomePage", TAG, "pointMove, offsetY: %s, mLastMoveOrientation: %s, yield: %s",
                offsetY, lastMoveOrientation, yield);

        if (lastMoveOrientation == 1) {
            pointMoveToUp(offsetY, yield);
        } else if (lastMoveOrientation == 0) {
            pointMoveToDown(offsetY, yield);
        }
    }

    /**
     * At a yield of 0.3 or more it animates fully open and reports a click with the swipe label.
     * Below that, the preview follows the finger: 732 - 100 = 632px from the top.
     */
    private void pointMoveToUp(int offsetY, float yield) {
        boolean skipAnimator = yield >= SWIPE_THRESHOLD;
        if (skipAnimator) {
            smoothOpenMarketing(null);
            trackClickEvent("滑动");
        } else {
            int translationY = marketingOffset - offsetY;
            AppLogger.logDebug("HomePage", TAG, "pointMoveToUp, manualAnimator, translationY: %s", translationY);
            floorWebView.setTranslationY(translationY);
        }
    }

    /**
     * At a yield of 0.3 or less it collapses. Above that, scale and radius track the drag: a yield
     * of 0.5 gives scale 0.84 + 0.5 * 0.16 = 0.92 and half of the 18dp radius.
     */
    private void pointMoveToDown(int offsetY, float yield) {
        boolean skipAnimator = yield <= SWIPE_THRESHOLD;
        if (skipAnimator) {
            smoothCloseMarketing(null);
        } else {
            float scale = Math.max(MARKETING_MIN_SCALE, Math.min(1.0f, MARKETING_MIN_SCALE + (yield * (1.0f - MARKETING_MIN_SCALE))));
            floorWebView.setScaleX(scale);
            floorWebView.setScaleY(scale);

            float radius = ScreenUtil2.dpToPx(MARKETING_RADIUS);
            floorWebView.setRadius(radius - yield * 1.0f * radius);

            int translationY = marketingOffset - offsetY;
            AppLogger.logDebug("HomePage", TAG, "pointMoveToDown, manualAnimator, translationY: %s", translationY);
            floorWebView.setTranslationY(translationY);
        }
    }

    /**
     * The share and close icons are only shown while the preview is expanded; they are scaled and
     * faded with the animations.
     */
    private ImageView shareIcon;

    private ImageView closeIcon;

    /**
     * Animates translationY from marketingOffset - lastOffset down to 0 over 300 ms. While another
     * animation runs it returns at once and endAction is not run.
     */
    private void smoothOpenMarketing(final Runnable endAction) {
        if (animating) {
            return;
        }
        animating = true;

        ValueAnimator animator = new ValueAnimator();
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    int value = (int) animation.getAnimatedValue();

                    floorWebView.setTranslationY(value);

                    // With marketingOffset 732, a value of 732 gives yield 1.43 and control 0
                    // (scale 0.84, icons hidden). A value of 256 gives yield 0.5 and control 0.5
                    // (scale 0.92, icons at half alpha). A value of 0 gives control 1 (scale 1,
                    // radius 0).
                    float yield = value * 1.0f / marketingOffset / 0.7f;

                    float control = (float) Math.min(1.0, Math.max(0.0, 1.0 - yield));

                    scaleViewOpen(shareIcon, control);
                    scaleViewOpen(closeIcon, control);

                    float scale = Math.max(MARKETING_MIN_SCALE, Math.min(1.0f, MARKETING_MIN_SCALE + (control * (1.0f - MARKETING_MIN_SCALE))));
                    floorWebView.setScaleX(scale);
                    floorWebView.setScaleY(scale);

                    float radius = ScreenUtil2.dpToPx(MARKETING_RADIUS);
                    float newRadius = radius * yield;
                    floorWebView.setRadius(newRadius);

                    float contentTranslationY = -1 * control * CONTENT_TRANSLATION_Y;
                    floorWebView.setContentTranslationY(contentTranslationY);

                    AppLogger.logDebug("HomePage", TAG, "smoothOpenMarketing, " +
                            "value: %s, originRatio: %s, ratio: %s, scale: %s, radius: %s, contentTranslationY: %s",
                            value, yield, control, scale, newRadius, contentTranslationY);
                } catch (Throwable e) {
                    AppLogger.logErrorThrowable("HomePage", TAG, e, "smoothOpenMarketing, onAnimationUpdate");
                }
            }

            private void scaleViewOpen(View view, float ratio) {
                view.setAlpha(ratio);
                view.setScaleX(ratio);
                view.setScaleY(ratio);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                AppLogger.logInfo("HomePage", TAG, "smoothOpenMarketing, onAnimationStart");

                // The share icon appears only when FloorConfig enables marketing sharing; the
                // close icon always appears.
                if (FloorConfig.getInstance().isMarketingShare()) {
                    shareIcon.setVisibility(View.VISIBLE);
                }
                closeIcon.setVisibility(View.VISIBLE);

                lmagexContext.putIntRangeParam("second_floor_marketingBlock", 250, 0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppLogger.logInfo("HomePage", TAG, "smoothOpenMarketing, onAnimationEnd");

                // Pulling mode lets pulls on the expanded web view reach the PullingListener,
                // which collapses it again.
                floorWebView.setTouchMode(EleUCWebView.TouchMode.pulling);

                // Takes lastOffset from the page index after expanding, so the next
                // layoutMarketing2 call waits until that index is 0 again.
                lastOffset = lmagexContext.getIndex();
                animating = false;
                marketingExpanded = true;

                notifyHoldStart();

                trackExpo();

                if (endAction != null) {
                    endAction.run();
                }
            }

            private void notifyHoldStart() {
                WVUCWebView ucWebView = floorWebView.getWebView();
                if (ucWebView != null) {
                    ucWebView.fireEvent("WV.Event.LTracker.setMetaInfo", "{\"_hold\":\"START\"}");
                }
            }

            private void trackExpo() {
                HashMap<String, String> args = new HashMap<>();
                UTTrackerUtil.trackExpo(shareIcon, "", args, new SpmParams(SPM_B, "activity", "dx292652"));
            }

        });

        int offsetY = marketingOffset - this.lastOffset;
        animator.setIntValues(offsetY, 0);
        animator.setDuration(OPEN_DURATION);

        animator.start();
    }

    /**
     * Animates the web view's scale linearly from its current value down to 0.84 over 300 ms. It
     * derives translation, radius and icon fade from the same progress. While another animation
     * runs it returns at once and endAction is not run.
     */
    private void smoothCloseMarketing(final Runnable endAction) {
        if (animating) {
            return;
        }
        animating = true;

        ValueAnimator animator = new ValueAnimator();
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float value = (Float) animation.getAnimatedValue();

                    float control;
                    // Progress runs from 0 at scale 1 to 1 at scale 0.84. Starting from a drag at
                    // scale 0.92 gives 0.5, which places the view at 366px when marketingOffset is
                    // 732.
                    control = (1 - value) / (1 - MARKETING_MIN_SCALE);
                    control = (float) Math.min(1.0, Math.max(0.0, control));

                    scaleViewClose(shareIcon, control);
                    scaleViewClose(closeIcon, control);

                    int translationY = (int) (marketingOffset * control);
                    floorWebView.setTranslationY(translationY);

                    floorWebView.setScaleX(value);
                    floorWebView.setScaleY(value);

                    float radius = ScreenUtil2.dpToPx(MARKETING_RADIUS);
                    float newRadius = radius * 1.0f - radius * (1.0f - control);
                    floorWebView.setRadius(newRadius);

                    float contentTranslationY = CONTENT_TRANSLATION_Y * (1.0f - control);
                    floorWebView.setContentTranslationY(contentTranslationY);

                    AppLogger.logDebug("HomePage", TAG,
                            "smoothCloseMarketing, value: %s, translationY: %s, radius: %s, contentTranslationY: %s",
                            value, translationY, newRadius, contentTranslationY);
                } catch (Throwable e) {
                    AppLogger.logErrorThrowable("HomePage", TAG, e, "smoothCloseMarketing, onAnimationUpdate");
                }
            }

            private void scaleViewClose(View view, float value) {
                // Icons fade and shrink in reverse of progress: fully shown at the start, gone at
                // the end.
                value = 1 - value;
                view.setAlpha(value);
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                AppLogger.logInfo("HomePage", TAG, "smoothCloseMarketing, onAnimationStart");

                // Penetration mode passes touches through to the page again, and the web content
                // is scrolled back to its top before it shrinks.
                floorWebView.setTouchMode(EleUCWebView.TouchMode.penetration);

                floorWebView.smoothScrollWebToTop();

                lmagexContext.setPadding(0, 250, 0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppLogger.logInfo("HomePage", TAG, "smoothCloseMarketing, onAnimationEnd");

                shareIcon.setVisibility(View.GONE);
                closeIcon.setVisibility(View.GONE);

                // lastOffset is reset to 0 so a later layoutMarketing2 call is not held back by a
                // stale page offset.
                lastOffset = 0;
                animating = false;
                marketingExpanded = false;

                int translationY = -1 * ScreenUtil2.dpToPx(CONTENT_TRANSLATION_Y);
                floorWebView.setContentTranslationY(translationY);

                notifyHoldBlock();

                AppLogger.logInfo("HomePage", TAG, "smoothCloseMarketing, mFloorClosed: %s, mWaitRefreshTask: %s",
                        floorClosed, waitRefreshTask);

                // A refresh that onResumed deferred because the preview was expanded runs here,
                // once the preview is collapsed and the floor is still open.
                if (!floorClosed) {
                    Runnable task = waitRefreshTask;
                    //重置此任务
                    waitRefreshTask = null;
                    if (task != null) {
                        AppLogger.logInfo("HomePage", TAG, "smoothCloseMarketing, mWaitRefreshTask will be run.");
                        task.run();
                    }
                }

                if (endAction != null) {
                    endAction.run();
                }
            }

            private void notifyHoldBlock() {
                WVUCWebView ucWebView = floorWebView.getWebView();
                if (ucWebView != null) {
                    ucWebView.fireEvent("WV.Event.LTracker.setMetaInfo", "{\"_hold\":\"BLOCK\"}");
                }
            }

        });

        // Starting from the current scale lets a collapse continue smoothly from a partial drag.
        // If the view is already at 0.84, progress stays at 1 and only the end callbacks have any
        // effect.
        float scale = floorWebView.getScaleX();
        animator.setFloatValues(scale, MARKETING_MIN_SCALE);
        animator.setDuration(CLOSE_DURATION);

        animator.start();
    }

    /**
     * Both helpers send a page message carrying the operation label; they do nothing if
     * eventCenter is null.
     */
    private void trackClickEvent(String event) {
        if (eventCenter != null) {
            JSONObject data = new JSONObject();
            data.put("operationType", event);
            Message2 message = Message2.createPage("SecondFloor_H5Container_Click", data);
            eventCenter.dispatch(message);
        }
    }

    private void trackCloseEvent(String event) {
        if (eventCenter != null) {
            JSONObject data = new JSONObject();
            data.put("operationType", event);
            Message2 message = Message2.createPage("SecondFloor_H5Container_Close", data);
            eventCenter.dispatch(message);
        }
    }

    /**
     * Back-home refreshes the floors, share asks the web page to open its share flow, and close
     * collapses the preview and reports a click close.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_back_homepage) {
            AppLogger.logInfo("HomePage", TAG, "onClick, layout_back_homepage");

            Map<String, String> args = new HashMap<>();
            args.put("operationType", "点击");
            UTTrackerUtil.trackClick(view, "", args, new SpmParams(SPM_B, "bottombar", "backtohomepage"));

            getPresenter().refreshFloors();
        } else if (id == R.id.iv_floor_share_marketing) {
            AppLogger.logInfo("HomePage", TAG, "onClick, iv_floor_share_marketing");

            Map<String, String> args = new HashMap<>();
            UTTrackerUtil.trackClick(view, "", args, new SpmParams(SPM_B, "activity", "dx292652"));

            WVUCWebView ucWebView = floorWebView.getWebView();
            if (ucWebView != null) {
                ucWebView.fireEvent("WV.Event.APP.OpenShare", "{}");
            }
        } else if (id == R.id.iv_floor_close_marketing) {
            AppLogger.logInfo("HomePage", TAG, "onClick, iv_floor_close_marketing");

            smoothCloseMarketing(null);
            trackCloseEvent("点击");
        }
    }

    public View onStart() {
        return pullTipsLayout;
    }

    public View onResume() {
        return pullTipsText;
    }

    public View onPause() {
        return floorRoot;
    }

    /**
     * In customized mode it hides the icon and shows the default text. A null guideInfo leaves the
     * current state untouched. Otherwise icon, title and icon layout come from guideInfo.
     */
    public void showLoadingState(boolean customized, GuideInfo guideInfo) {
        String text = "你最近的足迹都在二楼";
        if (customized) {
            loadingIcon.setVisibility(View.GONE);
            loadingText.setText(text);
            return;
        }

        if (guideInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(guideInfo.icon)) {
            loadingIcon.setVisibility(View.GONE);
        } else {
            loadingIcon.setVisibility(View.VISIBLE);
            String icon = guideInfo.icon;
            EleImageLoader.load(ImageUrlBuilder.of(icon)).into(loadingIcon);
        }

        if (!TextUtils.isEmpty(guideInfo.title)) {
            text = guideInfo.title;
        }
        loadingText.setText(text);

        if (loadingIcon.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loadingIcon.getLayoutParams();
            // Guide sizes are halved before dp conversion. For example, iconHeight 60 and
            // iconMarginBottom 20 give a top margin of 90 - (30 + 10) - 20 = 30dp, with each part
            // rounded separately.
            layoutParams.width = ScreenUtil2.dpToPxRounded(guideInfo.iconWidth / 2f);
            layoutParams.height = ScreenUtil2.dpToPxRounded(guideInfo.iconHeight / 2f);
            int topMargin = ScreenUtil2.dpToPxRounded(90);
            int margin = topMargin - ScreenUtil2.dpToPxRounded(guideInfo.iconHeight / 2f + guideInfo.iconMarginBottom / 2f);
            layoutParams.topMargin = margin - ScreenUtil2.dpToPxRounded(20);
            layoutParams.rightMargin = ScreenUtil2.dpToPx(guideInfo.iconMarginLeft / 2f);
            loadingIcon.setLayoutParams(layoutParams);
        }
    }

    /**
     * Scales and fades the whole floor with the swipe distance and marks swiping active, which
     * holds off layoutMarketing2. It also starts the web page's enter sequence once per opening.
     */
    @Override
    public void onFloorSwiping(int offset, float alpha, float yield) {
        floorSwiping = true;

        int floorHeight = Floor.DEFAULT_HEIGHT_PX;
        int horizontalOffset = ScreenUtil2.getScreenHeight() - floorHeight;

        // The scale is 0.57 plus 0.43 times offset over the travel distance. With a screen height
        // of 2400px and a floor height of 400px, an offset of 1000 gives 0.57 + 0.215 = 0.785,
        // clamped to the range 0.57 to 1.
        float scale = Math.max(MIN_SCALE, Math.min(1.0f, MIN_SCALE + ((offset * 0.43f) / horizontalOffset)));
        animatorLayout.setScaleX(scale);
        animatorLayout.setScaleY(scale);

        alpha = Math.min((float) 1, Math.max((float) 0.5, alpha));
        animatorLayout.setAlpha(alpha);

        // An offset of 0 or less means the swipe is back at rest, so the scale is restored and
        // layoutMarketing2 may proceed.
        if (offset <= 0) {
            animatorLayout.setScaleX(1.0f);
            animatorLayout.setScaleY(1.0f);
            floorSwiping = false;
        }

        // 二楼开始上滑时,读缓存
        if (hasReported.compareAndSet(false, true)) {
            FloorService.getInstance().readCache2();
        }

        // EnterStart is sent only while the floor is closed and the current page has finished
        // loading. enterStartSent stops repeats until onFloorEnter clears it.
        if (floorClosed && loadSuccessMap.getBooleanValue(webViewUrl)
                && enterStartSent.compareAndSet(false, true)) {
            // 算作二楼开始打开，需要发送消息
            WVUCWebView ucWebView = floorWebView.getWebView();
            if (ucWebView != null) {
                ucWebView.fireEvent("WV.Event.SecondFloor.EnterStart", "{}");
                AppLogger.logInfo("HomePage", TAG, "onFloorSwiping, send SecondFloor.EnterStart");
            }

            // 开始超时检测
            AppLogger.logInfo("HomePage", TAG, "onFloorSwiping, detectLoadWebTimeout");
            getPresenter().startMarketingTimeout(webViewUrl);
        }
    }

    /**
     * Switches page tracking from the host page to the floor and marks the floor open. It then
     * resumes a paused page, runs deferred work, and completes the enter sequence.
     */
    @Override
    public void onFloorEnter() {
        AppLogger.logInfo("HomePage", TAG, "onFloorEnterComplete");

        UTTrackerUtil.pageDisappear(getPresenter().getLifecycleOwner());
        UTTrackerUtil.pageAppear(floorRoot);

        HomePageFragment.pageTrackEnabled = false;

        pendingLoad.entered = true;

        // floorClosed must be false before loadMarketingInner runs, so a parked load started here
        // reports the floor as showing when it finishes.
        floorClosed = false;

        floorSwiping = false;

        UTTrackerUtil.trackExpo(backHomepageLayout, null, null, new SpmParams(SPM_B, "bottombar", ""));

        if (!TextUtils.isEmpty(webViewUrl)) {
            boolean paused = pausedMap.getBooleanValue(webViewUrl);
            AppLogger.logInfo("HomePage", TAG, "paused: %s", paused);
            if (paused) {
                floorWebView.onResume();
            }
        }

        loadMarketingInner();

        // EnterEnd is sent only if EnterStart was sent and the page is loaded; the compareAndSet
        // also re-arms EnterStart for the next swipe.
        if (loadSuccessMap.getBooleanValue(webViewUrl)
                && enterStartSent.compareAndSet(true, false)) {
            // 二楼打开完成，发送EnterEnd消息
            WVUCWebView ucWebView = floorWebView.getWebView();
            if (ucWebView != null) {
                ucWebView.fireEvent("WV.Event.SecondFloor.EnterEnd", "{}");
                AppLogger.logInfo("HomePage", TAG, "onFloorEnterComplete, send SecondFloor.EnterEnd");
            }
        }

        HomePageTracker.reportFloorOpened();

        AppLogger.logInfo("HomePage", TAG, "onFloorEnterComplete, end");
    }

    /**
     * Pauses the current page, marks the floor closed, and collapses the preview. Host-page
     * tracking is restored in the collapse's end action, so it only happens if that collapse
     * actually starts.
     */
    @Override
    public void onFloorClose() {
        AppLogger.logInfo("HomePage", TAG, "onFloorClose");
        AppLogger.logInfo("HomePage", TAG, "mWebViewUrl: %s", webViewUrl);

        if (!TextUtils.isEmpty(webViewUrl)) {
            pausedMap.put(webViewUrl, true);
            floorWebView.onPause();
        }

        floorClosed = true;

        Runnable endAction = new Runnable() {
            @Override
            public void run() {
                HomePageFragment.pageTrackEnabled = true;

                UTTrackerUtil.pageDisappear(floorRoot);
                UTTrackerUtil.pageAppear(getPresenter().getLifecycleOwner());
            }
        };
        smoothCloseMarketing(endAction);

        AppLogger.logInfo("HomePage", TAG, "onFloorClose end");
    }

    @Override
    protected void onResumed() {
        // Only the first resume skips building a refresh task. Later resumes defer the refresh
        // while the floor is closed or the preview is expanded, and otherwise request page data at
        // once.
        boolean firstResume = this.firstResume.compareAndSet(true, false);
        AppLogger.logInfo("HomePage", TAG, "onResume start, firstResume: %s, mFloorClosed: %s, mMarketingExpanded: %s", firstResume, floorClosed, marketingExpanded);

        if (firstResume || floorClosed || marketingExpanded) {
            if (!firstResume) {
                AppLogger.logInfo("HomePage", TAG, "onResume, build mWaitRefreshTask");
                waitRefreshTask = new Runnable() {
                    @Override
                    public void run() {
                        AppLogger.logInfo("HomePage", TAG, "WaitRefreshTask is running.");
                        FloorService.getInstance().requestPageData2();
                    }
                };
            } else {
                AppLogger.logInfo("HomePage", TAG, "onResume, mWaitRefreshTask is null.");
                waitRefreshTask = null;
            }
        } else {
            FloorService.getInstance().requestPageData2();
        }

        // stopped is cleared through runOrDefer with 250 rather than at once, so layoutMarketing2
        // keeps retrying for that span after a resume.
        runOrDefer(new Runnable() {
            @Override
            public void run() {
                stopped = false;
            }
        }, 250);

        // While the floor is open, resuming also restores floor page tracking and resumes a page
        // that onPaused paused.
        if (!floorClosed) {
            UTTrackerUtil.pageAppear(floorRoot);

            if (!TextUtils.isEmpty(webViewUrl)) {
                boolean paused = pausedMap.getBooleanValue(webViewUrl);
                AppLogger.logInfo("HomePage", TAG, "onResume, mWebViewUrl paused: %s, %s", paused, webViewUrl);
                if (paused) {
                    floorWebView.onResume();
                }
            }
        }

        AppLogger.logInfo("HomePage", TAG, "onResume end");
    }

    @Override
    protected void onPaused() {
        // Only an open floor has page tracking and a web view to pause; a closed floor was already
        // paused by onFloorClose.
        AppLogger.logInfo("HomePage", TAG, "onPause, floorClosed: %s", floorClosed);

        if (!floorClosed) {
            UTTrackerUtil.pageDisappear(floorRoot);

            AppLogger.logInfo("HomePage", TAG, "mWebViewUrl: %s", webViewUrl);
            if (!TextUtils.isEmpty(webViewUrl)) {
                pausedMap.put(webViewUrl, true);
                floorWebView.onPause();
            }
        }
    }

    @Override
    protected void onStopped() {
        AppLogger.logInfo("HomePage", TAG, "onStop, floorClosed: %s", floorClosed);
        // stopped makes layoutMarketing2 keep retrying until onResumed clears the flag.
        stopped = true;
    }

    @Override
    protected void onDestroyed() {
        Log.d(TAG, "onDestroy");

        onStop2();
    }

    /**
     * Tears everything down: the web view and its listener, the event subscriptions, the broadcast
     * receiver and the LMagex view. A web view failure is logged, and the remaining steps still
     * run.
     */
    public void onStop2() {
        Log.d(TAG, "destroy start");

        if (floorWebView != null) {
            try {
                floorWebView.setPullingListener(null);
                floorWebView.destroy();
                AppLogger.logDebug("HomePage", TAG, "mUCWebView has been destroyed.");
            } catch (Throwable e) {
                AppLogger.logErrorThrowable("HomePage", TAG, e, "mUCWebView#destroy()");
            }
        }

        unregisterEvents();

        unregisterReturnTopReceiver();

        if (lmagexView != null) {
            lmagexView.destroy();
        }

        Log.d(TAG, "destroy end");
    }

    @Override
    public void onFloorStart() {

    }

    @Override
    public void onFloorPageEnter() {

    }

    /**
     * pendingTask is set by loadMarketing and taken and cleared by loadMarketingInner; entered is
     * set by onFloorEnter.
     */
    private static class PendingLoad {

        public boolean entered;

        public Runnable pendingTask;
    }

}
