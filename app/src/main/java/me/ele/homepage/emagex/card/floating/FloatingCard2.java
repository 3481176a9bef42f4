/*
 * Hosts a vertical, end-aligned floating container on the home page and drives three
 * sub-presenters (ads, expand, logistics) through it. Unless the card is a view-provider card,
 * onCreate registers it with the event bus, with lmagex page messages, with local timeline
 * broadcasts and with home fragment floor callbacks, and onDestroy removes all four. updateView
 * looks up the container, binds each sub-presenter to it on the main thread, then either delays
 * expansion or shows the container. After that, page messages, floor callbacks and the toolbar tip
 * state decide whether the expand presenter or the whole container is shown or hidden, while
 * timeline broadcasts feed visibility and item data to the logistics presenter. lmagexContext is
 * set in onCreate and floatingView in updateView, and the later callbacks read both.
 */
package me.ele.homepage.emagex.card.floating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.emagex.card.BaseCard;
import me.ele.homepage.emagex.card.floating.ads.FloatingAdsPresenter;
import me.ele.homepage.emagex.card.floating.logistics.FloatLogisticsPresenter;
import me.ele.homepage.floating.FloatingContainerView;
import me.ele.homepage.floating.expand.ExpandFloatingPresenter;
import me.ele.homepage.floating.floatlogistics.FloatLogisticsEntity;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.state.HomeToolbarState;
import me.ele.service.delivery.model.BooleanHolder;
import me.ele.service.delivery.model.EmptyHolder;

/**
 * Receives page messages through MessageListener and floor events through FloorRefreshListener;
 * the two public action strings are the local broadcast actions that timelineReceiver handles.
 */
public class FloatingCard2 extends BaseCard<View> implements MessageListener, FloorRefreshManager.FloorRefreshListener {
    public static final String ACTION_VISIBILITY_CHANGED = "on-home-scene-timeline-visibility-changed";
    public static final String ACTION_TIMELINE_REFRESHED = "on-home-scene-timeline-refreshed";
    private static final String TAG = "FloatingCard";
    private PageContext2 lmagexContext;
    private FloatingContainerView floatingView;
    /**
     * Keyed by container tag; LinkedHashMap keeps insertion order, so bind, attach and offset
     * callbacks reach ads, expand and flw in that order, and re-putting an existing tag replaces
     * the listener without moving it.
     */
    private final Map<String, FloatingContainerListener> subCards = new LinkedHashMap<>();
    /**
     * Kept as fields as well as in subCards because onMessage, the timeline receiver and the floor
     * callbacks call these two presenters directly.
     */
    private final FloatLogisticsPresenter logisticsHandler = new FloatLogisticsPresenter();
    private final ExpandFloatingPresenter expandHandler = new ExpandFloatingPresenter();
    //是否已经滚动了，如果没有滚动的话，有时候有多个事件会发生多次，用这个来过滤
    private boolean hasScrolled = false;

    public FloatingCard2() {
        putSubCard("tag_ads", new FloatingAdsPresenter());
        putSubCard("tag_expand", expandHandler);
        putSubCard("tag_flw", logisticsHandler);
    }

    /**
     * Only entries present when a later loop runs are reached, so anything added after updateView
     * is bound only on the next updateView.
     */
    protected void putSubCard(String containerTag, FloatingContainerListener containerListener) {
        subCards.put(containerTag, containerListener);
    }

    @Override
    protected void onCreate(PageContext2 pageContext) {
        // A view-provider card returns here before lmagexContext is stored, so it gets no
        // subscriptions, receiver or floor listener.
        boolean injectedByParentView = isViewProviderCard();
        AppLogger.logDebugFormat("HomePage", getCardName(),
                "onCreate(), viewProvider: %s, %s", injectedByParentView, hashCode());
        if (injectedByParentView) {
            return;
        }
        lmagexContext = pageContext;
        EventBusWrapper.getDefault().register(this);
        registerListeners();
        registerTimelineReceiver();
        // When no home fragment can be resolved, onFloorEnter and onFloorClose are never delivered
        // to this card.
        HomePageFragment fragment = HomePageMagexHelper.getHomePageFragment(pageContext);
        if (fragment != null) {
            fragment.addFloorRefreshListener(this);
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        AppLogger.logDebugFormat("HomePage", TAG, "onCreateView(), %s", hashCode());
        // A full-width, zero-height placeholder; the visible floating UI is the container that
        // updateView finds by id, not this view.
        View view = new View(parent.getContext());
        android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0);
        view.setLayoutParams(params);
        return view;
    }

