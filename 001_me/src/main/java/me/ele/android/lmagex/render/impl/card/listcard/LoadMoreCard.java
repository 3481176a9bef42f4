/*
 * Shows the load-more footer at the end of a list card and drives paging from it. Page messages
 * for scrolling, reaching the bottom and item removal lead to dispatchLoadMore or adjustPadding.
 * dispatchLoadMore checks loadingStatus and hasMore, then asks the parent LoadMoreListCard for the
 * next page. The result comes back through onLoadSucceed or onLoadFailed, which cancel a timeout
 * posted on the main handler; if the timeout fires first, the load counts as failed. onCreate must
 * run before onCreateView, because it picks the binder that builds and switches the footer view.
 */
package me.ele.android.lmagex.render.impl.card.listcard;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.ViewProvider;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.android.lmagex.render.impl.RecyclerViewLayoutAdapter;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.android.lmagex.render.impl.card.loadmore.DefaultLoadMoreBinder;
import me.ele.android.lmagex.render.impl.card.loadmore.LoadMoreBinder;
import me.ele.android.lmagex.utils.LMagexLogger;
import me.ele.android.lmagex.utils.UiUtils;

public class LoadMoreCard extends ViewCard<View> implements MessageListener {


    /**
     * loadingStatus starts as "init", which is none of these values, so the first dispatch is
     * never blocked by the loading check.
     */
    public static final String STATUS_LOADING = "loading";
    public static final String STATUS_FAILED = "failed";
    public static final String STATUS_SUCCESS = "success";
    /**
     * A load still pending after this delay is turned into a failure by loadTimeoutTask.
     */
    private static final long LOAD_TIMEOUT_MS = 5000L;// 加载超时时长

    /**
     * Every view change goes through this binder: creation, texts, colour and the loading,
     * success, complete and error states.
     */
    private LoadMoreBinder loadMoreView;
    /**
     * Read once in onCreate and used by autoLoadMoreIfVisible as the bottom bound of the visible
     * area.
     */
    private int screenHeight;
    private String loadingStatus = "init";
    private volatile CardModel latestCardModel;// 全局记住最新的model

    @Override
    public void onMessage(PageContext2 pageContext, Message2 message) {
        switch (message.getName()) {
            case "on-item-remove": {

                // The message data is taken as a map holding positionStart and itemCount of the
                // removed range, so adjustPadding leaves those cards out of its height sum.
                adjustPadding(getCardView(), getCardModel(), (Map<String, Object>) message.getData());
                break;
            }
            case "on-page-scroll": { //划动的时候，我们自己通过位置判断
                // Lets a footer that is already on screen trigger loading while scrolling, without
                // waiting for the bottom message.
                autoLoadMoreIfVisible();
                break;
            }
            case "on-scroll-to-lower": {// 依赖于触底消息触发

                // Both triggers end in dispatchLoadMore, whose status check stops them from
                // starting two loads at once.
                dispatchLoadMore();
                break;
            }
            default:
                break;
        }
    }




    @Override
    protected View onCreateView(ViewGroup parent) {
        // The view is created hidden; updateView decides whether it becomes visible.
        View view = loadMoreView.createView(getLMagexContext(), parent);
        view.setVisibility(View.GONE);// 默认GONE

        String loadingTitle = "加载中";
        String nomoreTitle = "没有更多了";
        String failTitle = "加载失败,点击重试";

        // With no UI config the built-in texts are kept and no colour is applied.
        final PageConfig.LoadMoreConfig loadMoreConfig = (getLMagexContext().getSession().getUI() == null) ? null : getLMagexContext().getSession().getUI().loadMore;
        if (loadMoreConfig != null) {
            // -1 means "no colour". A configured colour that parses to -1, such as "#FFFFFF"
            // (0xFFFFFFFF), is therefore also left unapplied.
            int titleColor = -1;
            if (!TextUtils.isEmpty(loadMoreConfig.titleColor)) {
                try {
                    // A malformed colour string falls back to -1 instead of breaking view
                    // creation.
                    titleColor = Color.parseColor(loadMoreConfig.titleColor);
                } catch (Throwable e) {
                    titleColor = -1;
                }
            }

            if (titleColor != -1) {
                loadMoreView.setTextColor(view, titleColor);
            }

            if (!TextUtils.isEmpty(loadMoreConfig.loadingTitle)) {
                loadingTitle = loadMoreConfig.loadingTitle; // 加载中
            }

            if (!TextUtils.isEmpty(loadMoreConfig.nomoreTitle)) {
                nomoreTitle = loadMoreConfig.nomoreTitle;  // 没有更多了
            }

            if (!TextUtils.isEmpty(loadMoreConfig.failTitle)) {
                failTitle = loadMoreConfig.failTitle; // 加载失败,点击重试
            }
        }

        // All state texts are set up front, so later state changes only need the binder's show
        // calls.
        loadMoreView.setLoadingText(view, loadingTitle);
        loadMoreView.setErrorText(view, failTitle);
        loadMoreView.setCompleteText(view, nomoreTitle);
        loadMoreView.setSuccessText(view, "加载成功");

        loadMoreView.showLoading(view);
        return view;
    }

