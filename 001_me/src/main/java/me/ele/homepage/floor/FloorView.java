/*
 * Runs a second-floor page over the homepage: an LMagex page container plus a web container that
 * shows a marketing page laid over the card "second_floor_marketingBlock". LMagex scroll events go
 * through handlePointMove. While the finger is below a threshold, the web container follows it;
 * past the threshold, smoothOpenMarketing or smoothCloseMarketing takes over. Shared flags
 * (animating, lmagexScrolling, floorSwiping, stopped, floorClosed) decide which step may run at
 * any moment. FloorHost callbacks report the floor's own swipe, enter and close, and on enter
 * complete the marketing load and refresh queued earlier by loadMarketing and onResume are run.
 * Per-URL state lives in three JSON maps: delay, loaded and paused.
 */
package me.ele.homepage.floor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.phenix.request.SchemeInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.LMagexConfig;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.event.LMagexEvent;
import me.ele.android.lmagex.event.LMagexEventCenter;
import me.ele.android.lmagex.event.LMagexMessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.RenderCard;
import me.ele.base.AppConfig;
import me.ele.base.Logger;
import me.ele.base.image.ImageListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ut.UTParams;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlUtils;
import me.ele.component.web.AppWebView;
import me.ele.component.webcontainer.view.EleUCWebView;
import me.ele.homepage.repository.FloorData;
import me.ele.homepage.repository.HomeRepository;
import me.ele.homepage.utils.FloorStats;
import me.ele.homepage.utils.HomeCache;
import me.ele.homepage.view.component.floor2.guide.FloorGuideInfo;
import me.ele.homepage.view.floor.FloorUCWebView;
import me.ele.homepage.view.floor.FloorWebContainer;
import me.ele.mvp.BaseView;

public class FloorView extends BaseView<FloorPresenter> implements View.OnClickListener, LMagexMessageListener, FloorHost.Listener {
    public static final String PAGE_NAME = "Page_Floor";
    public static final String SPM_B = "secondfloornearby";
    private static final String TAG = "FloorView";
    /**
     * Height in dp. onFloorSwiping subtracts it from the screen height to get the travel distance
     * that maps to full scale.
     */
    public static final float BOTTOM_BAR_HEIGHT = 61.0f;
    /**
     * Smallest scale of animatorLayout while the floor is being swiped in; it grows linearly to 1.
     */
    private static final float MIN_FLOOR_SCALE = 0.57f;
    /**
     * Scale of the web container while it sits collapsed inside the marketing card. The close
     * animation ends at this value, and the manual pull-down never goes below it.
     */
    private static final float MIN_MARKETING_SCALE = 0.84f;
    private static final float MARKETING_RADIUS = 18.0f;
    /**
     * Amount the web content is shifted during the open and close animations; it fades in or out
     * with the same ratio as the buttons.
     */
    private static final float CONTENT_OFFSET = 30.0f;
    /**
     * Fraction of marketingOffset that decides a swipe. Scrolling up to at least this fraction
     * opens the marketing page; scrolling down to at most it closes the page.
     */
    private static final float MOVE_THRESHOLD = 0.3f;
    /**
     * Both animations last 300 ms; the LMagex scrolls started with them use 250 ms, so the list
     * settles first.
     */
    private static final int OPEN_DURATION = 300;
    private static final int CLOSE_DURATION = 300;
    private final View rootView;
    private View floorRoot;
    private View animatorLayout;
    private View pullTipsLayout;
    private View pullTipsText;
    private ImageView loadingIcon;
    private TextView loadingText;
    private View backHomepageLayout;
    private ImageView backHomepageIcon;
    private LMagexView lmagexView;
    private PageContext2 lmagexContext;
    private LMagexEventCenter lmagexEventCenter;
    private FrameLayout marketingContainer;
    private ImageView shareMarketingView;
    private ImageView closeMarketingView;
    /**
     * Starts as the EMPTY container so calls made before any marketing load need no null check;
     * the first load task replaces it with a real FloorUCWebView.
     */
    private FloorWebContainer floorWebView = FloorWebContainer.EMPTY;
    /**
     * True only until the first onResume, which then skips both the refresh and the deferred
     * refresh.
     */
    private final AtomicBoolean firstResume = new AtomicBoolean(true);
    /**
     * Flipped on the first onFloorSwiping, so the read-cache setting is checked once per instance.
     */
    private final AtomicBoolean readCacheChecked = new AtomicBoolean();
    // 浮层状态是收起的
    private boolean floorClosed = true;
    // 营销入口出现时，营销视图的整体偏移量
    private int marketingOffset;
    // LMagex 是否滑动中
    private boolean lmagexScrolling;
    // 浮层是否滑动中
    private boolean floorSwiping;
    /**
     * True while an open or close animator runs. It blocks a second animation, manual finger
     * tracking and the marketing relayout.
     */
    private boolean animating;
    /**
     * Set at the end of the open animation and cleared at the end of the close animation; onResume
     * defers its refresh while this is true.
     */
    private boolean marketingExpanded;
    /**
     * Set in onStop and cleared 250 ms after the next onResume; layoutMarketing2 keeps retrying
     * while it is set.
     */
    private boolean stopped;
    /**
     * Refresh deferred by onResume. It runs from runPendingTasks, or at the end of a close
     * animation while the floor is open. updateFloorData drops it.
     */
    private Runnable waitRefreshTask;
    /**
     * URL last handed to the web container; it is the key into loadedMap and pausedMap for enter
     * events and pause/resume.
     */
    private String webViewUrl;
    /**
     * Last LMagex scroll offset in px seen by handlePointMove. The start value of -1 makes the
     * first real offset (0 or more) count as a move upward.
     */
    private int lastOffset = -1;
    /**
     * 1 for up, 0 for down, and -1 after a scroll ends.
     */
    private int lastMoveOrientation = -1;
    /**
     * URL to flag: whether loading waits until the floor has entered. Once a URL is stored as
     * true, it stays delayed.
     */
    private final JSONObject delayLoadMap = new JSONObject();
    /**
     * URL to flag: false when a load is requested, true once the page reports success. It gates
     * the EnterStart and EnterEnd events.
     */
    private final JSONObject loadedMap = new JSONObject();
    /**
     * URL to flag: true after the web container was paused for that URL, so resume paths know to
     * call onResume on it.
     */
    private final JSONObject pausedMap = new JSONObject();
    private final MarketingState loadController = new MarketingState();
    /**
     * Pairs the enter events. onFloorSwiping sets it when it fires EnterStart, and
     * onFloorEnterComplete clears it when it fires EnterEnd, so each entry sends at most one of
     * each.
     */
    private final AtomicBoolean enterEndSent = new AtomicBoolean();

