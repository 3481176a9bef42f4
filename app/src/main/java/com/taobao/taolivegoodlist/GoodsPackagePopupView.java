/*
 * Shows a live room's goods list in a popup, as a RecyclerView over one list of DXData rows: a
 * rights banner, a hot item, a pinned top item and ordinary goods, each drawn by a DinamicX
 * template chosen from the row type. Rows come from paged item-list responses (handleData), from
 * live messages (onMessageReceived) and from a timepoint event (onEvent). Every path ends in
 * addProductAndUpdate or addProductListAndDuplicate, which merge rows and keep mData sorted by
 * descending goodsIndex. The fields mLastIndex, mMaxIndex, mIsLoading and mSpeakingItem control
 * paging, the speaking highlight and error handling. If a request fails before any goods have
 * loaded, one CdnRequestTask fetch is tried before the error view appears.
 */
package com.taobao.taolivegoodlist;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.ShareGoodsListMessage;
import com.taobao.taolive.sdk.stability.StabilityManager;
import com.taobao.taolive.sdk.stability.XJSON;
import com.taobao.taolive.sdk.utils.StringUtil;
import com.taobao.taolivegoodlist.business.ItemlistV2Business;
import com.taobao.taolivegoodlist.business.ItemlistV2Response;
import com.taobao.taolivegoodlist.business.ItemlistV2ResponseData;
import com.taobao.taolivegoodlist.business.LiveItemPersonalityGetBusiness;
import com.taobao.taolivegoodlist.business.LiveItemPersonalityGetResponse;
import com.taobao.taolivegoodlist.business.LiveItemPersonalityGetResponseData;
import com.taobao.taolivegoodlist.business.QueryRightListBusiness;
import com.taobao.taolivegoodlist.dx.TBLiveGoodsDXManager;
import com.taobao.taolivegoodlist.utils.AndroidUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.log.BaseLogger;

/**
 * 商品列表
 */
public class GoodsPackagePopupView extends BasePopupView implements IEventObserver, INetworkListener, TBMessageProvider.IMessageListener {

    /**
     * Hook checked at the top of most methods: when AndroidInstantRuntime.support accepts the
     * method id, the arguments go to ipc$dispatch, its result is returned, and the method body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class loads and registers the class with ReportUtil. It has no effect
        // on the list logic.
        ReportUtil.addClassCallTime(-1670795352);
        ReportUtil.addClassCallTime(-797454141);
        ReportUtil.addClassCallTime(-2101054629);
        ReportUtil.addClassCallTime(191318335);
    }

    /**
     * Portrait height fraction for the popup. onCreateLayoutParams uses the literal 0.76f, so
     * changing this field alone does not resize the popup.
     */
    public static final float POPWINDOW_HEIGHT_RATION = 0.76f;
    private static final String TAG = GoodsPackagePopupView.class.getSimpleName();
    /**
     * Adapter backing list. Adapter positions index it directly, so each structural change below
     * is followed by a notify call. It is kept sorted with DXData.compareTo, which puts the
     * rights, hot and top sentinel indices (999999, 999998, 999997) ahead of ordinary goods.
     */
    private List<DXData> mData = new ArrayList<>();
    private CloseRecyclerView mListView;
    private ProductListAdapter mListAdapter;
    /**
     * Set by startGetItemList. Every item-list, rights, personality and CDN request reads it, so
     * it must be set before any of them run.
     */
    private String mLiveId;
    private ViewGroup mErrorView;
    private Button mRetryView;
    //无数据时空View
    private View mEmptyView;
    //是否需要刷新Lisiview
    private boolean mIsRefresh = false;
    //是否正在请求数据,true表示正在请求
    private boolean mIsLoading = true;
    //页面大小
    private final int PAGE_SIZE = 10;
    //当前已加载数据的最小索引
    private int mLastIndex = 0;
    //当前已加载数据的最大索引
    private int mMaxIndex = 0;
    //当前讲解商品
    private int mSpeakingItem = -1;
    //置顶权益的索引index
    private final int INDEX_RIGHTS = 999999;
    //热卖第一名的索引index
    private final int INDEX_HOT_GOOD = 999998;
    //置顶商品
    private final int INDEX_TOP_ITEM = 999997;
    //置顶权益
    private boolean mIsRightsReady = false;
    //是否需要查询个性化数据(直接Item列表接口返回)
    private boolean mQueryPersonality;
    //保存要查询的Item
    private ArrayList<String> mQueryPersonalityList = new ArrayList<>();
    //私有属性拉取业务
    private LiveItemPersonalityGetBusiness mLiveItemPersonalityGetBusiness;
    /**
     * Stays false until the first CDN fallback starts. After that, a failure while nothing is
     * loaded shows the error view instead of starting another CDN fetch.
     */
    private boolean showError = false;

    /**
     * These values serve both as DXData.type and as RecyclerView view types. onCreateViewHolder
     * maps each one to a template name, and hot and top share a template.
     */
    private final int TYPE_RIGHTS = 1;//权益
    private final int TYPE_HOT_GOOD = 2;//热销
    private final int TYPE_TOP_GOOD = 3;//置顶
    private final int TYPE_NORMAL_GOOD = 4;//普通商品

    /**
     * One list row. type picks the template. goodsIndex orders the rows and identifies the
     * sentinel rows. itemId matches ordinary goods for merges and personality updates. timeVersion
     * lets addProductAndUpdate reject an older copy of an ordinary item.
     */
    public static class DXData implements Comparable<DXData> {
        private static transient IpChange $ipChange;
        public int type;
        public JSONObject data;
        public String itemId;
        public int goodsIndex;
        public long timeVersion;

        static {
            ReportUtil.addClassCallTime(1313553114);
            ReportUtil.addClassCallTime(415966670);
        }

        /**
         * Leaves timeVersion at 0. It is used for the rights, hot and top rows, and for rebuilt
         * special rows in addProductAndUpdate.
         */
        public DXData(String itemId, int type, JSONObject data, int goodsIndex) {
            this.type = type;
            this.data = data;
            this.goodsIndex = goodsIndex;
            this.itemId = itemId;
        }

        public DXData(String itemId, int type, JSONObject data, int goodsIndex, long timeVersion) {
            this.type = type;
            this.data = data;
            this.goodsIndex = goodsIndex;
            this.timeVersion = timeVersion;
            this.itemId = itemId;
        }

        /**
         * Subtracting this.goodsIndex from other's gives descending order. For example, with
         * this=5 and other=12 the result is 7, which is positive, so 5 sorts after 12. The rights
         * row (999999) comes first, then hot (999998), then top (999997), then goods from highest
         * to lowest index.
         */
        @Override
        public int compareTo(DXData other) {
            if (AndroidInstantRuntime.support($ipChange, "147224")) {
                return ((Integer) $ipChange.ipc$dispatch("147224", new Object[]{this, other})).intValue();
            }
            return other.goodsIndex - this.goodsIndex;
        }
    }

