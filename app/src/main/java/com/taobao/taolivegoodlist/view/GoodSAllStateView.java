/*
 * Shows a live room's full goods list as a two-column grid inside a popup, loading it from the
 * network page by page and drawing each item with a DinamicX template. Every fetch goes through
 * requestAlllItemList, which lets only one call run at a time. onSuccess turns each response into
 * DXData rows in mData, builds the sort bar once from the response's sort config, and moves
 * pageNumber forward. Scrolling near the end, or the list's load-more callback, asks for further
 * pages only after the first page has arrived. A tap on a sort entry resets paging so that the
 * next response replaces the list, and an event-center event can swap one item's data in place.
 */
package com.taobao.taolivegoodlist.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.stability.XJSON;
import com.taobao.taolive.sdk.utils.AndroidUtils;
import com.taobao.taolivegoodlist.BasePopupView;
import com.taobao.taolivegoodlist.CloseRecyclerView;
import com.taobao.taolivegoodlist.TBLiveGoodsManager;
import com.taobao.taolivegoodlist.business.AllItemlistBusiness;
import com.taobao.taolivegoodlist.business.AllItemlistResponse;
import com.taobao.taolivegoodlist.business.AllItemlistResponseData;
import com.taobao.taolivegoodlist.dx.TBLiveGoodsDXManager;
import com.taobao.taolivegoodlist.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;

/**
 * Acts as its own network listener for AllItemlistBusiness and as an event observer for
 * single-item refreshes, so both callbacks land on this instance.
 */
public class GoodSAllStateView extends BasePopupView implements IEventObserver, INetworkListener {
    /**
     * 初始化view
     */
    private LinearLayout listLayout;
    private ViewGroup mErrorView;
    private View mEmptyView;
    private Button mRetryView;
    private CloseRecyclerView mListView;
    private LinearLayout mAllSortNavLayout;
    private View mAllBackArrow;
    private View mAllNavLayout;
    /**
     * 列表相关
     */
    private AllProductListAdapter mListAdapter;
    /**
     * True from the moment a request starts until onSuccess or showError runs; while set, new
     * requests and scroll-triggered paging are ignored.
     */
    private boolean mIsLoading = false;
    /**
     * Backing rows for AllProductListAdapter; pages are appended in arrival order and cleared only
     * when a sort reset is pending.
     */
    private List<DXData> mData = new ArrayList<>();
    /**
     * 数据相关
     */
    private final int PAGE_SIZE = 20;
    /**
     * Number of the next page to request. It starts at 1 and rises by one after each non-empty
     * page, so a value of 1 means no page has loaded since the last reset.
     */
    private int pageNumber = 1;
    private String shopId;
    private String creatorId;
    private String liveId;
    /**
     * Last sort value sent to the server, reused by the scroll and retry paths so that later pages
     * keep the current order.
     */
    private String sort;
    /**
     * Set once the sort bar has been built, so later pages do not rebuild it.
     */
    private boolean allNavInit = false;
    /**
     * 请求接口返回数据
     */
    private AllItemlistBusiness allItemlistBusiness;

    /**
     * Holds the arrow images and labels of the sort bar so resetNavStatus can return them all to
     * their unselected look.
     */
    List<View> navViewList = new ArrayList<>();
    /**
     * Set by resetNavStatus; the next non-empty response clears mData before appending instead of
     * adding to it.
     */
    private boolean resetSortList = false;
    /**
     * One ascending/descending toggle shared by all sorter entries; a tap on a plain entry sets it
     * back to false.
     */
    boolean ascSort = false;


    /**
     * Only this constructor registers with the event center, so only instances built this way
     * receive item refresh events.
     */
    public GoodSAllStateView(@NonNull Context context, @NonNull ViewGroup tlLiveContainerView, boolean isPortraitVideo) {
        super(context, tlLiveContainerView, isPortraitVideo);
        // 事件注册
        TBLiveGoodsManager.getInstance().tbLiveEventCenter.registerObserver(this);
    }

    public GoodSAllStateView(@NonNull Context context, @NonNull ViewGroup tlLiveContainerView) {
        super(context, tlLiveContainerView);
    }

    /**
     * Stores the query keys for all later requests. When isRefresh is true it fetches at once, but
     * passes null as the sort, so this.sort becomes null and the sort argument is overwritten for
     * that and later requests.
     */
    public void startGetItemList(String shopId, String creatorId, String liveId, String sort, boolean isRefresh) {
        this.shopId = shopId;
        this.creatorId = creatorId;
        this.liveId = liveId;
        this.sort = sort;
        if (isRefresh) {
            requestAlllItemList(null);
        }
    }

