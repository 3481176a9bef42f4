/*
 * Shows a live room's goods in a pop-up panel, either from the right side or from the bottom,
 * using a RecyclerView over mData, a list of DXData entries sorted by descending goodsIndex. Pages
 * come from ItemlistV2Business. startGetItemList sets the live id and fetches, scrolling near the
 * end fetches the next page from mLastIndex, onSuccess merges the reply, and onError and
 * onSystemError show the error view. Messages of types 1009 and 1032 from the video engine insert
 * or replace single goods in the same list, while mIsLoading gates new fetches and mListAdapter
 * exists only after onCreateContentView has run. Most methods first check the static $ipChange
 * and, when one is set, pass the call to its ipc$dispatch with a signature string instead of
 * running their own body.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolivegoodlist.business.ItemlistV2Business;
import com.taobao.taolivegoodlist.business.ItemlistV2Response;
import com.taobao.taolivegoodlist.business.ItemlistV2ResponseData;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.ShareGoodsListMessage;
import com.taobao.taolive.sdk.stability.XJSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoodsPackagePopupViewDX extends BaseGoodsPackagePopupView implements INetworkListener, TBMessageProvider.IMessageListener {
    public static transient volatile IpChange $ipChange;
    /**
     * Created on first use by showPackage or getItemList, with this view as its network listener;
     * destroy releases it.
     */
    private ItemlistV2Business itemlistV2Business;
    private View mEmptyView;
    private ViewGroup mErrorView;
    private ProductListAdapter mListAdapter;
    private RecyclerView mListView;
    /**
     * Live id sent with each item-list request; it is set only by startGetItemList.
     */
    private String mLiveId;
    private Button mRetryView;
    /**
     * Backing list of the adapter. addProduct and addProductListAndDuplicate keep it sorted by
     * descending goodsIndex, while addProductList appends without sorting; goodsIndex serves as
     * each entry's identity when merging or deleting.
     */
    private List<DXData> mData = new ArrayList<>();
    /**
     * Starts true, so showPackage and the scroll listener send no request until a first reply or
     * error clears it; the scroll listener sets it true again before each load-more.
     */
    private boolean mIsLoading = true;
    private final int PAGE_SIZE = 10;
    /**
     * Cursor for the next page: onSuccess sets it to the goodsIndex of the last item in the latest
     * page. It stays 0 until a page item has been seen, and showError checks for that value.
     */
    private int mLastIndex = 0;
    /**
     * Values used both as DXData.type and as the adapter's view types, for normal goods, the hot
     * item and rights.
     */
    private final int TYPE_NORMAL_GOOD = 0;
    private final int TYPE_HOT_GOOD = 1;
    private final int TYPE_RIGHTS = 2;

    static {
        // Reports the class load to ReportUtil under fixed ids.
        ReportUtil.addClassCallTime(1424335366);
        ReportUtil.addClassCallTime(-797454141);
        ReportUtil.addClassCallTime(-2101054629);
    }

    public GoodsPackagePopupViewDX(@NonNull Context context, @NonNull ViewGroup parentView) {
        super(context, parentView);
    }

    /**
     * Only this constructor registers for engine messages, and its filter accepts types 1009 and
     * 1032; destroy unregisters the listener.
     */
    public GoodsPackagePopupViewDX(@NonNull Context context, @NonNull ViewGroup parentView, boolean bRight) {
        super(context, parentView, bRight);
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            public static transient volatile IpChange $ipChange;

            @Override
            public boolean filter(int i) {
                IpChange ipChange = $ipChange;
                return (ipChange == null || !(ipChange instanceof IpChange)) ? i == 1009 || i == 1032 : ((Boolean) ipChange.ipc$dispatch("filter.(I)Z", new Object[]{this, new Integer(i)})).booleanValue();
            }
        });
    }

    /**
     * Unregisters from the engine and releases the request helper before the base teardown runs.
     */
    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
            ItemlistV2Business itemlistV2Business = this.itemlistV2Business;
            if (itemlistV2Business != null) {
                itemlistV2Business.destroy();
            }
            super.destroy();
            return;
        }
        ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
    }

    /**
     * Shows the panel and, only when no request is running, fetches the first page again (offset
     * 0, 10 items). The reply is merged by goodsIndex, so a reload refreshes entries already
     * listed instead of duplicating them.
     */
    @Override
    public void showPackage() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            show();
            if (!this.mIsLoading) {
                if (this.itemlistV2Business == null) {
                    this.itemlistV2Business = new ItemlistV2Business(this);
                }
                this.itemlistV2Business.getItemListV2(this.mLiveId, 10, 0, null);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("showPackage.()V", new Object[]{this});
    }

    /**
     * Wraps a live item as a normal entry of type 0, converted to JSON and keyed by its own
     * goodsIndex.
     */
    @Override
    public void addProduct(LiveItem liveItem) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            addProduct(new DXData(0, (JSONObject) XJSON.toJSON(liveItem), liveItem.goodsIndex));
        } else {
            ipChange.ipc$dispatch("addProduct.(Lcom/taobao/taolive/sdk/model/common/LiveItem;)V", new Object[]{this, liveItem});
        }
    }

    /**
     * Replaces every entry that shares the new entry's goodsIndex, or else appends it and sorts
     * again; a replacement keeps the order because the key is unchanged. Example: for indexes 9,
     * 5, 2, a new 5 replaces the middle entry, and a new 7 gives 9, 7, 5, 2. It calls
     * mListAdapter, so onCreateContentView must have run first.
     */
    public void addProduct(DXData data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            boolean isExist = false;
            if (this.mData.size() > 0) {
                for (int i = 0; i < this.mData.size(); i++) {
                    if (this.mData.get(i).goodsIndex == data.goodsIndex) {
                        this.mData.set(i, data);
                        isExist = true;
                    }
                }
            }
            if (!isExist) {
                this.mData.add(data);
                Collections.sort(this.mData);
            }
            this.mListAdapter.notifyDataSetChanged();
            hideEmptyView();
            return;
        }
        ipChange.ipc$dispatch("addProduct.(Lcom/taobao/taolive/room/ui/view/GoodsPackagePopupViewDX$DXData;)V", new Object[]{this, data});
    }

    /**
     * Removes the first entry whose goodsIndex matches and refreshes the list. Only the argument's
     * index is read, so a placeholder with null data is enough, and nothing is refreshed when no
     * entry matches.
     */
    public void deleteProduct(DXData data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mData.size() > 0) {
                int i = 0;
                while (i < this.mData.size()) {
                    if (this.mData.get(i).goodsIndex == data.goodsIndex) {
                        this.mData.remove(i);
                        this.mListAdapter.notifyDataSetChanged();
                        return;
                    }
                    i++;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("deleteProduct.(Lcom/taobao/taolive/room/ui/view/GoodsPackagePopupViewDX$DXData;)V", new Object[]{this, data});
    }

    /**
     * Merges a page into mData: each incoming entry replaces entries with the same goodsIndex or
     * is appended, and the whole list is sorted once at the end. Duplicates inside the incoming
     * list also collapse, because the first copy is already in mData when the second arrives.
     * Example: existing 8, 6 plus incoming 6, 4, 4 gives 8, 6 (replaced), 4.
     */
    public void addProductListAndDuplicate(List<DXData> list) {
        boolean isExist;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            for (DXData data : list) {
                if (this.mData.size() > 0) {
                    isExist = false;
                    for (int i = 0; i < this.mData.size(); i++) {
                        if (this.mData.get(i).goodsIndex == data.goodsIndex) {
                            this.mData.set(i, data);
                            isExist = true;
                        }
                    }
                } else {
                    isExist = false;
                }
                if (!isExist) {
                    this.mData.add(data);
                }
            }
            Collections.sort(this.mData);
            this.mListAdapter.notifyDataSetChanged();
            hideEmptyView();
            return;
        }
        ipChange.ipc$dispatch("addProductListAndDuplicate.(Ljava/util/List;)V", new Object[]{this, list});
    }

    /**
     * Nothing is done when the panel becomes invisible.
     */
    @Override
    public void onInvisible() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onInvisible.()V", new Object[]{this});
    }

    /**
     * Reuses the view's existing layout params, or creates match-parent ones when it has none.
     */
    @Override
    public FrameLayout.LayoutParams onCreateLayoutParams(View view, DisplayMetrics displayMetrics) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(-1, -1);
            }
            // Side panel: its width comes from the real screen height and its height from the
            // display metrics.
            if (this.mbPopFromRight) {
                layoutParams.gravity = 53;
                layoutParams.width = AndroidUtils.getRealScreenHeight();
                layoutParams.height = displayMetrics.heightPixels;
            } else {
                // Bottom sheet spanning the full width at 65% of the screen height; for a 2000 px
                // screen that is (int)(2000 × 0.65) = 1300 px.
                layoutParams.gravity = 83;
                layoutParams.width = displayMetrics.widthPixels;
                layoutParams.height = (int) (AndroidUtils.getScreenHeight() * 0.65f);
            }
            return layoutParams;
        }
        return (FrameLayout.LayoutParams) ipChange.ipc$dispatch("onCreateLayoutParams.(Landroid/view/View;Landroid/util/DisplayMetrics;)Landroid/widget/FrameLayout$LayoutParams;", new Object[]{this, view, displayMetrics});
    }

    /**
     * Returns null for a null container. Otherwise it keeps the container as mContentView and
     * inflates the landscape or portrait layout according to mbPopFromRight. It then wires the
     * list, scroll paging and the retry button, adds the inflated view so it fills the container,
     * and returns the container itself.
     */
    @Override
    public View onCreateContentView(ViewGroup viewGroup) {
        View view = null;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("onCreateContentView.(Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, viewGroup});
        } else if (viewGroup == null) {
            return null;
        } else {
            this.mContentView = viewGroup;
            if (this.mbPopFromRight) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.taolive_productlist_item_landscape_dx, (ViewGroup) null);
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.taolive_productlist_item_dx, (ViewGroup) null);
            }
            this.mErrorView = (ViewGroup) view.findViewById(R.id.taolive_productlist_error);
            this.mRetryView = (Button) view.findViewById(R.id.taolive_productlist_retry);
            this.mEmptyView = view.findViewById(R.id.taolive_product_list_content_empty);
            this.mListView = (RecyclerView) view.findViewById(R.id.taolive_productlist);
            // Vertical, non-reversed linear layout; the scroll listener below casts to
            // LinearLayoutManager, so the manager must stay of that type.
            this.mListView.setLayoutManager(new LinearLayoutManager(this.mContext, 1, false));
            this.mListAdapter = new ProductListAdapter();
            this.mListView.setAdapter(this.mListAdapter);
            this.mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        if (!GoodsPackagePopupViewDX.this.mIsLoading) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int itemCount = recyclerView.getAdapter().getItemCount();
                            int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                            int childCount = recyclerView.getChildCount();
                            // Loads the next page when the last visible row is within three rows
                            // of the end, some rows are laid out, and mLastIndex is not 1.
                            // Example: with 10 rows, last visible position 7 passes because 7 >=
                            // 10 - 3. mIsLoading is set before the request so later scroll events
                            // send no duplicate request before the reply.
                            if (findLastVisibleItemPosition >= itemCount - 3 && childCount > 0 && GoodsPackagePopupViewDX.this.mLastIndex != 1) {
                                GoodsPackagePopupViewDX.this.mIsLoading = true;
                                GoodsPackagePopupViewDX.this.loadMore();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    ipChange2.ipc$dispatch("onScrolled.(Landroid/support/v7/widget/RecyclerView;II)V", new Object[]{this, recyclerView, new Integer(i), new Integer(i2)});
                }
            });
            this.mRetryView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view2) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        GoodsPackagePopupViewDX.this.retry();
                    } else {
                        ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view2});
                    }
                }
            });
            this.mContentView.addView(view, new FrameLayout.LayoutParams(-1, -1));
            return this.mContentView;
        }
    }

    /**
     * Requests the page at the current mLastIndex again, which is 0 after a failed first load.
     */
    private void retry() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            getItemList();
        } else {
            ipChange.ipc$dispatch("retry.()V", new Object[]{this});
        }
    }

    /**
     * Entry point for the first load: stores the live id used by every later request, then fetches
     * from mLastIndex.
     */
    public void startGetItemList(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mLiveId = str;
            getItemList();
            return;
        }
        ipChange.ipc$dispatch("startGetItemList.(Ljava/lang/String;)V", new Object[]{this, str});
    }

    public void getRightList() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (TaoLiveConfig.enableGoodsListRight()) {
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if (videoInfo == null) {
                    return;
                }
                videoInfo.status.intValue();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("getRightList.()V", new Object[]{this});
    }

    /**
     * Same request as retry; the scroll listener sets mIsLoading before calling it.
     */
    private void loadMore() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            getItemList();
        } else {
            ipChange.ipc$dispatch("loadMore.()V", new Object[]{this});
        }
    }

    /**
     * Creates the request helper on first use and asks for 10 items of mLiveId starting at
     * mLastIndex; the reply arrives in onSuccess, onError or onSystemError.
     */
    private void getItemList() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.itemlistV2Business == null) {
                this.itemlistV2Business = new ItemlistV2Business(this);
            }
            this.itemlistV2Business.getItemListV2(this.mLiveId, 10, this.mLastIndex, null);
            return;
        }
        ipChange.ipc$dispatch("getItemList.()V", new Object[]{this});
    }

    /**
     * Appends the entries as given, with no merging by goodsIndex and no sorting, then hides the
     * error and empty views; a null list still hides them.
     */
    public void addProductList(List<DXData> list) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (list != null) {
                this.mData.addAll(list);
                this.mListAdapter.notifyDataSetChanged();
            }
            ViewGroup viewGroup = this.mErrorView;
            if (viewGroup != null) {
                viewGroup.setVisibility(8);
            }
            hideEmptyView();
            return;
        }
        ipChange.ipc$dispatch("addProductList.(Ljava/util/List;)V", new Object[]{this, list});
    }

    /**
     * The error view appears only while mLastIndex is 0, so a failed load-more after a good page
     * leaves the list in place. In both cases mIsLoading is cleared so scrolling or showPackage
     * can try again.
     */
    public void showError() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ViewGroup viewGroup = this.mErrorView;
            if (viewGroup != null && this.mLastIndex == 0) {
                viewGroup.setVisibility(0);
            }
            this.mIsLoading = false;
            return;
        }
        ipChange.ipc$dispatch("showError.()V", new Object[]{this});
    }

    @Override
    public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // A reply of another type or with a missing field throws inside the try; the
                // exception is printed, the rest of the merge is skipped, and mIsLoading is still
                // cleared afterwards.
                ItemlistV2ResponseData data = ((ItemlistV2Response) netBaseOutDo).getData();
                if (data != null) {
                    ArrayList arrayList = new ArrayList();
                    List<LiveItem> list = data.hotList;
                    // the hot item uses a near-maximum index so the descending sort keeps it first
                    if (list == null || list.isEmpty()) {
                        // With no hot list, any hot entry shown earlier is removed through its
                        // fixed index.
                        deleteProduct(new DXData(1, null, 2147483646));
                    } else {
                        LiveItem liveItem = data.hotList.get(0);
                        if (liveItem != null) {
                            // Only the first hot item is kept, stored as type 1.
                            addProduct(new DXData(1, (JSONObject) XJSON.toJSON(liveItem), 2147483646));
                        }
                    }
                    List<ItemlistV2ResponseData.ItemListv1> itemListv1 = data.itemListv1;
                    if (itemListv1 != null && itemListv1.size() > 0) {
                        for (ItemlistV2ResponseData.ItemListv1 itemListv12 : itemListv1) {
                            LiveItem liveItem2 = itemListv12.liveItemDO;
                            // goodsIndex arrives as a string and is parsed here. A value that is
                            // not a number throws NumberFormatException, caught below, so none of
                            // this page's gathered entries are added, while mLastIndex keeps the
                            // last value parsed before it.
                            itemListv12.liveItemDO.goodsIndex = Integer.parseInt(itemListv12.goodsIndex);
                            // After the loop this holds the last entry's index, which the next
                            // request uses as its start.
                            this.mLastIndex = liveItem2.goodsIndex;
                            arrayList.add(new DXData(0, (JSONObject) XJSON.toJSON(itemListv12.liveItemDO), itemListv12.liveItemDO.goodsIndex));
                        }
                    }
                    if (!arrayList.isEmpty()) {
                        addProductListAndDuplicate(arrayList);
                    }
                    // Checked after all merging, so a reply that only removed the hot entry can
                    // leave the list empty and show the empty view.
                    if (this.mData.isEmpty()) {
                        showEmptyView();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mIsLoading = false;
        } else {
            ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, netBaseOutDo, obj});
        }
    }

    private void showEmptyView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View view = this.mEmptyView;
            if (view != null) {
                view.setVisibility(0);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("showEmptyView.()V", new Object[]{this});
    }

    private void hideEmptyView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View view = this.mEmptyView;
            if (view != null) {
                view.setVisibility(8);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("hideEmptyView.()V", new Object[]{this});
    }

    /**
     * Request failure, handled through showError.
     */
    @Override
    public void onError(int i, NetResponse netResponse, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            showError();
        } else {
            ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, obj});
        }
    }

    /**
     * System-level failure, handled the same way as onError.
     */
    @Override
    public void onSystemError(int i, NetResponse netResponse, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            showError();
        } else {
            ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, obj});
        }
    }

    /**
     * The type is checked again before the payload is cast to ShareGoodsListMessage. Only the
     * first goods entry is used: it is written to a JSON string, parsed back into a LiveItem and
     * given the message's goodsIndex. addProduct then merges it, so an index already listed is
     * replaced rather than added twice.
     */
    @Override
    public void onMessageReceived(int i, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!(i == 1009 || i == 1032) || obj == null) {
                return;
            }
            ShareGoodsListMessage shareGoodsListMessage = (ShareGoodsListMessage) obj;
            if (shareGoodsListMessage.goodsList != null && shareGoodsListMessage.goodsList.length > 0) {
                LiveItem liveItem = (LiveItem) XJSON.parseObject(XJSON.toJSONString(shareGoodsListMessage.goodsList[0]), LiveItem.class);
                if (liveItem != null) {
                    liveItem.goodsIndex = shareGoodsListMessage.goodsIndex;
                    addProduct(liveItem);
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onMessageReceived.(ILjava/lang/Object;)V", new Object[]{this, new Integer(i), obj});
    }

    /**
     * Maps a method name by its hash to a superclass call. The one handled case runs the base
     * destroy through super$destroy, and any other name throws InstantReloadException naming this
     * class.
     */
    public static Object ipc$super(GoodsPackagePopupViewDX view, String methodName, Object... args) throws InstantReloadException {
        switch (methodName.hashCode()) {
            case -1983604863:
                view.super$destroy();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/view/GoodsPackagePopupViewDX"));
        }
    }

    /**
     * Exposes mData to the RecyclerView, with each entry's type as its view type.
     */
    public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(411802592);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Landroid/support/v7/widget/RecyclerView$ViewHolder;", new Object[]{this, viewGroup, new Integer(i)});
            } else if (i == 0 || i == 1 || i == 2) {
                return new TypeDX(new View(GoodsPackagePopupViewDX.this.mContext));
            } else {
                return null;
            }
        }

        @Override
        public int getItemViewType(int i) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? ((DXData) GoodsPackagePopupViewDX.this.mData.get(i)).type : ((Number) ipChange.ipc$dispatch("getItemViewType.(I)I", new Object[]{this, new Integer(i)})).intValue();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                DXData dXData = (DXData) GoodsPackagePopupViewDX.this.mData.get(i);
            } else {
                ipChange.ipc$dispatch("onBindViewHolder.(Landroid/support/v7/widget/RecyclerView$ViewHolder;I)V", new Object[]{this, viewHolder, new Integer(i)});
            }
        }

        /**
         * The id is the row position itself.
         */
        @Override
        public long getItemId(int i) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? (long) i : ((Number) ipChange.ipc$dispatch("getItemId.(I)J", new Object[]{this, new Integer(i)})).longValue();
        }

        /**
         * Counts mData, or returns 0 when the list is null.
         */
        @Override
        public int getItemCount() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
            } else if (GoodsPackagePopupViewDX.this.mData != null) {
                return GoodsPackagePopupViewDX.this.mData.size();
            } else {
                return 0;
            }
        }
    }

    /**
     * Holder that only wraps the given view and carries no fields of its own.
     */
    public static class TypeDX extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1136401868);
        }

        public TypeDX(View view) {
            super(view);
        }
    }

    /**
     * One list row: its view type, its item as JSON (null in placeholders used for deletion), and
     * goodsIndex, which is both the merge key and the sort key.
     */
    public static class DXData implements Comparable<DXData> {
        public static transient volatile IpChange $ipChange;
        public JSONObject data;
        public int goodsIndex;
        public int type;

        static {
            ReportUtil.addClassCallTime(646546108);
            ReportUtil.addClassCallTime(415966670);
        }

        public DXData(int i, JSONObject jSONObject, int i2) {
            this.type = i;
            this.data = jSONObject;
            this.goodsIndex = i2;
        }

        /**
         * Returns the other index minus this one, so Collections.sort orders entries from highest
         * to lowest goodsIndex; 3, 7 and 5 come out as 7, 5, 3.
         */
        @Override
        public int compareTo(@NonNull DXData dXData) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? dXData.goodsIndex - this.goodsIndex : ((Number) ipChange.ipc$dispatch("compareTo.(Lcom/taobao/taolive/room/ui/view/GoodsPackagePopupViewDX$DXData;)I", new Object[]{this, dXData})).intValue();
        }
    }

    /**
     * Lets the static ipc$super reach the base destroy.
     */
    private void super$destroy() {
        super.destroy();
    }
}
