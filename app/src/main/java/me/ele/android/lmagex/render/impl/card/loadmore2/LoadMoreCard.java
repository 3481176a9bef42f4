/*
 * Renders the load-more footer of a card list and drives its loading, success, failure and no-more
 * states. Page messages from the data loader (scrolling, render finish, reaching the bottom) call
 * dispatchLoadMore, which moves to loading, arms a five-second timeout and asks the parent list
 * card to load in place. The result comes back through onLoadSucceed or onLoadFailed, and the
 * timeout falls back to the failed state. The loadingStatus field is shared by these paths and
 * gates repeat requests. After each change, updatePullUpConfig decides whether the host view's
 * no-more pull-up gesture is on, and applyStickyPadding pads the footer so content below the first
 * sticky card can fill the container.
 */
package me.ele.android.lmagex.render.impl.card.loadmore2;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.PageViewCallbacks;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.android.lmagex.render.impl.RecyclerViewLayoutAdapter;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.android.lmagex.render.impl.card.loadmore.LoadingMoreRendererImpl;
import me.ele.android.lmagex.render.impl.card.loadmore.LoadingMoreRenderer;
import me.ele.android.lmagex.utils.LogUtils;
import me.ele.android.lmagex.utils.HandlerUtils;

/**
 * 加载更多卡片：根据滚动和页面消息触发加载更多，并展示加载中、失败、完成等状态
 */
public class LoadMoreCard extends ViewCard<View> implements MessageListener {

    public static final String STATUS_LOADING = "loading";

    public static final String STATUS_FAILED = "failed";

    public static final String STATUS_SUCCESS = "success";

    /**
     * A load still pending after this many milliseconds is shown as failed by loadTimeoutTask.
     */
    private static final long LOAD_TIMEOUT_MS = 5000L;

    /**
     * One shared renderer, used when the page callbacks service returns no renderer for the page.
     */
    private static final LoadingMoreRendererImpl DEFAULT_VIEW = new LoadingMoreRendererImpl();

    private LoadingMoreRenderer loadMoreView;

    private int screenHeight;

    /**
     * Starts as "init", so the first dispatchLoadMore is allowed; afterwards it holds one of the
     * three STATUS_ constants.
     */
    private String loadingStatus = "init";

    /**
     * Retry tapped on the generic error state goes through the same guards as a scroll-triggered
     * load.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dispatchLoadMore();
        }
    };

    /**
     * Written only by onUpdateCardModel; volatile makes a write from one thread visible to reads
     * on others.
     */
    private volatile CardModel latestModel;

    public static CardModel placeholderModel;

    /**
     * Applies texts and colours to a renderer's view; when config is null, only the built-in
     * default texts are set. A titleColor that fails to parse leaves the text colour unchanged.
     * backgroundColor gets a "#" prefix when it lacks one, so "FF0000" is parsed as "#FF0000". The
     * success text is always the fixed default.
     */
    public static void applyLoadMoreConfig(LoadingMoreRenderer view, View contentView, PageConfig.LoadMoreConfig config) {
        int color = -1;
        String loadingTitle = "加载中";
        String failTitle = "加载失败,点击重试";
        String nomoreTitle = "没有更多了";
        if (config != null) {
            if (!TextUtils.isEmpty(config.titleColor)) {
                try {
                    color = Color.parseColor(config.titleColor);
                } catch (Throwable ignore) {
                }
            }
            if (color != -1) {
                view.setTextColor(contentView, color);
            }

            if (config.loadingTitle != null) {
                loadingTitle = config.loadingTitle;
            }
            if (config.nomoreTitle != null) {
                nomoreTitle = config.nomoreTitle;
            }
            if (config.failTitle != null) {
                failTitle = config.failTitle;
            }

            String bgColor = config.backgroundColor;
            if (!TextUtils.isEmpty(bgColor)) {
                // 颜色缺少 # 前缀时补上
                String colorStr = bgColor.startsWith("#") ? bgColor : "#" + bgColor;
                try {
                    int _color = Color.parseColor(colorStr);
                    contentView.setBackgroundColor(_color);
                } catch (Throwable ignore) {
                }
            }
        }


        view.setLoadingText(contentView, loadingTitle);
        view.setErrorText(contentView, failTitle);
        view.setCompleteText(contentView, nomoreTitle);
        view.setSuccessText(contentView, "加载成功");
    }

