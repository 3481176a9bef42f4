/*
 * Fragment that lists stores the user can link, loads them in pages from StoreSelectPresenter, and
 * returns the chosen store to its activity as a result. The activity supplies location, city and
 * an optional search name through initParams, onEditListener or onCityChange; onActivityCreated
 * then builds the list and starts the first request. The presenter reports back through the
 * IStoreSelectCallBack methods, and allowLoading/disallowLoading keep at most one request in
 * flight by toggling isLoading and the pull-to-refresh control. The isZygote flag is true until a
 * load succeeds after each reset; while it is set, the spinner and the full-page error view with a
 * retry button are used. Tapping a store with no brand info finishes at once; otherwise a dialog
 * decides the result.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.ele.R;
import me.ele.base.JsonConverter;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.ContentLoadingFragment;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.warlock.o2olifecircle.adapter.StoreAdapter;
import me.ele.warlock.o2olifecircle.interfaces.IStoreSelectCallBack;
import me.ele.warlock.o2olifecircle.presenter.StoreSelectPresenter;
import me.ele.warlock.o2olifecircle.util.response.StoreSelectSelectResponse;
import me.ele.warlock.o2olifecircle.widgets.EleStoreSelectDialog;

/**
 * Every request is skipped while cityId is empty. Integer.parseInt throws on a cityId that is not
 * an integer, and the empty catch then drops the request without a callback.
 */
public class EleStoreSelectFragment extends ContentLoadingFragment implements IStoreSelectCallBack {

    /**
     * The refresh container.
     */
    protected EMSwipeRefreshLayout mRefreshContainer;

    /**
     * The Store container.
     */
    protected RecyclerView mStoreContainer;

    /**
     * The Loading layout.
     */
    protected ContentLoadingLayout mLoadingLayout;

    /**
     * The Error view.
     */
    protected EleErrorView mErrorView;

    /**
     * The M layout manager.
     */
    private LinearLayoutManager mLayoutManager;

    /**
     * First Load
     */
    private boolean isZygote = true;

    /**
     * The M adapter.
     */
    private StoreAdapter mAdapter;

    /**
     * The Presenter.
     */
    private StoreSelectPresenter mPresenter;

    /**
     * The Longitude.
     */
    private double longitude;

    /**
     * The Latitude.
     */
    private double latitude;

    /**
     * The City id.
     */
    private String cityId;

    /**
     * The Store name.
     */
    private String storeName;

    /**
     * The Rank id
     */
    private String rankId;

    /**
     * The Total hits
     */
    private int totalHits = 0;
    /**
     * Reused across item taps, since it is only built while still null. Its choices come back
     * through mISelectCallBack.
     */
    private EleStoreSelectDialog mEleStoreSelectDialog;


    /**
     * The Visible item count.
     */
    int visibleItemCount;

    /**
     * The Total item count.
     */
    int totalItemCount;

    /**
     * The First visible item.
     */
    int firstVisibleItem;

    /**
     * The Is loading.
     */
    private boolean isLoading;

