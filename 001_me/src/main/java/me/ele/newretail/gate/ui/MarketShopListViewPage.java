/*
 * Channel tab page that shows a shop list through a ShopListPresenter, created in onInit. The
 * presenter feeds two androidx Observers: the first-page one replaces content or shows a full
 * error view, and the next-page one forwards failures as a data-center message. On the preload
 * tab, the first page comes from a shared preload task instead of a request, either at once or
 * through a weakly held callback. Retry, load-more and back-to-top arrive as data-center messages.
 * Loading indicators are split between this page and the hosting ChannelPageHost.
 */
package me.ele.newretail.gate.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.me.ele.android.datacenter.MessageCallback;

import java.lang.ref.WeakReference;

import me.ele.R;
import me.ele.android.network.gateway.exception.NetworkException;
import me.ele.base.BaseManager;
import me.ele.base.utils.DensityUtils;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.agent.tab.MagexViewPage;
import me.ele.component.magex.model.PageData;
import me.ele.filterbar.filter.Filter;
import me.ele.newretail.common.ChannelHelper;
import me.ele.newretail.common.DataLoadEnum;
import me.ele.newretail.common.biz.host.ChannelPageHost;
import me.ele.newretail.common.biz.host.TabChangeListener;
import me.ele.newretail.common.preload.PreLoadManager;
import me.ele.newretail.common.preload.PreLoadRequest;
import me.ele.newretail.common.preload.PreLoadTask;
import me.ele.newretail.gate.business.ErrorViewHelper;
import me.ele.newretail.gate.business.ShopListPresenter;
import me.ele.newretail.model.ChannelTabInfo;
import me.ele.newretail.model.EMartResult;
import me.ele.newretail.model.ErrorInfo;
import me.ele.newretail.utils.PageUtils;

public class MarketShopListViewPage extends MagexViewPage implements MessageCallback, Filter.OnFilterChangedListener {

    private Observer<EMartResult> firstPageObserver;
    private Observer<EMartResult> nextPageObserver;
    /**
     * Host page; it is only used through instanceof checks for ChannelPageHost and
     * TabChangeListener, and for the preload-support test.
     */
    private Object activityOrFragment;
    private ShopListPresenter presenter;
    private EleErrorView errorView;
    private DataLoadEnum dataLoadEnum;

    /**
     * Must be set before onInit, because initPresenter copies it into the presenter once.
     */
    private boolean isNeedBehavior;

    public MarketShopListViewPage(@NonNull Context context) {
        this(context, null);
    }

