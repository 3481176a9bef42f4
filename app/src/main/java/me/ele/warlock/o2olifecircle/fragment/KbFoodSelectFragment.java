/*
 * Shows a store's food list for one tab in a RecyclerView and pages it in through
 * KbFoodSelectPresenter, which reports back through the IKbFoodSelectCallBack methods here.
 * setStoreid must be called before onActivityCreated, because initData reads the store and tab ids
 * to build the adapter and start the first request at index 0. Later pages start when scrolling
 * stops near the end and continue from the index returned by the last success. The isLoading flag
 * blocks overlapping requests. isZygote stays true until the first allowLoading call, and only
 * while it is true do the loading and error views appear.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.ContentLoadingFragment;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.warlock.o2olifecircle.adapter.KbFoodAdapter;
import me.ele.warlock.o2olifecircle.interfaces.IKbFoodSelectCallBack;
import me.ele.warlock.o2olifecircle.interfaces.IKbFoodSelectCountCallBack;
import me.ele.warlock.o2olifecircle.presenter.KbFoodSelectPresenter;
import me.ele.warlock.o2olifecircle.util.response.KbFoodSelectSelectResponse;

public class KbFoodSelectFragment extends ContentLoadingFragment implements IKbFoodSelectCallBack {

    /**
     * Without a non-empty store id, initData and the error retry buttons send no request.
     */
    private String mStoreId;
    private String mTabId;
    protected RecyclerView mStoreContainer;
    protected EMSwipeRefreshLayout mRefreshContainer;
    protected ContentLoadingLayout mLoadingLayout;
    protected EleErrorView mErrorView;
    private KbFoodSelectPresenter mPresenter;
    /**
     * True until allowLoading first runs. After that, loading spinners and full error views are
     * suppressed, so a later paging failure leaves the list in place.
     */
    private boolean isZygote = true;
    private KbFoodAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Cursor for the next page. It is replaced by the prevIndex passed to each onSuccess and sent
     * with the next scroll-triggered request.
     */
    private long nextIndex = 0L;
    /**
     * Page size sent with every request.
     */
    private int size = 10;
    /**
     * Guard against overlapping requests. disallowLoading sets it and allowLoading clears it; the
     * scroll and refresh listeners return early while it is set.
     */
    private boolean isLoading;
    /**
     * Set from each onSuccess. When false, reaching the end of the list sends no request.
     */
    private boolean hasMore = false;
    /**
     * Item-click listener handed to the adapter in initData, so it must be set before
     * onActivityCreated to take effect.
     */
    IKbFoodSelectCountCallBack callBack;
    protected ViewGroup mEmptyVg;
    protected ImageView mEmptyImg;
    protected TextView mEmptyTv;

    public KbFoodSelectFragment setStoreid(String storeid, String tabId) {
        mStoreId = storeid;
        mTabId = tabId;
        return this;
    }

    public KbFoodSelectFragment setIKbFoodSelectCountCallBack(IKbFoodSelectCountCallBack mcallBack) {
        this.callBack = mcallBack;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here, so the views looked up in onFragmentViewCreated come from
        // fragment_kb_food_select.
        setContentView(R.layout.fragment_kb_food_select);
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        mRefreshContainer = (EMSwipeRefreshLayout) view.findViewById(R.id.rl_refresh_container);
        mStoreContainer = (RecyclerView) view.findViewById(R.id.rv_store_container);
        mLoadingLayout = (ContentLoadingLayout) view.findViewById(R.id.ll_loading_container);
        mErrorView = (EleErrorView) view.findViewById(R.id.fl_ele_error_view);
        mEmptyVg = (ViewGroup) view.findViewById(R.id.ll_empty);
        mEmptyImg = (ImageView) view.findViewById(R.id.kbfood_error_image_view);
        mEmptyTv = (TextView) view.findViewById(R.id.kbfood_empty);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run before initEvent and after the views are found, since both use
        // mRefreshContainer and the presenter.
        initData();
        initEvent();
    }

    private void initData() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        mStoreContainer.setLayoutManager(mLayoutManager);
        mAdapter = new KbFoodAdapter(getActivity(), mTabId);
        mAdapter.setOnItemClickListener(callBack);
        mStoreContainer.setAdapter(mAdapter);
        // Pull-to-refresh is disabled here, and disallowLoading also disables it.
        mRefreshContainer.setEnabled(false);
        mPresenter = new KbFoodSelectPresenter(this);
        // Re-arms first-load mode, so the first response can still show full-screen loading and
        // error views.
        isZygote = true;
        // Marks a request as in flight before the first load, so scroll events cannot start a
        // second request meanwhile.
        disallowLoading();
        mStoreContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isLoading) {
                        return;
                    }
                    visibleItemCount = recyclerView.getChildCount();//屏幕展示的数量
                    totalItemCount = mLayoutManager.getItemCount();// 所有的数量
                    firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();//第一个可见项的位置
                    // Near-end test. For example, with 20 items, 8 on screen and the first visible
                    // at position 12, 20 - 8 = 12 <= 12, so the next page is requested.
                    if (totalItemCount - visibleItemCount <= firstVisibleItem) {
                        // The guard is set before hasMore is checked.
                        disallowLoading();
                        try {
                            if (!hasMore) {
                                return;
                            }
                            // Continues from the cursor saved by the last onSuccess.
                            mPresenter.loadFoodList(mStoreId, mTabId, nextIndex, size);
                        } catch (Exception e) {
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        if (!TextUtils.isEmpty(mStoreId)) {
            try {
                // The first page always starts at index 0.
                mPresenter.loadFoodList(mStoreId, mTabId, 0, size);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Scratch values filled by the scroll listener on each idle state; kept as fields rather than
     * locals.
     */
    int visibleItemCount;//屏幕展示的数量
    int totalItemCount;// 所有的数量
    int firstVisibleItem;//第一个可见项的位置

    private void initEvent() {
        mRefreshContainer.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isLoading) {
                    return;
                }
                disallowLoading();
                try {
                    // A refresh restarts from index 0. The presenter's needRefresh flag then
                    // decides whether the adapter replaces its items.
                    mPresenter.loadFoodList(mStoreId, mTabId, 0, size);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onEmpty() {
        // Rows already shown take priority, so an empty answer while paging keeps the current list
        // visible.
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            return;
        }
        if (mEmptyVg != null) {
            // Only the TRADE_VOUCHER tab gets its own empty text; other tabs keep the layout's
            // default text.
            if ((mTabId != null) && mTabId.equals("TRADE_VOUCHER")) {
                mEmptyTv.setText(R.string.food_select_empty_food);
            }
            mEmptyVg.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onSuccess(List<KbFoodSelectSelectResponse.FoodEntity> result, long prevIndex, boolean hasMore, boolean needRefresh) {
        // Clears the guard and ends first-load mode before the results are applied.
        allowLoading();
        this.nextIndex = prevIndex;
        this.hasMore = hasMore;
        // needRefresh replaces the adapter contents; otherwise the results are appended as the
        // next page.
        if (needRefresh) {
            mAdapter.refresh(result);
            // An empty first page shows an error view with no buttons. disallowLoading then keeps
            // isLoading set, so scrolling sends no further requests.
            if ((result == null) || (result.size() == 0)) {
                mErrorView.setErrorType(2);
                mErrorView.setVisibility(View.VISIBLE);
                mErrorView.setErrorTitle("没有推荐关联的店铺");
                mErrorView.setErrorSubtitle("请搜索你想要关联的门店");
                mErrorView.setNegativeButtonEnable(false);
                mErrorView.setPositiveButtonEnable(false);
                disallowLoading();
            }
        } else {
            mAdapter.loadMore(result);
        }
        // Sends an exposure event on every success, first page and later pages alike.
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
        // Full error view only during the first load. Later failures just release the guard, so
        // the user can scroll to retry.
        if (isZygote) {
            mErrorView.setErrorType(1);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setNegativeButtonEnable(false);
            mErrorView.setPositiveButtonText(getResources().getString(R.string.refresh_net_simple));
            mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry hides the error and reloads from index 0, as long as a store id is
                    // set.
                    hideErrorView();
                    if (!TextUtils.isEmpty(mStoreId)) {
                        try {
                            mPresenter.loadFoodList(mStoreId, mTabId, 0, size);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        } else {
            allowLoading();
        }
    }

    @Override
    public void showNoSupply() {
        // Same pattern as showNetworkError, but with error type 0 and the page title and subtitle
        // strings.
        if (isZygote) {
            mErrorView.setErrorType(0);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setErrorTitle(getResources().getString(R.string.life_home_page_error_title));
            mErrorView.setErrorSubtitle(getResources().getString(R.string.life_home_page_error_subtitle));
            mErrorView.setNegativeButtonEnable(false);
            mErrorView.setPositiveButtonText(getResources().getString(R.string.refresh_net_simple));
            mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorView();
                    if (!TextUtils.isEmpty(mStoreId)) {
                        try {
                            mPresenter.loadFoodList(mStoreId, mTabId, 0, size);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        } else {
            allowLoading();
        }
    }

    @Override
    public void showDefaultErrorView() {
        // Same as showNoSupply, but keeps the error view's existing title and subtitle.
        if (isZygote) {
            mErrorView.setErrorType(0);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setNegativeButtonEnable(false);
            mErrorView.setPositiveButtonText(getResources().getString(R.string.refresh_net_simple));
            mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorView();
                    if (!TextUtils.isEmpty(mStoreId)) {
                        try {
                            mPresenter.loadFoodList(mStoreId, mTabId, 0, size);
                        } catch (Exception e) {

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
        // Same view and retry behaviour as showNoSupply.
        if (isZygote) {
            mErrorView.setErrorType(0);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setErrorTitle(getResources().getString(R.string.life_home_page_error_title));
            mErrorView.setErrorSubtitle(getResources().getString(R.string.life_home_page_error_subtitle));
            mErrorView.setNegativeButtonEnable(false);
            mErrorView.setPositiveButtonText(getResources().getString(R.string.refresh_net_simple));
            mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorView();
                    if (!TextUtils.isEmpty(mStoreId)) {
                        try {
                            mPresenter.loadFoodList(mStoreId, mTabId, 0, size);
                        } catch (Exception e) {

                        }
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
            // Hiding first restarts a loading indicator that is already running instead of
            // stacking another one.
            if (mLoadingLayout.isLoading()) {
                mLoadingLayout.hideLoading();
            }
            mLoadingLayout.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        // After the first load, loading was never shown, so there is nothing to hide.
        if (isZygote) {
            mLoadingLayout.hideLoading();
        }
    }

    @Override
    public void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * Stops the refresh spinner and ends first-load mode for good; nothing here sets isZygote back
     * to true.
     */
    public void allowLoading() {
        mRefreshContainer.setRefreshing(false);
        isLoading = false;
        isZygote = false;
    }

    /**
     * Disables pull-to-refresh as well as marking a request in flight; allowLoading does not
     * re-enable it.
     */
    public void disallowLoading() {
        mRefreshContainer.setEnabled(false);
        isLoading = true;
    }

    public void notifyItemChanged(int position) {
        // Ignores positions outside 0 to itemCount - 1, such as a stale index after the list was
        // refreshed with fewer rows.
        if (position < mAdapter.getItemCount() && position > -1){
            mAdapter.notifyItemChanged(position);
        }
    }
}