    /**
     * Within this class, this constructor registers no message listener or event observer. Live
     * updates arrive only for instances built with the three-argument constructor.
     */
    public GoodsPackagePopupView(@NonNull Context context, @NonNull ViewGroup rootView) {
        super(context, rootView);
    }

    public GoodsPackagePopupView(@NonNull Context context, @NonNull ViewGroup rootView, boolean isLand) {
        super(context, rootView, isLand);
        // Subscribes to live messages. The filter below lets through exactly the three types that
        // onMessageReceived handles.
        TBLiveGoodsManager.getInstance().tbLiveVideoEngine.registerMessageListener(this, new MessageTypeFilter() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(683436597);
            }

            @Override // com.taobao.taolive.sdk.model.message.MessageTypeFilter
            public boolean filter(int i) {
                IpChange ipChange = $ipChange;
                boolean z = true;
                if (AndroidInstantRuntime.support(ipChange, "147246")) {
                    return ((Boolean) ipChange.ipc$dispatch("147246", new Object[]{this, Integer.valueOf(i)})).booleanValue();
                } else if (i != 1009 && i != 2000 && i != 10094) {
                    z = false;
                }
                return z;
            }
        });
        // Registers for the events that observeEvents lists; destroy removes this registration.
        TBLiveGoodsManager.getInstance().tbLiveEventCenter.registerObserver(this);
    }

    @Override // com.taobao.taolivegoodlist.BasePopupView
    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "147369")) {
            $ipChange.ipc$dispatch("147369", new Object[]{this});
            return;
        }
        // Undoes both registrations made in the three-argument constructor, so this view stops
        // getting messages and events after destroy.
        TBLiveGoodsManager.getInstance().tbLiveEventCenter.unregisterObserver(this);
        TBLiveGoodsManager.getInstance().tbLiveVideoEngine.unRegisterMessageListener(this);
        ItemlistV2Business business = this.itemlistV2Business;
        if (business != null) {
            business.destroy();
        }
    }

    /**
     * Shows the popup, then refreshes it. If no load is in flight, it asks for the first page
     * again (10 items from index 0). It then re-queries personality for queued ids and, if rights
     * were marked ready, reloads the rights list. mIsLoading starts true, so before the first
     * response arrives no extra page request is made here.
     */
    public void showPackage(HashMap<String, String> hashMap) {
        if (AndroidInstantRuntime.support($ipChange, "147524")) {
            $ipChange.ipc$dispatch("147524", new Object[]{this, hashMap});
            return;
        }
        show();
        if (!this.mIsLoading) {
            if (this.itemlistV2Business == null) {
                this.itemlistV2Business = new ItemlistV2Business(this);
            }
            // Set here, not through getItemList, which would reset it to false. When true,
            // addProductListAndDuplicate sorts the returned batch once and calls
            // notifyDataSetChanged once.
            this.mIsRefresh = true;
            this.itemlistV2Business.getItemListV2(this.mLiveId, 10, 0, hashMap);
        }
        if (!this.mQueryPersonalityList.isEmpty()) {
            getPersonality();
        }
        if (this.mIsRightsReady) {
            getRightList();
        }
    }

    /**
     * Turns a pushed LiveItem into an ordinary-goods row and merges it. It is synchronized because
     * it can be reached from message, event and list-update paths.
     */
    public synchronized void addProduct(LiveItem item) {
        if (AndroidInstantRuntime.support($ipChange, "147309")) {
            $ipChange.ipc$dispatch("147309", new Object[]{this, item});
        } else if (item != null) {
            // A push beyond the loaded range first fetches the gap. For example, with mMaxIndex 8
            // and a pushed index of 12, it calls getItemList(4, 12, null).
            if (item.goodsIndex > this.mMaxIndex + 1) {
                getItemList((item.goodsIndex - this.mMaxIndex), item.goodsIndex, null);
            }
            // If no page has loaded yet, the pushed index becomes the paging start, so later pages
            // continue below it.
            if (this.mLastIndex == 0) {
                this.mLastIndex = item.goodsIndex;
            }
            String str = String.valueOf(item.itemId);
            // If the id string is empty, extendVal.liveId is used as the row key instead.
            if (TextUtils.isEmpty(str) && item.extendVal != null) {
                str = item.extendVal.liveId;
            }
            // timeMovingTypeInfo is parsed as a JSON object keyed by item id. Unless this item's
            // value is the string "1", playUrl is cleared before the item is converted to JSON, so
            // the stored row has no playUrl.
            if (item.extendVal != null && !TextUtils.isEmpty(item.extendVal.timeMovingTypeInfo)) {
                JSONObject parseObject = XJSON.parseObject(item.extendVal.timeMovingTypeInfo);
                if (parseObject != null && !parseObject.isEmpty() && !"1".equals((String) parseObject.get(String.valueOf(item.itemId)))) {
                    item.extendVal.playUrl = null;
                }
            }
            // Without extendVal the version is 0. It will then lose to any existing copy of the
            // item that has a positive timeVersion.
            long timeVersion = item.extendVal != null ? item.extendVal.timeVersion : 0;
            addProduct(new DXData(str, TYPE_NORMAL_GOOD, (JSONObject) XJSON.toJSON(item), item.goodsIndex, timeVersion));
        }
    }

    /**
     * Merges the row and notifies the adapter of any insertion.
     */
    public void addProduct(DXData data) {
        if (AndroidInstantRuntime.support($ipChange, "147319")) {
            $ipChange.ipc$dispatch("147319", new Object[]{this, data});
        } else {
            addProductAndUpdate(data, true);
        }
    }

    /**
     * Merges one row into mData. Special rows are matched by sentinel goodsIndex and ordinary
     * goods by itemId; a match is replaced in place, and no match means the row is inserted in
     * sorted position. mListAdapter must already exist, because it is notified without a null
     * check.
     */
    public void addProductAndUpdate(DXData dxData, boolean updateUI) {
        if (AndroidInstantRuntime.support($ipChange, "147322")) {
            $ipChange.ipc$dispatch("147322", new Object[]{this, dxData, Boolean.valueOf(updateUI)});
            return;
        }
        boolean has = false;
        if (this.mData.size() > 0) {
            for (int i = 0; i < this.mData.size(); i++) {
                // A rights, hot or top row replaces whatever row holds the same sentinel index.
                // For example, a new hot item takes the place of the previous one at 999998.
                if (dxData.type != TYPE_NORMAL_GOOD) {
                    if (dxData.goodsIndex != this.mData.get(i).goodsIndex) {
                        continue;
                    }
                    this.mData.set(i, dxData);
                    this.mListAdapter.notifyItemChanged(i);
                } else if (!this.mData.get(i).itemId.equals(dxData.itemId)) {
                    continue;
                } else if (this.mData.get(i).type != TYPE_NORMAL_GOOD) {
                    if (this.mData.get(i).type == dxData.type) {
                        this.mData.set(i, dxData);
                        this.mListAdapter.notifyItemChanged(i);
                    } else if (dxData.type != TYPE_NORMAL_GOOD) {
                        continue;
                    } else {
                        // The rebuilt row takes goodsIndex from the incoming item and gets
                        // timeVersion 0. mData is not re-sorted here.
                        DXData dXData = new DXData(dxData.itemId, this.mData.get(i).type, dxData.data, dxData.goodsIndex);
                        this.mData.set(i, dXData);
                        this.mListAdapter.notifyItemChanged(i);
                    }
                } else if (dxData.type != TYPE_NORMAL_GOOD) {
                    continue;
                } else if (this.mData.get(i).timeVersion > dxData.timeVersion) {
                    return;
                } else {
                    // If the update has no personalityData, it keeps the old copy. This way the
                    // row's subscription state still shows until the personality query returns.
                    if (dxData.data.getJSONObject("personalityData") == null && this.mData.get(i).data.getJSONObject("personalityData") != null) {
                        dxData.data.put("personalityData", this.mData.get(i).data.getJSONObject("personalityData"));
                        BaseLogger.e(TAG, "PM personalityData is null, show old data");
                    }
                    this.mData.set(i, dxData);
                    this.mListAdapter.notifyItemChanged(i);
                    // Queues the item so the next getPersonality call fetches fresh personality
                    // data for the replaced row.
                    if (!TextUtils.isEmpty(dxData.itemId)) {
                        this.mQueryPersonalityList.add(dxData.itemId);
                    }
                }
                has = true;
            }
        }
        // No row matched, so this is an insert. Only ordinary goods raise mMaxIndex, which keeps
        // the sentinel indices out of the gap check in addProduct(LiveItem).
        if (!has) {
            if (dxData.type == TYPE_NORMAL_GOOD) {
                this.mMaxIndex = Math.max(this.mMaxIndex, dxData.goodsIndex);
            }
            this.mData.add(dxData);
            // The list is sorted before indexOf, so the insert is reported at the row's final
            // position. DXData does not override equals, so indexOf finds this exact object.
            Collections.sort(this.mData);
            // With updateUI false, as in the rights response, the row is added without a notify
            // call. It appears the next time the adapter refreshes.
            if (updateUI) {
                this.mListAdapter.notifyItemInserted(this.mData.indexOf(dxData));
            }
        }
        hideEmptyView();
    }

    /**
     * Removes the first row with the same goodsIndex and refreshes the whole adapter; only
     * goodsIndex is compared. handleData calls this with sentinel indices and null data to drop
     * the hot or top row when the response lists none. If nothing matches, nothing changes.
     */
    public void deleteProduct(DXData data) {
        if (AndroidInstantRuntime.support($ipChange, "147346")) {
            $ipChange.ipc$dispatch("147346", new Object[]{this, data});
            return;
        }
        if (this.mData.size() > 0) {
            for (int i = 0; i < this.mData.size(); i++) {
                if (this.mData.get(i).goodsIndex == data.goodsIndex) {
                    this.mData.remove(i);
                    this.mListAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Merges a page of ordinary goods, matching by goodsIndex and not by itemId, and with no
     * timeVersion check. Every row with a matching index is replaced. When mIsRefresh is set, the
     * per-row sort and insert notify are skipped, and one sort and full refresh run after the
     * loop.
     */
    public void addProductListAndDuplicate(List<DXData> productList) {
        if (AndroidInstantRuntime.support($ipChange, "147337")) {
            $ipChange.ipc$dispatch("147337", new Object[]{this, productList});
            return;
        }
        for (DXData dxData : productList) {
            boolean hasDuplicate = false;
            if (this.mData.size() > 0) {
                for (int i = 0; i < this.mData.size(); i++) {
                    if (this.mData.get(i).goodsIndex == dxData.goodsIndex) {
                        this.mData.set(i, dxData);
                        this.mListAdapter.notifyItemChanged(i);
                        hasDuplicate = true;
                    }
                }
            }
            if (!hasDuplicate) {
                // Only rows that were not duplicates raise mMaxIndex. This is the upper bound that
                // addProduct(LiveItem) uses to detect gaps.
                this.mMaxIndex = Math.max(this.mMaxIndex, dxData.goodsIndex);
                this.mData.add(dxData);
                if (!this.mIsRefresh) {
                    Collections.sort(this.mData);
                    this.mListAdapter.notifyItemInserted(this.mData.indexOf(dxData));
                }
            }
        }
        if (this.mIsRefresh) {
            Collections.sort(this.mData);
            this.mListAdapter.notifyDataSetChanged();
        }
        hideEmptyView();
    }

    @Override // com.taobao.taolivegoodlist.BasePopupView
    protected FrameLayout.LayoutParams onCreateLayoutParams(View view, DisplayMetrics dm) {
        if (AndroidInstantRuntime.support($ipChange, "147492")) {
            return (FrameLayout.LayoutParams) $ipChange.ipc$dispatch("147492", new Object[]{this, view, dm});
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(-1, -1);
        }
        if (this.mbPopFromRight) {
            layoutParams.gravity = 53;
            layoutParams.width = AndroidUtils.getRealScreenHeight();
            layoutParams.height = dm.heightPixels;
        } else {
            layoutParams.gravity = 83;
            layoutParams.width = dm.widthPixels;
            layoutParams.height = (int) (AndroidUtils.getScreenHeight() * 0.76f);
        }
        return layoutParams;
    }

    @Override // com.taobao.taolivegoodlist.BasePopupView
    public View onCreateContentView(ViewGroup mContentView) {
        if (AndroidInstantRuntime.support($ipChange, "147488")) {
            return (View) $ipChange.ipc$dispatch("147488", new Object[]{this, mContentView});
        } else if (mContentView == null) {
            return null;
        } else {
            this.mContentView = mContentView;
            View layout;
            if (this.mbPopFromRight) {
                layout = LayoutInflater.from(getContext()).inflate(R.layout.taolive_goods_package_popupwindow_new_land, null);
            } else {
                layout = LayoutInflater.from(getContext()).inflate(R.layout.taolive_goods_package_popupwindow_new, null);
            }
            this.mErrorView = (ViewGroup) layout.findViewById(R.id.taolive_goods_package_error);
            this.mRetryView = (Button) layout.findViewById(R.id.taolive_goods_package_retry);
            this.mEmptyView = layout.findViewById(R.id.empty_view);
            this.mListView = (CloseRecyclerView) layout.findViewById(R.id.listview);
            this.mListView.setLayoutManager(new LinearLayoutManager(this.mContext, RecyclerView.VERTICAL, false));
            this.mListAdapter = new ProductListAdapter();
            this.mListView.setAdapter(this.mListAdapter);
            this.mListView.setCloseViewListener(new CloseRecyclerView.CloseView() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(683436598);
                    ReportUtil.addClassCallTime(-1669353796);
                }

                @Override // com.taobao.taolivegoodlist.CloseRecyclerView.CloseView
                public void closeCallBack() {
                    if (AndroidInstantRuntime.support($ipChange, "147579")) {
                        $ipChange.ipc$dispatch("147579", new Object[]{this});
                    } else {
                        // Closing is handed to the manager's action adapter; this view does not
                        // hide itself here.
                        TBLiveGoodsManager.getInstance().getActionAdapter().closeGoodsList();
                    }
                }

                @Override // com.taobao.taolivegoodlist.CloseRecyclerView.CloseView
                public void loadMoreCallBack() {
                    if (AndroidInstantRuntime.support($ipChange, "147583")) {
                        $ipChange.ipc$dispatch("147583", new Object[]{this});
                    } else if (GoodsPackagePopupView.this.mLastIndex != 1 && !GoodsPackagePopupView.this.mIsLoading) {
                        GoodsPackagePopupView.this.mIsLoading = true;
                        GoodsPackagePopupView.this.loadMore();
                    }
                }
            });
            this.mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(683436599);
                }

                @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (AndroidInstantRuntime.support($ipChange, "147605")) {
                        $ipChange.ipc$dispatch("147605", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                    } else if (!GoodsPackagePopupView.this.mIsLoading) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int itemCount = recyclerView.getAdapter().getItemCount();
                        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        int visibleItemCount = recyclerView.getChildCount();
                        if (lastVisibleItem >= itemCount - 3 && visibleItemCount > 0 && GoodsPackagePopupView.this.mLastIndex != 1) {
                            GoodsPackagePopupView.this.mIsLoading = true;
                            GoodsPackagePopupView.this.loadMore();
                        }
                    }
                }
            });
            this.mRetryView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(683436600);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "147591")) {
                        $ipChange.ipc$dispatch("147591", new Object[]{this, v});
                    } else {
                        // Retries from the current mLastIndex. If nothing loaded, that is 0, so
                        // the first page is requested again.
                        GoodsPackagePopupView.this.retry();
                    }
                }
            });
            this.mContentView.addView(layout, new FrameLayout.LayoutParams(-1, -1));
            return this.mContentView;
        }
    }

    /**
     * Requests 10 items from mLastIndex with no extra parameters, the same request loadMore makes.
     */
    private void retry() {
        if (AndroidInstantRuntime.support($ipChange, "147517")) {
            $ipChange.ipc$dispatch("147517", new Object[]{this});
        } else {
            getItemList(null);
        }
    }

    /**
     * Created lazily with this view as its listener, so its results come back to onSuccess,
     * onError and onSystemError in this class.
     */
    private ItemlistV2Business itemlistV2Business;

    /**
     * Entry point for loading: it records the live id that every later request uses, then requests
     * the first page from mLastIndex.
     */
    public void startGetItemList(String liveId, HashMap<String, String> ext) {
        if (AndroidInstantRuntime.support($ipChange, "147528")) {
            $ipChange.ipc$dispatch("147528", new Object[]{this, liveId, ext});
            return;
        }
        this.mLiveId = liveId;
        getItemList(ext);
    }

    /**
     * Read only by showPackage, which reloads the rights list when this is true.
     */
    public void setRightsReady(boolean rightsReady) {
        if (AndroidInstantRuntime.support($ipChange, "147520")) {
            $ipChange.ipc$dispatch("147520", new Object[]{this, Boolean.valueOf(rightsReady)});
            return;
        }
        this.mIsRightsReady = rightsReady;
    }

    private QueryRightListBusiness queryRightListBusiness;

    /**
     * 请求权益列表
     */
    public void getRightList() {
        // Does nothing when the manager reports video status 1. The business is built once and
        // reused.
        if (AndroidInstantRuntime.support($ipChange, "147421")) {
            $ipChange.ipc$dispatch("147421", new Object[]{this});
        } else if (TBLiveGoodsManager.getInstance().getVideoStatus() != 1) {
            if (this.queryRightListBusiness == null) {
                this.queryRightListBusiness = new QueryRightListBusiness(new INetworkListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(683436601);
                        ReportUtil.addClassCallTime(-797454141);
                    }

                    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
                    public void onSuccess(int requestType, NetResponse response, NetBaseOutDo baseOutDo, Object returnName) {
                        if (AndroidInstantRuntime.support($ipChange, "146999")) {
                            $ipChange.ipc$dispatch("146999", new Object[]{this, Integer.valueOf(requestType), response, baseOutDo, returnName});
                            return;
                        }
                        // The whole response object is kept as the rights row's data. The row is
                        // added only when its "rights" array is non-empty; errors leave the list
                        // unchanged.
                        JSONObject rightObjects = (JSONObject) XJSON.parse(response.getDataJsonObject().toString());
                        if (rightObjects != null) {
                            JSONArray rightArray = rightObjects.getJSONArray("rights");
                            if (rightArray != null && !rightArray.isEmpty()) {
                                // updateUI false means the rights row is inserted at the top
                                // without an adapter notify.
                                GoodsPackagePopupView.this.addProductAndUpdate(new DXData("", GoodsPackagePopupView.this.TYPE_RIGHTS, rightObjects, GoodsPackagePopupView.this.INDEX_RIGHTS), false);
                            }
                        }
                    }

                    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
                    public void onError(int requestType, NetResponse response, Object returnName) {
                        if (AndroidInstantRuntime.support($ipChange, "146986")) {
                            $ipChange.ipc$dispatch("146986", new Object[]{this, Integer.valueOf(requestType), response, returnName});
                        }
                    }

                    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
                    public void onSystemError(int requestType, NetResponse response, Object returnName) {
                        if (AndroidInstantRuntime.support($ipChange, "147019")) {
                            $ipChange.ipc$dispatch("147019", new Object[]{this, Integer.valueOf(requestType), response, returnName});
                        }
                    }
                });
            }
            this.queryRightListBusiness.request(this.mLiveId);
        }
    }

    /**
     * Requests the next page downward, starting from the smallest loaded index.
     */
    private void loadMore() {
        if (AndroidInstantRuntime.support($ipChange, "147482")) {
            $ipChange.ipc$dispatch("147482", new Object[]{this});
        } else {
            getItemList(null);
        }
    }

    /**
     * Page size is the literal 10, which matches PAGE_SIZE.
     */
    private void getItemList(HashMap<String, String> ext) {
        if (AndroidInstantRuntime.support($ipChange, "147379")) {
            $ipChange.ipc$dispatch("147379", new Object[]{this, ext});
        } else {
            getItemList(10, this.mLastIndex, ext);
        }
    }

    /**
     * Resets mIsRefresh, so the response inserts rows one at a time with per-row notifies instead
     * of one full refresh.
     */
    private void getItemList(int count, int startIndex, HashMap<String, String> ext) {
        if (AndroidInstantRuntime.support($ipChange, "147392")) {
            $ipChange.ipc$dispatch("147392", new Object[]{this, Integer.valueOf(count), Integer.valueOf(startIndex), ext});
            return;
        }
        this.mIsRefresh = false;
        if (this.itemlistV2Business == null) {
            this.itemlistV2Business = new ItemlistV2Business(this);
        }
        this.itemlistV2Business.getItemListV2(this.mLiveId, count, startIndex, ext);
    }

    /**
     * Writes the personality object into every row with the same itemId, whether an ordinary row
     * or a hot or top row. The data changes in place without an adapter notify, so it shows when a
     * row is next bound.
     */
    private void updatePersonality(LiveItemPersonalityGetResponseData.LiveItemPersonalityData personality) {
        if (AndroidInstantRuntime.support($ipChange, "147533")) {
            $ipChange.ipc$dispatch("147533", new Object[]{this, personality});
            return;
        }
        if (this.mData.size() > 0) {
            for (int i = 0; i < this.mData.size(); i++) {
                if (this.mData.get(i).itemId.equals(personality.itemId)) {
                    this.mData.get(i).data.put("personalityData", XJSON.toJSON(personality.personalityData));
                }
            }
        }
    }

    /**
     * Runs only when the last item-list data set queryPersonality and ids are queued. Ids are sent
     * as a bracketed list; for example, ids 11 and 22 become "[11,22]". Account and live ids are
     * converted with StringUtil.parseLong.
     */
    private void getPersonality() {
        if (AndroidInstantRuntime.support($ipChange, "147409")) {
            $ipChange.ipc$dispatch("147409", new Object[]{this});
            return;
        }
        if (this.mQueryPersonality && this.mQueryPersonalityList != null && !this.mQueryPersonalityList.isEmpty()) {
            if (this.mLiveItemPersonalityGetBusiness == null) {
                this.mLiveItemPersonalityGetBusiness = new LiveItemPersonalityGetBusiness(new INetworkListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(683436602);
                        ReportUtil.addClassCallTime(-797454141);
                    }

                    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
                    public void onSuccess(int requestType, NetResponse response, NetBaseOutDo baseOutDo, Object returnName) {
                        if (AndroidInstantRuntime.support($ipChange, "147559")) {
                            $ipChange.ipc$dispatch("147559", new Object[]{this, Integer.valueOf(requestType), response, baseOutDo, returnName});
                            return;
                        }
                        LiveItemPersonalityGetResponseData data = ((LiveItemPersonalityGetResponse) baseOutDo).getData();
                        if (!(data == null || data.personalities == null || data.personalities.isEmpty())) {
                            for (LiveItemPersonalityGetResponseData.LiveItemPersonalityData personality : data.personalities) {
                                // Each returned id is removed once from the queue. Ids that were
                                // not answered, or a failed request, stay queued for the next
                                // showPackage.
                                GoodsPackagePopupView.this.mQueryPersonalityList.remove(personality.itemId);
                                GoodsPackagePopupView.this.updatePersonality(personality);
                            }
                        }
                    }

                    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
                    public void onError(int requestType, NetResponse response, Object returnName) {
                        if (AndroidInstantRuntime.support($ipChange, "147549")) {
                            $ipChange.ipc$dispatch("147549", new Object[]{this, Integer.valueOf(requestType), response, returnName});
                        }
                    }

                    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
                    public void onSystemError(int requestType, NetResponse response, Object returnName) {
                        if (AndroidInstantRuntime.support($ipChange, "147567")) {
                            $ipChange.ipc$dispatch("147567", new Object[]{this, Integer.valueOf(requestType), response, returnName});
                        }
                    }
                });
            }
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (int i = 0; i < this.mQueryPersonalityList.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(this.mQueryPersonalityList.get(i));
            }
            sb.append("]");
            this.mLiveItemPersonalityGetBusiness.getItemList(sb.toString(), StringUtil.parseLong(TBLiveGoodsManager.getInstance().getAccountId()), StringUtil.parseLong(this.mLiveId));
        }
    }

    /**
     * Appends rows as given, without sorting, merging or touching mMaxIndex, then hides the error
     * and empty views.
     */
    public void addProductList(List<DXData> productList) {
        if (AndroidInstantRuntime.support($ipChange, "147332")) {
            $ipChange.ipc$dispatch("147332", new Object[]{this, productList});
            return;
        }
        if (productList != null) {
            this.mData.addAll(productList);
            this.mListAdapter.notifyDataSetChanged();
        }
        ViewGroup viewGroup = this.mErrorView;
        if (viewGroup != null) {
            viewGroup.setVisibility(View.GONE);
        }
        hideEmptyView();
    }

    /**
     * The error view appears only while nothing has loaded, and the failure is recorded under the
     * same key that handleData reports success to. Clearing mIsLoading lets a scroll or
     * showPackage try again.
     */
    public void showError() {
        if (AndroidInstantRuntime.support($ipChange, "147523")) {
            $ipChange.ipc$dispatch("147523", new Object[]{this});
            return;
        }
        ViewGroup viewGroup = this.mErrorView;
        if (viewGroup != null && this.mLastIndex == 0) {
            viewGroup.setVisibility(View.VISIBLE);
            StabilityManager.getInstance().commitFailed("GoodListDX2");
        }
        this.mIsLoading = false;
    }

    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
    public void onSuccess(int requestType, NetResponse response, NetBaseOutDo baseOutDo, Object returnName) {
        if (AndroidInstantRuntime.support($ipChange, "147510")) {
            $ipChange.ipc$dispatch("147510", new Object[]{this, Integer.valueOf(requestType), response, baseOutDo, returnName});
            return;
        }
        try {
            ItemlistV2ResponseData data = ((ItemlistV2Response) baseOutDo).getData();
            if (!(response == null || response.getHeaderFields() == null)) {
                List<String> headers = response.getHeaderFields().get("x-eagleeye-id");
                if (headers != null && headers.size() > 0) {
                    TBLiveGoodsManager.getInstance().mItemListXEageleeyeId = headers.get(0);
                }
            }
            if (data.useCdn) {
                onSystemError(requestType, null, null);
            } else {
                handleData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onSystemError(requestType, null, null);
        }
    }

    /**
     * Network responses are handled with isMessage false, so their rows are not queued for
     * personality here.
     */
    private void handleData(ItemlistV2ResponseData data) {
        if (AndroidInstantRuntime.support($ipChange, "147434")) {
            $ipChange.ipc$dispatch("147434", new Object[]{this, data});
        } else {
            handleData(data, false);
        }
    }

    /**
     * Turns response data into rows. It first handles the hot and top entries (added, or deleted
     * when absent), then the page of ordinary goods. The CDN path passes isMessage true, which
     * also queues each item for personality. mIsLoading is cleared after the try, so even a failed
     * parse unblocks paging.
     */
    private void handleData(ItemlistV2ResponseData data, boolean isMessage) {
        if (AndroidInstantRuntime.support($ipChange, "147442")) {
            $ipChange.ipc$dispatch("147442", new Object[]{this, data, Boolean.valueOf(isMessage)});
            return;
        }
        try {
            StabilityManager.getInstance().commitSuccess("GoodListDX2");
            if (data != null) {
                ArrayList<DXData> dxDataList = new ArrayList<>();
                this.mQueryPersonality = data.queryPersonality;
                if (data.currentSpeakingItem != null) {
                    // groupNum of the speaking item is compared with each row's groupNum below to
                    // set isSpeaking.
                    this.mSpeakingItem = data.currentSpeakingItem.groupNum;
                }
                if (data.hotList == null || data.hotList.isEmpty()) {
                    deleteProduct(new DXData("", TYPE_HOT_GOOD, null, INDEX_HOT_GOOD));
                } else {
                    LiveItem hotData = data.hotList.get(0);
                    if (hotData != null) {
                        hotData.itemType = String.valueOf(TYPE_HOT_GOOD);
                        hotData.isSpeaking = this.mSpeakingItem == hotData.groupNum;
                        // Inside its JSON the hot item records its groupNum as goodsIndex. The row
                        // itself stays keyed at INDEX_HOT_GOOD.
                        hotData.goodsIndex = hotData.groupNum;
                        addProduct(new DXData(String.valueOf(hotData.itemId), TYPE_HOT_GOOD, (JSONObject) XJSON.toJSON(hotData), INDEX_HOT_GOOD));
                    }
                }
                if (data.bizTopItemList == null || data.bizTopItemList.isEmpty()) {
                    deleteProduct(new DXData("", TYPE_TOP_GOOD, null, INDEX_TOP_ITEM));
                } else {
                    LiveItem topData = data.bizTopItemList.get(0);
                    if (topData != null) {
                        topData.itemType = String.valueOf(TYPE_TOP_GOOD);
                        topData.isSpeaking = this.mSpeakingItem == topData.groupNum;
                        topData.goodsIndex = topData.groupNum;
                        addProduct(new DXData(String.valueOf(topData.itemId), TYPE_TOP_GOOD, (JSONObject) XJSON.toJSON(topData), INDEX_TOP_ITEM));
                    }
                }
                List<ItemlistV2ResponseData.ItemListv1> itemlistv1List = data.itemListv1;
                if (itemlistv1List != null && itemlistv1List.size() > 0) {
                    for (ItemlistV2ResponseData.ItemListv1 listv1 : itemlistv1List) {
                        // goodsIndex arrives as a string. A value that does not parse, or a null
                        // extendVal further on, throws into the catch below. The whole page is
                        // then dropped, even though mLastIndex may already have moved.
                        listv1.liveItemDO.goodsIndex = Integer.parseInt(listv1.goodsIndex);
                        // mLastIndex follows the smallest index seen. For example, a page with
                        // indices 20 down to 11 leaves it at 11, and the next page starts there.
                        if (this.mLastIndex == 0) {
                            this.mLastIndex = listv1.liveItemDO.goodsIndex;
                        } else {
                            this.mLastIndex = Math.min(listv1.liveItemDO.goodsIndex, this.mLastIndex);
                        }
                        listv1.liveItemDO.isSpeaking = this.mSpeakingItem == listv1.liveItemDO.groupNum;
                        if (!TextUtils.isEmpty(listv1.liveItemDO.extendVal.timeMovingTypeInfo)) {
                            JSONObject parseObject = XJSON.parseObject(listv1.liveItemDO.extendVal.timeMovingTypeInfo);
                            // As in addProduct(LiveItem), playUrl is kept only when this item's
                            // entry is "1". A speaking item that loses its playUrl also stops
                            // being the speaking item.
                            if (parseObject != null && !"1".equals((String) parseObject.get(String.valueOf(listv1.liveItemDO.itemId)))) {
                                listv1.liveItemDO.extendVal.playUrl = null;
                                if (listv1.liveItemDO.isSpeaking) {
                                    listv1.liveItemDO.isSpeaking = false;
                                    this.mSpeakingItem = -1;
                                }
                            }
                        }
                        DXData dataIV2 = new DXData(String.valueOf(listv1.liveItemDO.itemId), TYPE_NORMAL_GOOD, (JSONObject) XJSON.toJSON(listv1.liveItemDO), listv1.liveItemDO.goodsIndex, listv1.liveItemDO.extendVal.timeVersion);
                        dxDataList.add(dataIV2);
                        if (isMessage) {
                            this.mQueryPersonalityList.add(dataIV2.itemId);
                        }
                    }
                }
                if (!dxDataList.isEmpty()) {
                    addProductListAndDuplicate(dxDataList);
                }
                // The empty view is shown only if no rows exist after the merge, including special
                // rows.
                if (this.mData.isEmpty()) {
                    showEmptyView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mIsLoading = false;
    }

    /**
     * Null-safe, because it can run before onCreateContentView has found the view.
     */
    private void showEmptyView() {
        if (AndroidInstantRuntime.support($ipChange, "147522")) {
            $ipChange.ipc$dispatch("147522", new Object[]{this});
            return;
        }
        View view = this.mEmptyView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyView() {
        if (AndroidInstantRuntime.support($ipChange, "147477")) {
            $ipChange.ipc$dispatch("147477", new Object[]{this});
            return;
        }
        View view = this.mEmptyView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
    public void onError(int requestType, NetResponse response, Object returnName) {
        if (AndroidInstantRuntime.support($ipChange, "147498")) {
            $ipChange.ipc$dispatch("147498", new Object[]{this, Integer.valueOf(requestType), response, returnName});
        } else {
            onSystemError(requestType, response, returnName);
        }
    }

    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
    public void onSystemError(int requestType, NetResponse response, Object returnName) {
        if (AndroidInstantRuntime.support($ipChange, "147515")) {
            $ipChange.ipc$dispatch("147515", new Object[]{this, Integer.valueOf(requestType), response, returnName});
            return;
        }
        if (this.mLastIndex == 0) {
            if (this.showError) {
                showError();
            } else {
                startCdnRequest(this.mLiveId);
            }
        }
        this.mIsLoading = false;
        TBLiveGoodsManager.getInstance().mItemListXEageleeyeId = null;
    }

    /**
     * Sets showError before the task starts. If the CDN result then fails and ends in onError,
     * that call shows the error view instead of fetching again.
     */
    private void startCdnRequest(String itemIds) {
        if (AndroidInstantRuntime.support($ipChange, "147525")) {
            $ipChange.ipc$dispatch("147525", new Object[]{this, itemIds});
            return;
        }
        this.showError = true;
        new CdnRequestTask().execute(itemIds);
    }

    /**
     * Inner AsyncTask that holds a reference to this popup. doInBackground fetches on a worker
     * thread, and onPostExecute hands the text to handleData on the main thread.
     */
    public class CdnRequestTask extends AsyncTask<String, Integer, String> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-2076393757);
        }

        private CdnRequestTask() {
        }

        /**
         * Plain GET with 3-second connect and read timeouts; the argument is appended to the fixed
         * base path. It returns the body on 200, "DATA_NULL" for an empty body, the status digits
         * (for example "404") for other codes, and the exception text on failure. The reader and
         * connection are closed on every path.
         */
        @Override
        protected String doInBackground(String... params) {
            if (AndroidInstantRuntime.support($ipChange, "147080")) {
                return (String) $ipChange.ipc$dispatch("147080", new Object[]{this, params});
            }
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                String url = "https://live-spare.cdn.example/liveitems/" + params[0];
                URL obj = new URL(url);
                connection = (HttpURLConnection) obj.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                int responseCode = connection.getResponseCode();
                String str = "";
                if (responseCode != 200) {
                    str = str + responseCode;
                } else {
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    // Lines are joined without separators, which keeps a JSON body intact.
                    while (true) {
                        String readLine = reader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        response.append(readLine);
                    }
                    if (StringUtil.isEmpty(response.toString())) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                        return "DATA_NULL";
                    }
                    str = response.toString();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                return str;
            } catch (Exception e2) {
                e2.printStackTrace();
                String obj2 = e2.toString();
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                return obj2;
            } catch (Throwable th) {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                throw th;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (AndroidInstantRuntime.support($ipChange, "147097")) {
                $ipChange.ipc$dispatch("147097", new Object[]{this, result});
                return;
            }
            super.onPostExecute(result);
            try {
                GoodsPackagePopupView.this.handleData(JSONObject.parseObject(result, ItemlistV2ResponseData.class), true);
            } catch (Throwable th) {
                GoodsPackagePopupView.this.onError(0, null, null);
            }
        }
    }

    /**
     * Each view type equals a DXData.type. Every row is rendered from its JSON by the DX manager.
     */
    public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-959179010);
        }

        ProductListAdapter() {
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            String name;
            if (AndroidInstantRuntime.support($ipChange, "147675")) {
                return (RecyclerView.ViewHolder) $ipChange.ipc$dispatch("147675", new Object[]{this, parent, Integer.valueOf(viewType)});
            } else if (viewType == GoodsPackagePopupView.this.TYPE_NORMAL_GOOD) {
                name = "taolive_goods_list_item";
            } else if (viewType == GoodsPackagePopupView.this.TYPE_HOT_GOOD || viewType == GoodsPackagePopupView.this.TYPE_TOP_GOOD) {
                name = "taolive_goods_list_hot_item";
            } else if (viewType == GoodsPackagePopupView.this.TYPE_RIGHTS) {
                name = "taolive_goods_list_right_good";
            } else {
                return null;
            }
            DXRootView dxRoot = TBLiveGoodsDXManager.getInstance().createDX(GoodsPackagePopupView.this.mContext, name);
            if (dxRoot == null) {
                return null;
            }
            return new TypeDX(dxRoot);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemViewType(int position) {
            if (AndroidInstantRuntime.support($ipChange, "147664")) {
                return ((Integer) $ipChange.ipc$dispatch("147664", new Object[]{this, Integer.valueOf(position)})).intValue();
            }
            return ((DXData) GoodsPackagePopupView.this.mData.get(position)).type;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (AndroidInstantRuntime.support($ipChange, "147669")) {
                $ipChange.ipc$dispatch("147669", new Object[]{this, holder, Integer.valueOf(position)});
                return;
            }
            DXData dxData = (DXData) GoodsPackagePopupView.this.mData.get(position);
            if (dxData != null) {
                // holder.itemView is the DXRootView created in onCreateViewHolder, rendered with
                // this row's JSON.
                TBLiveGoodsDXManager.getInstance().renderDX((DXRootView) holder.itemView, dxData.data);
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            if (AndroidInstantRuntime.support($ipChange, "147653")) {
                return ((Integer) $ipChange.ipc$dispatch("147653", new Object[]{this})).intValue();
            }
            if (GoodsPackagePopupView.this.mData != null) {
                return GoodsPackagePopupView.this.mData.size();
            }
            return 0;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (AndroidInstantRuntime.support($ipChange, "147681")) {
                $ipChange.ipc$dispatch("147681", new Object[]{this, holder});
                return;
            }
            super.onViewAttachedToWindow(holder);
            int position = holder.getAdapterPosition();
            DXData dxData = (DXData) GoodsPackagePopupView.this.mData.get(position);
            final HashMap<String, String> params = new HashMap<>();
            params.put("item_id", dxData.itemId);
            if (!TextUtils.isEmpty(dxData.itemId)) {
                TBLiveGoodsManager.getInstance().getTrackAdapter().trackShow("Show-detail", params);
            }
            if (GoodsPackagePopupView.this.mSpeakingItem != dxData.goodsIndex) {
                if (!(dxData.data == null || dxData.data.getJSONObject("extendVal") == null || TextUtils.isEmpty(dxData.data.getJSONObject("extendVal").getString("playUrl")))) {
                    TBLiveGoodsManager.getInstance().getTrackAdapter().trackShow("Show-kanjiangjie", params);
                } else if (!(dxData.data == null || dxData.data.getJSONObject("personalityData") == null || !"102".equals(dxData.data.getJSONObject("personalityData").getString("goodsSubscribeStatus")))) {
                    TBLiveGoodsManager.getInstance().getTrackAdapter().trackShow("Show-kaijiangtixing", params);
                }
            }
            // The hot and rights rows are recognised by their sentinel indices, not by type.
            if (dxData.goodsIndex == GoodsPackagePopupView.this.INDEX_HOT_GOOD) {
                TBLiveGoodsManager.getInstance().getTrackAdapter().trackShow("Show-hotitem", params);
            } else if (dxData.goodsIndex == GoodsPackagePopupView.this.INDEX_RIGHTS) {
                TBLiveGoodsManager.getInstance().getTrackAdapter().trackShow("Show-entryquanyi", params);
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public long getItemId(int position) {
            if (AndroidInstantRuntime.support($ipChange, "147658")) {
                return ((Long) $ipChange.ipc$dispatch("147658", new Object[]{this, Integer.valueOf(position)})).longValue();
            }
            return (long) position;
        }
    }

    /**
     * Holder for a DXRootView row; it adds no state of its own.
     */
    private static class TypeDX extends RecyclerView.ViewHolder {
        static {
            ReportUtil.addClassCallTime(1803408874);
        }

        public TypeDX(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onMessageReceived(int msgType, Object message) {
        if (AndroidInstantRuntime.support($ipChange, "147504")) {
            $ipChange.ipc$dispatch("147504", new Object[]{this, Integer.valueOf(msgType), message});
            return;
        }
        LiveItem liveItem = null;
        if (msgType == 1009) {
            ShareGoodsListMessage shareGoodsListMessage = (ShareGoodsListMessage) message;
            // The first shared item is converted to LiveItem through a JSON string round trip. Its
            // index comes from the message, and addProduct may fetch any gap before it.
            if (!(shareGoodsListMessage == null || shareGoodsListMessage.goodsList == null || shareGoodsListMessage.goodsList.length <= 0 || (liveItem = (LiveItem) XJSON.parseObject(XJSON.toJSONString(shareGoodsListMessage.goodsList[0]), LiveItem.class)) == null)) {
                liveItem.goodsIndex = shareGoodsListMessage.goodsIndex;
                BaseLogger.d(TAG, "onMessageReceived:" + liveItem.goodsIndex + " " + XJSON.toJSONString(liveItem));
                addProduct(liveItem);
            }
        } else if (msgType == 2000) {
            LiveItem msgLiveItem = (LiveItem) JSONObject.parseObject((String) message, LiveItem.class);
            if (msgLiveItem != null) {
                // For 2000 messages the group number serves as goodsIndex when rows are looked up.
                msgLiveItem.goodsIndex = msgLiveItem.groupNum;
                // No playUrl means the group stopped speaking. Its row loses playUrl and
                // isSpeaking, and mSpeakingItem resets to -1 if it pointed at that group.
                if (msgLiveItem.extendVal == null || TextUtils.isEmpty(msgLiveItem.extendVal.playUrl)) {
                    if (this.mData.size() > 0) {
                        int i = 0;
                        while (true) {
                            if (i >= this.mData.size()) {
                                break;
                            } else if (this.mData.get(i).goodsIndex != msgLiveItem.groupNum) {
                                i++;
                            } else {
                                LiveItem item = (LiveItem) XJSON.parseObject(this.mData.get(i).data.toJSONString(), LiveItem.class);
                                if (item != null) {
                                    item.extendVal.playUrl = null;
                                    item.isSpeaking = false;
                                    addProduct(item);
                                }
                                break;
                            }
                        }
                    }
                    if (msgLiveItem.groupNum == this.mSpeakingItem) {
                        this.mSpeakingItem = -1;
                    }
                } else {
                    // The new speaking row gets the message's playUrl. The row at the previous
                    // mSpeakingItem is then marked not speaking, and mSpeakingItem moves to the
                    // new group.
                    if (this.mData.size() > 0) {
                        int i2 = 0;
                        while (true) {
                            if (i2 >= this.mData.size()) {
                                break;
                            } else if (this.mData.get(i2).goodsIndex != msgLiveItem.goodsIndex) {
                                i2++;
                            } else {
                                LiveItem item2 = (LiveItem) XJSON.parseObject(this.mData.get(i2).data.toJSONString(), LiveItem.class);
                                if (item2 != null) {
                                    item2.extendVal.playUrl = msgLiveItem.extendVal.playUrl;
                                    item2.isSpeaking = true;
                                    addProduct(item2);
                                }
                                break;
                            }
                        }
                    }
                    if (this.mData.size() > 0) {
                        int i3 = 0;
                        while (true) {
                            if (i3 >= this.mData.size()) {
                                break;
                            } else if (this.mData.get(i3).goodsIndex != this.mSpeakingItem) {
                                i3++;
                            } else {
                                LiveItem item3 = (LiveItem) XJSON.parseObject(this.mData.get(i3).data.toJSONString(), LiveItem.class);
                                if (item3 != null) {
                                    item3.isSpeaking = false;
                                    addProduct(item3);
                                }
                                break;
                            }
                        }
                    }
                    this.mSpeakingItem = msgLiveItem.goodsIndex;
                }
            }
        } else if (msgType == 10094 && (message instanceof String)) {
            // The 10094 payload must carry liveId and itemId. The row matching both has its
            // speaking flag cleared, and mSpeakingItem resets if it held that row's group.
            JSONObject messageObject = XJSON.parseObject((String) message);
            if (messageObject != null) {
                String liveId = messageObject.getString("liveId");
                Long itemId = messageObject.getLong("itemId");
                if (!TextUtils.isEmpty(liveId) && itemId != null && this.mData.size() > 0) {
                    int i4 = 0;
                    while (true) {
                        if (i4 >= this.mData.size()) {
                            break;
                        } else if (this.mData.get(i4).itemId.equals(String.valueOf(itemId)) && this.mData.get(i4).data.getString("liveId").equals(liveId)) {
                            LiveItem item4 = (LiveItem) XJSON.parseObject(this.mData.get(i4).data.toJSONString(), LiveItem.class);
                            if (item4 != null) {
                                item4.isSpeaking = false;
                                addProduct(item4);
                                if (item4.groupNum == this.mSpeakingItem) {
                                    this.mSpeakingItem = -1;
                                }
                            }
                            break;
                        } else {
                            i4++;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onEvent(String eventType, Object paramObject) {
        if (AndroidInstantRuntime.support($ipChange, "147501")) {
            $ipChange.ipc$dispatch("147501", new Object[]{this, eventType, paramObject});
            return;
        }
        if ((eventType.hashCode() == 1065025242 && eventType.equals("com.taobao.taolive.room.goodlist.timepoint.asked") ? 0 : -1) != 0) {
            return;
        }
        if (paramObject instanceof LiveItem) {
            LiveItem liveItem = (LiveItem) paramObject;
            if (liveItem.goodsIndex == 0) {
                liveItem.goodsIndex = liveItem.groupNum;
            }
            addProduct(liveItem);
        }
    }

    @Override
    public String[] observeEvents() {
        if (AndroidInstantRuntime.support($ipChange, "147485")) {
            return (String[]) $ipChange.ipc$dispatch("147485", new Object[]{this});
        }
        return new String[]{"com.taobao.taolive.room.goodlist.timepoint.asked"};
    }
}