    /**
     * Releases the network business object if one was ever created and detaches from the event
     * center.
     */
    @Override
    public void destroy() {
        if (null != allItemlistBusiness) {
            allItemlistBusiness.destroy();
        }
        TBLiveGoodsManager.getInstance().tbLiveEventCenter.unregisterObserver(this);
    }


    /**
     * The view's background must be a GradientDrawable, or the cast throws; only its fill color is
     * changed.
     */
    public void shapeSolid(View view) {
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setColor(Color.parseColor("#F5F5F5"));
    }

    /**
     * Builds the popup content inside parent, wiring the back arrow, grid, paging, retry and close
     * handling; returns null without doing anything when parent is null.
     */
    @Override
    public View onCreateContentView(final ViewGroup parent) {
        if (parent == null) {
            return null;
        }

        mContentView = parent;

        // Inflated with no root, so its layout params come from the addView call further down.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.taolive_goods_all_layout, null);
        shapeSolid(rootView);
        listLayout = (LinearLayout) rootView.findViewById(R.id.taolivegoods_all_list_layout);

        mErrorView = (ViewGroup) rootView.findViewById(R.id.taolive_goods_package_error);
        mEmptyView = rootView.findViewById(R.id.empty_view);
        mRetryView = (Button) rootView.findViewById(R.id.taolive_goods_package_retry);

        mListView = (CloseRecyclerView) rootView.findViewById(R.id.listview);

        mAllSortNavLayout = (LinearLayout) rootView.findViewById(R.id.taolive_goods_all_sort_nav_layout);
        mAllBackArrow = rootView.findViewById(R.id.all_back_arrow);
        mAllNavLayout = rootView.findViewById(R.id.taolive_goods_all_nav_layout);
        // INVISIBLE rather than GONE keeps the nav bar's space in the layout.
        mAllNavLayout.setVisibility(View.INVISIBLE);
        mAllBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks listeners to switch back to the default goods container, then records the
                // click; tracking errors are swallowed so they cannot break navigation.
                TBLiveGoodsManager.getInstance().tbLiveEventCenter.postEvent("com.taobao.taolive.room.goodlist.default_contain_choise", "default_container");
                try {
                    Map<String, String> args = new HashMap<>();
                    args.put("feed_id", liveId);
                    args.put("account_id", creatorId);
                    args.put("user_id", TLiveAdapter.getInstance().getLoginAdapter().getUserId());
                    args.put("action_type", "1");
                    TBLiveGoodsManager.getInstance().getTrackAdapter().trackBtnWithExtras("quanbubaobei_button_task_click", args);
                } catch (Exception e) {

                }

            }
        });

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mListView.setLayoutManager(gridLayoutManager);
        mListView.addItemDecoration(new SpaceItemDecoration(getContext()));
        mListAdapter = new AllProductListAdapter();
        mListView.setAdapter(mListAdapter);
        mListView.setCloseViewListener(new CloseRecyclerView.CloseView() {
            @Override
            public void closeCallBack() {
                TBLiveGoodsManager.getInstance().getActionAdapter().closeGoodsList();
            }

            @Override
            public void loadMoreCallBack() {
                // pageNumber is still 1 until the first page succeeds, so load-more does nothing
                // before the initial data is shown.
                if (pageNumber == 1) {
                    return;
                }

                requestAlllItemList(sort);
            }
        });
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Skips the check while a request is in flight, which keeps scroll events from
                // queueing duplicate page loads.
                if (mIsLoading) {
                    return;
                }

                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int touchItemCount = recyclerView.getAdapter().getItemCount();
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                // Loads more once the last visible position is within five of the end; with 20
                // items, position 15 triggers a load and position 14 returns early.
                if (lastItemPosition < (touchItemCount - 5) || visibleItemCount <= 0) {
                    return;
                }

                if (pageNumber == 1) {
                    return;
                }

                requestAlllItemList(sort);
            }
        });
        mRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts again from the first page with the current sort, so a failed first
                // page can show the error view again on a new failure.
                pageNumber = 1;
                requestAlllItemList(sort);
            }
        });

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.addView(rootView, layoutParams);

        // Show tracking runs after the view is attached; any exception from the adapters is
        // ignored.
        try {
            Map<String, String> args = new HashMap<>();
            args.put("feed_id", liveId);
            args.put("account_id", creatorId);
            args.put("user_id", TLiveAdapter.getInstance().getLoginAdapter().getUserId());
            args.put("show_type", "1");
            TBLiveGoodsManager.getInstance().getTrackAdapter().trackShow("quanbubaobei_button_task_show", args);
        } catch (Exception e) {

        }

        return mContentView;
    }


    @Override
    public void onSuccess(int id, NetResponse response, NetBaseOutDo baseOutDo, Object extraData) {
        try {
            AllItemlistResponseData data = ((AllItemlistResponse) baseOutDo).getData();
            mIsLoading = false;
            hideErrorView();
            hideEmptyView();
            // A null or empty list counts as empty; showEmptyView only takes effect on the first
            // page, so an empty later page leaves the loaded items visible.
            if (data == null || data.itemList == null || data.itemList.size() <= 0) {
                showEmptyView();
            } else {
                // The sort bar is built before rows are added, and only from a response that
                // carries items.
                handlAllNavSort(data.itemSortConfig);
                handlDxData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onSystemError(id, null, null);
        }

    }

    @Override
    public void onError(int id, NetResponse response, Object extraData) {
        onSystemError(id, response, extraData);
    }

    @Override
    public void onSystemError(int id, NetResponse response, Object extraData) {
        showError();
    }


    /**
     * Turns each LiveItem into a DXData with view type 0, keyed by its itemId and holding its JSON
     * form. It then refreshes the grid, moves to the next page and sends two show events per item.
     */
    private void handlDxData(AllItemlistResponseData data) {
        if (data.itemList != null && data.itemList.size() > 0) {
            // Clearing here rather than at tap time keeps the old list on screen until the
            // re-sorted page actually arrives.
            if (resetSortList) {
                mData.clear();
            }
            for (int i = 0; i < data.itemList.size(); i++) {
                LiveItem liveItem = data.itemList.get(i);
                // Stamps the current live id onto each item before it is serialized, so the
                // template data and tracking both carry it.
                liveItem.liveId = liveId;
                int goodsIndex = liveItem.goodsIndex;
                DXData dxData = new DXData(String.valueOf(liveItem.itemId), 0, (JSONObject) XJSON.toJSON(liveItem), goodsIndex);
                mData.add(dxData);
            }
            if (resetSortList) {
                resetSortList = false;
                if (mListView != null && mListAdapter != null) {
                    // Setting the same adapter again makes the RecyclerView drop its current item
                    // views and bind afresh for the new order.
                    mListView.setAdapter(mListAdapter);
                }
            }

            if (mListAdapter != null) {
                mListAdapter.notifyDataSetChanged();
                // The page advances only when an adapter exists, so pageNumber and loaded data
                // stay in step.
                pageNumber++;
            }

            for (int i = 0; i < data.itemList.size(); i++) {
                try {
                    LiveItem liveItem = data.itemList.get(i);
                    Map<String, String> args = new HashMap<>();
                    args.put("feed_id", liveItem.liveId);
                    // The account id for item tracking comes from Constants.CURRENT_CREATORID, not
                    // from the creatorId field used elsewhere.
                    args.put("account_id", Constants.CURRENT_CREATORID);
                    args.put("user_id", TLiveAdapter.getInstance().getLoginAdapter().getUserId());
                    args.put("item_id", String.valueOf(liveItem.itemId));
                    args.put("item_type", liveItem.itemType);
                    args.put("live_room_status", String.valueOf(TBLiveGoodsManager.getInstance().getVideoStatus()));
                    // If personalityData is null this throws, and the catch skips both show events
                    // for that item only.
                    args.put("action_type", liveItem.personalityData.goodsSubscribeStatus);
                    TBLiveGoodsManager.getInstance().getTrackAdapter().trackShow("quanbubaobei_jiangjie_task_show", args);
                    TBLiveGoodsManager.getInstance().getTrackAdapter().trackShow("quanbubaobei_item_show", args);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Builds one nav entry per sort config in order. Entries with a sorter get an inflated label
     * plus up/down arrows and toggle direction on each tap; plain entries are a bare TextView that
     * requests their single value.
     */
    private void initAllNavSort(List<AllItemlistResponseData.ItemSortConfig> datas){
        navViewList.clear();
        for (AllItemlistResponseData.ItemSortConfig itemSortConfig : datas) {
            View parent;
            TextView textview;
            // hasSorter is compared as the exact string "true"; any other value, null included,
            // gives a plain entry.
            if ("true".equals(itemSortConfig.hasSorter)){
                parent = LayoutInflater.from(getContext()).inflate(R.layout.taolive_good_all_has_sort, null);
                mAllSortNavLayout.addView(parent);
                ImageView descImage = (ImageView)parent.findViewById(R.id.taolivegoods_all_sort_desc);
                ImageView ascImage = (ImageView)parent.findViewById(R.id.taolivegoods_all_sort_asc);
                navViewList.add(descImage);
                navViewList.add(ascImage);
                textview = (TextView)parent.findViewById(R.id.taolivegoods_all_sort_text);
                final TextView sortTextView = textview;
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resetNavStatus();
                        ascSort = !ascSort;
                        sortTextView.setTextColor(Color.parseColor("#FF5000"));
                        // descImage and ascImage are captured by the listener, so each sorter
                        // changes only its own arrows.
                        handleSortClick(descImage, ascImage, itemSortConfig);
                    }
                });
            }else {
                textview = new TextView(getContext());
                mAllSortNavLayout.addView(textview);
                parent = textview;
                final TextView sortTextView = textview;
                textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resetNavStatus();
                        ascSort = false;
                        sortTextView.setTextColor(Color.parseColor("#FF5000"));
                        // Plain entries send config.value directly, and pageNumber was already
                        // reset to 1 by resetNavStatus.
                        requestAlllItemList(itemSortConfig.value);
                        try {
                            Map<String, String> args = new HashMap<>();
                            args.put("feed_id", liveId);
                            args.put("account_id", creatorId);
                            args.put("user_id", TLiveAdapter.getInstance().getLoginAdapter().getUserId());
                            args.put("action_type", itemSortConfig.name + "_" + itemSortConfig.value);
                            TBLiveGoodsManager.getInstance().getTrackAdapter().trackBtnWithExtras("quanbubaobei_button_task_click", args);
                        } catch (Exception e) {

                        }

                    }
                });
            }
            // An entry without a name keeps its click listener but gets no text or styling, and
            // its label is not added to navViewList, so resetNavStatus never recolors it.
            if (TextUtils.isEmpty(itemSortConfig.name)){
                continue;
            }
            textview.setText(itemSortConfig.name);
            textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textview.setTextColor(Color.parseColor("#666666"));
            textview.setPadding(AndroidUtils.dip2px(getContext(), 18), 0 ,0 ,0);
            // The entry whose name equals ITEM_SORT_COMPOSITE starts out highlighted, as the
            // default selection.
            if (ITEM_SORT_COMPOSITE.equals(itemSortConfig.name)){
                textview.setTextColor(Color.parseColor("#FF5000"));
            }
            navViewList.add(textview);
        }
        try {
            Map<String, String> args = new HashMap<>();
            args.put("feed_id", liveId);
            args.put("account_id", creatorId);
            args.put("user_id", TLiveAdapter.getInstance().getLoginAdapter().getUserId());
            args.put("show_type", "2");
            TBLiveGoodsManager.getInstance().getTrackAdapter().trackShow("quanbubaobei_button_task_show", args);
        } catch (Exception e) {

        }
    }


    /**
     * Prepares a fresh sorted load: the next response replaces mData from page 1, and every arrow
     * and label is set back to its unselected look.
     */
    private void resetNavStatus(){
        resetSortList = true;
        pageNumber = 1;
        for (View view :navViewList){
            if(view instanceof ImageView){
                ((ImageView)view).setBackgroundResource(R.drawable.unselected_sort_arrow);
            }else if (view instanceof TextView){
                ((TextView)view).setTextColor(Color.parseColor("#666666"));
            }
        }
    }

    private static final String ITEM_SORT_COMPOSITE = "综合";

    /**
     * sortValues index 0 is the ascending request and index 1 the descending one. The first tap
     * flips ascSort from false to true and asks for index 0, and a second tap asks for index 1.
     * With fewer than two values it returns without a request, keeping the reset state set by
     * resetNavStatus.
     */
    private void handleSortClick(View descImage, View ascImage, AllItemlistResponseData.ItemSortConfig itemSortConfig) {
        if (itemSortConfig.sortValues == null || itemSortConfig.sortValues.size() <= 1){
            return;
        }
        String value;
        if (ascSort ){
            ascImage.setBackgroundResource(R.drawable.selected_sort_arrow);
            requestAlllItemList(itemSortConfig.sortValues.get(0));
            value = itemSortConfig.sortValues.get(0);
        }else {
            descImage.setBackgroundResource(R.drawable.selected_sort_arrow);
            requestAlllItemList(itemSortConfig.sortValues.get(1));
            value = itemSortConfig.sortValues.get(1);
        }
        try {
            Map<String, String> args = new HashMap<>();
            args.put("feed_id", liveId);
            args.put("account_id", creatorId);
            args.put("user_id", TLiveAdapter.getInstance().getLoginAdapter().getUserId());
            args.put("action_type", itemSortConfig.name + "_" + value);
            TBLiveGoodsManager.getInstance().getTrackAdapter().trackBtnWithExtras("quanbubaobei_button_task_click", args);
        } catch (Exception e) {

        }
    }

    /**
     * Builds the sort bar only on the first non-empty sort config; later calls, or null or empty
     * lists, leave it unchanged.
     */
    public void handlAllNavSort(List<AllItemlistResponseData.ItemSortConfig> datas) {
        // 初始化导航
        if (datas != null && datas.size() > 0) {
            if (!allNavInit) {
                mAllSortNavLayout.removeAllViews();
                initAllNavSort(datas);

                allNavInit = true;
            }
        }
    }


    /**
     * Creates the business object lazily and sends at most one request at a time. A call made
     * while loading is dropped whole, including its sort, so this.sort keeps its previous value.
     */
    private void requestAlllItemList(String sort) {
        if (null == allItemlistBusiness) {
            allItemlistBusiness = new AllItemlistBusiness(this);
        }
        if (!mIsLoading) {
            this.sort = sort;
            mIsLoading = true;
            allItemlistBusiness.getAllItemList(shopId, creatorId, liveId, this.sort, PAGE_SIZE, pageNumber);
        }
    }

    /**
     * 空页面
     */
    private void showEmptyView() {
        // Only the first page may replace the grid with the empty view.
        if (pageNumber == 1) {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.VISIBLE);
            }

            if (null != listLayout) {
                listLayout.setVisibility(View.GONE);
            }
        }
    }

    private void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }

        if (null != listLayout) {
            listLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the error view only for a failed first page, so a failed later page keeps the loaded
     * items. It always clears the loading flag so paging and retry can run again.
     */
    public void showError() {
        if (pageNumber == 1) {
            if (null != mErrorView) {
                mErrorView.setVisibility(View.VISIBLE);
            }

            if (null != listLayout) {
                listLayout.setVisibility(View.GONE);
            }
        }
        mIsLoading = false;
    }

    /**
     * Called at the start of every success so that a retry that works removes the error state.
     */
    public void hideErrorView() {
        if (null != mErrorView) {
            mErrorView.setVisibility(View.GONE);
        }
        if (null != listLayout) {
            listLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 列表
     */
    public class AllProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        AllProductListAdapter() {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same DinamicX template whatever its type; if creating it fails,
            // null is returned as the holder.
            DXRootView rootView = TBLiveGoodsDXManager.getInstance().createDX(mContext, "taolive_goodslist_feed_item");
            if (rootView == null) {
                return null;
            }
            return new TypeDX(rootView);
        }

        @Override
        public int getItemViewType(int position) {
            // All rows built in handlDxData have type 0, so the grid has a single view type.
            return mData.get(position).type;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            DXData dxData = mData.get(position);
            if (null == dxData) {
                return;
            }
            // The holder's item view is the DXRootView made in onCreateViewHolder, rendered with
            // the row's JSON.
            TBLiveGoodsDXManager.getInstance().renderDX((DXRootView) holder.itemView, dxData.data);
        }

        @Override
        public int getItemCount() {
            if (mData != null) {
                return mData.size();
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it changes when rows are reordered or cleared.
            return position;
        }
    }

    /**
     * view holder
     */
    private static class TypeDX extends RecyclerView.ViewHolder {
        public TypeDX(View itemView) {
            super(itemView);
        }
    }

    /**
     * 按 goodsIndex 倒序排列的商品数据
     */
    public static class DXData implements Comparable<DXData> {

        public int type;

        public JSONObject data;
        public int goodsIndex;
        public String itemId;

        public DXData(String itemId, int type, JSONObject data, int goodsIndex){
            this.type = type;
            this.data = data;
            this.goodsIndex = goodsIndex;
            this.itemId = itemId;
        }

        @Override
        public int compareTo(DXData dxDataItem){
            // Larger goodsIndex sorts first: this=5 against other=3 gives 3-5=-2, so 5 comes
            // before 3.
            return dxDataItem.goodsIndex - this.goodsIndex;
        }

    }

    @Override
    public void onEvent(String s, Object o) {
        switch (s) {
            case "com.taobao.taolive.room.goodlist.all.refresh.item":
                if (o instanceof LiveItem) {
                    LiveItem item = (LiveItem) o;
                    for (int i = 0; i< mData.size(); i++) {
                        if (String.valueOf(mData.get(i).data.get("itemId")).equals(String.valueOf(item.itemId))) {
                            mData.get(i).data = (JSONObject) XJSON.toJSON(item);
                            mListAdapter.notifyItemChanged(i);
                        }
                    }
                }
                break;
            default:
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[]{
                "com.taobao.taolive.room.goodlist.all.refresh.item"
        };
    }

    private void update() {

    }
}