    /**
     * Whether the list shows results for a searched store name
     */
    private boolean isSearch = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set here, before the base class creates the view that
        // onFragmentViewCreated receives.
        setContentView(R.layout.fragment_ele_store_select);
    }

    @Override
    protected void onFragmentViewCreated(View rootView, Bundle savedInstanceState) {
        super.onFragmentViewCreated(rootView, savedInstanceState);
        mRefreshContainer = (EMSwipeRefreshLayout) rootView.findViewById(R.id.rl_refresh_container);
        mStoreContainer = (RecyclerView) rootView.findViewById(R.id.rv_store_container);
        mLoadingLayout = (ContentLoadingLayout) rootView.findViewById(R.id.ll_loading_container);
        // All four views are bound here and used from initData onward. This relies on
        // onFragmentViewCreated running before onActivityCreated.
        mErrorView = (EleErrorView) rootView.findViewById(R.id.fl_ele_error_view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData sends the first request with whatever initParams stored. Parameters set after
        // this point only take effect through onEditListener or onCityChange.
        initData();
        initEvent();
    }

    /**
     * Init data.
     */
    private void initData() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        mStoreContainer.setLayoutManager(mLayoutManager);
        mAdapter = new StoreAdapter(getActivity());
        mAdapter.setOnItemClickListener(new StoreAdapter.OnItemClickListener() {
            @Override
            public void onClick(final StoreSelectSelectResponse.StoreEntity store) {
                // The click is tracked under one of two spm ids, depending on whether the list
                // holds search results or the recommended list.
                if (isSearch) {
                    UTTrackerUtil.trackClick("a13.b19856.c50515.d106720", ParamsBuilder.createWith("name", store.name).put
                            ("brandInfo", JsonConverter.getInstance().toJson(store.brandInfo)).put("id", store.id).put("type", store.type)
                            .build(), new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "c50515";
                        }

                        @Override
                        public String getSpmd() {
                            return "d106720";
                        }
                    });
                } else {
                    UTTrackerUtil.trackClick("a13.b19856.c50516.d104138", ParamsBuilder.createWith("name", store.name).put
                            ("brandInfo", JsonConverter.getInstance().toJson(store.brandInfo)).put("id", store.id).put("type", store.type)
                            .build(), new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "c50516";
                        }

                        @Override
                        public String getSpmd() {
                            return "d104138";
                        }
                    });
                }
                if (store == null) return;
                // A store without brand info is returned directly. Its id, name, logo URL and type
                // go into the activity's own launch intent, which becomes the RESULT_OK result
                // before the activity finishes.
                if (store.brandInfo == null) {
                    Intent intent = getActivity().getIntent();
                    intent.putExtra("storeId", store.id);
                    intent.putExtra("storeName", store.name);
                    intent.putExtra("storeUrl", store.logoUrl);
                    intent.putExtra("shopType", store.type);
                    getActivity().setResult(getActivity().RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    if (mEleStoreSelectDialog == null) {
                        mEleStoreSelectDialog = new EleStoreSelectDialog(getActivity(), store, mISelectCallBack);
                    }
                    // Dismissing before show makes a tap re-present the dialog even if it is still
                    // open.
                    if (mEleStoreSelectDialog.isShowing()) {
                        mEleStoreSelectDialog.dismiss();
                    }
                    mEleStoreSelectDialog.show();
                }
            }
        });
        mStoreContainer.setAdapter(mAdapter);

        // The presenter receives this fragment as its callback, so onSuccess and the show* methods
        // are invoked on it.
        mPresenter = new StoreSelectPresenter(this);

        isZygote = true;
        // Marks a request as in flight before the first load, so scrolling or pulling cannot start
        // a second one until a callback calls allowLoading.
        disallowLoading();
        mStoreContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is only checked when scrolling stops, and never while a request is
                // pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isLoading) {
                        return;
                    }
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                    // Load more when the last item is visible. For example, with 20 items, 8 on
                    // screen and the first visible at 12, 20 - 8 = 12 <= 12 triggers the next
                    // page.
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
                        disallowLoading();
                        if (!TextUtils.isEmpty(cityId)) {
                            try {
                                // totalHits is 0 before any reply, or when the server reported
                                // none. Otherwise a page is requested only while the adapter's
                                // offset is still below the reported total. In both cases the
                                // current offset is sent as the start, with isFresh false.
                                if (totalHits == 0 || mAdapter.getOffset() < totalHits) {
                                    mPresenter.loadStoreList(longitude, latitude, Integer.parseInt
                                            (cityId), storeName, rankId, mAdapter.getOffset(), false);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        // Initial request from offset 0 with isFresh true. rankId is still null here, as it is
        // never set before the first reply.
        if (!TextUtils.isEmpty(cityId)) {
            try {
                mPresenter.loadStoreList(longitude, latitude, Integer.parseInt(cityId), storeName, rankId, 0, true);

            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Init event.
     */
    private void initEvent() {
        mRefreshContainer.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh is ignored while a request is pending. Otherwise it reloads from
                // offset 0 with the current name and rankId.
                if (isLoading) {
                    return;
                }
                disallowLoading();
                if (!TextUtils.isEmpty(cityId)) {
                    try {
                        mPresenter.loadStoreList(longitude, latitude, Integer.parseInt(cityId), storeName, rankId, 0, true);
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(List<StoreSelectSelectResponse.StoreEntity> stores, String rankId, int totalHits, boolean isFresh) {
        // Any success re-enables loading and clears isZygote, so later failures no longer replace
        // the list with the full-page error.
        allowLoading();
        // The server's rankId and totalHits are kept and sent with, or checked before, the next
        // page request.
        this.rankId = rankId;
        this.totalHits = totalHits;
        // A fresh reply replaces the list, while a paging reply appends to it.
        if (isFresh) {
            mAdapter.refresh(stores);
            // An empty fresh result shows an informational message with both buttons disabled.
            // disallowLoading then blocks paging and refresh again until the query changes.
            if (stores == null || stores.size() == 0) {
                mErrorView.setErrorType(2);
                mErrorView.setVisibility(View.VISIBLE);
                mErrorView.setErrorTitle("没有推荐关联的店铺");
                mErrorView.setErrorSubtitle("请搜索你想要关联的门店");
                mErrorView.setNegativeButtonEnable(false);
                mErrorView.setPositiveButtonEnable(false);
                disallowLoading();
            }
        } else {
            mAdapter.loadMore(stores);
        }
        // An exposure event is sent after every successful reply, for first pages and later pages
        // alike.
        UTTrackerUtil.trackExpo("a13.b19856.c50516", null, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "c50516";
            }

            @Override
            public String getSpmd() {
                return "";
            }
        });
    }

    @Override
    public void showNetworkError() {
        // Only before the first success is the full-page error shown, with a retry button that
        // hides it and reloads from offset 0. Later failures just re-enable loading so the
        // existing list stays usable.
        if (isZygote) {
            mErrorView.setErrorType(1);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setNegativeButtonEnable(false);
            mErrorView.setPositiveButtonText(getResources().getString(R
                    .string.refresh_net_simple));
            mErrorView.setOnPositiveClickListener((v) -> {
                hideErrorView();
                if (!TextUtils.isEmpty(cityId)) {
                    try {
                        mPresenter.loadStoreList(longitude, latitude, Integer.parseInt
                                (cityId), storeName, rankId, 0, true);
                    } catch (Exception ignored) {
                    }
                }
            });
        } else {
            allowLoading();
        }
    }

    @Override
    public void showNoSupply() {
        // Same two-way handling as showNetworkError, except this view also sets a title and
        // subtitle from string resources.
        if (isZygote) {
            mErrorView.setErrorType(0);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setErrorTitle((getResources().getString(R.string
                    .life_home_page_error_title)));
            mErrorView.setErrorSubtitle((getResources().getString(R.string
                    .life_home_page_error_subtitle)));
            mErrorView.setNegativeButtonEnable(false);
            mErrorView.setPositiveButtonText(getResources().getString(R
                    .string.refresh_net_simple));
            mErrorView.setOnPositiveClickListener((v) -> {
                hideErrorView();
                if (!TextUtils.isEmpty(cityId)) {
                    try {
                        mPresenter.loadStoreList(longitude, latitude, Integer.parseInt
                                (cityId), storeName, rankId, 0, true);
                    } catch (Exception ignored) {
                    }
                }
            });
        } else {
            allowLoading();
        }
    }

    @Override
    public void showDefaultErrorView() {
        // Same handling again, but with no title or subtitle set on the error view.
        if (isZygote) {
            mErrorView.setErrorType(0);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setNegativeButtonEnable(false);
            mErrorView.setPositiveButtonText(getResources().getString(R
                    .string.refresh_net_simple));
            mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorView();
                    if (!TextUtils.isEmpty(cityId)) {
                        try {
                            mPresenter.loadStoreList(longitude, latitude, Integer.parseInt
                                    (cityId), storeName, rankId, 0, true);
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        } else {
            allowLoading();
        }
    }

    @Override
    public void showEleLimitError() {
        // Same handling as showNoSupply, with the same title, subtitle and retry behaviour.
        if (isZygote) {
            mErrorView.setErrorType(0);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setErrorTitle((getResources().getString(R.string
                    .life_home_page_error_title)));
            mErrorView.setErrorSubtitle((getResources().getString(R.string
                    .life_home_page_error_subtitle)));
            mErrorView.setNegativeButtonEnable(false);
            mErrorView.setPositiveButtonText(getResources().getString(R
                    .string.refresh_net_simple));
            mErrorView.setOnPositiveClickListener((v) -> {
                hideErrorView();
                if (!TextUtils.isEmpty(cityId)) {
                    try {
                        mPresenter.loadStoreList(longitude, latitude, Integer.parseInt
                                (cityId), storeName, rankId, 0, true);
                    } catch (Exception ignored) {
                    }
                }
            });
        } else {
            allowLoading();
        }
    }

    @Override
    public void showLoading() {
        if (isZygote) {
            // Hiding first restarts the spinner if one is already running. The spinner is only
            // used while isZygote is set, so paging loads show none.
            if (mLoadingLayout.isLoading()) {
                mLoadingLayout.hideLoading();
            }
            mLoadingLayout.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (isZygote) {
            // Only hides the spinner during first-load mode, which keeps it paired with
            // showLoading.
            mLoadingLayout.hideLoading();
        }
    }

    @Override
    public void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * Allow loading.
     */
    public void allowLoading() {
        // Stops the pull-to-refresh animation and re-enables the gesture.
        mRefreshContainer.setRefreshing(false);
        mRefreshContainer.setEnabled(true);
        isLoading = false;
        // This is the point where first-load mode ends.
        isZygote = false;
    }

    /**
     * Disallow loading.
     */
    public void disallowLoading() {
        // Disabling the refresh control and setting isLoading together block both pull-to-refresh
        // and scroll paging.
        mRefreshContainer.setEnabled(false);
        isLoading = true;
    }

    /**
     * Reload the store list for the given search input.
     *
     * @param longitude the longitude
     * @param latitude  the latitude
     * @param cityId    the city id
     * @param storeName the store name
     */
    public void onEditListener(double longitude, double latitude, String cityId, String storeName) {
        try {
            this.longitude = longitude;
            this.latitude = latitude;
            this.cityId = cityId;
            this.storeName = storeName;
            // An empty name means the recommended list is shown, which changes which click event
            // is tracked.
            isSearch = true;
            if (TextUtils.isEmpty(storeName)) {
                isSearch = false;
            }
            // A new query starts ranking afresh, so the old rankId is dropped and first-load mode
            // is re-entered.
            this.rankId = "";
            isZygote = true;
            // The null check covers calls made before initData has created the adapter.
            if (mAdapter != null) {
                mAdapter.clear();
            }
            disallowLoading();
            hideErrorView();
            if (!TextUtils.isEmpty(cityId)) {
                try {
                    // The rankId passed here is the field just cleared to an empty string.
                    mPresenter.loadStoreList(longitude, latitude, Integer.parseInt(cityId), storeName, rankId, 0, true);
                } catch (Exception ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * On city change.
     *
     * @param longitude the longitude
     * @param latitude  the latitude
     * @param cityId    the city id
     */
    public void onCityChange(double longitude, double latitude, String cityId) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.cityId = cityId;
        // Resets ranking, first-load mode and search state in the same way as onEditListener.
        this.rankId = "";
        isZygote = true;
        disallowLoading();
        mAdapter.clear();
        hideErrorView();
        isSearch = false;
        if (!TextUtils.isEmpty(cityId)) {
            try {
                // This request searches with an empty name, but the storeName field is left as it
                // was.
                mPresenter.loadStoreList(longitude, latitude, Integer.parseInt(cityId), "", rankId, 0, true);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Init params.
     *
     * @param longitude the longitude
     * @param latitude  the latitude
     * @param cityId    the city id
     * @param storeName the store name
     */
    public void initParams(double longitude, double latitude, String cityId, String storeName) {
        // Only stores the values and starts no request. It must run before onActivityCreated for
        // the first load to see them.
        this.longitude = longitude;
        this.latitude = latitude;
        this.cityId = cityId;
        this.storeName = storeName;
    }

    private EleStoreSelectDialog.ISelectCallBack mISelectCallBack = new EleStoreSelectDialog
            .ISelectCallBack() {
        @Override
        public void onClickStore(StoreSelectSelectResponse.StoreEntity store) {
            Intent intent = getActivity().getIntent();
            intent.putExtra("storeId", store.id);
            intent.putExtra("storeName", store.name);
            intent.putExtra("storeUrl", store.logoUrl);
            intent.putExtra("shopType", store.type);
            getActivity().setResult(getActivity().RESULT_OK, intent);
            getActivity().finish();
        }

        @Override
        public void onClickLorrezo(StoreSelectSelectResponse.StoreEntity store) {
            // The dialog chose the brand, so storeId is returned empty. Name and type come from
            // brandInfo, pkId is added, and the logo is still the store's.
            StoreSelectSelectResponse.BrandInfo brandInfo = store.brandInfo;
            Intent intent = getActivity().getIntent();
            intent.putExtra("storeId", "");
            intent.putExtra("storeName", brandInfo.name);
            intent.putExtra("storeUrl", store.logoUrl);
            intent.putExtra("shopType", brandInfo.type);
            intent.putExtra("pkId", brandInfo.pkId);
            getActivity().setResult(getActivity().RESULT_OK, intent);
            getActivity().finish();
        }

        // Cancel leaves the fragment and list unchanged.
        @Override
        public void onClickCancel() {
        }
    };
}