    /**
     * Order matters. initLmagex needs lmagexView from initViews and the presenter's host page.
     * initWebView sets up the initial EMPTY container, which is why loadMarketing calls it again
     * after swapping in a real one.
     */
    public FloorView(ViewGroup rootView, FloorPresenter presenter) {
        super(rootView, presenter);
        this.rootView = rootView;
        setContentView(R.layout.sp_floor_layout);
        initViews();
        setupBackHomepage();
        initLmagex();
        initWebView();
    }

    /**
     * Looks up the child views and wires click handling for the back-to-homepage bar and the share
     * and close buttons.
     */
    private void initViews() {
        floorRoot = findView(R.id.layout_floor_root);
        animatorLayout = findView(R.id.layout_floor_animator);
        pullTipsLayout = findView(R.id.layout_pull_tips);
        pullTipsText = findView(R.id.tv_pull_tips);
        loadingIcon = (ImageView) findView(R.id.iv_loading_icon);
        loadingText = (TextView) findView(R.id.tv_loading_text);
        backHomepageIcon = (ImageView) findView(R.id.iv_back_homepage);
        backHomepageLayout = findView(R.id.layout_back_homepage);
        backHomepageLayout.setOnClickListener(this);

        lmagexView = (LMagexView) findView(R.id.lmagex_view_floor);
        marketingContainer = (FrameLayout) findView(R.id.layout_marketing);
        shareMarketingView = (ImageView) findView(R.id.iv_floor_share_marketing);
        shareMarketingView.setOnClickListener(this);
        closeMarketingView = (ImageView) findView(R.id.iv_floor_close_marketing);
        closeMarketingView.setOnClickListener(this);

        // Horizontal pivot at screen centre, so the scale applied in onFloorSwiping shrinks the
        // layout evenly to both sides.
        float anchorX = DisplayUtils.getScreenWidth() / 2f;
        animatorLayout.setPivotX(anchorX);
        // Gets the ratio of 88 dp to the screen height. For example, 88 dp is 264 px at density 3,
        // and on a 2400 px screen that gives 0.11.
        float anchorY = (DisplayUtils.dp2px(88f) * 1f) / (DisplayUtils.getScreenHeight() * 1f);
        animatorLayout.setPivotY(anchorY);
    }

    /**
     * Loads the back icon asynchronously and only sets it on success; a failure is logged and the
     * view keeps whatever the layout gave it.
     */
    private void setupBackHomepage() {
        SchemeInfo info = SchemeInfo.wrapRes(R.drawable.sp_floor_back_homepage);
        ImageLoader.load(info).listener(new ImageListener() {
            @Override
            public void onSuccess(@NonNull final BitmapDrawable drawable, ImageListener.ImageResult imageResult) {
                Logger.info("HomePage", TAG, "setupBackHomepage onSuccess");
                backHomepageIcon.setImageDrawable(drawable);
            }

            @Override
            public void onFailure(final Throwable throwable) {
                Logger.error("HomePage", TAG, throwable, "setupBackHomepage onFailure");
            }
        }).fetch();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ESPHomepageSecondFloorReturnTopNotification");
        // returnTopReceiver is a field initializer, so it is already set when the constructor body
        // reaches this line. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(returnTopReceiver, intentFilter);
    }