    /**
     * Turns the host view's pull-up gesture on only when the card has no more data and is neither
     * loading nor failed, and only if config.type is "nomorePullUp". In every other state it is
     * forced off. With no card model, or a null config in the no-more case, nothing is changed.
     */
    private void updatePullUpConfig(PageConfig.LoadMoreConfig config) {
        CardModel cardModel = getCardModel();

        if (cardModel == null) {
            return;
        }

        LMagexView lMagexView = (LMagexView) getLMagexContext().getView();
        if (!cardModel.hasMore() && !TextUtils.equals(loadingStatus, STATUS_LOADING) && !TextUtils.equals(loadingStatus, STATUS_FAILED)) {
            // 无更多，且不处于加载中状态和失败重试状态，按配置决定是否开启 LoadMorePullUp
            if (config == null) {
                return;
            }
            LogUtils.logWarn("LoadMorePullUp", "hasMore setEnable " + TextUtils.equals(config.type, "nomorePullUp"));
            lMagexView.setLoadMorePullUpEnable(TextUtils.equals(config.type, "nomorePullUp"));
            lMagexView.setLoadMorePullTriggerEventTheshold(config.nomorePullTrigerThreshold);
        } else {
            // 否则关闭 LoadMorePullUp
            LogUtils.logWarn("LoadMorePullUp", "hasMore setEnable false");
            lMagexView.setLoadMorePullUpEnable(false);
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The view starts hidden in the loading state; updateView decides later whether it becomes
        // visible.
        View loadMoreContentView = loadMoreView.createView(getLMagexContext(), parent);
        loadMoreContentView.setVisibility(View.GONE);
        PageConfig.LoadMoreConfig config = LMagexView.getLoadMore(getLMagexContext());
        applyLoadMoreConfig(loadMoreView, loadMoreContentView, config);
        loadMoreView.showLoading(loadMoreContentView);
        return loadMoreContentView;
    }

    /**
     * Returns null both when the model has no error object and when its "code" is missing or
     * empty, so callers see a single "no code" value.
     */
    private String extractErrorCode(CardModel cardModel) {
        JSONObject error = cardModel.getError();
        if (error == null) {
            return null;
        } else {
            String code = error.getString("code");
            if (TextUtils.isEmpty(code)) {
                return null;
            } else {
                return code;
            }

        }
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        LogUtils.logWarn("loadmoreCard", getLMagexContext().getBizName() + " updateView " + view);
        PageConfig.UiConfig ui = getLMagexContext().getSession().getUI();
        // With body paging enabled the footer stays hidden, though its state is still updated
        // below.
        if (ui != null && ui.bodyPagingEnable) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        // Clears padding left by an earlier applyStickyPadding before it is computed again.
        view.setPadding(0, 0, 0, 0);
        if (!cardModel.hasMore()) {
            loadMoreView.showComplete(view, false);
            // 在 final complete 尝试再次更新 LoadMorePullUp
            LogUtils.logWarn("LoadMorePullUp", "updateView update");
            updatePullUpConfig(LMagexView.getLoadMore(getLMagexContext()));
            if (!getLMagexContext().isDestroyed()) {
                // Sticky padding is only computed in the no-more state; while more data exists the
                // padding stays at zero.
                applyStickyPadding(view, cardModel, null);
            }

        } else {
            // A rebind during a pending load re-shows the spinner; in the success or failed state
            // the view is left as it is.
            if (TextUtils.equals(loadingStatus, STATUS_LOADING)) {
                loadMoreView.showLoading(view);
            }
        }
        // Re-subscribes on every bind; registerListeners unsubscribes first, so this does not
        // stack duplicate subscriptions.
        registerListeners();
        return true;
    }

    /**
     * Walks the body card list up to this card and adds the heights of all cards from the first
     * sticky one onward. If that total is below the container height, the gap becomes bottom
     * padding. Example: container 1000, sticky card 300 and one more card 200 give 500, so the
     * padding is 500. Cards inside the payload's range are left out: positionStart 3 with
     * itemCount 2 excludes positions 3 and 4. When the total reaches the container height, the
     * loop stops before this card and the padding is not touched.
     */
    private void applyStickyPadding(View view, CardModel loadMoreCardModel, Map<String, Object> payload) {
        if (getLMagexContext().isDestroyed()) {
            return;
        }
        if (view == null || loadMoreCardModel == null) {
            return;
        }

        RecyclerViewLayoutAdapter recyclerViewLayoutAdapter = (RecyclerViewLayoutAdapter) getLMagexContext().getRenderer().getBodyRenderer();
        List<CardModel> list = recyclerViewLayoutAdapter.getCardList2();
        if (list != null) {
            int containerHeight = recyclerViewLayoutAdapter.getContainerView().getMeasuredHeight();
            int noStickyCnt = 0;
            boolean hasSticky = false;
            int position = -1;
            int positionStart = -1;
            int positionEnd = -1;
            if (payload != null) {
                // When present, the payload must carry both Integer entries; a missing one fails
                // on unboxing.
                positionStart = (Integer) payload.get("positionStart");
                int itemCount = (Integer) payload.get("itemCount");
                positionEnd = positionStart + itemCount - 1;
            }
            for (CardModel cardModel : list) {
                position++;
                if (cardModel == loadMoreCardModel) {
                    if (hasSticky && noStickyCnt < containerHeight) {
                        view.setPadding(0, 0, 0, containerHeight - noStickyCnt);
                    } else {
                        view.setPadding(0, 0, 0, 0);
                    }
                    break;
                }
                StickyOptions stickyOptions = cardModel.getStickyOptions();
                if (!hasSticky && stickyOptions != null && stickyOptions.isNeedSticky()) {
                    hasSticky = true;
                }
                // The sticky card itself counts, because hasSticky is set just before this check
                // in the same iteration.
                if (hasSticky && (positionStart == -1 || position < positionStart || position > positionEnd)) {
                    noStickyCnt += cardModel.getItemHeight();
                    if (noStickyCnt >= containerHeight) {
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onAttached(View view) {
        super.onAttached(view);
    }

    @Override
    protected void onCreate(PageContext2 ctx) {
        // Resolves the renderer before onCreateView can use it, so this has to run first.
        loadMoreView = LMagexInitializer.getService(PageViewCallbacks.class).getLoadMoreConfig(ctx);
        if (loadMoreView == null) {
            loadMoreView = DEFAULT_VIEW;
        }
        // Cached for the visibility test in dispatchLoadMoreIfVisible; a value of zero or less
        // turns off scroll-triggered loading.
        screenHeight = ctx.getDisplayInfo().getScreenHeight();
        registerListeners();
    }

    @Override
    public void updateLMagexContext(PageContext2 ctx) {
        super.updateLMagexContext(ctx);
        // Subscriptions move to the new context's data loader.
        registerListeners();
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        LogUtils.logWarn("loadmoreCard", getLMagexContext().getBizName() + " onUpdateCardModel  thread :  " + Thread.currentThread().getId() + " :"  + cardModel);
        this.latestModel = cardModel;
    }

    private void registerListeners() {
        // View-provider cards never subscribe or unsubscribe, so they never receive page messages.
        if (isViewProviderCard()) {
            return;
        }

        unregisterListeners();

        getLMagexContext().getDataLoader().subscribe("on-page-scroll", this);
        getLMagexContext().getDataLoader().subscribe("on-outside-scroll-view-scrolling", this);
        getLMagexContext().getDataLoader().subscribe("on-page-layout-changed", this);
        getLMagexContext().getDataLoader().subscribe("on-scroll-to-lower", this);
        getLMagexContext().getDataLoader().subscribe("on-item-remove", this);
        getLMagexContext().getDataLoader().subscribe("on-refresh-loadmore", this);
        getLMagexContext().getDataLoader().subscribe("on-page-render-finish", this);

    }

    private void unregisterListeners() {
        if (isViewProviderCard()) {
            return;
        }

        getLMagexContext().getDataLoader().unsubscribe("on-page-scroll", this);
        getLMagexContext().getDataLoader().unsubscribe("on-outside-scroll-view-scrolling", this);
        getLMagexContext().getDataLoader().unsubscribe("on-page-layout-changed", this);
        getLMagexContext().getDataLoader().unsubscribe("on-scroll-to-lower", this);
        getLMagexContext().getDataLoader().unsubscribe("on-item-remove", this);
        getLMagexContext().getDataLoader().unsubscribe("on-refresh-loadmore", this);
        getLMagexContext().getDataLoader().unsubscribe("on-page-render-finish", this);

    }

    @Override
    protected void onDestroy(CardModel data) {
        // Cancels a pending timeout so it cannot fire on a destroyed card.
        HandlerUtils.MAIN_HANDLER.removeCallbacks(loadTimeoutTask);
        unregisterListeners();
        LogUtils.logInfo("loadmoreCard", getLMagexContext().getBizName() + "onDestroy ");
    }

    public void dispatchLoadMore() {
        LogUtils.logInfo("loadmoreCard", getLMagexContext().getBizName() + " dispatchLoadMore loadingStatus:" + loadingStatus + "   loadMore :  " + this);
        // Skips the request while a load is running, when there is no model, or when the model
        // says there is no more data. The "failed" and "success" states do allow a new request.
        if (loadingStatus.equals(STATUS_LOADING) ||
                getCardModel() == null
                || !getCardModel().hasMore()) {
            return;
        }
        startLoading();
        ((LoadMoreListCard) getCardModel().getParentCard().getBindCard()).loadMoreInPlace();
    }

    /**
     * Runs on the main handler when a load has not finished within LOAD_TIMEOUT_MS.
     */
    private Runnable loadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            showLoadFailed(false);

        }
    };

    public void startLoading() {
        // Removing before re-posting keeps only one timeout pending per card.
        HandlerUtils.MAIN_HANDLER.removeCallbacks(loadTimeoutTask);
        loadingStatus = STATUS_LOADING;
        // 处于加载中状态时关闭 LoadMorePullUp
        updatePullUpConfig(LMagexView.getLoadMore(getLMagexContext()));
        LogUtils.logInfo("loadmoreCard", getLMagexContext().getBizName() + " onLoadMore  loadingStatus:" + loadingStatus + "   loadMore :  " + this + ", cardView = " + getCardView());

        if (getCardView() != null) {
            loadMoreView.showLoading(getCardView());
        }
        HandlerUtils.MAIN_HANDLER.postDelayed(loadTimeoutTask, LOAD_TIMEOUT_MS);
    }

    public void onLoadSucceed(final boolean needAnimation) {
        HandlerUtils.MAIN_HANDLER.removeCallbacks(loadTimeoutTask);
        loadingStatus = STATUS_SUCCESS;
        LogUtils.logInfo("loadmoreCard", getLMagexContext().getBizName() + " onLoadSucceed loadingStatus:" + loadingStatus + "   loadMore :  " + this + ", cardView = " + getCardView());

        if (getCardView() != null) {
            // The result is shown after 100 ms; the check inside drops it if the status has
            // changed meanwhile, for example when a new load started, or if the model or view is
            // gone.
            HandlerUtils.MAIN_HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingStatus != STATUS_SUCCESS || getCardModel() == null || getCardView() == null) {
                        LogUtils.logWarn("LoadMoreBug", "callback onLoadSucceed return loadingStatus is " + loadingStatus + ", cardmodel = "
                                + (getCardModel() == null ? "null" : "not null") + ", cardView is " + getCardView());
                        return;
                    }
                    // The model's hasMore is read when the delayed task runs, not when
                    // onLoadSucceed is called, so a model updated within the delay decides the end
                    // state.
                    if (!getCardModel().hasMore()) {
                        LogUtils.logWarn("LoadMoreBug", "callback onLoadSucceed completed");
                        loadMoreView.showComplete(getCardView(), needAnimation);
                        // 在 success complete 尝试再次更新 LoadMorePullUp
                        LogUtils.logWarn("LoadMorePullUp", "success update");
                        updatePullUpConfig(LMagexView.getLoadMore(getLMagexContext()));

                    } else {
                        LogUtils.logWarn("LoadMoreBug", "callback onLoadSucceed success");
                        loadMoreView.showSuccess(getCardView(), needAnimation);
                    }
                }
            }, 100);
        } else {
            LogUtils.logWarn("LoadMoreBug", "callback onLoadSucceed cardview is null");
        }
    }