    @Override
    protected boolean updateView(View view, CardModel model) {

        LMagexLogger.warn("loadmoreCard", getLMagexContext().getPageName() + " updateView " + view);

        PageConfig.UiConfig uiConfig = getLMagexContext().getSession().getUI();
        // With body paging enabled the footer stays hidden, though its states are still updated.
        if (uiConfig != null && uiConfig.bodyPagingEnable) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        // The view may be reused, so padding is cleared here; it is padded again only when there
        // is no more data.
        view.setPadding(0, 0, 0, 0);

        // When hasMore is false the footer shows its final state and is padded so the content
        // above the sticky part can fill the container.
        boolean hasMore = model.getFields().getBooleanValue("hasMore");
        if (!hasMore) {
            loadMoreView.showComplete(view, false);
            adjustPadding(view, model, null);
        }

        // This runs on every update; registerListeners removes this card first, so the listeners
        // are never added twice.
        registerListeners();

        return true;
    }

    @Override
    protected void onUpdateCardModel(CardModel newModel) {
        LMagexLogger.warn("loadmoreCard", getLMagexContext().getPageName() + " onUpdateCardModel  thread :  " + Thread.currentThread().getId() + " :" + newModel);
        latestCardModel = newModel;
    }

    /**
     * 吸顶卡片之后的内容高度不足一屏时，用底部padding补足
     */
    private void adjustPadding(View view, CardModel model, Map<String, Object> splice) {

        // Only a page without a parent context is padded.
        if (getLMagexContext().getParentContext() != null) {
            return;
        }

        // Assumes the body renderer is a RecyclerViewLayoutAdapter.
        RecyclerViewLayoutAdapter adapter = (RecyclerViewLayoutAdapter) getLMagexContext().getRenderer().getBodyRenderer();
        List<CardModel> datas = adapter.getCardList();
        if (datas == null) {
            return;
        }

        // Before layout the measured height is 0, so the loop ends up with no padding.
        int height = adapter.getContainerView().getMeasuredHeight();
        // spliceEnd is inclusive: positionStart 3 and itemCount 2 give spliceEnd 4, so indices 3
        // and 4 are skipped.
        int index = -1, fixItemGroupHeight = 0, spliceStart = -1, spliceEnd = spliceStart;
        boolean hasGroup = false;

        if (splice != null) {
            spliceStart = (int) splice.get("positionStart");
            spliceEnd = (int) splice.get("itemCount") + spliceStart - 1;
        }

        for (CardModel card : datas) {
            index++;

            if (card == model) { // 到达本卡片
                // Example: container 1000, heights from the first sticky card onward total 600, so
                // the bottom padding is 400.
                if (hasGroup && fixItemGroupHeight < height) {
                    view.setPadding(0, 0, 0, height - fixItemGroupHeight);
                } else {
                    // 考虑到复用，如果之前有了padding，需要扭转掉
                    view.setPadding(0, 0, 0, 0);
                }

                break;
            }

            StickyOptions stickyOptions = card.getStickyOptions();

            // The sticky card is flagged before the sum, so its own height is counted.
            if (!hasGroup && stickyOptions != null && stickyOptions.isNeedSticky()) {
                hasGroup = true;
            }

            if (hasGroup) {
                if (spliceStart != -1 && (index >= spliceStart && index <= spliceEnd)) {
                    continue;
                }

                fixItemGroupHeight += card.getItemHeight();
                // Once the sum reaches the container height no padding is needed. Breaking here
                // never reaches this card, so its current padding is left as it is.
                if (fixItemGroupHeight >= height) {
                    break;
                }
            }
        }

    }

    @Override
    protected Object onPreRender() throws Exception {
        return null;
    }

    @Override
    protected void onAttached(View view) {
        super.onAttached(view);
    }

    @Override
    protected void onStickyChanged(View view, boolean isSticky) {
    }

    @Override
    protected void onCreate(PageContext2 pageContext) {
        // The binder must be set here, because onCreateView uses it immediately.
        loadMoreView = LMagexManager.getService(ViewProvider.class).getLoadMoreView(pageContext);
        if (loadMoreView == null) {
            loadMoreView = new DefaultLoadMoreBinder();
        }
        screenHeight = pageContext.getDisplayInfo().getScreenHeight();

        registerListeners();

    }

    private void registerListeners() {

        // Removing first keeps a repeated call from adding this card twice.
        unregisterListeners();

        getLMagexContext().getListener().addListener("on-page-scroll", this);
        getLMagexContext().getListener().addListener("on-page-layout-changed", this);
        getLMagexContext().getListener().addListener("on-scroll-to-lower", this);
        getLMagexContext().getListener().addListener("on-item-remove", this);

    }