    /**
     * 收到二楼回到顶部的通知后交给 Presenter 处理
     */
    private BroadcastReceiver returnTopReceiver = new BroadcastReceiver() {
        // A return-to-top broadcast does the same as tapping the back-to-homepage bar: it asks the
        // presenter to refresh the floor.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getPresenter() != null) {
                getPresenter().refreshFloor();
            }
        }
    };

    /**
     * Sets up LMagex for the second-floor scene with a transparent background. Page data arrives
     * later through updatePageData in updateFloorData.
     */
    private void initLmagex() {
        Bundle bundle = new Bundle();
        bundle.putString("scene_name", "ELEME_SECOND_FLOOR_PAGE");
        bundle.putBoolean("page_need_startload", false);
        bundle.putString("pageLifeCycleClass", FloorPageLifeCycle.class.getName());
        bundle.putBoolean("page_need_dev_tool", true);
        LMagexConfig config = new LMagexConfig();
        config.setBackgroundColor("#00000000");
        bundle.putSerializable("lmagex", config);
        lmagexView.init(bundle, getPresenter().getHostPage());
        lmagexContext = lmagexView.getLMagexContext();
        lmagexEventCenter = lmagexContext.getEventCenter();
        // Scrolling stays off until the marketing result is known; both marketingSuccess2 and
        // marketingFail2 turn it back on.
        lmagexContext.setScrollEnabled(false);
        registerLmagexEvents();
    }

    /**
     * Dispatches the six registered event names; an empty or unrecognised name falls through with
     * no effect.
     */
    @Override
    public void onMessage(PageContext2 context, LMagexEvent event) {
        String name = event.getName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        switch (name) {
            // FloorLifeCycle 分组
            case "FLOOR_PAGE_EVENT_RENDER_SUCCESS":
                Logger.info("HomePage", TAG, "FloorLifeCycle.PAGE_EVENT_RENDER_SUCCESS");
                break;
            case "FLOOR_PAGE_EVENT_RENDER_FAIL":
                Logger.info("HomePage", TAG, "FloorLifeCycle.PAGE_EVENT_RENDER_FAIL");
                // On render failure, the web container is parked two screen widths to the left,
                // which is the same hidden position used by initWebView and layoutMarketing2.
                float failOffset = -DisplayUtils.getScreenWidth() * 2;
                floorWebView.setTranslationX(failOffset);
                break;
            // Marketing 分组
            case "secondFloorClickMarketing":
                Logger.info("HomePage", TAG, "secondFloorClickMarketing");
                // layoutMarketing2 sets translationX to 0 when it places the container and to -2
                // screen widths when it hides it. So a click only opens the page while the
                // container is placed.
                boolean isExpanded = floorWebView.getTranslationX() >= 0;
                if (isExpanded) {
                    smoothOpenMarketing(null);
                    reportClick("点击");
                }
                break;
            // SCROLL 分组
            case "on-page-scroll-end":
                Logger.info("HomePage", TAG, "EventType.PAGE_SCROLL_END");
                lmagexScrolling = false;
                // Clearing the direction here makes the next scroll start without a stale
                // orientation.
                lastMoveOrientation = -1;
                break;
            case "on-page-scroll-start":
                Logger.info("HomePage", TAG, "EventType.PAGE_SCROLL_START");
                lmagexScrolling = true;
                break;
            case "on-page-scroll":
                Object data = event.getData();
                if (data instanceof Map) {
                    try {
                        String op = "滑动";
                        // offsetY is read from the event map and cast to Integer; a missing or
                        // non-integer value throws, and the catch below only logs it. The absolute
                        // value is converted from dp to rounded px. For example, -50 at density 3
                        // becomes 150.
                        int offsetY = ((Integer) ((Map) data).get("offsetY")).intValue();
                        handlePointMove(op, DisplayUtils.dp2pxRound((float) Math.abs(offsetY)));
                    } catch (Throwable e) {
                        Logger.warn("HomePage", TAG, e, "EventType.PAGE_SCROLL");
                    }
                }
                break;
        }
    }

    /**
     * Must list the same names as unregisterLmagexEvents, or onDestroy leaves a listener behind.
     */
    private void registerLmagexEvents() {
        lmagexEventCenter.register(this, "FLOOR_PAGE_EVENT_RENDER_SUCCESS", this);
        lmagexEventCenter.register(this, "FLOOR_PAGE_EVENT_RENDER_FAIL", this);
        lmagexEventCenter.register(this, "on-page-scroll-start", this);
        lmagexEventCenter.register(this, "on-page-scroll", this);
        lmagexEventCenter.register(this, "on-page-scroll-end", this);
        lmagexEventCenter.register(this, "secondFloorClickMarketing", this);
    }

    private void unregisterLmagexEvents() {
        lmagexEventCenter.unregister(this, "FLOOR_PAGE_EVENT_RENDER_SUCCESS", this);
        lmagexEventCenter.unregister(this, "FLOOR_PAGE_EVENT_RENDER_FAIL", this);
        lmagexEventCenter.unregister(this, "on-page-scroll-start", this);
        lmagexEventCenter.unregister(this, "on-page-scroll", this);
        lmagexEventCenter.unregister(this, "on-page-scroll-end", this);
        lmagexEventCenter.unregister(this, "secondFloorClickMarketing", this);
    }

    /**
     * Hides the container off-screen and starts it in penetration touch mode. The open animation
     * switches it to pulling, and the close animation switches it back.
     */
    private void initWebView() {
        float translateX = -DisplayUtils.getScreenWidth() * 2;
        floorWebView.setTranslationX(translateX);

        floorWebView.setTouchMode(EleUCWebView.TouchMode.penetration);
        floorWebView.setPullingListener(new EleUCWebView.PullingListener() {

            @Override
            public void onPullingStart() {
                Logger.info("HomePage", TAG, "onPullingStart");
            }

            @Override
            public void onPulling(float dy) {
                // Each pull callback asks for a close animation reported as a swipe.
                // smoothCloseMarketing ignores calls made while an animation is already running.
                Logger.info("HomePage", TAG, "onPulling, dy: %s", dy);
                smoothCloseMarketing(null);
                reportClose("滑动");
            }

            @Override
            public void onPullingEnd() {
                Logger.info("HomePage", TAG, "onPullingEnd");
            }
        });
    }

    /**
     * Fresh data replaces whatever a deferred refresh would have fetched, so the waiting task is
     * dropped before the data goes to LMagex.
     */
    public void updateFloorData(FloorData floorData, boolean needCleanCache) {
        // 丢弃等待中的刷新任务
        waitRefreshTask = null;
        lmagexView.updatePageData(floorData.mtopData, needCleanCache);
    }

    /**
     * 首页浮层加载营销信息
     */
    public void loadMarketing(final String url) {
        // Marked unloaded at once, so enter events for this URL wait until its onSuccess sets it
        // to true.
        loadedMap.put(url, false);
        final Runnable mLoadWebTask = new Runnable() {
            @Override
            public void run() {
                Logger.info("HomePage", TAG, "loadMarketing, mLoadWebTask is running: %s.", url);
                // Only the first run builds the real web view and replaces the EMPTY placeholder;
                // later runs reuse it and just load the new URL.
                if (!(floorWebView instanceof FloorUCWebView)) {
                    marketingContainer.removeAllViews();
                    FloorUCWebView webView = new FloorUCWebView(getContext());
                    webView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                    marketingContainer.addView(webView);
                    floorWebView = webView;

                    initWebView();
                }

                // The page being replaced is no longer the one that can be paused, so its paused
                // flag is cleared.
                if (!TextUtils.isEmpty(webViewUrl)) {
                    pausedMap.put(webViewUrl, false);
                }

                webViewUrl = url;

                floorWebView.loadUrl(url, new EleUCWebView.LoadListener() {
                    @Override
                    public void onSuccess() {
                        Logger.info("HomePage", TAG, "loadUrl onSuccess: %s", url);
                        loadedMap.put(url, true);
                        final WVUCWebView webView = floorWebView.getWebView();
                        if (webView != null) {
                            // 通知 WebView 加载完成，并告知二楼是否正在展示
                            webView.fireEvent("WV.Event.SecondFloor.FinishLoad", String.format("{\"secondFloorShowing\":%s}", !floorClosed));

                            // Delayed URLs fire EnterStart and EnterEnd themselves, 2 s after
                            // loading. This is needed because a delayed load only starts in
                            // onFloorEnterComplete, after that method's own EnterEnd check has
                            // already run with loadedMap false.
                            boolean urlDelayLoad = delayLoadMap.getBooleanValue(url);
                            if (urlDelayLoad) {
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.fireEvent("WV.Event.SecondFloor.EnterStart", "{}");
                                        webView.fireEvent("WV.Event.SecondFloor.EnterEnd", "{}");
                                        getPresenter().startTimeout(url);
                                    }
                                }, 2 * 1000);
                            }

                            Logger.info("HomePage", TAG, "loadUrl onSuccess, urlDelayLoad: %s, send SecondFloor.FinishLoad", urlDelayLoad);
                        }
                    }

                    @Override
                    public void onError(AppWebView.WebError webError, String error, String detail) {
                        Logger.error("HomePage", TAG, "loadUrl onError: %s, %s", error, url);
                    }
                });
                // Cleared right after issuing the load, before it completes, so a resume does not
                // act on a stale pause of this URL.
                pausedMap.put(url, false);

                FloorStats.markLoadWeb();
            }
        };
        Logger.info("HomePage", TAG, "loadMarketing, mFloorClosed: %s", floorClosed);
        // With the floor open, the load runs at once. With it closed, a URL whose query parameters
        // need delay is parked in pendingLoad until onFloorEnterComplete. Only one task is parked,
        // so a later call replaces or clears it. A cached false is recomputed from the URL on each
        // call, while a cached true is kept.
        if (!floorClosed) {
            // 二楼已展开，直接加载营销页面
            loadController.pendingLoad = null;
            mLoadWebTask.run();
        } else {
            // 二楼收起时，根据 URL 参数判断是否延迟加载
            boolean delay = delayLoadMap.getBooleanValue(url);
            if (!delay) {
                Uri uri = Uri.parse(url);
                Set<String> parameterNames = uri.getQueryParameterNames();
                delay = UrlUtils.needDelayLoad(parameterNames);
                delayLoadMap.put(url, delay);
            }
            Logger.info("HomePage", TAG, "loadMarketing, urlDelayLoad: %s", delay);
            if (delay) {
                // 等二楼入场完成后再加载
                loadController.pendingLoad = mLoadWebTask;
            } else {
                // 无需延迟，直接加载
                loadController.pendingLoad = null;
                mLoadWebTask.run();
            }
        }
    }

    /**
     * Called from onFloorEnterComplete. Each field is cleared before its task runs, so a task that
     * queues new work during its run is not wiped afterwards.
     */
    private void runPendingTasks() {
        Runnable pendingLoad = loadController.pendingLoad;
        // 清空任务，防止重复加载
        loadController.pendingLoad = null;
        if (pendingLoad != null) {
            Logger.info("HomePage", TAG, "loadMarketingInner, mLoadWebController.mFirstLoadWebTask will be run.");
            pendingLoad.run();
        } else {
            Logger.warn("HomePage", TAG, "loadMarketingInner, mLoadWebController.mLoadWebTask is null");
        }
        Runnable refreshTask = waitRefreshTask;
        // 消除任务
        waitRefreshTask = null;
        if (refreshTask != null) {
            Logger.info("HomePage", TAG, "loadMarketingInner, mWaitRefreshTask will be run.");
            refreshTask.run();
        } else {
            Logger.warn("HomePage", TAG, "loadMarketingInner, mWaitRefreshTask is null");
        }
    }

    /**
     * Shows the marketing container over its card, lets LMagex scroll again, and tells the LMagex
     * page that the H5 container loaded.
     */
    public void marketingSuccess2(String url) {
        Logger.info("HomePage", TAG, "marketingSuccess(), url: %s", url);
        layoutMarketing2(View.VISIBLE);

        lmagexContext.setScrollEnabled(true);
        if (lmagexEventCenter != null) {
            JSONObject json = new JSONObject();
            json.put("url", url);
            LMagexEvent event = LMagexEvent.create(
                    "SecondFloor_H5Container_LoadSuccess", json);
            lmagexEventCenter.post(event);
        }
    }

    /**
     * Hides the container but still re-enables scrolling, then posts the failure event with the
     * URL.
     */
    public void marketingFail2(String url, String errorCode) {
        Logger.info("HomePage", TAG, "marketingFail(): %s, url: %s", errorCode, url);
        layoutMarketing2(View.GONE);

        lmagexContext.setScrollEnabled(true);
        if (lmagexEventCenter != null) {
            JSONObject json = new JSONObject();
            json.put("url", url);
            LMagexEvent event = LMagexEvent.create(
                    "SecondFloor_H5Container_LoadFailure", json);
            lmagexEventCenter.post(event);
        }
    }

    /**
     * GONE hides the container at once, whatever the state. VISIBLE waits, re-posting itself every
     * 100 ms, while LMagex or the floor is moving, an animation runs, or the page is stopped. It
     * also waits while the list is not at the top.
     */
    public void layoutMarketing2(final int visibility) {
        Logger.info("HomePage", TAG, "layoutMarketing(), lmagexScrolling: %s, mFloorSwiping: %s, mAnimating: %s, " +
                        "mStopped: %s, mLastLmagexOffset: %s", lmagexScrolling, floorSwiping, animating,
                stopped, lastOffset);
        if (visibility == View.GONE) {
            float translateX = -DisplayUtils.getScreenWidth() * 2;
            floorWebView.setTranslationX(translateX);
            return;
        }
        if (lmagexScrolling || floorSwiping || animating || stopped) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutMarketing2(visibility);
                }
            }, 100);
            return;
        }

        // 列表未回到顶部时，先滚动到顶部，再重新布局营销视图
        if (lastOffset > 0) {
            lmagexContext.scrollToPosition(0);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutMarketing2(visibility);
                }
            }, 100);
            return;
        }

        // The card, its bound RenderCard and its view must all exist; if any is missing, the
        // container is hidden rather than placed at a wrong spot.
        CardModel cardModel = lmagexContext.findCardModel("second_floor_marketingBlock");
        if (cardModel == null) {
            float translateX = -DisplayUtils.getScreenWidth() * 2;
            floorWebView.setTranslationX(translateX);
            Logger.warn("HomePage", TAG, "marketingSuccess(), cardModel is null.");
            return;
        }
        RenderCard card = (RenderCard) cardModel.getBindCard();
        if (card == null) {
            float translateX = -DisplayUtils.getScreenWidth() * 2;
            floorWebView.setTranslationX(translateX);
            Logger.warn("HomePage", TAG, "marketingSuccess(), card is null.");
            return;
        }
        View cardView = card.getCardView();
        if (cardView == null) {
            float translateX = -DisplayUtils.getScreenWidth() * 2;
            floorWebView.setTranslationX(translateX);
            Logger.warn("HomePage", TAG, "marketingSuccess(), cardView is null.");
            return;
        }

        floorWebView.setTranslationX(0);

        // 计算营销模块相对浮层的整体偏移量
        int[] location = new int[2];
        cardView.getLocationInWindow(location);
        Logger.info("HomePage", TAG, "MarketingView Location: %s", JSON.toJSONString(location));
        // The card's window Y plus 44 dp becomes the resting offset. For example, a card top at
        // 600 px with 44 dp = 132 px at density 3 gives 732. handlePointMove and both animations
        // measure against this value.
        marketingOffset = location[1] + DisplayUtils.dp2px(44f);
        floorWebView.setTranslationY(marketingOffset);

        // Pivot at top centre, so scaling to 0.84 keeps the container's top edge on the offset
        // line and shrinks it evenly from both sides.
        float pivotX = floorRoot.getWidth() / 2f;
        float pivotY = 0f;
        floorWebView.setPivotX(pivotX);
        floorWebView.setPivotY(pivotY);

        floorWebView.setScaleX(MIN_MARKETING_SCALE);
        floorWebView.setScaleY(MIN_MARKETING_SCALE);

        int radius = DisplayUtils.dp2px(MARKETING_RADIUS);
        floorWebView.setRadius(radius);
    }

    /**
     * Moves that repeat the last offset, or that arrive during an animation, are dropped without
     * updating lastOffset; the animations set lastOffset themselves when they end. yield is offset
     * divided by marketingOffset. For example, 300 / 732 ≈ 0.41.
     */
    private void handlePointMove(String from, int yOffset) {
        if (yOffset == lastOffset) {
            return;
        }
        // 动画进行中时不处理手动滑动
        if (animating) {
            return;
        }
        if (yOffset > lastOffset) {
            // 上滑
            lastMoveOrientation = 1;
        } else {
            // 下滑
            lastMoveOrientation = 0;
        }
        lastOffset = yOffset;
        float yield = yOffset * 1f / marketingOffset;
        Logger.debug("HomePage", TAG, "pointMove, offsetY: %s, mLastMoveOrientation: %s, yield: %s",
                yOffset, lastMoveOrientation, yield);
        if (lastMoveOrientation == 1) {
            pointMoveToUp(yOffset, yield);
        } else if (lastMoveOrientation == 0) {
            pointMoveToDown(yOffset, yield);
        }
    }

    /**
     * Below the threshold, the container only slides with the finger. For example, 732 - 150 = 582
     * px. At or above the threshold, the open animation runs and is reported as a swipe. Later
     * moves are then dropped by the animating check in handlePointMove, so the report is sent
     * once.
     */
    private void pointMoveToUp(int yOffset, float yield) {
        // 上滑手动渐变动画
        boolean showDirectly = yield >= MOVE_THRESHOLD;
        if (!showDirectly) {
            int translationY = marketingOffset - yOffset;
            Logger.debug("HomePage", TAG, "pointMoveToUp, manualAnimator, translationY: %s", translationY);
            floorWebView.setTranslationY(translationY);
        } else {
            smoothOpenMarketing(null);
            reportClick("滑动");
        }
    }

    /**
     * Above the threshold, scale, radius and position track the finger. For example, yield 0.5
     * gives scale 0.84 + 0.16 × 0.5 = 0.92 and half the 18 dp radius. At or below the threshold,
     * the close animation takes over.
     */
    private void pointMoveToDown(int yOffset, float yield) {
        // 下拉手动渐变动画
        boolean closeDirectly = yield <= MOVE_THRESHOLD;
        if (!closeDirectly) {
            float scale = Math.max(MIN_MARKETING_SCALE, Math.min(1, MIN_MARKETING_SCALE + (1 - MIN_MARKETING_SCALE) * yield));
            floorWebView.setScaleX(scale);
            floorWebView.setScaleY(scale);

            float baseRadius = DisplayUtils.dp2px(MARKETING_RADIUS);
            float radius = baseRadius - baseRadius * yield;
            floorWebView.setRadius(radius);

            int translationY = marketingOffset - yOffset;
            Logger.debug("HomePage", TAG, "pointMoveToDown, manualAnimator, translationY: %s", translationY);
            floorWebView.setTranslationY(translationY);
        } else {
            smoothCloseMarketing(null);
        }
    }

    /**
     * Animates translationY from the container's current slide (marketingOffset - lastOffset) to 0
     * with deceleration, deriving the button fade, scale, corner radius and content shift from
     * that value on each frame. A call made while another animation runs is ignored, and its
     * endAction never runs.
     */
    private void smoothOpenMarketing(final Runnable endAction) {
        if (animating) {
            return;
        }
        animating = true;
        ValueAnimator openAnimator = new ValueAnimator();
        openAnimator.setInterpolator(new DecelerateInterpolator());
        openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    int value = (Integer) animation.getAnimatedValue();
                    // 5. 打开 WebView
                    floorWebView.setTranslationY(value);
                    // Dividing by 0.7 makes the ratio start rising only once the container has
                    // covered 30% of the distance. For example, offset 700 and value 245 give 0.35
                    // / 0.7 = 0.5, so ratio 0.5, scale 0.5 + 0.5 × 0.84 = 0.92 and buttons at half
                    // alpha.
                    float originRatio = (value * 1f / marketingOffset) / (1 - MOVE_THRESHOLD);
                    float ratio = Math.min(1, Math.max(0, 1 - originRatio));
                    // 4. 显示分享按钮和关闭按钮
                    applyAlpha(shareMarketingView, ratio);
                    applyAlpha(closeMarketingView, ratio);
                    // 3. 修改缩放比例
                    float scale = Math.max(MIN_MARKETING_SCALE, Math.min(1, ratio + (1 - ratio) * MIN_MARKETING_SCALE));
                    floorWebView.setScaleX(scale);
                    floorWebView.setScaleY(scale);
                    // 2. 修改圆角大小
                    float radius = DisplayUtils.dp2px(MARKETING_RADIUS) * originRatio;
                    floorWebView.setRadius(radius);
                    // 1. 上移 WebView 内容
                    float contentTranslationY = -CONTENT_OFFSET * ratio;
                    floorWebView.setContentTranslationY(contentTranslationY);

                    Logger.debug("HomePage", TAG, "smoothOpenMarketing, value: %s, originRatio: %s, ratio: %s, " +
                                    "scale: %s, radius: %s, contentTranslationY: %s", value, originRatio, ratio, scale,
                            radius, contentTranslationY);
                } catch (Throwable e) {
                    Logger.error("HomePage", TAG, e, "smoothOpenMarketing, onAnimationUpdate");
                }
            }

            // Alpha and scale move together, so the buttons grow in as they fade in.
            private void applyAlpha(View view, float ratio) {
                view.setAlpha(ratio);
                view.setScaleX(ratio);
                view.setScaleY(ratio);
            }
        });
        openAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                Logger.info("HomePage", TAG, "smoothOpenMarketing, onAnimationStart");
                // 显示分享按钮和关闭按钮
                if (HomeCache.getInstance().isShareEnabled()) {
                    // 如果可以分享，再展示分享按钮
                    shareMarketingView.setVisibility(View.VISIBLE);
                }
                closeMarketingView.setVisibility(View.VISIBLE);
                lmagexContext.smoothScrollToCard("second_floor_marketingBlock", 250, 0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.info("HomePage", TAG, "smoothOpenMarketing, onAnimationEnd");
                // 打开 WebView 事件处理
                floorWebView.setTouchMode(EleUCWebView.TouchMode.pulling);
                lastOffset = lmagexContext.getScrollOffset();
                animating = false;
                marketingExpanded = true;
                fireHoldStart();
                trackMarketingExpo();
                if (endAction != null) {
                    endAction.run();
                }
            }

            private void fireHoldStart() {
                WVUCWebView webView = floorWebView.getWebView();
                if (webView != null) {
                    webView.fireEvent("WV.Event.LTracker.setMetaInfo", "{\"_hold\":\"START\"}");
                }
            }

            private void trackMarketingExpo() {
                HashMap<String, String> params = new HashMap<>();
                UTTrackerUtil.trackExpo(shareMarketingView, "", params, new UTParams(SPM_B, "activity", "dx292652"));
            }
        });
        openAnimator.setIntValues(marketingOffset - lastOffset, 0);
        openAnimator.setDuration(OPEN_DURATION);
        openAnimator.start();
    }

    /**
     * Animates the container's scale linearly from its current value down to 0.84, deriving
     * position, radius, content shift and button fade from it. Starting from 0.84 still runs both
     * listeners, which onFloorClose relies on for its endAction.
     */
    private void smoothCloseMarketing(final Runnable endAction) {
        if (animating) {
            return;
        }
        animating = true;
        ValueAnimator closeAnimator = new ValueAnimator();
        closeAnimator.setInterpolator(new LinearInterpolator());
        closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float value = (float) animation.getAnimatedValue();
                    float tempRatio = 1 - value;
                    // Maps scale to progress. For example, 1 gives 0, 0.92 gives 0.5 and 0.84
                    // gives 1. The container then slides back to marketingOffset × ratio, and the
                    // radius returns to the full 18 dp.
                    float ratio = Math.min(1, Math.max(0, tempRatio / (1 - MIN_MARKETING_SCALE)));
                    // 4. 隐藏分享按钮和关闭按钮
                    applyAlpha(shareMarketingView, ratio);
                    applyAlpha(closeMarketingView, ratio);
                    // 3. 修改 WebView 的位移
                    int translationY = (int) (marketingOffset * ratio);
                    floorWebView.setTranslationY(translationY);
                    // 2. 修改缩放比例
                    floorWebView.setScaleX(value);
                    floorWebView.setScaleY(value);
                    // 1. 修改圆角大小
                    float baseRadius = DisplayUtils.dp2px(MARKETING_RADIUS);
                    float radius = baseRadius - baseRadius * (1 - ratio);
                    floorWebView.setRadius(radius);
                    // 0. 移下 WebView 的内容
                    float contentTranslationY = CONTENT_OFFSET * (1 - ratio);
                    floorWebView.setContentTranslationY(contentTranslationY);
                    Logger.debug("HomePage", TAG, "smoothCloseMarketing, value: %s, translationY: %s, " +
                            "radius: %s, contentTranslationY: %s", value, translationY, radius, contentTranslationY);
                } catch (Throwable e) {
                    Logger.error("HomePage", TAG, e, "smoothCloseMarketing, onAnimationUpdate");
                }
            }

            // Uses 1 - ratio, so the buttons shrink and fade out as the close progresses.
            private void applyAlpha(View view, float ratio) {
                view.setAlpha(1 - ratio);
                view.setScaleX(1 - ratio);
                view.setScaleY(1 - ratio);
            }
        });
        closeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                Logger.info("HomePage", TAG, "smoothCloseMarketing, onAnimationStart");
                // 关闭 WebView 事件处理
                floorWebView.setTouchMode(EleUCWebView.TouchMode.penetration);
                // 网页滚动到顶部
                floorWebView.smoothScrollWebToTop();
                lmagexContext.smoothScrollToPosition(0, 250, 0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.info("HomePage", TAG, "smoothCloseMarketing, onAnimationEnd");
                // 移除分享按钮和关闭按钮
                shareMarketingView.setVisibility(View.GONE);
                closeMarketingView.setVisibility(View.GONE);
                lastOffset = 0;
                animating = false;
                marketingExpanded = false;

                int contentTranslationY = DisplayUtils.dp2px(CONTENT_OFFSET);
                floorWebView.setContentTranslationY(-contentTranslationY);
                fireHoldBlock();

                Logger.info("HomePage", TAG, "smoothCloseMarketing, mFloorClosed: %s, mWaitRefreshTask: %s", floorClosed, waitRefreshTask);
                if (!floorClosed) {
                    Runnable refreshTask = waitRefreshTask;
                    waitRefreshTask = null;
                    if (refreshTask != null) {
                        Logger.info("HomePage", TAG, "smoothCloseMarketing, mWaitRefreshTask will be run.");
                        refreshTask.run();
                    }
                }
                if (endAction != null) {
                    endAction.run();
                }
            }

            private void fireHoldBlock() {
                WVUCWebView webView = floorWebView.getWebView();
                if (webView != null) {
                    webView.fireEvent("WV.Event.LTracker.setMetaInfo", "{\"_hold\":\"BLOCK\"}");
                }
            }
        });
        closeAnimator.setFloatValues(floorWebView.getScaleX(), MIN_MARKETING_SCALE);
        closeAnimator.setDuration(CLOSE_DURATION);
        closeAnimator.start();
    }

    /**
     * Posts the open action to LMagex with how it was triggered; does nothing without an event
     * center.
     */
    private void reportClick(String operationType) {
        if (lmagexEventCenter != null) {
            JSONObject json = new JSONObject();
            json.put("operationType", operationType);
            LMagexEvent event = LMagexEvent.create(
                    "SecondFloor_H5Container_Click", json);
            lmagexEventCenter.post(event);
        }
    }

    /**
     * Same as reportClick, for the close action.
     */
    private void reportClose(String operationType) {
        if (lmagexEventCenter != null) {
            JSONObject json = new JSONObject();
            json.put("operationType", operationType);
            LMagexEvent event = LMagexEvent.create(
                    "SecondFloor_H5Container_Close", json);
            lmagexEventCenter.post(event);
        }
    }

    /**
     * Back-to-homepage tracks the click and then refreshes the floor, as the broadcast does. Share
     * asks the web page to open sharing. Close runs the close animation and reports a tap.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_back_homepage) {
            Logger.info("HomePage", TAG, "onClick, layout_back_homepage");
            Map<String, String> properties = new HashMap<>();
            properties.put("operationType", "点击");
            UTTrackerUtil.trackClick(v, "", properties, new UTParams(SPM_B, "bottombar", "backtohomepage"));
            getPresenter().refreshFloor();
        } else if (id == R.id.iv_floor_share_marketing) {
            Logger.info("HomePage", TAG, "onClick, iv_floor_share_marketing");
            UTTrackerUtil.trackClick(v, "", new HashMap<String, String>(), new UTParams(SPM_B, "activity", "dx292652"));
            WVUCWebView webView = floorWebView.getWebView();
            if (webView != null) {
                webView.fireEvent("WV.Event.APP.OpenShare", "{}");
            }
        } else if (id == R.id.iv_floor_close_marketing) {
            Logger.info("HomePage", TAG, "onClick, iv_floor_close_marketing");
            smoothCloseMarketing(null);
            reportClose("点击");
        }
    }

    /**
     * Returns the container passed to the constructor, not the inflated floorRoot.
     */
    public View getRootView() {
        return rootView;
    }

    public View getPullTipsLayout() {
        return pullTipsLayout;
    }

    public View getPullTipsText() {
        return pullTipsText;
    }

    public View getFloorRoot() {
        return floorRoot;
    }

    /**
     * With wrapClick set, guideInfo is ignored: the icon hides and the default text shows.
     * Otherwise a null guideInfo leaves the views unchanged. Image sizes and margins are halved
     * before the dp conversion.
     */
    public void setGuideInfo(boolean wrapClick, final FloorGuideInfo guideInfo) {
        String defaultText = "你最近的足迹都在二楼";
        if (wrapClick) {
            loadingIcon.setVisibility(View.GONE);
            loadingText.setText(defaultText);
        } else {
            if (guideInfo == null) {
                return;
            }
            if (TextUtils.isEmpty(guideInfo.imageUrl)) {
                loadingIcon.setVisibility(View.GONE);
            } else {
                loadingIcon.setVisibility(View.VISIBLE);
                ImageLoader.load(ImageUrlBuilder.of(guideInfo.imageUrl)).into(loadingIcon);
            }
            loadingText.setText(TextUtils.isEmpty(guideInfo.text) ? defaultText : guideInfo.text);

            if (loadingIcon.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) loadingIcon.getLayoutParams();
                lp.width = DisplayUtils.dp2pxRound(guideInfo.imageWidth / 2.0f);
                lp.height = DisplayUtils.dp2pxRound(guideInfo.imageHeight / 2.0f);
                // Aligns the icon within a 90 dp band. For example, height 80 and bottom margin 20
                // give px(90) - px(40 + 10) - px(20), which is about 20 dp.
                lp.topMargin = DisplayUtils.dp2pxRound(90f) - DisplayUtils.dp2pxRound(guideInfo.imageHeight / 2.0f + guideInfo.imageBottomMargin / 2.0f) - DisplayUtils.dp2pxRound(20f);
                lp.rightMargin = DisplayUtils.dp2px(guideInfo.imageRightMargin / 2.0f);
                loadingIcon.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onFloorSwiping(int scrollY, float dragPercent, float floorDragPercent) {
        if (AppConfig.debug) {
            Logger.info("HomePage", TAG, "onFloorSwiping, distanceY: %s, dragPercent: %s, floorDragPercent: %s",
                    scrollY, dragPercent, floorDragPercent);
        }
        floorSwiping = true;
        int offset = DisplayUtils.dp2pxRound(BOTTOM_BAR_HEIGHT);
        int moveToTopY = DisplayUtils.getScreenHeight() - offset;
        float yield = scrollY * 1f / moveToTopY;
        float scale = Math.max(MIN_FLOOR_SCALE, Math.min(1, MIN_FLOOR_SCALE + (1 - MIN_FLOOR_SCALE) * yield));
        animatorLayout.setScaleX(scale);
        animatorLayout.setScaleY(scale);

        float alpha = Math.min(1, Math.max(0.5f, floorDragPercent));
        animatorLayout.setAlpha(alpha);

        // At or above the rest position, the scale snaps back to 1 and the swipe counts as ended;
        // the alpha is left as set above.
        if (scrollY <= 0) {
            animatorLayout.setScaleX(1);
            animatorLayout.setScaleY(1);
            floorSwiping = false;
        }

        // 首次滑动时按配置决定是否读取缓存
        if (readCacheChecked.compareAndSet(false, true)) {
            String moment = HomeCache.getInstance().getReadCacheMoment();
            Logger.info("HomePage", TAG, "onFloorSwiping, readCacheMoment: %s", moment);
            if (Objects.equals("swipe", moment)) {
                HomeRepository.getInstance().readCache();
            }
        }

        // 营销页面已加载时，通知 WebView 开始进入二楼
        if (floorClosed && loadedMap.getBooleanValue(webViewUrl) && enterEndSent.compareAndSet(false, true)) {
            WVUCWebView webView = floorWebView.getWebView();
            if (webView != null) {
                webView.fireEvent("WV.Event.SecondFloor.EnterStart", "{}");
                Logger.info("HomePage", TAG, "onFloorSwiping, send SecondFloor.EnterStart");
            }
            Logger.info("HomePage", TAG, "onFloorSwiping, detectLoadWebTimeout");
            getPresenter().startTimeout(webViewUrl);
        }
    }

    @Override
    public void onFloorStart() {
        Logger.info("HomePage", TAG, "onFloorStart");
    }

    @Override
    public void onFloorActive() {
        Logger.info("HomePage", TAG, "onFloorActive");
    }

    /**
     * Moves page tracking from the host page to the floor, marks the floor open, and resumes a
     * paused web page. It then runs the queued load and refresh before checking EnterEnd. A
     * delayed load started here is not loaded yet, so it sends its own enter events later.
     */
    @Override
    public void onFloorEnterComplete() {
        Logger.info("HomePage", TAG, "onFloorEnterComplete");
        UTTrackerUtil.pageDisappear(getPresenter().getHostPage());
        UTTrackerUtil.pageAppear(floorRoot);
        loadController.floorEntered = true;
        floorClosed = false;
        floorSwiping = false;

        UTTrackerUtil.trackExpo(backHomepageLayout, null, null, new UTParams(SPM_B, "bottombar", ""));

        if (!TextUtils.isEmpty(webViewUrl)) {
            boolean paused = pausedMap.getBooleanValue(webViewUrl);
            Logger.info("HomePage", TAG, "paused: %s", paused);
            if (paused) {
                floorWebView.onResume();
            }
        }

        runPendingTasks();

        // 0. 二楼入场完成后，通知 WebView 入场。
        if (loadedMap.getBooleanValue(webViewUrl)) {
            if (enterEndSent.compareAndSet(true, false)) {
                WVUCWebView webView = floorWebView.getWebView();
                if (webView != null) {
                    webView.fireEvent("WV.Event.SecondFloor.EnterEnd", "{}");
                    Logger.info("HomePage", TAG, "onFloorEnterComplete, send SecondFloor.EnterEnd");
                }
            }
        }

        // 1. 二楼入场完成事件
        FloorStats.markEnterComplete();

        Logger.info("HomePage", TAG, "onFloorEnterComplete, end");
    }

    /**
     * Pauses the current page and sets floorClosed before the close animation, so that animation's
     * end does not run a deferred refresh. Its endAction hands tracking back to the host page.
     */
    @Override
    public void onFloorClose() {
        Logger.info("HomePage", TAG, "onFloorClose");

        Logger.info("HomePage", TAG, "mWebViewUrl: %s", webViewUrl);
        if (!TextUtils.isEmpty(webViewUrl)) {
            pausedMap.put(webViewUrl, true);
            floorWebView.onPause();
        }

        floorClosed = true;

        smoothCloseMarketing(new Runnable() {
            @Override
            public void run() {
                UTTrackerUtil.pageDisappear(floorRoot);
                UTTrackerUtil.pageAppear(getPresenter().getHostPage());
            }
        });

        Logger.info("HomePage", TAG, "onFloorClose end");
    }

    /**
     * The first resume neither refreshes nor keeps a deferred refresh. Later resumes refresh at
     * once only while the floor is open with marketing collapsed. Otherwise they park the refresh
     * in waitRefreshTask for onFloorEnterComplete or a close-animation end.
     */
    @Override
    protected void onResume() {
        boolean isFirst = firstResume.compareAndSet(true, false);
        Logger.info("HomePage", TAG, "onResume start, firstResume: %s, mFloorClosed: %s" +
                ", mMarketingExpanded: %s", isFirst, floorClosed, marketingExpanded);
        // 1. 请求新数据，或等待时机再刷新
        if (isFirst || floorClosed || marketingExpanded) {
            if (!isFirst) {
                Logger.info("HomePage", TAG, "onResume, build mWaitRefreshTask");
                waitRefreshTask = new Runnable() {
                    @Override
                    public void run() {
                        Logger.info("HomePage", TAG, "WaitRefreshTask is running.");
                        HomeRepository.getInstance().refresh();
                    }
                };
            } else {
                Logger.info("HomePage", TAG, "onResume, mWaitRefreshTask is null.");
                waitRefreshTask = null;
            }
        } else {
            HomeRepository.getInstance().refresh();
        }
        // 2. 重置停止状态
        postDelayed(new Runnable() {
            @Override
            public void run() {
                stopped = false;
            }
        }, 250);

        if (!floorClosed) {
            UTTrackerUtil.pageAppear(floorRoot);

            if (!TextUtils.isEmpty(webViewUrl)) {
                boolean paused = pausedMap.getBooleanValue(webViewUrl);
                Logger.info("HomePage", TAG, "onResume, mWebViewUrl paused: %s, %s", paused, webViewUrl);
                if (paused) {
                    floorWebView.onResume();
                }
            }
        }

        Logger.info("HomePage", TAG, "onResume end");
    }

    /**
     * Only an open floor has anything to pause. Marking the URL as paused lets onResume and
     * onFloorEnterComplete resume it later.
     */
    @Override
    protected void onPause() {
        Logger.info("HomePage", TAG, "onPause, floorClosed: %s", floorClosed);
        if (!floorClosed) {
            // 页面离开曝光
            UTTrackerUtil.pageDisappear(floorRoot);

            // 暂停 WebView
            Logger.info("HomePage", TAG, "mWebViewUrl: %s", webViewUrl);
            if (!TextUtils.isEmpty(webViewUrl)) {
                pausedMap.put(webViewUrl, true);
                floorWebView.onPause();
            }
        }
    }

    /**
     * Blocks layoutMarketing2 until 250 ms after the next onResume.
     */
    @Override
    protected void onStop() {
        Logger.info("HomePage", TAG, "onStop, floorClosed: %s", floorClosed);
        stopped = true;
    }

    /**
     * Tears down what the constructor set up: the presenter's WindVane listener, the web container
     * (errors are logged, not thrown), the LMagex event registrations, the broadcast receiver and
     * the LMagex view.
     */
    @Override
    protected void onDestroy() {
        Logger.info("HomePage", TAG, "onDestroy start");

        WVEventService.getInstance().removeEventListener(getPresenter());

        if (floorWebView != null) {
            try {
                floorWebView.setPullingListener(null);
                floorWebView.destroy();
                Logger.info("HomePage", TAG, "mUCWebView has been destroyed.");
            } catch (Throwable e) {
                Logger.error("HomePage", TAG, e, "mUCWebView#destroy()");
            }
        }

        unregisterLmagexEvents();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(returnTopReceiver);

        if (lmagexView != null) {
            lmagexView.destroy();
        }

        Logger.info("HomePage", TAG, "onDestroy end");
    }

    /**
     * Holds at most one parked load, which loadMarketing sets or clears and runPendingTasks takes.
     * floorEntered is set in onFloorEnterComplete.
     */
    private static class MarketingState {
        public boolean floorEntered;
        public Runnable pendingLoad;
    }

}
