/*
 * Runs a second-floor page above the home page. An LMagex container renders the floor's cards, and
 * a UC web view holding a marketing page is placed over one card and expanded or collapsed as the
 * user scrolls. Scroll events from the container's EventCenter reach onMessage, then pointMove2.
 * pointMove2 picks pointMoveToUp or moveMarketingDown by scroll direction and by how far the
 * offset has travelled toward marketingTranslationY; on one side of a 0.3 ratio the layer follows
 * the finger, on the other it animates to its end state. The flags animating, lmagexScrolling,
 * floorSwiping and stopped act as shared guards: layoutMarketing2 retries while any is set, and
 * the move methods ignore input during an animation. FloorHost callbacks and page lifecycle
 * methods pause and resume the web view, switch page tracking between this page and the host, and
 * hold back a home refresh until an expanded marketing layer has collapsed.
 */
package me.ele.homepage.floor2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.phenix.request.SchemeInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.LMagexParams;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.event.Event;
import me.ele.android.lmagex.event.EventCenter;
import me.ele.android.lmagex.event.EventListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.render.Card;
import me.ele.base.Logger;
import me.ele.base.image.ImageCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.ut.SpmInfo;
import me.ele.base.utils.DimenUtils;
import me.ele.base.utils.ObjectUtils;
import me.ele.base.utils.PageTrackable;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.webcontainer.view.EleUCWebView;
import me.ele.homepage.repository.HomeRepository;
import me.ele.homepage.repository.HomepageData;
import me.ele.homepage.utils.HomePageConfig;
import me.ele.mvp.BaseView;