    private void unregisterListeners() {

        getLMagexContext().getListener().removeListener("on-page-scroll", this);
        getLMagexContext().getListener().removeListener("on-page-layout-changed", this);
        getLMagexContext().getListener().removeListener("on-scroll-to-lower", this);
        getLMagexContext().getListener().removeListener("on-item-remove", this);

    }

    @Override
    protected void onDestroy(CardModel model) {

        // Cancels any pending timeout so onLoadFailed cannot run after teardown.
        UiUtils.mainHandler.removeCallbacks(loadTimeoutTask);
        unregisterListeners();

        LMagexLogger.debug("loadmoreCard", getLMagexContext().getPageName() + "onDestroy " + LMagexLogger.currentStackTrace());
    }

    public void dispatchLoadMore() {
        LMagexLogger.debug("loadmoreCard", getLMagexContext().getPageName() + " dispatchLoadMore loadingStatus:" + loadingStatus + "   loadMore :  " + LoadMoreCard.this);
        // A new request starts only when no load is in progress, a model exists and hasMore is
        // true. Both the success and the failed state allow another request.
        if (!loadingStatus.equals(STATUS_LOADING) && getCardModel() != null && getCardModel().getFields().getBooleanValue("hasMore") ) {
            startLoading();

            ((LoadMoreListCard) getCardModel().getParentCard().getBindCard()).requestLoadMore();
        }
    }

    public void startLoading() {

        // Removing before posting keeps at most one timeout pending.
        UiUtils.mainHandler.removeCallbacks(loadTimeoutTask);

        loadingStatus = STATUS_LOADING;
        LMagexLogger.debug("loadmoreCard", getLMagexContext().getPageName() + " onLoadMore  loadingStatus:" + loadingStatus + "   loadMore :  " + LoadMoreCard.this + ", cardView = " + getCardView());

        if (getCardView() != null) {
            loadMoreView.showLoading(getCardView());
        }

        // If neither onLoadSucceed nor onLoadFailed arrives within LOAD_TIMEOUT_MS, the timeout
        // calls onLoadFailed(false).
        UiUtils.mainHandler.postDelayed(loadTimeoutTask, LOAD_TIMEOUT_MS);

    }

    public void onLoadSucceed(final boolean isComplete) {
        UiUtils.mainHandler.removeCallbacks(loadTimeoutTask);

        loadingStatus = STATUS_SUCCESS;
        LMagexLogger.debug("loadmoreCard", getLMagexContext().getPageName() + " onLoadSucceed loadingStatus:" + loadingStatus + "   loadMore :  " + LoadMoreCard.this + ", cardView = " + getCardView());

        if (getCardView() != null) {

            // The 100 ms delay runs after the status change. The runnable checks the status again,
            // so a load started or failed in the meantime takes precedence, and it reads hasMore
            // from the model current at that moment.
            UiUtils.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                     if (loadingStatus == STATUS_SUCCESS && getCardModel() != null && getCardView() != null) {

                         boolean hasMore = getCardModel().getFields().getBooleanValue("hasMore");
                         if (!hasMore) {
                             loadMoreView.showComplete(getCardView(), isComplete);
                         } else {
                             loadMoreView.showSuccess(getCardView(), isComplete);
                         }
                     }
                }
            }, 100);

        }

    }

    public void onLoadFailed(boolean isRetry) {

        UiUtils.mainHandler.removeCallbacks(loadTimeoutTask);

        loadingStatus = STATUS_FAILED;
        LMagexLogger.debug("loadmoreCard", getLMagexContext().getPageName() + " onLoadFailed  loadingStatus:" + loadingStatus + "   loadMore :  " + LoadMoreCard.this + ", cardView = " + getCardView());


        if (getCardView() != null) {
            // The retry listener is handed over so that tapping the error state dispatches again.
            loadMoreView.showError(getCardView(), isRetry, retryClickListener);
        }

    }

    // 卡片在屏幕可见区域内时自动触发加载更多
    private void autoLoadMoreIfVisible() {
        if (getCardView() == null) {
            return;
        }
        int[] location = new int[2];
        getCardView().getLocationInWindow(location);
        // The footer must be laid out with a height and its top edge must lie strictly inside the
        // window. Example: with screenHeight 2000, a top of 1500 triggers a load, while a top of 0
        // or 2000 does not.
        if (screenHeight > 0 && getCardView().getHeight() > 0 && location[1] > 0 && location[1] < screenHeight) {
            dispatchLoadMore();
        }
    }

    /**
     * Goes through dispatchLoadMore, so a tap during an active load does nothing.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dispatchLoadMore();
        }
    };

    /**
     * Posted by startLoading and removed by every result path and by onDestroy.
     */
    private Runnable loadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onLoadFailed(false);
        }
    };

    public String getLoadingStatus() {
        return loadingStatus;
    }

    public static CardModel sCardModel = null;

}
