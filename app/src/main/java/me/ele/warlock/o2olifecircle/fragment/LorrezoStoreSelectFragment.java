package me.ele.warlock.o2olifecircle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.ContentLoadingFragment;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.warlock.o2olifecircle.adapter.LorreZoStoreAdapter;
import me.ele.warlock.o2olifecircle.interfaces.ILorreZoStoreSelectCallBack;
import me.ele.warlock.o2olifecircle.presenter.LorreZoStoreSelectPresenter;
import me.ele.warlock.o2olifecircle.util.response.LorreZoStoreSelectSelectResponse;

/**
 * Lets the user pick a store from a paged list. The chosen store is returned to the hosting
 * activity as its result. The presenter reports back through the ILorreZoStoreSelectCallBack
 * methods.
 */
public class LorrezoStoreSelectFragment extends ContentLoadingFragment implements
        ILorreZoStoreSelectCallBack {

    private LorreZoStoreSelectPresenter mPresenter;
    /**
     * True until the first successful response calls allowLoading, and set true again by a new
     * search or city change; while true, failures show the full error view instead of silently
     * re-enabling loading.
     */
    private boolean isZygote = true;
    private LinearLayoutManager mLayoutManager;
    private LorreZoStoreAdapter mAdapter;
    protected EMSwipeRefreshLayout mRefreshContainer;
    protected RecyclerView mStoreContainer;
    protected EleErrorView mErrorView;
    protected ContentLoadingLayout mLoadingLayout;
    private boolean isSearch;

    private double longitude;
    private double latitude;
    private String cityId;
    /**
     * Ranking token returned by each response and sent back with the next page request; cleared to
     * "" whenever the query changes.
     */
    private String rankId;
    /**
     * Start index of the next page, taken from the latest response and used only by
     * scroll-triggered page loads.
     */
    private int nextPageStart;
    /**
     * Total result count reported by the server; 0 is treated as unknown, so paging is not capped.
     */
    private int totalHits;
    private String storeName;
    /**
     * Scroll snapshot used to decide whether the list has reached its end; refreshed each time
     * scrolling stops.
     */
    int visibleItemCount;
    int firstVisibleItem;
    int totalItemCount;
    /**
     * Set by disallowLoading before a request and cleared by allowLoading when a response or a
     * non-first error arrives, so scroll and pull-to-refresh never start a second request
     * meanwhile.
     */
    private boolean isLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lorrezo_store_select);
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        mRefreshContainer = view.findViewById(R.id.rl_refresh_container);
        mStoreContainer = view.findViewById(R.id.rv_store_container);
        mLoadingLayout = view.findViewById(R.id.ll_loading_container);
        mErrorView = view.findViewById(R.id.fl_ele_error_view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run first because initEvent's refresh listener uses the presenter it
        // creates.
        initData();
        initEvent();

    }

    /**
     * Builds the list, its tap handler, the presenter and the end-of-list pager, then starts the
     * first page load if initParams supplied a city id.
     */
    private void initData() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        mStoreContainer.setLayoutManager(mLayoutManager);
        mAdapter = new LorreZoStoreAdapter(getActivity());
        mAdapter.setOnItemClickListener(new LorreZoStoreAdapter.OnItemClickListener() {
            @Override
            public void onClick(String storeId, String storeUrl, String storeName, String shopType) {
                UTTrackerUtil.trackClick("Click-Lorrezo", new HashMap<>(), new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmd() {
                        return "d129068";
                    }

                    @Override
                    public String getSpmc() {
                        return "c62695";
                    }
                });
                // The store fields go on the activity's own launch intent, which is then returned
                // as the RESULT_OK data before the activity closes.
                Intent intent = getActivity().getIntent();
                intent.putExtra("storeId", storeId);
                intent.putExtra("storeName", storeName);
                intent.putExtra("storeUrl", storeUrl);
                intent.putExtra("shopType", shopType);
                getActivity().setResult(
                        Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        mStoreContainer.setAdapter(mAdapter);
        mPresenter = new LorreZoStoreSelectPresenter(this);
        isZygote = true;
        // Marks the first request as in flight before it is sent, so a scroll or pull gesture
        // cannot add a second one.
        disallowLoading();
        mStoreContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE: the end check runs once per fling or drag,
                // when scrolling stops.
                if (newState == 0) {
                    if (isLoading) {
                        return;
                    }
                    // Example: 20 items, 6 on screen, first visible at 14 gives 20 - 6 = 14 <= 14,
                    // so the last item is showing and the next page is requested.
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                    // Load the next page once the list has been scrolled to its end.
                    if (totalItemCount - visibleItemCount <= firstVisibleItem) {
                        disallowLoading();
                        if (!TextUtils.isEmpty(cityId)) {
                            try {
                                // Stops paging once the adapter's offset reaches the reported
                                // total, e.g. offset 45 with totalHits 45; with totalHits 0 the
                                // request is always sent.
                                if (totalHits != 0 && mAdapter.getOffset() >= totalHits) {
                                    return;
                                }
                                // false marks an appended page, so onSuccess calls loadMore
                                // instead of replacing the list.
                                mPresenter
                                        .loadStoreList(longitude, latitude,
                                                Integer.parseInt(cityId), storeName, rankId,
                                                nextPageStart, false);
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }
        });
        // Skipped when cityId is empty; a non-numeric cityId makes parseInt throw and no request
        // is sent.
        if (!TextUtils.isEmpty(cityId)) {
            try {
                mPresenter
                        .loadStoreList(longitude, latitude, Integer.parseInt(cityId), storeName,
                                rankId, 0, true);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Pull-to-refresh reloads page zero with the current query, but is ignored while a request is
     * in flight.
     */
    private void initEvent() {
        mRefreshContainer.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isLoading) {
                    return;
                }
                disallowLoading();
                if (!TextUtils.isEmpty(cityId)) {
                    try {
                        mPresenter
                                .loadStoreList(longitude, latitude, Integer.parseInt(cityId),
                                        storeName, rankId, 0, true);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Stores the paging state from the response, then either replaces the list (first page) or
     * appends to it.
     */
    @Override
    public void onSuccess(List<LorreZoStoreSelectSelectResponse.StoreEntity> list, String rankId,
            int nextPageStart, int totalHits, boolean isInit) {
        // Runs before the list is updated, so isZygote turns false and later errors for this query
        // no longer show the error view.
        allowLoading();
        this.rankId = rankId;
        this.nextPageStart = nextPageStart;
        this.totalHits = totalHits;
        if (isInit) {
            mAdapter.refresh(list);
            // An empty first page shows the empty-result view and locks loading again, so neither
            // scrolling nor pull-to-refresh requests more until the query changes.
            if (list == null || list.size() == 0) {
                mErrorView.setErrorType(2);
                mErrorView.setVisibility(View.VISIBLE);
                mErrorView.setErrorTitle("没有推荐关联的店铺");
                mErrorView.setErrorSubtitle("请搜索你想要关联的门店");
                mErrorView.setNegativeButtonEnable(false);
                mErrorView.setPositiveButtonEnable(false);
                disallowLoading();
            }
        } else {
            mAdapter.loadMore(list);
        }
        // Exposure event is sent after every successful page, first or appended.
        UTTrackerUtil.trackExpo("a13.b19856.c50516", null, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmd() {
                return "";
            }

            @Override
            public String getSpmc() {
                return "c50516";
            }
        });
    }

    /**
     * On the first load this shows the error view with a retry button that reloads page zero;
     * after a page has loaded, it only re-enables scrolling and refresh so the user can try again.
     */
    @Override
    public void showNetworkError() {
        if (isZygote) {
            mErrorView.setErrorType(1);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setNegativeButtonEnable(false);
            mErrorView.setPositiveButtonText(getResources().getString(R.string.refresh_net_simple));
            // The retry reuses the current rankId and query fields as they are when tapped.
            mErrorView.setOnPositiveClickListener((v) -> {

                hideErrorView();
                if (!TextUtils.isEmpty(cityId)) {
                    try {
                        mPresenter
                                .loadStoreList(longitude, latitude, Integer.parseInt(cityId),
                                        storeName, rankId, 0, true);
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            allowLoading();
        }
    }

    /**
     * Same first-load versus later behaviour as showNetworkError, with a different error type and
     * the error title and subtitle strings.
     */
    @Override
    public void showNoSupply() {
        if (isZygote) {
            mErrorView.setErrorType(0);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setErrorTitle(getResources().getString(R.string.life_home_page_error_title));
            mErrorView
                    .setErrorSubtitle(getResources().getString(R.string.life_home_page_error_subtitle));
            mErrorView.setNegativeButtonEnable(false);
            mErrorView.setPositiveButtonText(getResources().getString(R.string.refresh_net_simple));
            mErrorView.setOnPositiveClickListener((v) -> {

                hideErrorView();
                if (!TextUtils.isEmpty(cityId)) {
                    try {
                        mPresenter
                                .loadStoreList(longitude, latitude, Integer.parseInt(cityId),
                                        storeName, rankId, 0, true);
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            allowLoading();
        }
    }

    /**
     * Same pattern again, with no title or subtitle set on the error view.
     */
    @Override
    public void showDefaultErrorView() {
        if (isZygote) {
            mErrorView.setErrorType(0);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setNegativeButtonEnable(false);
            mErrorView.setPositiveButtonText(getResources().getString(R.string.refresh_net_simple));
            mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    hideErrorView();
                    if (!TextUtils.isEmpty(cityId)) {
                        try {
                            mPresenter
                                    .loadStoreList(longitude, latitude, Integer.parseInt(cityId),
                                            storeName, rankId, 0, true);
                        } catch (Exception e) {

                        }
                    }
                }
            });

        } else {
            allowLoading();
        }
    }

    /**
     * Same handling and texts as showNoSupply.
     */
    @Override
    public void showEleLimitError() {
        if (isZygote) {
            mErrorView.setErrorType(0);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setErrorTitle(getResources().getString(R.string.life_home_page_error_title));
            mErrorView
                    .setErrorSubtitle(getResources().getString(R.string.life_home_page_error_subtitle));
            mErrorView.setNegativeButtonEnable(false);
            mErrorView.setPositiveButtonText(getResources().getString(R.string.refresh_net_simple));
            mErrorView.setOnPositiveClickListener((v) -> {

                hideErrorView();
                if (!TextUtils.isEmpty(cityId)) {
                    try {
                        mPresenter
                                .loadStoreList(longitude, latitude, Integer.parseInt(cityId),
                                        storeName, rankId, 0, true);
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            allowLoading();
        }
    }

    /**
     * The spinner appears only during the first load of a query; an already running spinner is
     * hidden and shown again.
     */
    @Override
    public void showLoading() {
        if (isZygote) {
            if (mLoadingLayout.isLoading()) {
                mLoadingLayout.hideLoading();
            }
            mLoadingLayout.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (isZygote) {
            mLoadingLayout.hideLoading();
        }
    }

    @Override
    public void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * Ends a request: stops the refresh spinner, re-enables pull-to-refresh, clears isLoading and
     * ends the first-load phase.
     */
    public void allowLoading() {
        mRefreshContainer.setRefreshing(false);
        mRefreshContainer.setEnabled(true);
        isLoading = false;
        isZygote = false;
    }

    /**
     * Starts a request: disables pull-to-refresh and sets isLoading so scroll paging returns
     * early.
     */
    public void disallowLoading() {
        mRefreshContainer.setEnabled(false);
        isLoading = true;
    }

    /**
     * Starts a new search: replaces the query, clears the list and any error view, and reloads
     * page zero as a first load; an empty storeName leaves isSearch false.
     */
    public void onEditListener(double longitude, double latitude, String cityId, String storeName) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.cityId = cityId;
        this.storeName = storeName;
        this.isSearch = true;
        if (TextUtils.isEmpty(storeName)) {
            this.isSearch = false;
        }
        // The old ranking token must not carry into a new query, so page zero is requested with an
        // empty one.
        rankId = "";
        isZygote = true;
        mAdapter.clear();
        disallowLoading();
        hideErrorView();
        if (!TextUtils.isEmpty(cityId)) {
            try {
                mPresenter
                        .loadStoreList(longitude, latitude, Integer.parseInt(cityId), storeName,
                                rankId, 0, true);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Like onEditListener, but the request sends an empty store name; the storeName field itself
     * is left as it was.
     */
    public void onCityChange(double longitude, double latitude, String cityId) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.cityId = cityId;
        rankId = "";
        isZygote = true;
        disallowLoading();
        mAdapter.clear();
        hideErrorView();
        this.isSearch = false;
        if (!TextUtils.isEmpty(cityId)) {
            try {
                mPresenter
                        .loadStoreList(longitude, latitude, Integer.parseInt(cityId), "", rankId, 0,
                                true);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Only stores the query; no request is made here, so it must be called before
     * onActivityCreated for initData to load the first page.
     */
    public void initParams(double longitude, double latitude, String cityId, String storeName) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.cityId = cityId;
        this.storeName = storeName;
    }

}