public class FloorView extends BaseView<FloorPresenter> implements View.OnClickListener, EventListener, PageTrackable,
        FloorHost.FloorSwipeListener {
    /**
     * Each method first passes this to AndroidInstantRuntime.support with its own key. When
     * support is reported, the call and its arguments go to ipc$dispatch instead, and the rest of
     * the method body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * 该页面的页面名称
     */
    public static final String PAGE_NAME = "Page_Floor";
    /**
     * Used as the spm-b value by getSpmb and in the SpmInfo for the bottom-bar click and exposure
     * tracking.
     */
    public static final String SPMB_NAME = "secondfloornearby";
    /**
     * In dp. onFloorSwiping converts it to px and subtracts it from the screen height; the
     * remaining height is the drag distance that brings the floor to full scale.
     */
    public static final float BOTTOM_BAR_HEIGHT = 61.0f;
    private static final String TAG = "FloorView";
    /**
     * 最小缩放
     */
    private static final float MIN_SCALE_RATIO = 0.57f;
    /**
     * 营销层缩放
     */
    private static final float MARKETING_SCALE = 0.84f;
    /**
     * Corner radius of the marketing web view while collapsed. The up and down animations scale it
     * between this value and zero.
     */
    private static final float CORNER_RADIUS_DP = 18;
    /**
     * Distance the web view content is shifted vertically. The expand animation moves it toward
     * -30, and the collapse animation moves it toward +30 before onAnimationEnd sets it to minus
     * this many dp in px.
     */
    private static final float CONTENT_OFFSET_DP = 30;
    /**
     * Ratio of scroll offset to marketingTranslationY that separates finger-following from a full
     * animation. Expanding animates at or above it; collapsing animates at or below it.
     */
    private static final float ANIM_THRESHOLD = 0.3f;
    /**
     * Expand animation length in milliseconds, used by pointMoveToUp.
     */
    private static final int ANIM_DURATION = 300;
    /**
     * Collapse animation length in milliseconds, used by moveMarketingDown.
     */
    private static final int CLOSE_ANIM_DURATION = 300;
    /**
     * The container handed to the constructor, kept so getRootView can return it.
     */
    private final View rootView;
    /**
     * Starts true. onResume clears it with compareAndSet, so only the first resume skips the
     * refresh logic.
     */
    private final AtomicBoolean firstResume = new AtomicBoolean(true);
    /**
     * True between the container's scroll-start and scroll-end events. While set, layoutMarketing2
     * postpones layout.
     */
    private boolean lmagexScrolling;
    /**
     * Set on every onFloorSwiping call. Cleared when the drag distance reaches zero or when
     * onFloorEnterComplete runs.
     */
    private boolean floorSwiping;
    /**
     * True while an expand or collapse animation is running. Both move methods return at once
     * while it is set, and layoutMarketing2 waits.
     */
    private boolean animating;
    /**
     * Set by onStop and cleared 250 ms after onResume, so layoutMarketing2 does not position the
     * web view while the page is stopped.
     */
    private boolean stopped;
    /**
     * True after the expand animation ends and false after the collapse animation ends. onResume
     * uses it to choose between refreshing now and deferring the refresh.
     */
    private boolean marketingExpanded;
    /**
     * Starts true. It becomes false only in onFloorEnterComplete and true again in onFloorClose.
     * onPause, onResume and the deferred refresh check it.
     */
    private boolean floorClosed = true;
    /**
     * Y translation in px of the collapsed web view: the marketing card's window Y plus 44 dp.
     * pointMove2 divides the scroll offset by it, and the animations interpolate toward or away
     * from it.
     */
    private int marketingTranslationY;
    /**
     * Last scroll offset in px seen by pointMove2. It starts at -1 so the first event, even one
     * with offset 0, counts as movement. The animations reset it when they end.
     */
    private int lastLmagexOffset = -1;
    /**
     * Set by pointMove2 on every changed offset and reset to -1 when a scroll ends. Any other
     * value sends no move.
     */
    private int lastMoveDirection = -1; // 0: down, 1: up
    /**
     * Holds a refresh that onResume deferred while the marketing layer was expanded. It runs at
     * the end of a collapse if the floor is open, or on onFloorEnter, and it clears this field
     * itself.
     */
    private Runnable waitRefreshTask;
    /**
     * Maps each loaded URL to whether this view paused the web view while that URL was current.
     * With fastjson's getBooleanValue, a missing key reads as false.
     */
    private final JSONObject urlPausedStates = new JSONObject();
    /**
     * URL most recently passed to loadWebUrl. While it is empty, the lifecycle methods leave the
     * web view's pause state alone.
     */
    private String webViewUrl;
    /**
     * 楼层view
     */
    private View floorRootView;
    /**
     * 动画根布局
     */
    private View animatorLayout;
    /**
     * 拖拽提示
     */
    private View pullTipsLayout;
    /**
     * 提示文字
     */
    private View pullTipsText;
    /**
     * 底部导航
     */
    private View backHomepageLayout;
    /**
     * 底部导航
     */
    private ImageView backHomepageView;
    /**
     * lmagex容器
     */
    private LMagexView lmagexView;
    /**
     * Page context from lmagexView. It is used for scroll control, the scroll offset and the page
     * model that layoutMarketing2 searches.
     */
    private PageContext2 lmagexContext;
    /**
     * Event bus taken from lmagexContext in initLmagex. The same instance is used for registering,
     * unregistering and posting the marketing events.
     */
    private EventCenter eventCenter;
    /**
     * webView渲染布局
     */
    private EleUCWebView webView;
    /**
     * 关闭营销页按钮
     */
    private ImageView closeMarketingView;

    static {
        ReportUtil.addClassCallTime(-911230175);
        ReportUtil.addClassCallTime(-462309213);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(1145166661);
        ReportUtil.addClassCallTime(1666431067);
    }

    /**
     * The order of these calls matters: the layout must be set before initViews looks up views,
     * and initLmagex and initWebView then configure the views initViews stored.
     */
    public FloorView(ViewGroup rootView, FloorPresenter presenter) {
        super(rootView, presenter);
        this.rootView = rootView;
        setContentView(R.layout.sp_floor_layout);
        initViews();
        initBackHomepage();
        initLmagex();
        initWebView();
    }

    private void initViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36196")) {
            change.ipc$dispatch("36196", new Object[]{this});
            return;
        }
        floorRootView = findView(R.id.layout_floor_root);
        animatorLayout = findView(R.id.layout_floor_animator);
        pullTipsLayout = findView(R.id.layout_pull_tips);
        pullTipsText = findView(R.id.tv_pull_tips);
        backHomepageView = (ImageView) findView(R.id.iv_back_homepage);
        backHomepageLayout = findView(R.id.layout_back_homepage);
        // Both this bottom bar and the close button share one listener, and onClick tells them
        // apart by view id.
        backHomepageLayout.setOnClickListener(this);
        lmagexView = (LMagexView) findView(R.id.lmagex_view_floor);
        webView = (EleUCWebView) findView(R.id.view_floor_ucwebview);
        closeMarketingView = (ImageView) findView(R.id.iv_floor_close_marketing);
        closeMarketingView.setOnClickListener(this);

        // ui-setting
        float x = DimenUtils.getScreenWidth() / 2.0f;
        // Scaling in onFloorSwiping is centred horizontally on the screen.
        animatorLayout.setPivotX(x);
        float y = (float) DimenUtils.dp2px(88.0f);
        float pivotYFraction = (y * 1.0f) / (((float) DimenUtils.getScreenHeight()) * 1.0f);
        animatorLayout.setPivotY(pivotYFraction);
    }

    private void initBackHomepage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36194")) {
            change.ipc$dispatch("36194", new Object[]{this});
            return;
        }
        // Loads the back-to-homepage drawable from a resource URL. The image view is filled
        // asynchronously on success; on failure the error is only logged and the view keeps
        // whatever it had.
        ImageLoader.load(SchemeInfo.wrapRes(R.drawable.sp_floor_back_homepage))
                .listener(new ImageCallback() {

                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(481131374);
                    }

                    @Override
                    public void onSuccess(@NonNull BitmapDrawable drawable, ImageCallback.Source source) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "36083")) {
                            change.ipc$dispatch("36083", new Object[]{this, drawable, source});
                            return;
                        }
                        Logger.info("HomePage", TAG, "setupBackHomepage onSuccess");
                        backHomepageView.setImageDrawable(drawable);
                    }

                    @Override
                    public void onFailure(Throwable exception) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "36080")) {
                            change.ipc$dispatch("36080", new Object[]{this, exception});
                            return;
                        }
                        Logger.error("HomePage", TAG, exception, "setupBackHomepage onFailure");
                    }
                }).fetch();
    }

    private void initLmagex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36195")) {
            change.ipc$dispatch("36195", new Object[]{this});
            return;
        }
        // Settings LMagexView.init reads: the scene name, the page lifecycle class
        // FloorPageLifeCycle, and the transparent-background params stored under the "lmagex" key.
        Bundle bundle = new Bundle();

        bundle.putString("scene_name", "ELEME_SECOND_FLOOR_PAGE");
        bundle.putBoolean("page_need_startload", false);
        bundle.putString("pageLifeCycleClass", FloorPageLifeCycle.class.getName());
        bundle.putBoolean("page_need_dev_tool", true);
        LMagexParams lmagexParams = new LMagexParams();

        // 背景色透明
        String bgColor = "#00000000";
        lmagexParams.setBackgroundColor(bgColor);
        bundle.putSerializable("lmagex", lmagexParams);

        // The presenter's lifecycle owner is passed in, so the container follows the same
        // lifecycle as the presenter.
        lmagexView.init(bundle, getPresenter().getLifecycleOwner());
        lmagexContext = lmagexView.getLMagexContext();
        eventCenter = lmagexContext.getEventCenter();
        // Scrolling stays off until onMarketingSuccess or onMarketingFail turns it back on. Until
        // then, no scroll events can move the marketing layer.
        lmagexContext.setScrollEnabled(false);
        // Must come after eventCenter has been assigned above; registerEvents and unregisterEvents
        // both dereference it.
        registerEvents();
    }

    @Override
    public void onMessage(PageContext2 lmagexContext, Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36169")) {
            change.ipc$dispatch("36169", new Object[]{this, lmagexContext, event});
            return;
        }
        // Events without a type are ignored. Types that are not in the switch fall through to the
        // empty default.
        String type = event.getType();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            case "FLOOR_PAGE_EVENT_RENDER_SUCCESS":
                Logger.info("HomePage", TAG, "FloorLifeCycle.PAGE_EVENT_RENDER_SUCCESS");
                break;
            case "FLOOR_PAGE_EVENT_RENDER_FAIL":
                Logger.info("HomePage", TAG, "FloorLifeCycle.PAGE_EVENT_RENDER_FAIL");
                // When the floor fails to render, the web view is moved two screen widths to the
                // left. The marketing click handler below reads this negative translationX as "not
                // laid out".
                webView.setTranslationX(-DimenUtils.getScreenWidth() * 2);
                break;
            case "on-page-scroll-start":
                Logger.info("HomePage", TAG, "EventType.PAGE_SCROLL_START");
                // Setting this makes layoutMarketing2 postpone layout until the scroll-end event
                // clears it.
                lmagexScrolling = true;
                break;
            case "on-page-scroll":
                Object o = event.getData();
                if (!(o instanceof Map)) {
                    break;
                }
                try {
                    Map map = (Map) o;
                    // A missing or non-Integer offsetY causes a NullPointerException or
                    // ClassCastException when it is cast or unboxed. The catch below logs it and
                    // skips the move.
                    Integer value = (Integer) map.get("offsetY");
                    // Only the size of the offset is used; its sign is ignored. pointMove2 works
                    // out the direction by comparing sizes.
                    int offset = Math.abs(value);
                    // The value is converted with toPx before use, so pointMove2 compares it
                    // against marketingTranslationY, which is in px.
                    pointMove2("滑动", DimenUtils.toPx((float) offset));
                } catch (Throwable e) {
                    Logger.warnException("HomePage", TAG, e, "EventType.PAGE_SCROLL");
                }
                break;
            case "on-page-scroll-end":
                Logger.info("HomePage", TAG, "EventType.PAGE_SCROLL_END");
                lmagexScrolling = false;
                // Clearing the direction to -1 means no move runs until the next offset differs
                // from lastLmagexOffset.
                lastMoveDirection = -1;
                break;
            case "secondFloorClickMarketing":
                Logger.info("HomePage", TAG, "secondFloorClickMarketing");
                // layoutMarketing2 sets translationX to 0 only after it has positioned the web
                // view over the card. The off-screen state is -2 screen widths, so this test is
                // true only when the layer has been laid out.
                boolean shouldExpand = webView.getTranslationX() >= 0;
                if (shouldExpand) {
                    // An offset of 1 with a ratio of exactly 0.3 meets ANIM_THRESHOLD. The click
                    // therefore always takes the animated branch, running from
                    // marketingTranslationY - 1 to 0, unless an animation is already running.
                    pointMoveToUp("点击", 1, 0.3f);
                }
                break;
            default:
                break;
        }
    }

    private void registerEvents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36200")) {
            change.ipc$dispatch("36200", new Object[]{this});
            return;
        }
        // 渲染成功
        eventCenter.register(FloorView.this, "FLOOR_PAGE_EVENT_RENDER_SUCCESS", this);
        // 渲染失败
        eventCenter.register(FloorView.this, "FLOOR_PAGE_EVENT_RENDER_FAIL", this);
        // 滑动开始
        eventCenter.register(FloorView.this, "on-page-scroll-start", this);
        // 滑动
        eventCenter.register(FloorView.this, "on-page-scroll", this);
        // 滑动结束
        eventCenter.register(FloorView.this, "on-page-scroll-end", this);
        // 点击营销区
        eventCenter.register(FloorView.this, "secondFloorClickMarketing", this);
    }

    private void unregisterEvents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36201")) {
            change.ipc$dispatch("36201", new Object[]{this});
            return;
        }
        // 渲染成功
        eventCenter.unregister(FloorView.this, "FLOOR_PAGE_EVENT_RENDER_SUCCESS", this);
        // 渲染失败
        eventCenter.unregister(FloorView.this, "FLOOR_PAGE_EVENT_RENDER_FAIL", this);
        // 滑动开始
        eventCenter.unregister(FloorView.this, "on-page-scroll-start", this);
        // 滑动
        eventCenter.unregister(FloorView.this, "on-page-scroll", this);
        // 滑动结束
        eventCenter.unregister(FloorView.this, "on-page-scroll-end", this);
        // 点击营销区
        eventCenter.unregister(FloorView.this, "secondFloorClickMarketing", this);
    }

    private void initWebView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36198")) {
            change.ipc$dispatch("36198", new Object[]{this});
            return;
        }
        // 先移动到屏幕左边
        webView.setTranslationX(-DimenUtils.getScreenWidth() * 2);
        // 默认模式可穿透
        webView.setTouchMode(EleUCWebView.TouchMode.penetration);
        // Pulling callbacks come from the web view once the expand animation has switched it to
        // pulling mode.
        webView.setPullingListener(new EleUCWebView.PullingListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(481131375);
            }

            @Override
            public void onPullingStart() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36217")) {
                    change.ipc$dispatch("36217", new Object[]{this});
                    return;
                }
                Logger.info("HomePage", TAG, "onPullingStart");
            }

            @Override
            public void onPulling(float dy) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36211")) {
                    change.ipc$dispatch("36211", new Object[]{this, dy});
                    return;
                }
                Logger.info("HomePage", TAG, "onPulling, dy: %s", dy);
                // Any pull collapses the layer. A ratio of 0 is at or below ANIM_THRESHOLD, so the
                // animated collapse runs unless one is already in progress; dy itself is only
                // logged.
                pointMoveToDown("滑动", 0, 0.0f);
            }

            @Override
            public void onPullingEnd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36214")) {
                    change.ipc$dispatch("36214", new Object[]{this});
                    return;
                }
                Logger.info("HomePage", TAG, "onPullingEnd");
            }
        });
    }

    public CardModel getMarketingCardModel2(String cardId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36121")) {
            return (CardModel) change.ipc$dispatch("36121", new Object[]{this, cardId});
        }
        // Returns null when there is no page model, the body card list is empty, or no card's id
        // equals cardId. Objects.equals lets a null cardId match a card whose id is null.
        PageModel2 pageModel = lmagexContext.getPageModel();
        if (pageModel == null) {
            Logger.info("HomePage", TAG, "getMarketingCardModel(), pageModel is null.");
            return null;
        }
        List<CardModel> cardModels = pageModel.getBodyCardList();
        if (ObjectUtils.isEmpty(cardModels)) {
            Logger.info("HomePage", TAG, "getMarketingCardModel(), cardModels is empty.");
            return null;
        }
        // Linear scan in list order. If several cards share the id, the first one wins.
        for (CardModel cardModel : cardModels) {
            if (Objects.equals(cardId, cardModel.getId())) {
                return cardModel;
            }
        }
        return null;
    }

    /**
     * 设置楼层数据
     */
    public void setPageData(HomepageData data, boolean fromManual) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36191")) {
            change.ipc$dispatch("36191", new Object[]{this, data, fromManual});
            return;
        }
        // Only the mtopData field is forwarded, so data must be non-null. fromManual is passed to
        // the container unchanged.
        lmagexView.updatePageData(data.mtopData, fromManual);
    }

    public void loadWebUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36145")) {
            change.ipc$dispatch("36145", new Object[]{this, url});
            return;
        }
        // The URL is recorded before loading so the lifecycle methods know which entry in
        // urlPausedStates to read and update.
        webViewUrl = url;
        webView.loadUrl(url);
        // Each new load starts out marked as not paused, so a resume will not call
        // webView.onResume for it until a pause has been recorded.
        urlPausedStates.put(url, false);
    }

    /**
     * 营销页成功加载
     */
    public void onMarketingSuccess(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36149")) {
            change.ipc$dispatch("36149", new Object[]{this, url});
            return;
        }
        Logger.info("HomePage", TAG, "marketingSuccess(), url: %s", url);
        // Positions the web view over the marketing card; it may retry later if the page is busy.
        layoutMarketing2(View.VISIBLE);
        // Re-enables the container scrolling that initLmagex turned off, so scroll events can
        // start driving the layer.
        lmagexContext.setScrollEnabled(true);
        // Posts the load-success event with the URL so listeners on the same EventCenter can
        // react.
        if (eventCenter != null) {
            JSONObject obj = new JSONObject();
            obj.put("url", url);
            Event event = Event.create("SecondFloor_H5Container_LoadSuccess",
                    obj);
            eventCenter.post(event);
        }
    }

    /**
     * 营销页加载失败
     */
    public void onMarketingFail(String url, String errorMessage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36147")) {
            change.ipc$dispatch("36147", new Object[]{this, url, errorMessage});
            return;
        }
        Logger.info("HomePage", TAG, "marketingFail(): %s, url: %s", errorMessage, url);
        // Moves the web view off screen. Scrolling is enabled either way, so the floor stays
        // usable without the marketing page.
        layoutMarketing2(View.GONE);
        lmagexContext.setScrollEnabled(true);
        if (eventCenter != null) {
            JSONObject obj = new JSONObject();
            obj.put("url", url);
            Event event = Event.create("SecondFloor_H5Container_LoadFailure",
                    obj);
            eventCenter.post(event);
        }
    }

    /**
     * 布局营销层
     */
    public void layoutMarketing2(int visibility) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36139")) {
            change.ipc$dispatch("36139", new Object[]{this, visibility});
            return;
        }
        Logger.info("HomePage", TAG,
                "layoutMarketing(), lmagexScrolling: %s, mFloorSwiping: %s, mAnimating: %s, mStopped: %s, mLastLmagexOffset: %s",
                lmagexScrolling,
                floorSwiping,
                animating,
                stopped,
                lastLmagexOffset);
        // Only GONE hides the layer. Any other value, including INVISIBLE, takes the layout path
        // below.
        if (visibility == View.GONE) {
            webView.setTranslationX(-DimenUtils.getScreenWidth() * 2);
            return;
        }

        // Layout needs stable positions. While a scroll, swipe, animation or stop is in progress,
        // it retries on the same value every 100 ms until all four flags are clear.
        if (lmagexScrolling || floorSwiping || animating || stopped) {
            // 忙碌中，稍后重试
            postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(481131376);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "36104")) {
                        change.ipc$dispatch("36104", new Object[]{this});
                        return;
                    }
                    layoutMarketing2(visibility);
                }
            }, 100);
            return;
        }
        // The card's window position is only valid with the container at the top. After requesting
        // scrollTo(0), the retry can only pass once lastLmagexOffset has been updated, for example
        // by scroll events through pointMove2 or by an animation end; until then it keeps retrying
        // every 100 ms.
        if (lastLmagexOffset > 0) {
            // 先复位lmagex，再重新布局
            int offset = 0;
            lmagexContext.scrollTo(offset);
            postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(481131377);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "36271")) {
                        change.ipc$dispatch("36271", new Object[]{this});
                        return;
                    }
                    layoutMarketing2(visibility);
                }
            }, 100);
            return;
        }
        // If the marketing card, its bound Card or its view is missing, the web view is sent off
        // screen and nothing is laid out.
        CardModel cardModel = getMarketingCardModel2("second_floor_marketingBlock");
        if (cardModel == null) {
            webView.setTranslationX(-DimenUtils.getScreenWidth() * 2);
            Logger.warn("HomePage", TAG, "marketingSuccess(), cardModel is null.");
            return;
        }
        Card bindCard = (Card) cardModel.getBindCard();
        if (bindCard == null) {
            webView.setTranslationX(-DimenUtils.getScreenWidth() * 2);
            Logger.warn("HomePage", TAG, "marketingSuccess(), card is null.");
            return;
        }
        View cardView = bindCard.getCardView();
        if (cardView == null) {
            webView.setTranslationX(-DimenUtils.getScreenWidth() * 2);
            Logger.warn("HomePage", TAG, "marketingSuccess(), cardView is null.");
            return;
        }

        // Brings the web view back on screen. The marketing click handler relies on this zero
        // value.
        webView.setTranslationX(0);

        int[] location = new int[2];
        // Window coordinates of the card view; only the Y value is used.
        cardView.getLocationInWindow(location);
        Logger.debug("HomePage", TAG, "MarketingView Location: %s", JSON.toJSONString(location));

        // 记录平移距离
        int contentOffsetY = DimenUtils.dp2px(44.0f);
        // For example, a card at window Y 600 px on a 3x screen gives 600 + 132 = 732. This value
        // is where the collapsed layer sits and what later offsets are measured against.
        marketingTranslationY = location[1] + contentOffsetY;
        webView.setTranslationY(marketingTranslationY);

        // 缩放设置基点
        float pivotX = floorRootView.getWidth() / 2f;
        float pivotY = 0;
        webView.setPivotX(pivotX);
        webView.setPivotY(pivotY);
        webView.setScaleX(MARKETING_SCALE);
        webView.setScaleY(MARKETING_SCALE);
        int radiusPx = DimenUtils.dp2px(CORNER_RADIUS_DP);
        webView.setRadius(radiusPx);
    }

    /**
     * 根据偏移量移动营销层
     *
     * @param operationType 操作类型
     */
    private void pointMove2(String operationType, int offsetY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36179")) {
            change.ipc$dispatch("36179", new Object[]{this, operationType, offsetY});
            return;
        }
        // Repeated offsets change neither the direction nor the layer.
        if (offsetY == lastLmagexOffset) {
            // 两次无波动，不做任何操作
            return;
        }
        // The direction comes only from comparing with the previous offset. Because the start
        // value is -1, an initial 0 counts as up.
        boolean up = offsetY > lastLmagexOffset;
        lastMoveDirection = up ? 1 : 0;
        lastLmagexOffset = offsetY;
        // The direction and offset are recorded before this check, so the state stays current even
        // while the web view is not visible.
        if (webView.getVisibility() != View.VISIBLE) {
            Logger.warn("HomePage", TAG, "pointMove(), mUCWebView isn't visible");
            return;
        }
        // For example, with marketingTranslationY 732, an offset of 200 gives about 0.27 and an
        // offset of 250 gives about 0.34. Scrolling up at 200 follows the finger; at 250 it
        // animates open.
        float yield = offsetY * 1.0f / marketingTranslationY;
        Logger.debug("HomePage", TAG, "pointMove, offsetY: %s, mLastMoveOrientation: %s, yield: %s", offsetY, lastMoveDirection, yield);
        // Scrolling down always reports the swipe label, whatever operationType was passed in.
        if (lastMoveDirection == 1) {
            pointMoveToUp(operationType, offsetY, yield);
        } else if (lastMoveDirection == 0) {
            pointMoveToDown("滑动", offsetY, yield);
        }
    }

    /**
     * 上滑（展开营销层）
     *
     * @param operationType 操作类型
     * @param offsetY       滑动偏移量
     * @param ratio         滑动比率
     */
    private void pointMoveToUp(final String operationType, int offsetY, float ratio) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36186")) {
            change.ipc$dispatch("36186", new Object[]{this, operationType, offsetY, ratio});
            return;
        }
        if (animating) {
            return;
        }
        // Below the threshold, the layer rises one px for each px scrolled, with no scaling. For
        // example, 732 - 200 puts it at 532.
        if (!(ratio >= ANIM_THRESHOLD)) {
            // 手动定位到哪，就定位到哪
            int translationY = marketingTranslationY - offsetY;
            Logger.debug("HomePage", TAG, "manualAnimator, translationY: %s", translationY);
            webView.setTranslationY(translationY);
            return;
        }
        // Set before the animator starts, so scroll events during the animation are ignored. It is
        // cleared only in onAnimationEnd.
        animating = true;
        ValueAnimator animator = new ValueAnimator();
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(481131378);
                ReportUtil.addClassCallTime(1499308443);
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36098")) {
                    change.ipc$dispatch("36098", new Object[]{this, animation});
                    return;
                }
                try {
                    // Integer values run from the start translation down to 0, because of
                    // setIntValues below.
                    int value = (Integer) animation.getAnimatedValue();
                    webView.setTranslationY(value);
                    // 这个各层动画系数有衰减
                    float factor = 0.7f;
                    // For example, with marketingTranslationY 732 and value 256, originTransY is
                    // 0.5 and transRatio is 0.5. The close button is then at half alpha, the scale
                    // is 0.92, the radius is half of 18 dp and the content offset is -15.
                    float originTransY = value * 1.0f / marketingTranslationY / factor;
                    // 过滤异常值
                    float transRatio = Math.min(1f, Math.max(0, 1f - originTransY));
                    closeMarketingView.setAlpha(transRatio);
                    closeMarketingView.setScaleX(transRatio);
                    closeMarketingView.setScaleY(transRatio);

                    // Scale runs linearly from 0.84 at transRatio 0 to 1 at transRatio 1, clamped
                    // to that range.
                    float eachScale = (1f - MARKETING_SCALE);
                    float currentScale = Math.max(MARKETING_SCALE, Math.min(1f, MARKETING_SCALE + eachScale * transRatio));
                    webView.setScaleX(currentScale);
                    webView.setScaleY(currentScale);
                    // Uses the unclamped originTransY, so the radius shrinks to 0 as value reaches
                    // 0.
                    float currentRadius = DimenUtils.dp2px(CORNER_RADIUS_DP) * originTransY;
                    webView.setRadius(currentRadius);
                    // Reaches -30 when the layer is fully expanded. The collapse animation starts
                    // from its own computed value.
                    float currentOffset = -1 * CONTENT_OFFSET_DP * transRatio;
                    webView.setContentTranslationY(currentOffset);
                    Logger.debug("HomePage", TAG,
                            "pointMoveToUp, value: %s, originRatio: %s, ratio: %s, scale: %s, radius: %s, contentTranslationY: %s",
                            value,
                            originTransY,
                            transRatio,
                            currentScale,
                            currentRadius,
                            currentOffset);
                } catch (Throwable e) {
                    Logger.error("HomePage", TAG, e, "pointMoveToUp, onAnimationUpdate");
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(481131379);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36092")) {
                    change.ipc$dispatch("36092", new Object[]{this, animation});
                    return;
                }
                Logger.info("HomePage", TAG, "pointMoveToUp, onAnimationStart");
                // The close button is shown before the first frame. Its alpha and scale then grow
                // with transRatio.
                closeMarketingView.setVisibility(View.VISIBLE);
                // 滚动到营销卡片
                lmagexContext.smoothScrollToCard("second_floor_marketingBlock", 250, 0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36088")) {
                    change.ipc$dispatch("36088", new Object[]{this, animation});
                    return;
                }
                Logger.info("HomePage", TAG, "pointMoveToUp, onAnimationEnd");
                // 切换为下拉模式
                webView.setTouchMode(EleUCWebView.TouchMode.pulling);
                // Re-basing on the container's real offset after smoothScrollToCard means the next
                // scroll event is compared against the expanded position.
                lastLmagexOffset = lmagexContext.getScrollOffset();
                animating = false;
                marketingExpanded = true;
                // operationType is captured from pointMoveToUp, so the posted click event carries
                // the label of the gesture that opened the layer.
                notifyContainerClick();
                fireHoldStart();
            }

            private void notifyContainerClick() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36094")) {
                    change.ipc$dispatch("36094", new Object[]{this});
                    return;
                }
                JSONObject obj = new JSONObject();
                obj.put("operationType", operationType);
                Event event = Event.create(
                        "SecondFloor_H5Container_Click",
                        obj);
                eventCenter.post(event);
            }

            private void fireHoldStart() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36095")) {
                    change.ipc$dispatch("36095", new Object[]{this});
                    return;
                }
                // The hold START meta info is sent only when the inner WVUCWebView exists;
                // otherwise nothing is fired.
                WVUCWebView ucWebView = webView.getWebView();
                if (ucWebView != null) {
                    ucWebView.fireEvent("WV.Event.LTracker.setMetaInfo", "{\"_hold\":\"START\"}");
                }
            }
        });
        // switch to normal status
        animator.setIntValues(marketingTranslationY - offsetY, 0);
        animator.setDuration(ANIM_DURATION);
        animator.start();
    }

    /**
     * 下滑（收起营销层）
     *
     * @param operationType 操作类型
     * @param offsetY       滑动偏移量
     * @param ratio         滑动比率
     */
    private void pointMoveToDown(final String operationType, int offsetY, float ratio) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36183")) {
            change.ipc$dispatch("36183", new Object[]{this, operationType, offsetY, ratio});
            return;
        }
        // Collapsing from gestures needs no completion work, so the callback is null.
        Runnable emptyRunnable = null;
        moveMarketingDown(operationType, offsetY, ratio, emptyRunnable);
    }

    private void moveMarketingDown(final String operationType, int offsetY, float ratio, Runnable callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36185")) {
            change.ipc$dispatch("36185", new Object[]{this, operationType, offsetY, ratio, callback});
            return;
        }
        // While another animation runs, the call is dropped completely, and the callback is
        // dropped with it.
        if (animating) {
            return;
        }
        // Above the threshold, the layer follows the finger. For example, an offset of 400 with
        // marketingTranslationY 732 gives ratio 0.546, scale about 0.927, a radius of 45 percent
        // of 18 dp, and translation 332.
        if (!(ratio <= ANIM_THRESHOLD)) {
            // 手动跟随效果：按偏移量控制缩放与圆角
            float eachScale = (1f - MARKETING_SCALE);
            float currentScale = Math.max(MARKETING_SCALE, Math.min(1f, MARKETING_SCALE + eachScale * ratio));
            webView.setScaleX(currentScale);
            webView.setScaleY(currentScale);

            float radiusPx = DimenUtils.dp2px(CORNER_RADIUS_DP);
            // The radius shrinks linearly from the full 18 dp at ratio 0 to 0 at ratio 1.
            float currentRadius = radiusPx - radiusPx * 1 * ratio;
            webView.setRadius(currentRadius);

            int translationY = marketingTranslationY - offsetY;
            Logger.debug("HomePage", TAG, "manualAnimator, translationY: %s", translationY);
            webView.setTranslationY(translationY);
            return;
        }
        // At or below the threshold, the layer animates fully back to the collapsed state.
        animating = true;
        ValueAnimator animator = new ValueAnimator();
        // 使用线性interpolator，手动阶段也使用了线性变换
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(481131380);
                ReportUtil.addClassCallTime(1499308443);
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36250")) {
                    change.ipc$dispatch("36250", new Object[]{this, animation});
                    return;
                }
                try {
                    // Float values run from the current scale down to 0.84, because of
                    // setFloatValues below.
                    float value = (Float) animation.getAnimatedValue();
                    // 过滤异常值
                    float transRatio = Math.min(1f, Math.max(0f, (1f - value) / (1f - MARKETING_SCALE)));
                    closeMarketingView.setAlpha(1f - transRatio);
                    closeMarketingView.setScaleX(1f - transRatio);
                    closeMarketingView.setScaleY(1f - transRatio);

                    // When transRatio is 1, the layer returns to exactly the collapsed translation
                    // that layoutMarketing2 recorded.
                    int translationY = (int) (marketingTranslationY * transRatio);
                    webView.setTranslationY(translationY);
                    webView.setScaleX(value);
                    webView.setScaleY(value);
                    float radius = DimenUtils.dp2px(CORNER_RADIUS_DP);
                    // Simplifies to radius * transRatio, rising from 0 when the layer is open to
                    // 18 dp when it is collapsed.
                    float currentRadius = 1f * radius - radius * (1f - transRatio);
                    webView.setRadius(currentRadius);
                    // Falls from 30 to 0 as the layer collapses. onAnimationEnd then replaces it
                    // with a fixed value.
                    float currentOffset = CONTENT_OFFSET_DP * (1f - transRatio);
                    webView.setContentTranslationY(currentOffset);
                    Logger.debug("HomePage", TAG,
                            "pointMoveToDown, value: %s, translationY: %s, radius: %s, contentTranslationY: %s",
                            value,
                            translationY,
                            currentRadius,
                            currentOffset);
                } catch (Throwable e) {
                    Logger.error("HomePage", TAG, e, "pointMoveToDown, onAnimationUpdate");
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(481131381);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36231")) {
                    change.ipc$dispatch("36231", new Object[]{this, animation});
                    return;
                }
                Logger.info("HomePage", TAG, "pointMoveToDown, onAnimationStart");
                // Switching back to penetration mode lets touches pass through again once the
                // layer starts closing.
                webView.setTouchMode(EleUCWebView.TouchMode.penetration);
                // 向下滑动恢复顶部
                webView.smoothScrollWebToTop();
                // Scrolls the container back to offset 0. onAnimationEnd matches this by setting
                // lastLmagexOffset to 0.
                lmagexContext.smoothScrollTo(0, 250, 0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36224")) {
                    change.ipc$dispatch("36224", new Object[]{this, animation});
                    return;
                }
                Logger.info("HomePage", TAG, "pointMoveToDown, onAnimationEnd");
                // Hidden only at the end, because during the animation it fades with 1 -
                // transRatio.
                closeMarketingView.setVisibility(View.GONE);
                lastLmagexOffset = 0;
                animating = false;
                marketingExpanded = false;
                // Minus 30 dp in px is the resting content offset for the collapsed layer.
                int currentOffset = -DimenUtils.dp2px(CONTENT_OFFSET_DP);
                webView.setContentTranslationY(currentOffset);
                notifyContainerClose();
                fireHoldBlock();
                Logger.info("HomePage", TAG, "mFloorClosed: %s, mWaitRefreshTask: %s", floorClosed, waitRefreshTask);
                // A refresh deferred by onResume while expanded runs here, but only if the floor
                // is still open. Otherwise it waits for onFloorEnter.
                if (!floorClosed && waitRefreshTask != null) {
                    waitRefreshTask.run();
                }
                // Runs after the deferred refresh. If the layer was already at 0.84, the animation
                // still lasts 300 ms with a constant value before reaching this point.
                if (callback != null) {
                    callback.run();
                }
            }

            private void notifyContainerClose() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36233")) {
                    change.ipc$dispatch("36233", new Object[]{this});
                    return;
                }
                if (eventCenter != null) {
                    JSONObject obj = new JSONObject();
                    obj.put("operationType", operationType);
                    Event event = Event.create("SecondFloor_H5Container_Close",
                            obj);
                    eventCenter.post(event);
                }
            }

            private void fireHoldBlock() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36238")) {
                    change.ipc$dispatch("36238", new Object[]{this});
                    return;
                }
                WVUCWebView ucWebView = webView.getWebView();
                if (ucWebView != null) {
                    ucWebView.fireEvent("WV.Event.LTracker.setMetaInfo", "{\"_hold\":\"BLOCK\"}");
                }
            }
        });
        // switch to first floor status
        animator.setFloatValues(webView.getScaleX(), MARKETING_SCALE);
        animator.setDuration(CLOSE_ANIM_DURATION);
        animator.start();
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36151")) {
            change.ipc$dispatch("36151", new Object[]{this, v});
            return;
        }
        int id = v.getId();
        if (id == R.id.layout_back_homepage) {
            Logger.info("HomePage", TAG, "onClick, layout_back_homepage");
            // Click tracking with the tap label. The presenter then handles the return to the home
            // page.
            Map<String, String> properties = new HashMap<>(1);
            properties.put("operationType", "点击");
            UTTrackerUtil.trackClick(v, "", properties, new SpmInfo(SPMB_NAME, "bottombar", "backtohomepage"));
            // refreshFloor is handled by the presenter; this view only forwards the tap.
            getPresenter().refreshFloor();
        } else if (id == R.id.iv_floor_close_marketing) {
            Logger.info("HomePage", TAG, "onClick, iv_floor_close_marketing");
            // Triggers the animated collapse, the same path the web view's pulling listener uses.
            dismissMarketing();
        }
    }

    private void dismissMarketing() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36142")) {
            change.ipc$dispatch("36142", new Object[]{this});
            return;
        }
        // A ratio of 0 always selects the animated branch, unless an animation is already running.
        pointMoveToDown("点击", 0, 0f);
    }

    public View getRootView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36134")) {
            return (View) change.ipc$dispatch("36134", new Object[]{this});
        }
        return rootView;
    }

    public View getPullTipsLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36131")) {
            return (View) change.ipc$dispatch("36131", new Object[]{this});
        }
        return pullTipsLayout;
    }

    public View getPullTipsText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36133")) {
            return (View) change.ipc$dispatch("36133", new Object[]{this});
        }
        return pullTipsText;
    }

    public View getFloorRootView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36126")) {
            return (View) change.ipc$dispatch("36126", new Object[]{this});
        }
        return floorRootView;
    }

    @Override
    public void onFloorSwiping(int distanceY, float dragPercent, float floorDragPercent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36165")) {
            change.ipc$dispatch("36165", new Object[]{this, distanceY, dragPercent, floorDragPercent});
            return;
        }
        // 楼层整体缩放
        Logger.debug("HomePage", TAG, "onFloorSwiping, distanceY: %s, dragPercent: %s, floorDragPercent: %s", distanceY, dragPercent, floorDragPercent);
        // Marks a swipe in progress so layoutMarketing2 waits. It is cleared below once the
        // distance reaches 0, or in onFloorEnterComplete.
        floorSwiping = true;

        int bottomHeight = DimenUtils.toPx(BOTTOM_BAR_HEIGHT);
        // Scale grows linearly from 0.57 to 1 over the screen height minus the bottom bar. For
        // example, with a 2400 px screen and a 183 px bar, a distance of 1108 gives 0.57 + 0.43 *
        // 0.5 = 0.785.
        float scale = Math.max(MIN_SCALE_RATIO, Math.min(1f, 0.43f * (float) distanceY / ((float) (DimenUtils.getScreenHeight() - bottomHeight)) + MIN_SCALE_RATIO));
        animatorLayout.setScaleX(scale);
        animatorLayout.setScaleY(scale);
        // floorDragPercent is clamped to the range 0.5 to 1, so the floor never fades below half
        // alpha.
        float alpha = Math.min(1, Math.max(0.5f, floorDragPercent));
        animatorLayout.setAlpha(alpha);

        // At zero or negative distance, the scale returns to 1 and the swipe flag clears. The
        // alpha set above is not reset here.
        if (distanceY <= 0) {
            animatorLayout.setScaleX(1f);
            animatorLayout.setScaleY(1f);
            floorSwiping = false;
        }
    }

    @Override
    public void onFloorStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36164")) {
            change.ipc$dispatch("36164", new Object[]{this});
            return;
        }
        Logger.info("HomePage", TAG, "onFloorStart");
    }

    @Override
    public void onFloorActive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36155")) {
            change.ipc$dispatch("36155", new Object[]{this});
            return;
        }
        Logger.info("HomePage", TAG, "onFloorActive");
    }

    @Override
    public void onFloorEnter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36159")) {
            change.ipc$dispatch("36159", new Object[]{this});
            return;
        }
        Logger.info("HomePage", TAG, "onFloorEnter");
        // Page tracking moves from the host's lifecycle owner to this page. onFloorClose's
        // callback reverses the switch.
        UTTrackerUtil.pageDisappear(getPresenter().getLifecycleOwner());
        UTTrackerUtil.pageAppear(FloorView.this);
        UTTrackerUtil.trackExpo(backHomepageLayout, null, null, new SpmInfo(SPMB_NAME, "bottombar", ""));
        Logger.info("HomePage", TAG, "mWaitRefreshTask: %s", waitRefreshTask);
        // A refresh deferred in onResume runs as soon as the floor is entered again.
        if (waitRefreshTask != null) {
            waitRefreshTask.run();
        }
    }

    @Override
    public void onFloorEnterComplete() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36161")) {
            change.ipc$dispatch("36161", new Object[]{this});
            return;
        }
        Logger.info("HomePage", TAG, "onFloorEnterComplete");
        Logger.info("HomePage", TAG, "mWebViewUrl: %s", webViewUrl);
        if (!TextUtils.isEmpty(webViewUrl)) {
            // The web view is resumed only if this view paused it while this URL was current.
            boolean paused = urlPausedStates.getBooleanValue(webViewUrl);
            Logger.info("HomePage", TAG, "paused: %s", paused);
            if (paused) {
                webView.onResume();
            }
        }
        // Marks the floor as open, which lets onPause, onResume and the collapse animation's
        // deferred refresh act. It also ends any leftover swipe state.
        floorClosed = false;
        floorSwiping = false;
    }

    @Override
    public void onFloorClose() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36157")) {
            change.ipc$dispatch("36157", new Object[]{this});
            return;
        }
        Logger.info("HomePage", TAG, "onFloorClose");
        Logger.info("HomePage", TAG, "mWebViewUrl: %s", webViewUrl);
        if (!TextUtils.isEmpty(webViewUrl)) {
            // The URL is recorded as paused so that onFloorEnterComplete or onResume will resume
            // it later.
            urlPausedStates.put(webViewUrl, true);
            webView.onPause();
        }
        floorClosed = true;
        // Collapses the marketing layer when the floor closes. Page tracking goes back to the host
        // only in the callback, which runs after the collapse animation, and does not run if
        // another animation is already in progress.
        moveMarketingDown("点击", 0, 0f, new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(481131382);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36283")) {
                    change.ipc$dispatch("36283", new Object[]{this});
                    return;
                }
                UTTrackerUtil.pageDisappear(FloorView.this);
                UTTrackerUtil.pageAppear(FloorView.this.getPresenter().getLifecycleOwner());
            }
        });
    }

    @Override
    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36174")) {
            change.ipc$dispatch("36174", new Object[]{this});
            return;
        }
        Logger.info("HomePage", TAG, "onPause(), floorClosed: %s", floorClosed);
        // While the floor is closed, tracking and the web view were already handled by
        // onFloorClose, so nothing is done here.
        if (!floorClosed) {
            UTTrackerUtil.pageDisappear(FloorView.this);
            Logger.info("HomePage", TAG, "mWebViewUrl: %s", webViewUrl);
            if (!TextUtils.isEmpty(webViewUrl)) {
                urlPausedStates.put(webViewUrl, true);
                webView.onPause();
            }
        }
    }

    @Override
    protected void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36177")) {
            change.ipc$dispatch("36177", new Object[]{this});
            return;
        }
        Logger.info("HomePage", TAG, "onStop(), floorClosed: %s", floorClosed);
        // Blocks layoutMarketing2 until 250 ms after the next onResume.
        stopped = true;
    }

    @Override
    protected void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36175")) {
            change.ipc$dispatch("36175", new Object[]{this});
            return;
        }
        // True only for the first resume. Later calls return false because the flag has been
        // cleared.
        boolean firstTime = firstResume.compareAndSet(true, false);
        boolean backAction = HomePageConfig.getInstance().isBackRefresh();
        boolean notExpanded = !marketingExpanded;
        // Refresh now when this is not the first resume, the floor is open or the back-refresh
        // setting is on, and the layer is collapsed. The same conditions with the layer expanded
        // defer the refresh instead, so exactly one of the two can be true.
        boolean refresh = !firstTime && (!floorClosed || backAction) && notExpanded;
        boolean waitRefresh = !firstTime && (!floorClosed || backAction) && !notExpanded;
        Logger.info("HomePage", TAG,
                "onResume(), firstResume: %s, mFloorClosed: %s, backRefresh: %s, mMarketingExpanded: %s",
                firstTime,
                floorClosed,
                backAction,
                marketingExpanded);
        if (refresh) {
            HomeRepository.getInstance().refresh();
        }
        Logger.info("HomePage", TAG, "waitRefresh: %s", waitRefresh);
        // The deferred task replaces any earlier one; when no deferral is needed, the field is
        // cleared.
        if (waitRefresh) {
            // 营销层展开时，等收起后再刷新
            waitRefreshTask = new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2030170754);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "36262")) {
                        change.ipc$dispatch("36262", new Object[]{this});
                        return;
                    }
                    // The field is cleared before refreshing so that later collapse ends or floor
                    // entries do not repeat the refresh.
                    waitRefreshTask = null;
                    Logger.info("HomePage", TAG, "mWaitRefreshTask will be run.");
                    HomeRepository.getInstance().refresh();
                }
            };
        } else {
            Logger.info("HomePage", TAG, "mWaitRefreshTask is null.");
            waitRefreshTask = null;
        }
        // The stopped flag clears with a 250 ms delay, so layoutMarketing2 keeps postponing layout
        // just after a resume.
        postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2030170755);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36206")) {
                    change.ipc$dispatch("36206", new Object[]{this});
                    return;
                }
                stopped = false;
            }
        }, 250);
        // Only an open floor resumes its tracking and its web view. A closed floor is handled by
        // onFloorEnterComplete.
        if (!floorClosed) {
            UTTrackerUtil.pageAppear(FloorView.this);
            Logger.info("HomePage", TAG, "mWebViewUrl: %s", webViewUrl);
            if (!TextUtils.isEmpty(webViewUrl)) {
                boolean paused = urlPausedStates.getBooleanValue(webViewUrl);
                Logger.info("HomePage", TAG, "paused: %s", paused);
                if (paused) {
                    webView.onResume();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36153")) {
            change.ipc$dispatch("36153", new Object[]{this});
            return;
        }
        // Removes the presenter from WVEventService.
        WVEventService.getInstance().removeEventListener(getPresenter());
        if (webView != null) {
            try {
                // The pulling listener is removed before destroy so no pull callback can reach
                // this view afterwards. Failures are logged rather than thrown, so
                // unregisterEvents still runs.
                webView.setPullingListener(null);
                webView.destroy();
                Logger.info("HomePage", TAG, "mUCWebView has been destroyed.");
            } catch (Throwable e) {
                Logger.error("HomePage", TAG, e, "mUCWebView#destroy()");
            }
        }
        // Removes all six EventCenter registrations added by registerEvents.
        unregisterEvents();
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36128")) {
            return (String) change.ipc$dispatch("36128", new Object[]{this});
        }
        return PAGE_NAME;
    }

    @Override
    public String getSpmb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36136")) {
            return (String) change.ipc$dispatch("36136", new Object[]{this});
        }
        return SPMB_NAME;
    }
}