    public MarketShopListViewPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketShopListViewPage(@NonNull Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static MarketShopListViewPage newInstance(MagexEngine magexEngine, Context context,
                                                     final ChannelPageHost listener, RecyclerView.LayoutManager layoutManager) {
        MarketShopListViewPage page = new MarketShopListViewPage(context);
        // Only staggered grids get the item spacing and the top-of-list tracking; other layout
        // managers skip all of it.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            page.getRecyclerView().setAnimation(null);
            page.getRecyclerView().addItemDecoration(new FeedsItemDecoration(
                    DensityUtils.dpToPx(6f),
                    DensityUtils.dpToPx(12f),
                    DensityUtils.dpToPxExact(3f)));
            page.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // canScrollVertically(-1) is false only when the list can't move further up,
                    // so the host is told the list sits at the top.
                    if (recyclerView.canScrollVertically(-1)) {
                        listener.setScrolledToTop(false);
                    } else {
                        listener.setScrolledToTop(true);
                    }
                }
            });
        }

        page.setMagexEngine(magexEngine, layoutManager);
        return page;
    }

    public void setActivityOrFragment(Object activityOrFragment) {
        this.activityOrFragment = activityOrFragment;
    }

    public void isNeedBehavior(boolean isNeedBehavior) {
        this.isNeedBehavior = isNeedBehavior;
    }

    public DataLoadEnum getDataLoadEnum() {
        return dataLoadEnum;
    }

    public void setDataLoadEnum(DataLoadEnum loadEnum) {
        dataLoadEnum = loadEnum;
    }

    @Override
    public void onInit() {
        initPresenter();
        setupFirstPage();
        setupNextList();

        // On the preload tab with USE_PRE_LOAD, the first page is taken from the preload task
        // instead of being requested in present().
        if (getDataLoadEnum() != null && getDataLoadEnum() == DataLoadEnum.USE_PRE_LOAD && TextUtils.equals(getTabInfo().tabId, getPreLoadTabId())) {
            // 超市tab使用preload
            checkTabPreLoad();
        }

        // Load-more and refresh are reached by message, so the footer and the error view's retry
        // can trigger them without a reference to this page.
        getDataCenter().registerCallback("RETAIL_PAGE_LOAD_MORE", new MessageCallback() {
            @Override
            public Object onCalled(String key, Object value) {
                loadMore();
                return null;
            }
        });
        getDataCenter().registerCallback("shop_list_refresh", new MessageCallback() {
            @Override
            public Object onCalled(String key, Object value) {
                refresh();
                return null;
            }
        });
        getMagexEngine().getMagexContext().getDataCenter().registerCallback("event_back_to_top", this);
    }

    @Override
    public void present() {
        // Skips the request when the load mode is set and is not SERIAL_LOAD, the presenter is
        // still on the first page, and this is the preload tab; that first page comes from
        // checkTabPreLoad.
        super.present();

        // 使用preload数据的tab首页不在这里请求
        if (getDataLoadEnum() != null && getDataLoadEnum() != DataLoadEnum.SERIAL_LOAD && presenter.isFirstPage()
                && TextUtils.equals(getTabInfo().tabId, getPreLoadTabId())) {
            return;
        }
        requestShopList();
    }

    /**
     * 获取可preload的tabId
     */
    private String getPreLoadTabId() {
        if (PageUtils.supportsPreLoad(activityOrFragment)) {
            // 超市tab使用preload
            return ChannelHelper.getPreLoadTabId();
        }
        // Without preload support an empty string is returned instead of the channel's preload tab
        // id.
        return "";
    }

    private void initPresenter() {
        // Reads activityOrFragment, tab info and isNeedBehavior at this point, so their setters
        // must run before onInit.
        presenter = new ShopListPresenter(getContext(), magexEngine, this);
        presenter.setActivityOrFragment(activityOrFragment);
        presenter.setTabInfo((ChannelTabInfo) getTabInfo());
        presenter.setNeedBehavior(isNeedBehavior);
        presenter.init();
    }

    public void setupFirstPage() {
        firstPageObserver = new Observer<EMartResult>() {
            @Override
            public void onChanged(@Nullable EMartResult eMartTabResult) {
                onResponse(eMartTabResult);
            }

            public void onResponse(@Nullable EMartResult emartResult) {
                dealEMartTabResponse(emartResult);
            }
        };
        this.presenter.observeFirstPage(firstPageObserver);
    }

    private void setupNextList() {
        nextPageObserver = new Observer<EMartResult>() {
            @Override
            public void onChanged(@Nullable EMartResult eMartTabResult) {
                onResponse(eMartTabResult);
            }

            public void onResponse(@Nullable EMartResult emartResult) {
                // A null result only clears loading. A non-zero code marks the error as a
                // load-more failure and sends it out instead of replacing the list with the error
                // view.
                if (emartResult != null) {
                    if (emartResult.code != 0) {
                        ErrorInfo errorInfo = emartResult.getErrorInfo();
                        errorInfo.setLoadMore(true);
                        onLoadMoreFailure(errorInfo);
                    } else {
                        showErrorView(false);
                        // Passes isPageSelected along with the page data, so the presenter also
                        // knows whether this tab is the one showing.
                        presenter.showNextPage(emartResult.data, isPageSelected());
                    }
                }
                onFinish();
            }
        };
        this.presenter.observeNextPage(nextPageObserver);
    }

    /**
     * 页面在使用preload数据的情况下的逻辑：
     * 1) 如果preLoad已经成功缓存数据，则使用preLoad缓存的数据
     * 2) 如果preLoad还未缓存数据，则添加一个callback，完成时回调到这里加载数据
     */
    private void checkTabPreLoad() {
        // No task under this key means nothing happens here, and present() still skips the
        // first-page request for this tab.
        final PreLoadTask tabCache = PreLoadManager.getInstance().get("pre_load_emart_tab");
        if (tabCache == null) {
            return;
        }

        if (tabCache.isDone()) {
            loadCenterData(tabCache.getData(), tabCache.getError());
        } else {
            // The task is still running, so the result comes back later through PageLoadCallback
            // into loadCenterData.
            tabCache.addCallback(new PageLoadCallback(this));
        }
    }

    /**
     * Turns a preload outcome into an EMartResult. Data present gives code 0; otherwise error code
     * 18 or -600 gives code 3, and any other or null error gives -2. For example, (null, error
     * with code -600) leads to code 3 and the error view.
     */
    public void loadCenterData(PageData data, NetworkException error) {
        EMartResult result;
        if (data != null) {
            result = new EMartResult(0, data);
        } else {
            if (error != null && (error.getCode() == 18 || error.getCode() == -600)) {
                result = new EMartResult(3, data);
            } else {
                result = new EMartResult(-2, data);
            }
        }
        dealEMartTabResponse(result);
    }

    /**
     * A null result only clears loading. A non-zero code shows the full-page error view, and code
     * 0 hides it and renders the first page.
     */
    private void dealEMartTabResponse(@Nullable EMartResult emartResult) {
        if (emartResult != null) {
            if (emartResult.code != 0) {
                onDealEMartFailure(emartResult.getErrorInfo());
            } else {
                showErrorView(false);
                presenter.showFirstPage(emartResult.data);
            }
        }
        // Runs for every outcome, including null, so loading indicators never stay on after a
        // response.
        onFinish();
    }

    @Override
    public void onOptionFilterChanged(Filter filter) {
        // Clears the host's cache when it is a TabChangeListener, since data cached under the old
        // filter no longer fits.
        if (activityOrFragment instanceof TabChangeListener) {
            ((TabChangeListener) activityOrFragment).getCache().clear();
        }
        filter.apply(filter);
        presenter.reset();
        presenter.setFilter(filter);
        // Passing false routes loading to the host's page loader instead of this page's own
        // indicator.
        showLoading(false);
        // Requests again from a reset presenter with the new filter, passing true, unlike the
        // false used by requestShopList.
        presenter.request(true);
    }

    @Override
    public void showLoading(boolean hasHeader) {
        // With a header, this page turns white and shows its own loader; without one, only a
        // ChannelPageHost host shows its page loader.
        if (hasHeader) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            super.showLoading(true);
        } else {
            if (activityOrFragment instanceof ChannelPageHost) {
                ((ChannelPageHost) activityOrFragment).showPageLoading();
            }
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Restores the transparent background set against the white used while loading, and also
        // hides the host loader.
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        if (activityOrFragment instanceof ChannelPageHost) {
            ((ChannelPageHost) activityOrFragment).hidePageLoading();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (presenter != null) {
            // Detaches both observers; the data-center callbacks registered in onInit are not
            // touched here.
            presenter.removeObservers(firstPageObserver, nextPageObserver);
        }
    }

    private void loadMore() {
        // Moves the presenter forward one page, then present() requests it unless the preload-tab
        // first-page check still holds.
        presenter.loadNextPage();
        present();
    }

    private void refresh() {
        // Resetting first makes isFirstPage true, so requestShopList shows the loader and fetches
        // page one.
        presenter.reset();
        requestShopList();
    }

    private void requestShopList() {
        if (presenter.isFirstPage()) {
            showLoading();
        }
        presenter.request(false);
    }

    private void onFinish() {
        hideLoading();
    }

    private void onDealEMartFailure(ErrorInfo errorInfo) {
        ErrorViewHelper.bind(errorInfo, (EleErrorView) getErrorView(), new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry goes through the "shop_list_refresh" message, which the callback from
                // onInit turns into refresh().
                getDataCenter().sendMessage("shop_list_refresh", null);
            }
        });
        showErrorView(true);
    }

    private void onLoadMoreFailure(ErrorInfo errorInfo) {
        // Load-more errors are sent to listeners of "shop_list_error_code" instead of being shown
        // by this page.
        getDataCenter().sendMessage("shop_list_error_code", errorInfo);
    }

    @Override
    public View getErrorView() {
        // The error view is created lazily on first use and then reused.
        if (errorView == null) {
            errorView = new EleErrorView(getContext());
            BaseManager.getInstance().update();
        }
        return errorView;
    }

    @Override
    public Object onCalled(String s, Object o) {
        if ("event_back_to_top".equals(s)) {
            // Jumps straight to the first item without smooth scrolling, for the back-to-top
            // message registered on the engine's data center.
            getRecyclerView().scrollToPosition(0);
        }
        return null;
    }

    public void appear() {
    }

    public void disappear() {
    }

    /**
     * preload完成后回调页面，只持有页面的弱引用
     */
    public static class PageLoadCallback implements PreLoadRequest.Callback {

        /**
         * Weak reference, so a pending preload task doesn't keep a destroyed page in memory; once
         * the page is collected, the result is dropped.
         */
        private WeakReference<MarketShopListViewPage> pageRef;

        public PageLoadCallback(MarketShopListViewPage shopListViewPage) {
            pageRef = new WeakReference<>(shopListViewPage);
        }

        @Override
        public void onSuccess(final int code, final PageData data) {
            if (pageRef.get() != null) {
                // Code is ignored here; any success with data becomes result code 0 in
                // loadCenterData.
                pageRef.get().loadCenterData(data, null);
            }
        }

        @Override
        public void onFailure(NetworkException exception) {
            if (pageRef.get() != null) {
                pageRef.get().loadCenterData(null, exception);
            }
        }
    }
}
