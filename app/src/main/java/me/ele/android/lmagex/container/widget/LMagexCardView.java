/*
 * Hosts one page card as a list item. bindType creates the card's inner view, or takes it from the
 * page's pre-created view cache, and updateCardModel binds a CardModel to its CardViewRender, then
 * either renders at once or defers. A deferred card shows a placeholder view and listens for
 * scroll, tab, first-usable and global-layout events; it runs realRender once checkInVisible
 * reports it on screen. realRender may swap in a view pre-created for the model, or a sticky view,
 * before updating it, removing the placeholder and sizing this container from the card view.
 * Callers must call init first, then bindType, updateCardModel and onRecycler.
 */
package me.ele.android.lmagex.container.widget;

import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.node.LayoutTransitionHost;
import com.lorrezo.android.mist.util.LayoutTransitionUtil;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.render.CardViewRender;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreCard;
import me.ele.android.lmagex.render.impl.card.mistcard.LMagexMistView;
import me.ele.android.lmagex.render.impl.StickyManager;
import me.ele.android.lmagex.render.impl.sticky.StickyHolder;
import me.ele.android.lmagex.render.impl.sticky.StickyHost;
import me.ele.android.lmagex.render.impl.sticky.StickyUtils;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MonitorUtil;
import me.ele.android.lmagex.utils.PerformanceConfig;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.android.lmagex.utils.MainThreads;

/**
 * Also acts as the sticky host, through the cardView field it shares with the render path, and as
 * a message listener on the page's data loader for the deferred-render triggers.
 */
public class LMagexCardView extends RoundedFrameLayout implements LayoutTransitionHost, MessageListener, StickyHost{