    public void onLoadFailed() {
        showLoadFailed(false);
    }

    public void showLoadFailed(boolean needAnimation) {
        HandlerUtils.MAIN_HANDLER.removeCallbacks(loadTimeoutTask);
        // Set even when there is no view, so later dispatchLoadMore calls are still allowed as
        // retries.
        loadingStatus = STATUS_FAILED;
        LogUtils.logInfo("loadmoreCard", getLMagexContext().getBizName() + " onLoadFailed  loadingStatus:" + loadingStatus + "   loadMore :  " + this + ", cardView = " + getCardView());

        if (this.getCardView() != null) {
            // The error code "ERROR_LOADMORE_NO_MORE" is shown as the no-more state, not as an
            // error.
            if (getCardModel().getError() != null && TextUtils.equals(getCardModel().getError().getString("code"), "ERROR_LOADMORE_NO_MORE")) {
                loadMoreView.showComplete(getCardView(), needAnimation);
            } else {
                String errorCode = getCardModel().getErrorCode();
                String errorStrategy = getCardModel().getErrorStrategy();
                // A non-empty error code together with strategy "showRefreshTip" shows a refresh
                // message whose click pauses the root page; any other error shows the retry text
                // wired to retryClickListener.
                if (!TextUtils.isEmpty(errorCode) && TextUtils.equals(errorStrategy, "showRefreshTip")) {
                    loadMoreView.showErrorWithText(getCardView(), needAnimation, "数据异常，点击刷新页面", view -> notifyLoadFinished(view));

                } else {
                    loadMoreView.showError(getCardView(), needAnimation, retryClickListener);
                }
            }
        }
        // Runs even without a view, so the failed state turns pull-up off.
        updatePullUpConfig(LMagexView.getLoadMore(getLMagexContext()));
    }

