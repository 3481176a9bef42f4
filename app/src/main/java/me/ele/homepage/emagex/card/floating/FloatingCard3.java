/*
 * Renders the home page floating overlay. It clones the child card model stored under
 * HOMEPAGE_FLOATING_TEMPLATE, gives the clone the parent card's fields, and builds its view into
 * the container found by R.id.floating_view, while the card's own view is only a zero-height
 * placeholder. onCreate and onDestroy register and unregister three listeners: the event bus, the
 * data loader's sticky-change subscription and the home fragment's floor refresh listeners. Both
 * skip this for view-provider cards, so the two sides always match. Every show or hide handler
 * acts only after updateView has stored the container.
 */
package me.ele.homepage.emagex.card.floating;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.emagex.card.BaseCard;
import me.ele.homepage.floating.FloatingContainerView;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.service.delivery.model.BooleanHolder;

/**
 * 1. 获取JSON中的字段, 数据解析
 * 2. 创建浮窗视图
 * 3. 使用 homepage_floating_template 子卡模板渲染
 * 4. 监听 HomeTabShowHideEvent 显示与隐藏浮窗(隐藏频道Tab时隐藏, 显示时重新显示)
 * 5. 收到 event_home_feeds_sticky_changed 时向模板发送 filterBarStickyChanged 消息
 */
public class FloatingCard3 extends BaseCard<View> implements MessageListener, FloorRefreshManager.FloorRefreshListener {

    public static final String FLOATING_TEMPLATE = "floating_template";
    public static final String SUSPENSION_TEMPLATE = "suspension_template";
    /**
     * Key in the card's child card map whose model is cloned and rendered as the floating content.
     */
    public static final String HOMEPAGE_FLOATING_TEMPLATE = "homepage_floating_template";

    /**
     * Only the N2M type is dispatched in this class, as a page message whose payload carries TYPE
     * set to FILTER_BAR_STICKY_CHANGED.
     */
    public static final String ON_FLOATING_TEMPLATE_N2M = "on-floating-template-n2m";
    public static final String ON_FLOATING_TEMPLATE_M2N = "on-floating-template-m2n";

    public static final String TYPE = "type";

    public static final String FILTER_BAR_STICKY_CHANGED = "filterBarStickyChanged";

    /**
     * Also returned by getCardName, so log lines and the card name share this value.
     */
    private static final String LOG_TAG = "FloatingCardV2";
    /**
     * Stays null until updateView passes the empty-field and cache checks, which is why every show
     * and hide handler checks it for null first.
     */
    private FloatingContainerView floatingView;
    /**
     * Clone of the child template model; onDestroy passes it to releaseCard. If cloning throws, it
     * keeps its previous value, which is null on the first render.
     */
    private CardModel floatingCardModel;

