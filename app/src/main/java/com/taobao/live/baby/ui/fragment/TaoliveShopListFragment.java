/*
 * Shows an anchor's archive items in a two-column grid inside a lazily loaded fragment and fetches
 * further pages over the network. getInstance seeds the first items, the subtype and the hasMore
 * flag from a JSON object. lazyInitView builds the list and the load-more footer, and lazyLoadData
 * then shows the seeded items or the empty view. Footer callbacks call onLoadMore, which goes
 * through TaoliveShopBusiness; the network callbacks append the results, move pageNum forward and
 * refresh hasMore. reset and onDestroy return the shared paging and view state to a clean starting
 * point.
 */
package com.taobao.live.baby.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.taobao.live.baby.R;
import com.taobao.live.baby.business.TaoliveShopArchivesInfoResponse;
import com.taobao.live.baby.business.TaoliveShopArchivesInfoResponseData;
import com.taobao.live.baby.business.TaoliveShopBusiness;
import com.taobao.live.baby.ui.adapter.TaoliveShopArcheivesAdapter;
import com.taobao.live.baby.ui.adapter.TaoliveShopCustomDecoration;
import com.taobao.live.swipe.consumer.SwipeConsumer;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;

import java.util.ArrayList;
import java.util.List;

public class TaoliveShopListFragment extends LazyFragment implements INetworkListener {
    private RecyclerView innerRecyclerView;
    private ViewStub emptyViewStub;
    private View emptyView;
    private TextView emptyTips;
    private SwipeConsumer swipeConsumer;
    private TaoliveShopArcheivesAdapter archeivesAdapter;
    private TaoliveShopBusiness business;
    /**
     * Items seeded by getInstance; stays null when the JSON had no "data" array, and in that case
     * network results are not added to it.
     */
    private List mDataList;
    private String mAnchorId, mLiveId, subtype;
    private boolean hasMore = false;
    private int pageSize = 10;
    /**
     * The seeded JSON already holds the first items, so network requests start at page 2; reset
     * restores this same value.
     */
    private int pageNum = 2;

    /**
     * Fills the fragment's fields straight from the JSON and arguments, so the Bundle given to
     * setArguments stays empty. hasMore defaults to false when the key is absent, which means
     * addFooter never installs a load-more footer.
     */
    public static TaoliveShopListFragment getInstance(JSONObject jsonObject, String anchorId, String liveId, SwipeConsumer swipeConsumer) {
        TaoliveShopListFragment fragment = new TaoliveShopListFragment();
        Bundle extras = new Bundle();
        if (jsonObject != null) {
            if (jsonObject.getJSONArray("data") != null) {
                fragment.setDataList(fragment.getDataList(jsonObject.getJSONArray("data")));
            }
            fragment.subtype = jsonObject.getString("type");
            fragment.hasMore = jsonObject.containsKey("hasMore") ? jsonObject.getBoolean("hasMore") : false;
        }
        fragment.mAnchorId = anchorId;
        fragment.mLiveId = liveId;
        fragment.swipeConsumer = swipeConsumer;
        fragment.setArguments(extras);
        return fragment;
    }

    public void setDataList(List list) {
        mDataList = list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.taolive_shop_fragment_list_layout;
    }