    private final static String TAG = "LMagexCardView";
    /**
     * Placeholder height used while rendering is deferred and the model has no render result yet.
     */
    private final static int EMPTY_HEIGHT = MainThreads.dpToPx(200);
    private PageContext2 lMagexContext;
    private View cardView;
    /**
     * Placeholder shown while rendering is deferred. It is created in init with a 100dp height,
     * which penndingRender overwrites before adding it.
     */
    private View emptyView;
    /**
     * Package-private. onRecycler clears it unless the model asks to keep its reference.
     */
    CardModel cardModel;
    /**
     * uptimeMillis stamps and durations. initTime carries the view-creation cost into the first
     * realRender's reported render time, and realRender then zeroes it.
     */
    private long createStartTime, createEndTime, initTime, beforeRenderTime, updateTime;
    private CardViewRender  bindCard;
    private StickyHolder stickyHolder;
    /**
     * Consulted by realRender for a sticky view that already exists for the model.
     */
    private StickyManager stickyManager;
    private me.ele.android.lmagex.render.impl.sticky.StickyManager stickyManager2;
    /**
     * Layout params chosen by bindType. Each card view placed here gets a fresh FrameLayout copy
     * of them.
     */
    private ViewGroup.LayoutParams parentLayoutParams;
    /**
     * Fallback height for checkInVisible when the root view has no height yet.
     */
    int screenHeight;
    /**
     * Size from the last measure that had a child. onMeasure reuses it when the card view has been
     * taken out of this container.
     */
    int lastMeasureWidth;
    int lastMeasureHeight;
    /**
     * Shared MATCH_PARENT by WRAP_CONTENT params given to views added through addStickyView.
     */
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1,-2);
    /**
     * Non-null only while a render is deferred. Every visibility trigger checks it first, and
     * realRender and updateCardModel clear it.
     */
    private Runnable penddingRenderRunable;
    /**
     * Added and removed together with the message subscriptions, so layout passes also give a
     * deferred card a chance to render.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener =new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            dispatchCheckVisibleToRender();
        }
    };



    /**
     * Constructors only forward to the rounded frame layout. init must run before any bind or
     * update, because those read the page context.
     */
    public LMagexCardView(@NonNull Context context) {
        super(context);
    }

    public LMagexCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LMagexCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    /**
     * Starts the creation timer that bindType measures against and caches the screen height for
     * visibility checks.
     */
    public void init(PageContext2 lMagexContext) {
        createStartTime = SystemClock.uptimeMillis();
        this.lMagexContext = lMagexContext;
        screenHeight = lMagexContext.getDisplayInfo().getScreenHeight();
        emptyView = new View(getContext());
        emptyView.setLayoutParams(new FrameLayout.LayoutParams(-1, MainThreads.dpToPx(100.0F)));
    }

    public View getCardView() {
        return cardView;
    }

    public CardModel getCardModel() {
        return cardModel;
    }

    /**
     * When sticky layout is enabled, no view is created here; updateCardModel creates it lazily.
     * In that case the reported cost is the difference of the two stored stamps. Otherwise the
     * creation cost is also kept in initTime.
     */
    public void bindType(String viewType, String type, ViewGroup.LayoutParams layoutParams) {
        parentLayoutParams = layoutParams;
        monitorCreateBeginRender(type);
        if (StickyUtils.isUseSticky(lMagexContext)){
            monitorCreateEndRender(type, createEndTime - createStartTime);
        } else {
            createCardView(viewType, type);
            createEndTime = SystemClock.uptimeMillis();
            long costTime = createEndTime - createStartTime;
            monitorCreateEndRender(type, costTime);
            initTime = costTime;
        }
    }

    /**
     * A tracker is opened only on the main looper. The finally block ends it and flushes the trace
     * even if creation throws.
     */
    private void createCardView(String viewType, String type) {
        TraceUtil2.logEvent("LMagexCardView#createCardView#"+type);
        TrackerFactory.Tracker tracker = null;
        if (MainThreads.isOnMainLooper()) {
            tracker = lMagexContext.getRenderCallback().getTrackerOrDefault("createCardView_" + type, lMagexContext.getRenderState());
        }
        try {
            View preCreatedCardView = ((LMagexView) lMagexContext.getView()).getPreCreatedCardView(viewType);
            // On a cache miss, a temporary render is built only to inflate the view and is
            // destroyed straight away. The render that binds data later comes from the card model.
            if (preCreatedCardView == null) {
                CardViewRender cardViewRender = (CardViewRender) LMagexInitializer.createCardRender(lMagexContext, type, true);
                preCreatedCardView = cardViewRender.performOnCreateView(this);
                cardViewRender.performDestroy();
            } else {
                MagexLogger.logStream(lMagexContext.getBizName(), "realTime", "从预创建 View 缓存中获取成功 viewType = " + viewType);
            }
            MagexLogger.logWarn(TAG, "bindType createCardView");
            if (preCreatedCardView != null) {
                MagexLogger.logWarn(TAG, "onBindType this is " + this + ", cardView is " + preCreatedCardView + ", bindCard = " + bindCard + ", type = " + type);
                preCreatedCardView.setLayoutParams(new FrameLayout.LayoutParams(parentLayoutParams));
                cardView = preCreatedCardView;
                // Inserted at index 0 so the placeholder, appended later, sits after the card view
                // among the children.
                addView(preCreatedCardView, 0);
            }
        } finally {
            if (tracker != null) {
                tracker.end();
            }
            TraceUtil2.flushNow();
        }
    }

    /**
     * "tab" and "container" cards fill the parent in both directions; all other types match the
     * width and wrap the height (-1 is MATCH_PARENT, -2 is WRAP_CONTENT). A null cardType throws
     * here.
     */
    public void bindType(String viewType,String cardType) {
        if ( cardType.equals("tab") || cardType.equals("container")){
            bindType( viewType,cardType,new ViewGroup.LayoutParams(-1,-1));
        }else{
            bindType( viewType,cardType,new ViewGroup.LayoutParams(-1,-2));
        }
    }

    public void setStickyManager(StickyManager stickyManager){
        this.stickyManager = stickyManager;
    }

    public void setStickyManager2(me.ele.android.lmagex.render.impl.sticky.StickyManager stickyManager) {
        this.stickyManager2 = stickyManager;
    }

    /**
     * This view may be reused for a new model, so any deferral left from the previous model is
     * cancelled first: subscriptions, the posted check and the pending runnable.
     */
    public void updateCardModel(CardModel cardModel) {
        MagexLogger.logInfo(TAG, "CardViewRender onUpdate " +cardModel.getId()+", index "+cardModel.getRenderIndex());
        getMonitor().startTask("LMagexCardView updateCardModel " + cardModel.getId());
        lMagexContext.getDataLoader().unsubscribe("on-first-usable", this);
        lMagexContext.getDataLoader().unsubscribe("on-page-scroll", this);
        removeCallbacks(checkVisibleToRender);
        penddingRenderRunable = null;
        this.cardModel = cardModel;
        if (TextUtils.equals(cardModel.getType(), "tab")) {
            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        setStickyHolder(cardModel.getStickyHolder());
        updateViewApmCalculate();
        // A render that already holds this exact model is not updated again; a missing render is
        // resolved from the model, and a render holding another model is re-fed.
        CardViewRender cardViewRender = (CardViewRender) cardModel.getBindCard();
        if (cardViewRender instanceof LoadMoreCard) {
            ((LoadMoreCard) cardViewRender).updateLMagexContext(lMagexContext);
        }
        if (cardViewRender == null) {
            cardViewRender = (CardViewRender) LMagexInitializer.resolveCardRender(lMagexContext, cardModel);
            cardViewRender.performUpdateCardModel(cardModel);
        } else if (cardViewRender.getCardModel() == null || cardViewRender.getCardModel() != cardModel) { //本身可以复用的卡片此时render中已有 cardModel
            cardViewRender.performUpdateCardModel(cardModel);
        }
        bindCard = cardViewRender;
        StickyOptions stickyOptions = cardModel.getStickyOptions();
        //吸顶页头的直接移除
        if (cardModel.getPositionType() == PageRegion.BODY && StickyUtils.isUseSticky(lMagexContext) && cardModel.getStickyHolder().isStickyHeader()){
            // With sticky layout, a body card that is a sticky header keeps no view here, and no
            // render follows.
            removeStickyView();
            return;
        }

        if (StickyUtils.isUseSticky(lMagexContext)) {
            // Sticky mode skipped creation in bindType, so the view is created on first bind and
            // kept when this container is reused.
            if (cardView == null) {
                createCardView(cardModel.getViewType(), cardModel.getType());
                if (cardModel.getStickyHolder() != null) {
                    MagexLogger.logWarn("StickyManagerLayout", "bindViewHolder createCardView, position = " + cardModel.getStickyHolder().getPosition() + ", cardView = " + cardView);
                }
            } else {
                if (cardModel.getStickyHolder() != null) {
                    MagexLogger.logWarn("StickyManagerLayout", "bindViewHolder reuseCardView, position = " + cardModel.getStickyHolder().getPosition() + ", cardView = " + cardView);
                }
            }
        }

        // Deferral applies only to never-rendered, non-sticky "mist" body cards while the root
        // page is not ready and the context is not attached, with body paging off. Everything else
        // renders immediately inside the layout begin/after pair.
        if (! lMagexContext.getRootPage().isReady()  && !cardModel.isRenderedBefore() && !stickyOptions.isNeedSticky() && !isBodyPagingEnable()&& cardModel.getPositionType() == PageRegion.BODY && !lMagexContext.isAttached() && TextUtils.equals(cardModel.getType(),"mist")) {
            penndingRender();
        } else {
            this.lMagexContext.getLayout().beginLayoutCard(lMagexContext, cardModel);
            //更新视图
            if (beforeRender()) {
                //真实渲染
                realRender();
            }
            this.lMagexContext.getLayout().afterLayoutCard(lMagexContext, cardModel);
        }
        getMonitor().endTask("LMagexCardView updateCardModel " + cardModel.getId());
    }

    private void updateBackgroundColorByProps() {
        CardModel cardModel = getCardModel();
        if (cardModel == null) {
            return;
        }
        CardModel parentCard = cardModel.getParentCard();
        if (parentCard != null && TextUtils.equals(parentCard.getType(), "list")) {
            JSONObject parentProps = parentCard.getProps();
            if (parentProps == null) {
                return;
            }
            String backgroundColor = "backgroundColor";
            if (!parentProps.containsKey(backgroundColor)) {
                return;
            }
            String color = parentProps.getString(backgroundColor);
            int colorInt = 0;
            try {
                colorInt = Color.parseColor(color);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            setBackgroundColor(colorInt);
        }
    }

    /**
     * Cards whose model disables view APM calculation are excluded from it through the resource
     * config.
     */
    private void updateViewApmCalculate() {
        CardModel cardModel = getCardModel();
        if (cardModel == null) {
            return;
        }
        if (!cardModel.isViewApmCalculate()) {
            LMagexInitializer.resourceConfig.excludeFromApm(this);
        }
    }

    /**
     * Rounds only cards inside a "list" parent whose props define listCornerRadius, and skips
     * "loadMore" cards. Radius is dp converted to px.
     */
    public void checkRoundedRadius() {
        final CardModel cardModel = getCardModel();
        if (cardModel == null || TextUtils.equals(cardModel.getType(), "loadMore")) {
            return;
        }

        CardModel parentCard = cardModel.getParentCard();
        if (parentCard != null && TextUtils.equals(parentCard.getType(), "list")) {
            JSONObject parentProps = parentCard.getProps();
            if (parentProps == null) {
                return;
            }
            String radiusProperty = "listCornerRadius";
            if (!parentProps.containsKey(radiusProperty)) {
                return;
            }
            int radius = MainThreads.dpToPx(parentProps.getIntValue(radiusProperty));

            float[] radiusArray;
            // The first rendered card sets the first four array entries and the last card sets the
            // last four. For example, a radius of 24px on the first card gives
            // {24,24,24,24,0,0,0,0}. A card that is both first and last takes the first branch;
            // middle cards return without calling setRadius, leaving any earlier radius in place.
            if (parentCard.getRenderedCardList().get(0) == cardModel) {
                radiusArray = new float[]{radius, radius, radius, radius,
                        0, 0, 0, 0};
            } else if (parentCard.getRenderedCardList().get(parentCard.getRenderedCardList().size() - 1) == cardModel) {
                radiusArray = new float[]{0, 0, 0, 0,
                        radius, radius, radius, radius};
            } else {
                return;
            }
            setRadius(radiusArray);
        }
    }

    /**
     * Lets the model's render release the card view and drops the model unless isKeepRefOnRecycler
     * is set, so a recycled container does not hold a stale model.
     */
    public void onRecycler() {
        if (cardModel != null) {
            CardViewRender cardViewRender = (CardViewRender) cardModel.getBindCard();
            if (cardViewRender != null && getCardView() != null) {
                cardViewRender.performRecycler(getCardView());
            }
            if (!cardModel.isKeepRefOnRecycler) {
                cardModel = null;
            }
        }
    }

    /**
     * Runs the render's before-render step on the current card view and times it. beforeRenderTime
     * is later added to the update cost reported by realRender. On the main looper, the tracker
     * also becomes the model's current span.
     */
    private boolean beforeRender() {
        TraceUtil2.logEvent("LMagexCardView#beforeRender");
        TrackerFactory.Tracker tracker = null;
        if (MainThreads.isOnMainLooper()) {
            tracker = lMagexContext.getRenderCallback().getTrackerOrDefault("beforeRenderCardView_" + cardModel.getName(), lMagexContext.getRenderState());
            cardModel.setCurrentSpan(tracker);
        }
        boolean beforeRenderRsult;
        try {
            long t0 = SystemClock.uptimeMillis();
            TaskMonitor monitor = getMonitor();
            monitor.startTask("beforeRender 卡片耗时, " + cardModel.getId());
            beforeRenderRsult = bindCard.performBeforeRender(cardView);
            long t1 = SystemClock.uptimeMillis();
            updateTime = t1 - t0;
            monitor.endTask("beforeRender 卡片耗时, " + cardModel.getId());
            MagexLogger.logInfo(TAG, "CardViewRender beforeRender " + cardModel.getId() + ", index " + cardModel.getRenderIndex() + ", isSuccess = " + beforeRenderRsult+" cost = "+updateTime);
            beforeRenderTime = updateTime;
        } finally {
            if (tracker != null) {
                tracker.end();
            }
            TraceUtil2.flushNow();
        }
        return beforeRenderRsult;
    }


    /**
     * Runs the before-render step now but postpones realRender until a visibility trigger fires.
     * If the step fails, nothing is subscribed and the card stays unrendered.
     */
    private void penndingRender() {
        if (LMagexInitializer.isDebugMode()) {
            MagexLogger.logWarn(TAG, "WhiteBug penndingRender " + (cardModel != null ? cardModel.getId() : "null"));
        }
        //更新视图
        if (beforeRender()) {
            //等卡片可见时再真实渲染
            penddingRenderRunable = this::realRender;
            subscribeAllMessage();
            // The placeholder takes the model's item height when a render result exists, otherwise
            // 200dp. This container's own layout height is set to match, so the list reserves
            // space.
            if (cardModel.getRenderResult() != null) {
                emptyView.getLayoutParams().height = cardModel.getItemHeight();
                MagexLogger.logInfo(TAG, "CardViewRender PenddingRender " + cardModel.getId() + ", index " + cardModel.getRenderIndex() + ", emptyViewHeight1 = " + emptyView.getLayoutParams().height);
            } else {
                int height = EMPTY_HEIGHT;
                emptyView.getLayoutParams().height = height;
                MagexLogger.logInfo(TAG, "CardViewRender PenddingRender " + cardModel.getId() + ", index " + cardModel.getRenderIndex() + ", emptyViewHeight2 = " + emptyView.getLayoutParams().height);
            }

            emptyView.requestLayout();
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = emptyView.getLayoutParams().height;
                requestLayout();
            }

            // Added only once, since a container already showing the placeholder keeps it until
            // realRender removes it.
            if (emptyView.getParent() == null) {
                addView(emptyView);
            }
        }
    }

    /**
     * False when the controller has no session or no UI config.
     */
    private boolean isBodyPagingEnable() {
        LMagexController lMagexController = (LMagexController) lMagexContext;
        PageConfig pageConfig = lMagexController.getSession();
        if (pageConfig == null || pageConfig.getUI()==null){
            return false;
        }
        return pageConfig.getUI().bodyPagingEnable;
    }

    /**
     * Public and also the pending runnable. It first drops all deferral hooks so scroll or layout
     * events cannot render the same card twice.
     */
    public void realRender() {
        TraceUtil2.logEvent("LMagexCardView#realRender");
        TrackerFactory.Tracker tracker = null;
        if (MainThreads.isOnMainLooper()) {
            tracker = lMagexContext.getRenderCallback().getTrackerOrDefault("realRenderCardView_" + cardModel.getName(), lMagexContext.getRenderState());
            cardModel.setCurrentSpan(tracker);
        }
        try {
            unSubscribeAllMessage();
            removeCallbacks(penddingRenderRunable);
            penddingRenderRunable = null;
            if (cardModel == null) {
                MagexLogger.logDebugPlain(TAG, "realRender cardModel is null");
                return;
            }
            cardModel.setRenderedBefore(true);
            long t0 = SystemClock.uptimeMillis();
            monitorUpdateBeginRender(t0);
            // A sticky view already built for this model takes priority over both the pre-created
            // view and this container's own card view.
            View existStickyView = stickyManager != null ? stickyManager.findStickyView(cardModel) : null;
            boolean updateRenderResult = false;
            //使用缓存的 View, 直接覆盖掉本地的 View
            if (existStickyView == null) {
                // The lock shared through the model ensures a pre-created view is handed over
                // once. The model's slot is cleared after the swap, so the next render uses
                // cardView.
                if (PerformanceConfig.isRemoteEnabledForDisplay(lMagexContext)) {
                    //加锁后直接在主线程取用预创建的 View
                    synchronized (cardModel.getPreCreateViewLock()) {
                        cardModel.setRunMainThread();
                        if (cardModel.getPreCreatedView() != null) {
                            // With pre-rendering enabled, the in-layout add and remove calls
                            // change children without requesting a new layout pass.
                            if (PerformanceConfig.isPreRenderEnabled(lMagexContext)) {
                                removeViewInLayout(cardView);

                            } else {
                                removeView(cardView);
                            }
                            cardView = cardModel.getPreCreatedView();
                            cardModel.setPreCreatedView(null);
                            if (PerformanceConfig.isPreRenderEnabled(lMagexContext)) {
                                addViewInLayout(cardView, 0 , new FrameLayout.LayoutParams(parentLayoutParams));
                            } else {
                                addView(cardView, 0, new FrameLayout.LayoutParams(parentLayoutParams));
                            }
                            addRenderHeight();

                            //使用了预创建的 View，提前派发展示事件
                            if (cardView instanceof LMagexMistView) {
                                ((LMagexMistView) cardView).triggerDisplayEvent();
                            } else if (cardModel.getBindCard() instanceof ViewCard) {
                                ((ViewCard)cardModel.getBindCard()).onPreCreateViewDisplay();
                            }

                            MagexLogger.logInfo(TAG, "CardViewRender onRealRender usePreCreateView " + cardModel.getId() + ", index " + cardModel.getRenderIndex());
                            MagexLogger.logInfo("HitPreRender", "hit View id:" + cardModel.getId());
                        }
                    }
                }
                // A card with no view records a CARD_VIEW_NULL render error, and the reported
                // update result stays false.
                if(cardView!=null) {
                    cardModel.setExposured(true);
                    updateRenderResult = bindCard.performUpdateView(cardView);
                    addRenderHeight();
                }else{
                    String emsg = "The card view is null: " +cardModel.getName();
                    cardModel.setRenderError("CARD_VIEW_NULL", emsg);
                }
            } else {
                // The sticky view is updated, this container's own card view is removed if it is
                // still a child here, and the sticky view becomes cardView.
                bindCard.performUpdateView(existStickyView);
                if (cardView != existStickyView && this == cardView.getParent()) {
                    removeView(cardView);
                }
                cardView = existStickyView;
            }
            if (PerformanceConfig.isPreRenderEnabled(lMagexContext)) {
                removeViewInLayout(emptyView);
            } else {
                removeView(emptyView);
            }
            updateItemContainerLayoutParams(existStickyView != null);
            checkRoundedRadius();
            long t1 = SystemClock.uptimeMillis();
            updateTime = t1 - t0;
            // The reported cost is the update time plus the before-render time. initTime is zeroed
            // afterwards, so only the first render after bindType includes creation cost.
            monitorUpdateEndRender(updateRenderResult, updateTime + beforeRenderTime);
            MagexLogger.logInfo(TAG, "CardViewRender onRealRender " + cardModel.getId() + ", index " + cardModel.getRenderIndex() + " cost = " + updateTime+", height = "+(getLayoutParams() != null ? getLayoutParams().height:0));
            initTime = 0;
            cardModel.setDirtyRender(false);
        } finally {
            if (tracker != null) {
                tracker.end();
            }
            TraceUtil2.flushNow();
        }
    }

    /**
     * Only body cards count. The controller adds the model's item height to its running
     * rendered-height total.
     */
    private void addRenderHeight(){
        if (cardModel.getPositionType() == PageRegion.BODY){
            LMagexController controller = (LMagexController)lMagexContext;
            controller.addRenderCount(cardModel.getItemHeight());
            int screenHeight = lMagexContext.getDisplayInfo().getScreenHeight();
            boolean isParent = lMagexContext.getOwnerPage() == null;
            MagexLogger.logWarn("MainRenderedHeight","renderedHeight = "+controller.getRenderCount()+", screenHeight = "+screenHeight+", isParent = "+isParent+", name = "+cardModel.getName());
        }
    }


    /**
     * Starts a task whose key must match the one monitorCreateEndRender ends, since both build it
     * from the card type.
     */
    private void monitorCreateBeginRender(String type) {
        String msg = "创建卡片 View 耗时, " + type;
        TraceUtil2.log(msg);
        TaskMonitor monitor = getMonitor();
        monitor.startTask(msg);
    }

    private void monitorCreateEndRender(String type, long cost) {
        String msg = "创建卡片 View 耗时, " + type;
        TaskMonitor monitor = getMonitor();
        monitor.endTask(msg);
        // Costs go under one action key for top-level pages and another for child containers,
        // decided by whether the context has an owner page.
        monitor.addActionCount((lMagexContext.getOwnerPage() == null ? "布局卡片耗时" : "子容器布局卡片耗时"), cost);
        MagexLogger.logWarn("Monitor", String.format("LMagexCardView onBindType type is %s , cost %s", type, cost));
        TraceUtil2.flush();
    }

    private void monitorUpdateBeginRender(long t0) {
        TaskMonitor monitor = getMonitor();
        String msg = getUpdateMonitorType();
        TraceUtil2.log(msg);
        monitor.startTask(msg);
        if (LMagexInitializer.remoteConfig != null) {
            JSONObject logObj = new JSONObject();
            logObj.put("cardType", cardModel.getType());
            LMagexInitializer.remoteConfig.onCardUpdateBegin(lMagexContext.getContext(), this, logObj);
        }
    }

    /**
     * updateTime here already includes before-render time, and initTime is added on top for the
     * model's render time. For example, create 12ms, before-render 5ms and update 8ms commit 13ms
     * and store 25ms.
     */
    private void monitorUpdateEndRender(boolean updateRenderResult, long updateTime) {
        TraceUtil2.log("LMagexCardView#commitMonitor");
        TaskMonitor monitor = getMonitor();
        monitor.endTask(getUpdateMonitorType());
        monitor.addActionCount((lMagexContext.getOwnerPage() == null ? "布局卡片耗时" : "子容器布局卡片耗时"), updateTime);

        MonitorUtil.commitCardRender(cardModel, updateRenderResult,cardModel.getRenderErrorCode(), updateTime);
        cardModel.setRenderTime(updateTime + initTime);
        if (LMagexInitializer.remoteConfig != null) {
            JSONObject logObj = new JSONObject();
            logObj.put("cardType", cardModel.getType());
            LMagexInitializer.remoteConfig.onCardUpdateEnd(lMagexContext.getContext(), this, logObj);
        }
        TraceUtil2.flush();
        TraceUtil2.flush();
    }

    /**
     * Keyed by card name, so begin and end match for the same model.
     */
    private String getUpdateMonitorType() {
        return "更新卡片 View 耗时, " + cardModel.getName();
    }

    /**
     * A prefetching page with no parent page records into its own page model; every other page
     * records into its root page's model.
     */
    private TaskMonitor getMonitor() {
        PageContext2 monitorLmagexContext = lMagexContext.getPageParams().isPrefetch() && lMagexContext.getRootPage().getParentPage() == null ? lMagexContext : lMagexContext.getRootPage();
        return monitorLmagexContext.getPageModel();
    }

    public CardViewRender getBindCard() {
        return bindCard;
    }


    /**
     * Copies the card view's width and height into this container's params, or builds new params
     * from them when it has none. Sticky cards with a known item height get that fixed height
     * instead. The argument is only logged.
     */
    private void updateItemContainerLayoutParams(boolean updateHeight) {
        long start = SystemClock.uptimeMillis();
        if (cardView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        ViewGroup.LayoutParams cardLayoutParams = cardView.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(cardLayoutParams);
        } else {
            lp.width = cardLayoutParams.width;
            lp.height = cardLayoutParams.height;
        }
        if (cardModel.getStickyOptions().isNeedSticky() && cardModel.getItemHeight() != 0) {
            lp.height = cardModel.getItemHeight();
        }
        MagexLogger.logInfo(TAG, "updateItemContainerLayoutParams isFromSticky " + updateHeight + ", height = " + lp.height);

        setLayoutParams(lp);
        MagexLogger.logWarn(TAG, String.format("updateItemContainerLayoutParams type is %s , cost %s", (getBindCard() == null ||
            getBindCard().getCardModel() == null)?"unknow":getBindCard().getCardModel().getName(), (SystemClock.uptimeMillis() - start)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //子视图被移走后沿用上次的测量结果
        if (getChildCount() == 0) {
            if (cardView == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            if (lastMeasureWidth == 0 && lastMeasureHeight == 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            setMeasuredDimension(lastMeasureWidth, lastMeasureHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            lastMeasureWidth = getMeasuredWidth();
            lastMeasureHeight = getMeasuredHeight();
        }
        //高度为0 且卡片没有渲染结果时记录测量高度
        if (cardModel != null && cardModel.getItemHeight() == 0  && cardModel.getRenderResult() == null){
            cardModel.setItemHeight(getMeasuredHeight());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MagexLogger.logWarn("LMagexCardViewWindow", "onAttachedToWindow index = "+(cardModel !=null?cardModel.getRenderIndex():"unknow"));
        // Detach removed the deferral subscriptions, so a card still pending re-subscribes when it
        // comes back.
        if (penddingRenderRunable != null) {
            subscribeAllMessage();
        }
        lMagexContext.getDataLoader().subscribe("on-page-layout-changed", this);
        // Frames of property animations on this view also trigger the deferred-render check, and a
        // visible load-more card is asked to load more.
        animate().setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dispatchCheckVisibleToRender();
                if ( cardModel != null && cardModel.getBindCard() instanceof LoadMoreCard && checkInVisible()){
                    ((LoadMoreCard)cardModel.getBindCard()).dispatchLoadMore();
                }
            }
        });
    }

    /**
     * Undoes the attach and pending subscriptions and cancels any posted visibility check.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        lMagexContext.getDataLoader().unsubscribe("on-page-layout-changed", this);
        unSubscribeAllMessage();
        removeCallbacks(checkVisibleToRender);
        animate().setUpdateListener(null);
        MagexLogger.logWarn("LMagexCardViewWindow", "onDetachedFromWindow index = "+(cardModel !=null?cardModel.getRenderIndex():"unknow"));
    }

    /**
     * Unsubscribes first so repeated calls never register this listener or the global-layout
     * listener twice.
     */
    private void subscribeAllMessage() {
        unSubscribeAllMessage();
        lMagexContext.getDataLoader().subscribe("on-first-usable", this);
        lMagexContext.getDataLoader().subscribe("on-page-scroll", this);
        lMagexContext.getDataLoader().subscribe("on-outside-scroll-view-scrolling", this);
        lMagexContext.getDataLoader().subscribe("on-tab-scrolling", this);
        getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    private void unSubscribeAllMessage() {
        lMagexContext.getDataLoader().unsubscribe("on-first-usable", this);
        lMagexContext.getDataLoader().unsubscribe("on-page-scroll", this);
        lMagexContext.getDataLoader().unsubscribe("on-outside-scroll-view-scrolling", this);
        lMagexContext.getDataLoader().unsubscribe("on-tab-scrolling", this);
        getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }


    @Override
    public void onMessage(PageContext2 pageContext2, Message2 message) {
        // A page layout change refreshes the corner radius, then falls through into the scroll
        // cases, so it also runs the visibility check.
        switch (message.getType()) {
            case "on-page-layout-changed":
                if (LMagexInitializer.isDebugMode()) {
                    MagexLogger.logWarn(TAG, "WhiteBug onMessage " + (cardModel != null ? cardModel.getId() : "null") + " page-layout-changed isParent = " + (lMagexContext.getOwnerPage() == null));
                }
                checkRoundedRadius();
            case "on-page-scroll":
            case "on-outside-scroll-view-scrolling":
            case "on-tab-scrolling":
                // Handles messages from a top-level page or from this card's own context.
                // Tab-scrolling is ignored for cards of a top-level page.
                if (message.getPage().getOwnerPage()==null || lMagexContext == message.getPage()){
                    //顶层页面的卡片不处理 tab 滚动消息
                    if (TextUtils.equals(message.getType(), "on-tab-scrolling") && lMagexContext.getOwnerPage() == null){
                        return;
                    }
                    dispatchCheckVisibleToRender();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gives a deferred card a visibility check after a move completes.
     */
    public void onMoveFinished() {
        dispatchCheckVisibleToRender();
    }

    private void dispatchPostCheckVisibleToRender() {
        if (penddingRenderRunable == null) {
            return;
        }
        boolean checkInVisibleResult = checkInVisible();
        if (checkInVisibleResult) {
            post(checkVisibleToRender);
        }
    }

    /**
     * Synchronous counterpart of the posted check: it renders at once when the card is visible.
     */
    private void dispatchCheckVisibleToRender() {
        if (penddingRenderRunable == null) {
            return;
        }
        boolean checkInVisibleResult = checkInVisible();
        if ( checkInVisibleResult) {
            penddingRenderRunable.run();
        }
    }

    /**
     * Posted form of the check. It tests the pending state and visibility again when it runs,
     * because either may have changed since posting. updateCardModel and detach remove it.
     */
    private Runnable checkVisibleToRender = new Runnable() {
        @Override
        public void run() {
            if (penddingRenderRunable == null) {
                return;
            }
            if (checkInVisible()) {
                penddingRenderRunable.run();
            }
        }
    };

    /**
     * Reused by every visibility check instead of being allocated on each scroll event.
     */
    final private Rect rootViewRect = new Rect();
    final private Rect cardRect = new Rect();
    final private int[] location = new int[2];

    /**
     * Returns true when the card is judged to be on screen.
     */
    public boolean checkInVisible() {

        // For body cards, a positive value from getRetryCount acts as a bottom offset. The card
        // counts as shown when its top screen y is above screen height minus that offset; for
        // example, with a 2000px screen and an offset of 300, a top below 1700 is hidden.
        int bottomOffset = lMagexContext.getPageParams().getRetryCount();
        if (bottomOffset > 0 && getCardModel() != null && getCardModel().getPositionType() == PageRegion.BODY) {
            int visibleMaxHeight = ((LMagexController) lMagexContext).getDisplayInfo().getScreenHeight() - bottomOffset;
            getLocationOnScreen(location);
            if (location[1] < visibleMaxHeight) {
                if (LMagexInitializer.isDebugMode()) {
                    MagexLogger.logWarn(TAG, "WhiteBug checkInVisible " + cardModel.getId() + "location = " + location[1] + ", visibleMaxHeight = " + visibleMaxHeight + ", isShow = " + (location[1] < visibleMaxHeight));
                }
                return true;
            } else {
                return false;
            }
        }

        //rootView 的高度未确定时使用屏幕高度
        getLocationInWindow(location);
        int len = lMagexContext.getRootPage().getView().getHeight();
        if (len <= 0) {
            len = screenHeight;
        }

        // Visible when any part lies between the window top and the root view height. For example,
        // top -50 with height 80 ends at 30, so it counts.
        if (location[1] + getHeight() > 0 && location[1] <= len) {
            return true;
        }
        // Last check: both local visible rects must be non-empty and intersect.
        lMagexContext.getRootPage().getView().getLocalVisibleRect(rootViewRect);
        getLocalVisibleRect(cardRect);
        if (rootViewRect.isEmpty() || cardRect.isEmpty()) {
            return false;
        }
        return Rect.intersects(rootViewRect, cardRect);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public void setupLayoutTransition(LayoutTransition layoutTransition) {
        LayoutTransitionUtil.setupLayoutTransition(this, layoutTransition);
    }

    @Override
    public void clearLayoutTransition() {
        setLayoutTransition(null);
    }

    @Override
    public String toString() {
        return super.toString() + " cardmodel = " + (cardModel != null ? cardModel.getId() : "null");
    }

    /**
     * cardView is set even to null, so a null sticky view leaves this container without a card
     * view.
     */
    @Override
    public void addStickyView(View stickyView) {
        cardView = stickyView;
        if (stickyView != null) {
            addView(stickyView, layoutParams);
        }
    }

    /**
     * Returns the detached view so the sticky manager can re-host it. onMeasure keeps the old size
     * while this container is empty.
     */
    @Override
    public View removeStickyView() {
        View oldView = cardView;
        if (cardView != null) {
            removeView(cardView);
            cardView = null;
        }
        return oldView;
    }

    @Override
    public View getStickyView() {
        return cardView;
    }

    @Override
    public void setStickyHolder(StickyHolder stickyHolder) {
        this.stickyHolder = stickyHolder;
    }

    @Override
    public StickyHolder getStickyHolder() {
        return stickyHolder;
    }

    @Override
    public void requestLayout() {
        // The model field is read once so the traced id matches throughout.
        CardModel cardModel = this.cardModel;
        TraceUtil2.logEvent("LMagexCardView#requestLayout#" + (cardModel != null ? cardModel.getId() : ""));
        super.requestLayout();
        TraceUtil2.flushNow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        CardModel cardModel = this.cardModel;
        TraceUtil2.logEvent("LMagexCardView#onLayout#" + (cardModel != null ? cardModel.getId() : ""));
        super.onLayout(changed, left, top, right, bottom);
        TraceUtil2.flushNow();
    }
}