    @Override
    protected void onCreate(PageContext2 pageContext) {
        final boolean isViewProviderCard = isViewProviderCard();
        Log.d(LOG_TAG, "onCreate(), viewProvider: %s, %s", isViewProviderCard, hashCode());
        // View-provider cards register nothing here, and onDestroy uses the same guard, so they
        // never unregister anything either.
        if (isViewProviderCard) {
            return;
        }
        EventBusWrapper.getDefault().register(this);
        registerStickyListener();
        // When no home fragment is found, floor enter and close callbacks never reach this card.
        HomePageFragment fragment = HomePageMagexHelper.getHomePageFragment(pageContext);
        if (fragment != null) {
            fragment.addFloorRefreshListener(this);
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        Log.d(LOG_TAG, "onCreateView(), %s", hashCode());
        View view = new View(parent.getContext());
        // Full width but zero height, so the card takes no space where it is placed; visible
        // content goes into the floating container instead.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        final boolean isViewProviderCard = isViewProviderCard();
        Log.d(LOG_TAG, "updateView(), viewProvider: %s, %s", isViewProviderCard, hashCode());
        // Every early exit returns true, the same value as a full render.
        if (isViewProviderCard) {
            return true;
        }
        JSONObject fields = cardModel.getFields();
        if (CollectionUtils2.isMapEmpty(fields)) {
            Log.w(LOG_TAG, "updateView, fields is empty.");
            return true;
        }
        // Models flagged "_isCache_" are skipped, so content is built only from data that lacks
        // the cache flag.
        if (fields.getBooleanValue("_isCache_")) {
            Log.w(LOG_TAG, "Skip the render cache.");
            return true;
        }
        // The container is fetched and set up before the child-map checks, so show and hide still
        // reach it when no template content is rendered.
        floatingView = (FloatingContainerView) findView(R.id.floating_view);
        floatingView.setOrientation(LinearLayout.VERTICAL);
        floatingView.setGravity(Gravity.END);
        Map<String, CardModel> childCardMap = cardModel.getChildCardMap();
        if (CollectionUtils2.isMapEmpty(childCardMap)) {
            Log.w(LOG_TAG, "updateView, childCardMap is empty.");
            return true;
        }
        // For example, a child map holding only other keys logs and returns here with no content
        // added.
        CardModel subCardModel = childCardMap.get(HOMEPAGE_FLOATING_TEMPLATE);
        if (subCardModel == null) {
            Log.w(LOG_TAG, "updateView, subCardModel is empty.");
            return true;
        }
        try {
            // The clone, not the shared child model, receives the parent's fields, and it is the
            // model released in onDestroy.
            floatingCardModel = subCardModel.clone();
            // 让 floatingCardModel 使用父子卡共享数据渲染
            floatingCardModel.setTemplateRenderFields(fields);
            Log.i(LOG_TAG, "updateView, setTemplateRenderFields");
        } catch (CloneNotSupportedException cnse) {
            Log.e(LOG_TAG, cnse);
        }
        View contentView = HomePageMagexHelper.createCardViewWithContext(getLMagexContext(), floatingCardModel, floatingView);
        if (contentView == null) {
            Log.i(LOG_TAG, "updateView, contentView is null");
            return true;
        }
        // Content fills the container's width and wraps its own height.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        // Added to the container that was set to vertical orientation with end gravity.
        floatingView.addView(contentView);
        Log.i(LOG_TAG, "updateView, render successfully.");

        // Runs only after the content view was created and added, using the same cloned model.
        HomePageMagexHelper.ensureTemplateDownloaded(getLMagexContext(), floatingCardModel);
        return true;
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        // The parent's teardown runs before this card's own cleanup.
        super.onDestroy(cardModel);

        final boolean isViewProviderCard = isViewProviderCard();
        Log.d(LOG_TAG, "onDestroy(), viewProvider: %s, %s", isViewProviderCard, hashCode());
        if (isViewProviderCard) {
            return;
        }

        // Undoes the onCreate registrations for the event bus, the sticky subscription and the
        // floor listener.
        EventBusWrapper.getDefault().unregister(this);
        unregisterStickyListener();
        HomePageFragment fragment = HomePageMagexHelper.getHomePageFragment(getLMagexContext());
        if (fragment != null) {
            fragment.removeFloorRefreshListener(this);
        }
        releaseCard(floatingCardModel);

        // Clearing the container goes through the main-thread helper because it changes views.
        HomePageThreads.MainThread2.runOrPost(new Runnable() {
            @Override
            public void run() {
                clearContainer(R.id.floating_view);
            }
        });
    }

    /**
     * Bus event handler in which isEnabled() true means hide; for example, an enabled holder hides
     * the container and a disabled one shows it again.
     */
    public void onEvent(BooleanHolder holder) {
        final boolean isHide = holder.isEnabled();
        Log.i(LOG_TAG, "HomeTabShowHideEvent, isHide: %s", isHide);
        if (isHide) {
            if (floatingView != null) {
                floatingView.hide();
            }
        } else {
            if (floatingView != null) {
                floatingView.show();
            }
        }
    }

    @Override
    public void onMessage(PageContext2 pageContext, Message2 message) {
        final String type = message.getType();
        Log.i(LOG_TAG, "onMessage: %s", type);

        // Messages with a null or empty type are ignored.
        if (TextUtils.isEmpty(type)) {
            return;
        }

        switch (type) {
            // This is the only handled type; any other type leaves the switch without action.
            case "event_home_feeds_sticky_changed":
                MessageCenter dataLoader = getLMagexContext().getDataLoader();
                if (dataLoader != null) {
                    // The incoming message's data is not forwarded; the template only receives
                    // {"type": "filterBarStickyChanged"}.
                    JSONObject data = new JSONObject();
                    data.put(TYPE, FILTER_BAR_STICKY_CHANGED);
                    dataLoader.dispatch(Message2.createPage(ON_FLOATING_TEMPLATE_N2M, data));
                }
                break;
        }
    }


    private void registerStickyListener() {
        MessageCenter dataLoader = getLMagexContext().getDataLoader();
        if (dataLoader != null) {
            // Uses the same type string as the case in onMessage; if no data loader exists, no
            // sticky messages arrive.
            dataLoader.subscribe("event_home_feeds_sticky_changed", this);
        }
    }

    private void unregisterStickyListener() {
        MessageCenter dataLoader = getLMagexContext().getDataLoader();
        if (dataLoader != null) {
            dataLoader.unsubscribe("event_home_feeds_sticky_changed", this);
        }
    }


    /**
     * Entering the floor hides the container and onFloorClose shows it again.
     */
    @Override
    public void onFloorEnter() {
        Log.d(LOG_TAG, "onFloorEnter");
        if (floatingView != null) {
            floatingView.hide();
        }
    }

    @Override
    public void onFloorClose() {
        Log.d(LOG_TAG, "onFloorClose");
        if (floatingView != null) {
            floatingView.show();
        }
    }

    /**
     * The remaining floor callbacks need no action here.
     */
    @Override
    public void onFloorSwiping(int floorIndex, float fraction, float offset) {
    }

    @Override
    public void onFloorPageEnter() {
    }

    @Override
    public void onFloorStart() {
    }

    @Override
    protected String getCardName() {
        return LOG_TAG;
    }

}