    private void notifyLoadFinished(View view) {
        PageContext2 lMagexContext = getLMagexContext();
        if(lMagexContext != null) {
            (lMagexContext.getRootPage()).pause();
        }
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onMessage(PageContext2 ctx, Message2 message) {
        // Scroll and render messages try a visibility-gated load; reaching the lower end loads
        // without the visibility check.
        switch (message.getType()) {
            case "on-page-scroll":
            case "on-outside-scroll-view-scrolling":
            case "on-page-render-finish":
                dispatchLoadMoreIfVisible();
                if (TextUtils.equals(message.getType(), "on-page-render-finish")) {
                    // Render finish also recomputes sticky padding using the payload's changed
                    // range.
                    applyStickyPadding(getCardView(), getCardModel(), (Map<String, Object>) message.getPayload());
                }
                break;
            case "on-item-remove":
            case "on-page-layout-changed":
                applyStickyPadding(getCardView(), getCardModel(), (Map<String, Object>) message.getPayload());
                break;
            case "on-scroll-to-lower":
                dispatchLoadMore();
                break;
            case "on-refresh-loadmore":
                // Dynamic config from the host view replaces texts and colours set in
                // onCreateView.
                if (getLMagexContext().getView() instanceof LMagexView) {
                    applyLoadMoreConfig(loadMoreView, getCardView(), ((LMagexView) getLMagexContext().getView()).getDynamicLoadMoreConfig());
                }
                LogUtils.logWarn("LoadMorePullUp", "onRefreshApiCalled update");
                updatePullUpConfig(((LMagexView) (getLMagexContext().getView())).getDynamicLoadMoreConfig());
                break;
        }
    }

    /**
     * The card counts as visible when it has a height and its top edge, in window coordinates,
     * lies strictly between 0 and screenHeight. Example: with screenHeight 2000, a top at 1800
     * triggers a load; a top at 2100, or at exactly 0, does not.
     */
    private void dispatchLoadMoreIfVisible() {
        if (getCardView() == null) {
            return;
        }
        boolean visibleToUser = false;
        int[] location = new int[2];
        getCardView().getLocationInWindow(location);
        if (screenHeight > 0 && getCardView().getHeight() > 0 && location[1] > 0 && location[1] < screenHeight) {
            visibleToUser = true;
        }
        if (visibleToUser) {
            dispatchLoadMore();
        }
    }

    public String getLoadingStatus() {
        return loadingStatus;
    }

    // 加载更多不需要提前预加载
    @Override
    protected Object onPreRender() throws Exception {
        return null;
    }

    @Override
    protected void onStickyChanged(View view, boolean needSticky) {
    }
}