    @Override
    protected boolean updateView(View view, final CardModel cardModel) {
        boolean injectedByParentView = isViewProviderCard();
        AppLogger.logDebugFormat("HomePage", TAG,
                "updateView(), viewProvider: %s, %s", injectedByParentView, hashCode());
        if (injectedByParentView) {
            return true;
        }
        // floatingView is assigned only here, so every handler that runs before the first
        // updateView sees null and skips container work.
        floatingView = (FloatingContainerView) findView(R.id.floating_view);
        floatingView.setOrientation(LinearLayout.VERTICAL);
        floatingView.setGravity(Gravity.END);
        if (!subCards.isEmpty()) {
            for (Map.Entry<String, FloatingContainerListener> entry : subCards.entrySet()) {
                final FloatingContainerListener listener = entry.getValue();
                if (listener != null) {
                    // Each bind is issued before the show/expand runnable below, so sub-presenters
                    // are attached by the time the container is shown or expansion is delayed.
                    MainThreads.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCardBound(floatingView, FloatingCard2.this);
                        }
                    });
                }
            }
        }
        MainThreads.runOnMain(new Runnable() {
            @Override
            public void run() {
                // While the expand presenter is expanded, the container is not shown directly;
                // expansion is delayed instead.
                if (expandHandler.isExpanded()) {
                    expandHandler.delayExpand();
                } else {
                    floatingView.show();
                }
            }
        });
        return true;
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        boolean injectedByParentView = isViewProviderCard();
        AppLogger.logDebugFormat("HomePage", TAG,
                "onDestroy(), viewProvider: %s, %s", injectedByParentView, hashCode());
        // This cleanup runs for view-provider cards too, before the early return, even though
        // their onCreate registered nothing.
        EventBusWrapper.getDefault().unregister(this);
        unregisterListeners();
        unregisterTimelineReceiver();
        HomePageFragment fragment = HomePageMagexHelper.getHomePageFragment(lmagexContext);
        if (fragment != null) {
            fragment.removeFloorRefreshListener(this);
        }
        if (injectedByParentView) {
            return;
        }
        // Removes every child of the floating container, then hands the same container to each
        // sub-presenter via onContainerAttached; floatingView is still null here if updateView
        // never ran.
        clearContainer(R.id.floating_view);
        for (Map.Entry<String, FloatingContainerListener> entry : subCards.entrySet()) {
            final FloatingContainerListener listener = entry.getValue();
            if (listener != null) {
                MainThreads.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onContainerAttached(floatingView);
                    }
                });
            }
        }
    }

    @Override
    public void clearContainer(@IdRes int idResource) {
        // Does nothing when the id is not found or the view is not a ViewGroup.
        View containerView = findView(idResource);
        if (containerView instanceof ViewGroup) {
            ((ViewGroup) containerView).removeAllViews();
        }
    }

    @Override
    public void clearContainerByTag(String tag) {
        View containerView = findViewByTag(tag);
        if (containerView instanceof ViewGroup) {
            ((ViewGroup) containerView).removeAllViews();
        }
    }

    /**
     * Message types subscribed in registerListeners and dispatched in onMessage.
     */
    private static final String ACTION_PAGE_APPEAR = "on-page-appear";
    private static final String ACTION_PAGE_DISAPPEAR = "on-page-disappear";
    private static final String ACTION_PAGE_SCROLL_START = "on-page-scroll-start";
    private static final String ACTION_OUTSIDE_SCROLL_VIEW_SCROLL_START = "on-outside-scroll-view-scroll-start";
    private static final String ACTION_PAGE_SCROLL_END = "on-page-scroll-end";
    private static final String ACTION_OUTSIDE_SCROLL_VIEW_SCROLL_END = "on-outside-scroll-view-scroll-end";
    private static final String ACTION_PAGE_SCROLL = "on-page-scroll";
    private static final String ACTION_HOME_FEEDS_STICKY_CHANGED = "event_home_feeds_sticky_changed";
    private static final String KEY_OFFSET_Y = "offsetY";

    @Override
    public void onMessage(PageContext2 pageContext2, Message2 message2) {
        String action = message2.getType();
        // Messages with a null or empty type are dropped before the switch.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            // On page appear the logistics presenter is shown and rebound to the container; the
            // expand presenter's onPageAppear runs only when it is expanded and the toolbar tip is
            // not shown.
            case ACTION_PAGE_APPEAR:
                logisticsHandler.show();
                if (floatingView != null) {
                    logisticsHandler.onCardBound(floatingView, this);
                }
                if (expandHandler.isExpanded()) {
                    if (HomeToolbarState.getInstance().getTipShown()) {
                        //do nothing
                    } else {
                        expandHandler.onPageAppear();
                    }
                }
                break;
            case ACTION_PAGE_DISAPPEAR:
                logisticsHandler.hide();
                break;
            case ACTION_PAGE_SCROLL_START:
            case ACTION_OUTSIDE_SCROLL_VIEW_SCROLL_START:
                // Resetting the flag arms the scroll handler so the next positive offset triggers
                // onScrollStart exactly once.
                hasScrolled = false;
                break;
            case ACTION_PAGE_SCROLL:
                Object payloadObj = message2.getPayload();
                // Only a Map payload with offsetY above zero counts: offsetY 0 is ignored, a first
                // offsetY 12 sets hasScrolled and calls onScrollStart if expanded, and a following
                // offsetY 30 is ignored until the next scroll-start message.
                if (payloadObj instanceof Map && ((Integer) ((Map) payloadObj).get(KEY_OFFSET_Y)) > 0 && !hasScrolled) {
                    hasScrolled = true;
                    if (expandHandler.isExpanded()) {
                        expandHandler.onScrollStart();
                    }
                }
                break;
            case ACTION_PAGE_SCROLL_END:
            case ACTION_OUTSIDE_SCROLL_VIEW_SCROLL_END:
                // Four cases: expanded with tip shown calls onScrollEnd; expanded without tip
                // shows the expand presenter; collapsed without tip shows the container; collapsed
                // with tip shown does nothing.
                if (expandHandler.isExpanded()) {
                    if (HomeToolbarState.getInstance().getTipShown()) {
                        expandHandler.onScrollEnd();
                    } else {
                        expandHandler.show();
                    }
                } else {
                    if (HomeToolbarState.getInstance().getTipShown()) {
                        //do nothing
                    } else {
                        if (floatingView != null) {
                            floatingView.show();
                        }
                    }
                }
                break;
            case ACTION_HOME_FEEDS_STICKY_CHANGED:
                // Sticky changes only hide, and only while the toolbar tip is shown: the expand
                // presenter if it is expanded, otherwise the whole container.
                if (expandHandler.isExpanded()) {
                    if (HomeToolbarState.getInstance().getTipShown()) {
                        expandHandler.hide();
                    }else{
                        // do nothing
                    }
                }else{
                    if (HomeToolbarState.getInstance().getTipShown()) {
                        if (floatingView != null) {
                            //hide
                            floatingView.hide();
                        }
                    }else{
                        //do nothing
                    }
                }
                break;
        }
    }

    private void registerListeners() {
        // Both methods reach the message center through getLMagexContext() rather than the stored
        // field; when it is null, nothing is subscribed or unsubscribed.
        MessageCenter messageManager = this.getLMagexContext().getDataLoader();
        if (messageManager != null) {
            messageManager.subscribe(ACTION_PAGE_APPEAR, this);
            messageManager.subscribe(ACTION_PAGE_DISAPPEAR, this);
            messageManager.subscribe(ACTION_PAGE_SCROLL_START, this);
            messageManager.subscribe(ACTION_OUTSIDE_SCROLL_VIEW_SCROLL_START, this);
            messageManager.subscribe(ACTION_PAGE_SCROLL_END, this);
            messageManager.subscribe(ACTION_OUTSIDE_SCROLL_VIEW_SCROLL_END, this);
            messageManager.subscribe(ACTION_PAGE_SCROLL, this);
            messageManager.subscribe(ACTION_HOME_FEEDS_STICKY_CHANGED, this);
        }
    }

    private void unregisterListeners() {
        MessageCenter messageManager = this.getLMagexContext().getDataLoader();
        if (messageManager != null) {
            messageManager.unsubscribe(ACTION_PAGE_APPEAR, this);
            messageManager.unsubscribe(ACTION_PAGE_DISAPPEAR, this);
            messageManager.unsubscribe(ACTION_PAGE_SCROLL_START, this);
            messageManager.unsubscribe(ACTION_OUTSIDE_SCROLL_VIEW_SCROLL_START, this);
            messageManager.unsubscribe(ACTION_PAGE_SCROLL_END, this);
            messageManager.unsubscribe(ACTION_OUTSIDE_SCROLL_VIEW_SCROLL_END, this);
            messageManager.unsubscribe(ACTION_PAGE_SCROLL, this);
            messageManager.unsubscribe(ACTION_HOME_FEEDS_STICKY_CHANGED, this);
        }
    }

    private void registerTimelineReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_VISIBILITY_CHANGED);
        intentFilter.addAction(ACTION_TIMELINE_REFRESHED);
        // Registered on the application context, so the receiver is not tied to an activity and
        // must be removed in onDestroy.
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(timelineReceiver, intentFilter);
    }

    private void unregisterTimelineReceiver() {
        // Any failure during unregistration is logged instead of thrown, so onDestroy still goes
        // on to clear the container.
        try {
            LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(timelineReceiver);
        } catch (Throwable throwable) {
            AppLogger.logErrorThrowable("HomePage", TAG, throwable, "unregisterBroadcastReceiver");
        }
    }

    private final BroadcastReceiver timelineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case ACTION_VISIBILITY_CHANGED:
                    // The payload is the "data" entry of the TemplateObject in the "params" extra;
                    // a missing "visible" key reads as false, so the logistics presenter is marked
                    // invisible and hidden.
                    TemplateObject domObject = (TemplateObject) intent.getSerializableExtra("params");
                    if (domObject != null) {
                        Object eventData = domObject.get("data");
                        if (eventData instanceof Map) {
                            JSONObject jsonObject = (JSONObject) JSON.toJSON(eventData);
                            boolean visible = jsonObject.getBooleanValue("visible");
                            logisticsHandler.setHomeWindowVisible(visible);
                            if (visible) {
                                logisticsHandler.show();
                            } else {
                                logisticsHandler.hide();
                            }
                        }
                    }
                    break;
                case ACTION_TIMELINE_REFRESHED:
                    // handled stays false when "data" is not a Map or the presenter rejects the
                    // item, and the logistics presenter is then cleared; a missing params extra
                    // leaves it untouched.
                    boolean handled = false;
                    domObject = (TemplateObject) intent.getSerializableExtra("params");
                    if (domObject != null) {
                        Object eventData = domObject.get("data");
                        if (eventData instanceof Map) {
                            JSONObject jsonObject = (JSONObject) JSON.toJSON(eventData);
                            FloatLogisticsEntity.FloatLogisticsItem item =
                                    jsonObject.toJavaObject(FloatLogisticsEntity.FloatLogisticsItem.class);
                            handled = logisticsHandler.notifyLogisticsDataUpdate(item);
                        }
                        if (!handled) {
                            logisticsHandler.clear();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * An EmptyHolder event only rebinds the logistics presenter, and only after updateView has set
     * the container.
     */
    public void onEvent(EmptyHolder ignore) {
        if (floatingView != null) {
            logisticsHandler.onCardBound(floatingView, this);
        }
    }

    public void onEvent(BooleanHolder booleanHolder) {
        // Enabled maps to an offset of 4 and disabled to 0; for example, enabled true calls
        // onContainerOffsetChanged(floatingView, 4) on each sub-presenter in map order.
        boolean offsetExpandView = booleanHolder.isEnabled();
        if (CollectionUtils2.isMapNotEmpty(subCards)) {
            for (Map.Entry<String, FloatingContainerListener> entry : subCards.entrySet()) {
                FloatingContainerListener listener = entry.getValue();
                if (listener != null && floatingView != null) {
                    listener.onContainerOffsetChanged(floatingView, offsetExpandView ? 4 : 0);
                }

            }
        }
    }

    @Override
    public void onFloorEnter() {
        // Entering a floor hides the expand presenter when expanded, otherwise the container;
        // onFloorClose mirrors this with show.
        if (expandHandler.isExpanded()) {
            expandHandler.hide();
        } else {
            if (floatingView != null) {
                floatingView.hide();
            }
        }
    }

    @Override
    public void onFloorClose() {
        if (expandHandler.isExpanded()) {
            expandHandler.show();
        } else {
            if (floatingView != null) {
                floatingView.show();
            }
        }
    }

    @Override
    protected String getCardName() {
        return FloatingCard2.TAG;
    }

    /**
     * The remaining floor callbacks are required by FloorRefreshListener, and this card takes no
     * action on them.
     */
    @Override
    public void onFloorSwiping(int childRatio, float tempOffsetX, float tempOffsetY) {
    }

    @Override
    public void onFloorStart() {
    }

    @Override
    public void onFloorPageEnter() {
    }
}