    @Override
    protected void lazyLoadData() {
        // Uses archeivesAdapter without a null check, so it assumes lazyInitView has already
        // created the adapter.
        if (mDataList != null) {
            hideEmptyView();
            archeivesAdapter.addAll(mDataList);
            archeivesAdapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }

    @Override
    public void lazyInitView(View view, Bundle savedInstanceState) {
        this.innerRecyclerView = ((RecyclerView) view.findViewById(R.id.taolive_shop_recyclerview));
        // Two columns; the span lookup set below uses the same count, so both must change
        // together.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        innerRecyclerView.setHasFixedSize(true);
        innerRecyclerView.setLayoutManager(layoutManager);
        this.emptyViewStub = ((ViewStub) view.findViewById(R.id.taolive_shop_no_item_layout));
        this.archeivesAdapter = new TaoliveShopArcheivesAdapter(getActivity(), this.swipeConsumer, this.mLiveId);
        archeivesAdapter.setType(this.subtype);
        innerRecyclerView.setAdapter(this.archeivesAdapter);
        // Removing the item animator avoids animated flicker when notifyDataSetChanged redraws the
        // whole list after each page is appended.
        innerRecyclerView.setItemAnimator(null);
        int space = this.getResources().getDimensionPixelSize(R.dimen.taolive_shop_recycler_space);
        int spaceLeft = this.getResources().getDimensionPixelOffset(R.dimen.taolive_shop_recycler_space_left);
        int spaceTop = this.getResources().getDimensionPixelOffset(R.dimen.taolive_shop_recycler_space_top);
        innerRecyclerView.addItemDecoration(new TaoliveShopCustomDecoration(spaceLeft, space, spaceTop, spaceTop));
        // The adapter's span lookup, built for two columns, decides how many columns each position
        // takes, including the footer views added next.
        layoutManager.setSpanSizeLookup(this.archeivesAdapter.obtainGridSpanSizeLookUp(2));
        this.addFooter();
    }

    private void showEmptyView() {
        // Inflates the ViewStub only the first time. A ViewStub can be inflated only once, so
        // later calls reuse the saved emptyView and emptyTips.
        if (emptyView == null && emptyViewStub != null) {
            emptyViewStub.setLayoutResource(R.layout.taolive_shop_empty_layout);
            emptyView = emptyViewStub.inflate();
            this.emptyTips = (TextView) emptyView.findViewById(R.id.taolive_shop_no_item_tips);
        }
        if (innerRecyclerView != null) {
            innerRecyclerView.setVisibility(View.GONE);
        }
        if (emptyTips != null) {
            // Picks one of two tip texts: one when subtype is "WorkArchive" and the other for
            // every other subtype, null included.
            if (TextUtils.equals(subtype, "WorkArchive")) {
                emptyTips.setText("主播还没发布过作品o(╥﹏╥)o~");
            } else {
                emptyTips.setText("主播还没发布过宝贝讲解o(╥﹏╥)o~");
            }
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (innerRecyclerView != null) {
            innerRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the footers only when the seeded data said more pages exist. The footer-count check
     * keeps a second call from attaching another load-more view. The error and no-more views are
     * set again on every call.
     */
    private void addFooter() {
        if (hasMore) {
            if (archeivesAdapter != null && archeivesAdapter.getFooterCount() == 0) {
                this.archeivesAdapter.setMore(R.layout.taolive_shop_load_more_view, new RecyclerArrayAdapter.OnMoreListener() {
                    // Runs when the footer scrolls into view, so scrolling to the end starts the
                    // next page request.
                    public void onMoreShow() {
                        TaoliveShopListFragment.this.onLoadMore();
                    }

                    public void onMoreClick() {
                        TaoliveShopListFragment.this.onLoadMore();
                    }
                });
            }
            this.archeivesAdapter.setError(R.layout.taolive_shop_nonet_layout, new RecyclerArrayAdapter.OnErrorListener() {
                public void onErrorShow() {

                }

                // Tapping the error footer retries the same page, because pageNum only moves
                // forward after a successful response.
                public void onErrorClick() {
                    TaoliveShopListFragment.this.onLoadMore();
                }
            });
            this.archeivesAdapter.setNoMore(R.layout.taolive_shop_load_no_more_view);

        }
    }

    /**
     * When no more pages are left, all footers are removed so the load-more view stops showing and
     * stops triggering requests.
     */
    public void onLoadMore() {
        if (hasMore) {
            this.loadData();
        } else {
            if (archeivesAdapter != null) {
                this.archeivesAdapter.removeAllFooter();
                this.archeivesAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Creates the business object once and reuses it. reset clears it, so the next load builds a
     * new one.
     */
    private void initBusiness() {
        if (business == null) {
            business = new TaoliveShopBusiness(this);
        }

    }

    public void loadData() {
        initBusiness();
        // Sends the current pageNum and pageSize with the fixed "AnchorArchives" type and the
        // fragment's subtype.
        business.requestArchivesInfo(mAnchorId, mLiveId, "AnchorArchives", subtype, pageNum, pageSize);
    }

    @Override
    public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
        // Only archive responses are handled; any other response type is ignored.
        if (netBaseOutDo instanceof TaoliveShopArchivesInfoResponse) {
            hideEmptyView();
            TaoliveShopArchivesInfoResponseData data = (TaoliveShopArchivesInfoResponseData) netBaseOutDo.getData();
            if (data != null) {
                // The server's hasMore replaces the local flag, so the next onLoadMore either
                // requests another page or removes the footers.
                hasMore = data.hasMore;
                List dataList = getDataList(data.data);
                if (archeivesAdapter != null) {
                    archeivesAdapter.addAll(dataList);
                    archeivesAdapter.notifyDataSetChanged();
                }
                if (mDataList != null) {
                    mDataList.addAll(dataList);
                }
                // Moves forward only after data arrives. For example, a successful page 2 sets
                // pageNum to 3, while a null data body leaves it at 2.
                pageNum++;
            }
        }
    }

    /**
     * Copies each element as a JSONObject into a new list. A null array gives an empty list, never
     * null.
     */
    private List getDataList(JSONArray jsonArray) {
        List list = new ArrayList();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                list.add(jsonArray.getJSONObject(i));
            }
        }
        return list;

    }

    @Override
    public void onError(int i, NetResponse netResponse, Object o) {
        // Shows the empty view only when nothing has been loaded. A failed later page leaves the
        // items already on screen.
        if (mDataList == null || mDataList.size() == 0) {
            showEmptyView();
        }
    }

    @Override
    public void onSystemError(int i, NetResponse netResponse, Object o) {
        // System errors are handled the same way as ordinary errors.
        onError(i, netResponse, o);
    }

    /**
     * Clears the items, paging, IDs and business object so the fragment can be filled again.
     * subtype, swipeConsumer and the installed footers are kept.
     */
    @Override
    public void reset() {
        if (innerRecyclerView != null) {
            innerRecyclerView.scrollTo(0, 0);
        }
        if (archeivesAdapter != null) {
            archeivesAdapter.clear();
        }
        if (mDataList != null) {
            mDataList.clear();
        }
        this.business = null;
        this.pageNum = 2;
        this.mAnchorId = null;
        this.mLiveId = null;
        this.hasMore = false;
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter and clears the view references before the fragment is destroyed, so
        // they are not held past its lifetime.
        if (innerRecyclerView != null) {
            innerRecyclerView.removeAllViews();
            innerRecyclerView.setAdapter(null);
        }
        business = null;
        innerRecyclerView = null;
        archeivesAdapter = null;
        super.onDestroy();
    }
}
