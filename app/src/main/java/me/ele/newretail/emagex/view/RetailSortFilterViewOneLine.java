/*
 * Builds a one-line sort and filter bar for a retail shop list: a folded sort label, an optional
 * category label, up to three rapid filter chips and an entry that opens a full filter popup. Two
 * FilterBuilders back it. One holds the inline rapid chips; the other belongs to the
 * RetailSortFilterBarOneLine popup. A single FilterBuilderCallback on both copies each check onto
 * the matching item of the other builder. setFilterParameter connects the FilterParams and the
 * popup callbacks, which turn search-sourced FilterListModel entries into FilterData and fetch
 * result counts through a page card refresh or a network call. setLMagexContext supplies the
 * business name and the root view that channel lookup and the expand entry need.
 */
package me.ele.newretail.emagex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleObserver;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.base.GsonProvider;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils;
import me.ele.filterbar.filter.AverageCostGather;
import me.ele.filterbar.filter.CamelCaseConverter;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterGuide;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.FilterTrackInterface;
import me.ele.filterbar.filter.model.ActivityTypeFilter;
import me.ele.filterbar.filter.model.FilterConfig;
import me.ele.filterbar.filter.model.FilterModels;
import me.ele.filterbar.filter.model.SupportFilterItem;
import me.ele.filterbar.filter.view.FilterPopupLayout;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.filterbar.filter.widget.CountSortFilterTextView;
import me.ele.newretail.common.biz.api.DataCallback2;
import me.ele.newretail.common.biz.api.RetailDataApi;
import me.ele.newretail.filter.model.ContentType;
import me.ele.newretail.filter.model.FilterContent;
import me.ele.newretail.filter.model.FilterListModel;
import me.ele.newretail.model.ApiResponse;
import me.ele.newretail.model.RankSummary;
import me.ele.newretail.utils.CacheMeta;
import me.ele.newretail.widget.filter.NRSortView;
import me.ele.newretail.widget.filter.NewretailRapidFilterView;
import me.ele.newretail.widget.filter.RapidFilterProvider;
import me.ele.service.shopping.model.ShopFilter;

/**
 * 筛选顶部筛选栏
 *
 */
public class RetailSortFilterViewOneLine extends LinearLayout implements LifecycleObserver, FilterTrackInterface {
    private FilterBuilder mSortBuilder;
    /**
     * Builder for the inline rapid chips. setFilterParameter registers it as a gatherer on
     * FilterParams, and the popup bar reads its checked items back through a RapidFilterGather.
     */
    private FilterBuilder mRapidBuilder;
    /**
     * Builder taken from vFilterBar, so its items are the popup's items. FilterBuilderCallback
     * keeps their expanded flags in step with mRapidBuilder.
     */
    private FilterBuilder mFilterBarBuilder;
    /**
     * Attached to mRapidBuilder. It creates the chip view placed into mSortRapidFl, receives the
     * page spm name and exposes the chip view for theming.
     */
    protected RapidFilterProvider mRapidPresenter;
    /**
     * Created once in initParams with this view as host. Most click, popup and category-selection
     * work below is delegated to it.
     */
    public RetailSortFilterBarOneLine vFilterBar;

    private FrameLayout mSortFoldedFl;
    private FrameLayout mSortFoldedVtyFL;//分类排序（垂类）

    /**
     * Its children are replaced wholesale each time updateRapidFilters builds the chips.
     */
    private LinearLayout mSortRapidFl;
    private FrameLayout mSortAllFl;
    private CountSortFilterTextView mSortCountTV;

    public NRSortView mSortFoldedTV;
    public NRSortView mSortFoldedVtyTV;//分类排序（垂类）
    /**
     * Starts true, so calling adjustFilterPanelEntrance(true) before any false call changes
     * nothing.
     */
    private boolean mShowFilterPanelEntrance;  // 是否展示筛选框内筛选面板入口
    private View mFilterEntranceLayout; // 筛选面板入口layout，用于控制删选面板入口显示隐藏

    public static final String KEY_SORT_BY = "sortBy";
    //分类排序（垂类）
    public static final String KEY_CATEGORY_FILTER = "categoryFilter";

    /**
     * Static, so it is shared by every instance in the process. This class only ever sets it to
     * true, when a rapid chip is tapped.
     */
    public static boolean isRapidClick = false;//筛选tab是否被点击

    /**
     * setFilterParameter compares against this reference by identity, so passing the same object
     * again skips all re-registration.
     */
    private FilterParams mFilterParameter;
    private String mScene;
    public PageContext2 lMagexContext;

    @Inject
    RetailDataApi mMTopNet;

    private SortFilterBar.OnScrollToSortFilterListener mOnScrollToSortFilterListener;
    /**
     * Gates onConfirmClick. While false, confirming the popup updates neither the count badge nor
     * the category label.
     */
    private boolean showSortCount;



    public RetailSortFilterViewOneLine(Context context) {
        this(context, null);
    }

    public RetailSortFilterViewOneLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates with attachToRoot false, forces full width, wrapped height and horizontal
     * orientation, then adds the view itself. setWillNotDraw(false) lets the draw pass run for
     * this group even without a background. initParams must run before initView because the click
     * listeners set there use vFilterBar and its builders.
     */
    public RetailSortFilterViewOneLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.newretail_view_sort_filter_v3, this, false);
        LeakWatcher.watchObject(this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        addView(view);
        initParams();
        initView();
    }

    /**
     * Creates the rapid builder and presenter, then the popup bar, and registers one shared
     * FilterBuilderCallback on both builders. A check in either builder can then be mirrored into
     * the other.
     */
    private void initParams() {

        mRapidBuilder = new FilterBuilder(getContext());

        mRapidPresenter = new RapidFilterProvider();

        mShowFilterPanelEntrance = true;
        mFilterEntranceLayout = null;
        vFilterBar = new RetailSortFilterBarOneLine(getContext(),this);
        mFilterBarBuilder = vFilterBar.getFilterBuilder();
        mRapidBuilder.attach(mRapidPresenter);

        FilterBuilderCallback callBack = new FilterBuilderCallback();
        mRapidBuilder.setListener(callBack);
        mFilterBarBuilder.setListener(callBack);
        vFilterBar.setFilterTrackInterface(this);

        // Calls super.setTag directly, bypassing the override below that redirects to keyed tag
        // 256. The string goes into the default tag slot, which this class's getTag() does not
        // return.
        super.setTag("sort_filter_view_tag");
    }

    private void initView() {
        // Looks up the views of the inflated layout; every later method assumes these ids exist
        // and are non-null.
        mSortFoldedFl = findViewById(R.id.fl_sort_folded);
        //分类排序（垂类）
        mSortFoldedVtyFL = findViewById(R.id.fl_sort_shopCat_vty);

        mSortFoldedTV = findViewById(R.id.tv_sort_folded);
        mSortFoldedVtyTV = findViewById(R.id.tv_sort_shopCat_vty);

        mSortRapidFl = findViewById(R.id.tv_sort_rapid);

        mSortAllFl = findViewById(R.id.fl_sort_all);//展开的筛选项容器

        mSortCountTV = findViewById(R.id.filters_count);

        // Automatic selected-state updates are off, so the labels' highlight is driven explicitly
        // by updateSortText, updateChannelSortText and the popup bar.
        mSortFoldedTV.setUpdateSelectedAuto(false);
        mSortFoldedVtyTV.setUpdateSelectedAuto(false);

        mSortCountTV.setGravity(Gravity.CENTER);
        // A tap on the folded sort label hands the popup work to vFilterBar. Any exception is
        // printed and otherwise ignored.
        mSortFoldedTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if ((null != vFilterBar)) {
                        vFilterBar.onClickSortFromOneLine(v, RetailSortFilterViewOneLine.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The expand entry anchors the popup on a view tagged root in the owning page, falling
        // back to the tapped view. Both sort arrows are reset first, so neither sort label looks
        // open while the filter panel shows. Without lMagexContext the lookup throws, and the
        // empty catch makes the tap do nothing.
        mSortAllFl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 点击展开栏目按钮，展开数据
                 */
                if (null != vFilterBar) {
                    try {
                        View rootView = lMagexContext.getOwnerPage().getView().findViewWithTag("root");

                        if (rootView == null) {
                            rootView = v;
                        }
                        if (mSortFoldedTV != null && vFilterBar != null) {
                            vFilterBar.setSelectArrow(false,mSortFoldedTV);
                        }

                        if (mSortFoldedVtyTV != null && vFilterBar != null) {
                            vFilterBar.setSelectArrow(false,mSortFoldedVtyTV);
                        }
                        vFilterBar.onClickFiltersFromOneLine(v, rootView, RetailSortFilterViewOneLine.this);
                    } catch (Exception e) {

                    }
                }
            }
        });

        // A tap on the category label opens the category choices through vFilterBar, then records
        // a click on the category container with a fixed tracking map.
        mSortFoldedVtyTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if ((null != vFilterBar)) {
                        vFilterBar.onClickSortVtyFromOneLine(v, RetailSortFilterViewOneLine.this);
                        HashMap<String, String> paramsMap = new HashMap<String, String>() {{
                            put("select-sort", "筛选组件-折叠状态分类筛选");
                        }};
                        RetailFilterTrackUtils.trackClick(mSortFoldedVtyFL, "Button-Click_RetailShopCate", "select-sort", "1", paramsMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Measures the label with a sample text under unspecified measure specs and fixes the
        // container width to that result. The folded sort slot keeps this width whatever text
        // updateSortText sets later.
        mSortFoldedTV.setText("配送费最低");

        mSortFoldedTV.measure(0, 0);

        int labelMinWidth = mSortFoldedTV.getMeasuredWidth();

        ViewGroup.LayoutParams foldedFramLyp = mSortFoldedFl.getLayoutParams();
        foldedFramLyp.width = labelMinWidth;

        mSortFoldedFl.setLayoutParams(foldedFramLyp);

        // Exposure tracking for the expand entry and the sort label. The sort exposure records the
        // sample text set above, since no configured sort name has been applied yet.
        try {
            if (mSortAllFl != null) {
                HashMap<String, String> paramsMap = new HashMap<String, String>() {{
                    put("select-entry", "筛选组件展开状态入口");
                }};
                RetailFilterTrackUtils.trackExpose(mSortAllFl, "Retail_Expose_SelectEntry", "select-entry", "1", paramsMap);
            }
            if (mSortFoldedTV != null) {
                HashMap<String, String> paramsMap = new HashMap<String, String>() {{
                    put("alsc_source", "ut_source_title^^" + mSortFoldedTV.getText());
                }};
                RetailFilterTrackUtils.trackExpose(mSortFoldedTV, "Retail_Expose_NRSortfilter", "nr-sortfilter", "1", paramsMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setShowSortCount(boolean showSortCount) {
        this.showSortCount = showSortCount;
    }

    /**
     * 设置滚动到筛选栏的监听器
     *
     * @param listener
     */
    public void setOnScrollToSortFilterListener(SortFilterBar.OnScrollToSortFilterListener listener) {
        // Kept locally for rapid chip taps and also forwarded to the popup bar, so both paths
        // scroll through the same listener.
        this.mOnScrollToSortFilterListener = listener;
        vFilterBar.setOnScrollToSortFilterListener(listener);
    }

    public boolean dismissPopupWindow(boolean dismissWithOutAnimation) {
        // Returns false when vFilterBar is null or the bar reports nothing was dismissed.
        boolean dissmissSomething = false;
        if (vFilterBar != null) {
            dissmissSomething = vFilterBar.dismissPopupWindow(dismissWithOutAnimation);
        }
        return dissmissSomething;
    }

    /**
     * @param scene 行业SCENE
     */
    public void setScene(String scene){
        mScene = scene;
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
    }

    /**
     * Acts only when params is a different object from the current one. A repeat call with the
     * same object changes nothing. A new object adds mRapidBuilder as a gatherer on it and
     * replaces the popup callback and rapid gatherer. The callbacks capture filterInfoItemMoList
     * and pageContext2 by reference, so they read the list as it stands when the popup asks.
     */
    public void setFilterParameter(PageContext2 pageContext2,final FilterParams params, final List<FilterListModel> filterInfoItemMoList) {
        if (mFilterParameter != params) {
            mFilterParameter = params;
            mFilterParameter.addGatherer(mRapidBuilder);
            vFilterBar.setFilterParameter(mFilterParameter);
            vFilterBar.setLMmagexContext(pageContext2);

            vFilterBar.setCallback(new RetailSortFilterBarOneLine.Callback() {
                // Converts the captured list into FilterData for the popup. A null or empty list
                // returns without calling the callback, so the popup receives nothing for that
                // request.
                @Override
                public void requestFilter(RetailSortFilterBarOneLine.RequestFilterBizCallback callback) {
                    if (CollectionUtils2.isCollectionEmpty(filterInfoItemMoList)) {
                        return;
                    }
                    FilterModels.FilterData filterData = new FilterModels.FilterData();

                    // Each recognized type replaces the matching list on filterData, so when two
                    // entries share a type the later one wins. Example: two SHOP entries with 3
                    // and then 2 options leave attributes with 2 items. Unknown types and types
                    // that ContentType.forType cannot resolve are skipped.
                    for (FilterListModel filterItem : filterInfoItemMoList) {
                        // search 直接返回的筛选项
                        if ("search".equals(filterItem.getParent())) {
                            ContentType ct = ContentType.forType(filterItem.getType());
                            if (ct != null) {
                                switch (ct) {
                                    case SHOP:
                                        List<SupportFilterItem> list = new ArrayList<>();
                                        buildSupports(filterItem, list);
                                        filterData.setAttributes(list);
                                        break;
                                    case ACTIVITY:
                                        List<ActivityTypeFilter> aList = new ArrayList<>();
                                        buildPromotions(filterItem, aList);
                                        filterData.setPromotions(aList);
                                        break;
                                    //分类筛选
                                    case SORT_BY_CHANNEL:
                                        List<SupportFilterItem> mCatList = new ArrayList<>();
                                        buildNrChannelFilters(filterItem, mCatList);
                                        filterData.setNrCategoryFilter(mCatList);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    callback.onSuccess(filterData);
                }

                // Runs after the popup builds its items. Each popup item that equals a checked
                // rapid chip and is selected is marked expanded, so rapid picks show in the panel.
                // The category filter item follows the bar's current channel selection instead.
                // With exactly one id, it is expanded only when that id equals the selection's key
                // value and the item is selected, and collapsed otherwise. With other id counts,
                // or with no current selection, it keeps the state set by the rapid check.
                @Override
                public void onFilterInflated(FilterBuilder filterBuilder) {
                    for (FilterItemImpl filterItem : filterBuilder.getItems()) {
                        for (int i = 0,size = mRapidBuilder.getCheckedItems().size();i<size;i++) {
                            if (filterItem.equals(mRapidBuilder.getCheckedItems().get(i)) && filterItem.isSelected()) {
                                filterItem.setExpanded(true);
                            }
                        }
                        // 分类排序( categoryFilter选中项取决于垂类分类的选中)
                        if (KEY_CATEGORY_FILTER.equals(filterItem.getFilterKey()) && null!=vFilterBar && null!=vFilterBar.getmNrChannelSelect()) {
                            String[] ids = filterItem.getIds();
                            if (null!=ids && ids.length == 1) {
                                if (ids[0].equals( vFilterBar.getmNrChannelSelect().getKeyValue()) && filterItem.isSelected()) {
                                    filterItem.setExpanded(true);
                                } else {
                                    filterItem.setExpanded(false);
                                }
                            }
                        }
                    }
                }

                // Performs the same conversion as requestFilter on the same captured list, with
                // the same early return when the list is empty.
                @Override
                public void requestComprehensive(RetailSortFilterBarOneLine.RequestFilterBizCallback callback) {
                    if (CollectionUtils2.isCollectionEmpty(filterInfoItemMoList)) {
                        return;
                    }
                    FilterModels.FilterData filterData = new FilterModels.FilterData();
                    for (FilterListModel filterItem : filterInfoItemMoList) {
                        // search 直接返回的筛选项
                        if ("search".equals(filterItem.getParent())) {
                            ContentType ct = ContentType.forType(filterItem.getType());
                            if (ct != null) {
                                switch (ct) {
                                    case SHOP:
                                        List<SupportFilterItem> list = new ArrayList<>();
                                        buildSupports(filterItem, list);
                                        filterData.setAttributes(list);
                                        break;
                                    case ACTIVITY:
                                        List<ActivityTypeFilter> aList = new ArrayList<>();
                                        buildPromotions(filterItem, aList);
                                        filterData.setPromotions(aList);
                                        break;
                                    //分类筛选
                                    case SORT_BY_CHANNEL:
                                        List<SupportFilterItem> cList = new ArrayList<>();
                                        buildNrChannelFilters(filterItem, cList);
                                        filterData.setNrCategoryFilter(cList);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    callback.onSuccess(filterData);
                }

                // Uses the pageContext2 captured at setFilterParameter time, not lMagexContext, to
                // choose the count route.
                @Override
                public void requestCount(final FilterParams mFilterParams, final FilterPopupLayout.PointLoadingCallback callback) {
                    //刷新卡片
                    requestFilterCount(pageContext2,mFilterParams, callback);
                }
            });

            vFilterBar.setRapidFilterGather(new SortFilterBar.RapidFilterGather() {
                @Override
                public List<FilterItemImpl> gather() {
                    return mRapidBuilder.getCheckedItems();
                }
            });
        }

    }

    /**
     * Has two routes. For the in-page container business name, it asks the page to refresh a card
     * with the merged default params (keys converted to camel case) plus searchTotal, and reads
     * the total from the returned page data. Otherwise it calls the network API with the channel
     * and the merged params. A refresh failure, a network error, a null response or a parse error
     * leaves the callback uncalled.
     */
    private void requestFilterCount(PageContext2 pagecontext, FilterParams mFilterParams, final FilterPopupLayout.PointLoadingCallback filterCountCallback) {

        if (pagecontext != null && !TextUtils.isEmpty(pagecontext.getBizName()) && "eleme_retail_kingkong_pagein_container".equals(pagecontext.getBizName())) {

            final Map<String, Object> requestMap = CamelCaseConverter.convertKeys(mFilterParams.getMergedDefaultParams());
            requestMap.put("searchTotal", true);
            String refreshCardKey = "retail_kingkong_shoplist";
            RefreshItem refreshItem = RefreshItem.createRefreshCard(refreshCardKey);
            refreshItem.setForbidDefaultProcess(true);
            refreshItem.putAll(requestMap);
            refreshItem.setCallback(new RefreshItem.RefreshCallback() {

                @Override
                public boolean onRefreshSuccess(PageStateModel pageState, RefreshItem item) {
                    //解析数据
                    JSONObject jsonObject = (JSONObject) pageState.getPageConfig().getData().get("data");
                    if (null != jsonObject) {
                        try {
                            JSONObject retailKingkongShoplist = (JSONObject) jsonObject.get("retail_kingkong_shoplist");
                            JSONObject extendBlock = (JSONObject) retailKingkongShoplist.get("extendBlock");
                            int total = (int) extendBlock.get("total");
                            filterCountCallback.onResultCode(total);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    return false;
                }

                @Override
                public boolean onRefreshFailed(Throwable e, RefreshItem item) {

                    return false;
                }
            });
            pagecontext.subscribeCard(refreshItem);
        } else {
            // The third argument is buildMergedParams(2) serialized with the shared Gson.
            // getChannel gives an empty string when there is no context or the business name is
            // unknown.
            mMTopNet.fetchResources("retail_shoplist", getChannel(),
                    GsonProvider.getGson().toJson(mFilterParams.buildMergedParams(2)),
                    new DataCallback2<org.json.JSONObject>() {
                        @Override
                        public void onSuccess(org.json.JSONObject json) {
                            if (json == null) {
                                return;
                            }
                            ApiResponse<RankSummary> retailShopList = null;
                            try {
                                retailShopList = GsonProvider.getGson().fromJson(
                                        json.toString(), new TypeToken<ApiResponse<RankSummary>>() {
                                        }.getType());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A response that parses and reports success but carries no data still
                            // delivers 0, because total starts at 0.
                            if (retailShopList != null && retailShopList.isSuccess()) {
                                int total = 0;
                                RankSummary rankSummary = retailShopList.getData();
                                if (rankSummary != null) {
                                    total = rankSummary.getTotal();
                                }
                               filterCountCallback.onResultCode(total);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    /**
     * Copies each FilterContent into an ActivityTypeFilter. Text becomes the name, type the key,
     * image the icon hash, the stringified key the id, and the after and before image URLs the
     * selected and unselected images.
     */
    private void buildPromotions(FilterListModel item, List<ActivityTypeFilter> list) {
        for (FilterContent content : item.getFilterList()) {
            ActivityTypeFilter promotion = new ActivityTypeFilter();
            promotion.setName(content.getText());
            promotion.setKey(content.getType());
            promotion.setIconHash(content.getImage());
            promotion.setId(String.valueOf(content.getKey()));
            promotion.setImageUrlSelect(content.getImageUrlAfter());
            promotion.setImageUrlUnSelect(content.getImageUrlBefore());
            list.add(promotion);
        }
    }

    /**
     * Same field mapping as buildPromotions, but into SupportFilterItem for the shop attribute
     * list.
     */
    private void buildSupports(FilterListModel item, List<SupportFilterItem> list) {
        for (FilterContent content : item.getFilterList()) {
            SupportFilterItem supportItem = new SupportFilterItem();
            supportItem.setName(content.getText());
            supportItem.setKey(content.getType());
            supportItem.setIconHash(content.getImage());
            supportItem.setId(String.valueOf(content.getKey()));
            supportItem.setImageUrlSelect(content.getImageUrlAfter());
            supportItem.setImageUrlUnSelect(content.getImageUrlBefore());
            list.add(supportItem);
        }
    }

    /**
     * 构建分类筛选数据
     *
     * @param item
     * @param list
     */
    private void buildNrChannelFilters(FilterListModel item, List<SupportFilterItem> list) {
        // Identical mapping to buildSupports, used only to fill the category filter list on
        // FilterData.
        for (FilterContent content : item.getFilterList()) {
            SupportFilterItem supportItem = new SupportFilterItem();
            supportItem.setName(content.getText());
            supportItem.setKey(content.getType());
            supportItem.setIconHash(content.getImage());
            supportItem.setId(String.valueOf(content.getKey()));
            supportItem.setImageUrlSelect(content.getImageUrlAfter());
            supportItem.setImageUrlUnSelect(content.getImageUrlBefore());
            list.add(supportItem);
        }
    }


    /**
     * Builds the chips only while mRapidBuilder is empty, so later calls are ignored after the
     * first successful build. At most three items are shown, or two when the FilterParams sort
     * model carries a non-empty category channel list. Example: five configured items with channel
     * filters present gives the first two only.
     */
    public void updateRapidFilters(List<FilterConfig.FilterItem> rapidItems, FilterParams mFilterParams) {
        int size = CollectionUtils2.collectionSize(rapidItems);
        if (size > 0 && mRapidBuilder.isEmpty()) {
            int maxLength = Math.min(size, 3);
            //如果分类筛选存在，则筛选栏只显示两个，否则显示3个
            if (null != mFilterParams && null != mFilterParams.getSortFilterModel() && null != mFilterParams.getSortFilterModel().getNrChannelFilters() && mFilterParams.getSortFilterModel().getNrChannelFilters().size() > 0) {
                maxLength = Math.min(size, 2);
            }
            for (int i = 0; i < maxLength; i++) {
                FilterConfig.FilterItem item = rapidItems.get(i);
                // Each chip is added with the item's single key value as its id array. The
                // selected and unselected image URLs are stored in the item's tag and hint slots.
                mRapidBuilder.addItem(0, item.getBadge(),
                        item.getId(), item.getName(), item.getKey(),
                        new String[]{item.getKeyValue()}).setIconUrl(item.getImageHash()).setTag(item.getSelectedImageUrl()).setHint(item.getUnSelectedImageUrl())
                .setClickListener(new FilterItem.OnFilterItemClickListener() {
                    @Override
                    public boolean onFilterItemClick(FilterItem clickedItem) {
                        if (clickedItem.getIds().length > 0) {
                            RetailSortFilterViewOneLine.this.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mOnScrollToSortFilterListener != null) {
                                        mOnScrollToSortFilterListener.onScrollToSortFilter();
                                    }
                                }
                            }, 100);
                        }
                        isRapidClick = true;
                        mFilterParameter.applyAndRefresh();
                        return false;
                    }
                });
            }
            // The container is cleared and given a fresh view from the presenter on every build.
            mSortRapidFl.removeAllViews();
            mSortRapidFl.addView((View) mRapidPresenter.createView(this));

        }
    }


    /**
     * 用于设置筛选栏的名字（关键词）
     *
     * @param sortItems
     */
    public void updateSortFilters(List<FilterConfig.FilterItem> sortItems) {
        // Shows only the first item's name, with isInit true, so the label is not highlighted. An
        // empty or null list leaves the label unchanged.
        int size = CollectionUtils2.collectionSize(sortItems);
        if (size > 0) {
            updateSortText(sortItems.get(0).getName(), true);
        }
    }

    /**
     * 二级分类（垂类分类）
     * @param sortItems
     */
    public void updateChannelSortFilters(List<FilterConfig.FilterItem> sortItems) {
        // With items, shows the category slot with the first name. Unlike the folded sort slot, it
        // is re-measured and resized to the current text on every call, and an exposure tag is set
        // on it. An empty or null list hides the slot.
        try {
            int size = CollectionUtils2.collectionSize(sortItems);
            if (size > 0) {
                //分类筛选显示
                mSortFoldedVtyFL.setVisibility(VISIBLE);
                updateChannelSortText(sortItems.get(0).getName(), true);
                mSortFoldedVtyTV.measure(0, 0);
                int labelMinWidth = mSortFoldedVtyTV.getMeasuredWidth();
                ViewGroup.LayoutParams drawerParamsLyp = mSortFoldedVtyFL.getLayoutParams();
                drawerParamsLyp.width = labelMinWidth;
                mSortFoldedVtyFL.setLayoutParams(drawerParamsLyp);
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("select-sort", "筛选组件-折叠状态分类筛选");
                //曝光
                UTTrackerUtil.setExpoTag(mSortFoldedVtyFL, "Button-Expose_RetailShopCate", paramsMap, new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmc() {
                        return "select-sort";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            } else {
                mSortFoldedVtyFL.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-null context, since getLifecycle is called on it directly. It registers this
     * view as a lifecycle observer, then pushes the spm name to the rapid presenter.
     */
    public void setLMagexContext(PageContext2 pagecontext) {
        this.lMagexContext = pagecontext;
        if (lMagexContext.getLifecycle() != null) {
            lMagexContext.getLifecycle().addObserver(RetailSortFilterViewOneLine.this);
        }
        setPageSpmName();
    }


    /**
     * Takes its value from getPageSpmName, which is protected so a subclass can supply a real
     * name.
     */
    protected void setPageSpmName() {
        if (null != mRapidPresenter) {
            mRapidPresenter.setSpmName(getPageSpmName());
        }
    }

    public void clearRapidBuilder() {
        // Unchecks every rapid chip. clearRapidFilterChecked below does exactly the same.
        mRapidBuilder.unCheckAll();
    }

    /**
     * 获取页面烙印
     *
     * @return
     */
    public String getChannel() {
        // Maps the business name to an int and then to a channel string. Example: the supermarket
        // business name gives 3, then supermarket. A null context, an empty business name or any
        // unlisted name returns an empty string.
        int channel = -1;
        if (lMagexContext != null && !TextUtils.isEmpty(lMagexContext.getBizName())) {
            switch (lMagexContext.getBizName()) {
                case "ELEME_RETAIL_FLOWER_WHOLE":
                    channel = 0;
                    break;
                case "ELEME_RETAIL_FRUITS_WHOLE":
                    channel = 1;
                    break;
                case "ELEME_RETAIL_VEGETABLE_WHOLE":
                    channel = 2;
                    break;
                case "ELEME_RETAIL_SUPERMARKET_WHOLE":
                    channel = 3;
                    break;
                case "ELEME_RETAIL_MEDICINE_WHOLE":
                    channel = 4;
                    break;
                case "eleme_retail_kingkong_pagein_container":
                    channel = 5;
                    break;
            }
            if (channel == 0) {
                return "flower";
            } else if (channel == 1) {
                return "fresh";
            } else if (channel == 2) {
                return "kitchen";
            } else if (channel == 3) {
                return "supermarket";
            } else if (channel == 4) {
                return "health";
            } else if (channel == 5) {
                return "kingkongPageIn";
            }
        }
        return "";
    }


    public void onScrollToTop() {
        // Throws if setLMagexContext has not been called, since lMagexContext is dereferenced
        // without a check.
        lMagexContext.setSourceUrl(getTabName());
    }

    public String getTabName() {
        // Starts from the supermarket tab, so the empty channel and unknown channels also resolve
        // to it.
        String tabName = "retail_supermarket_tab";
        switch (getChannel()) {
            case "flower":
                tabName = "retail_flower_tab";
                break;
            case "fresh":
                tabName = "retail_new_fresh_tab";
                break;
            case "kitchen":
                tabName = "retail_new_kitchen_tab";
                break;
            case "supermarket":
                tabName = "retail_supermarket_tab";
                break;
            case "health":
                tabName = "retail_med_tab";
                break;
            case "kingkongPageIn":
                tabName = "retail_new_kingkong_pagin_tab";
                break;
            default:
                break;
        }
        return tabName;
    }

    /**
     * 是否展示筛选框内的筛选面板入口
     * @param show
     */
    public void adjustFilterPanelEntrance(boolean show) {
        // Acts only when the requested state differs from the current one. Hiding adds 12 dp of
        // right padding. Showing sets the right padding to 0 rather than restoring an earlier
        // value. Entrance visibility changes only when mFilterEntranceLayout is non-null.
        if (mShowFilterPanelEntrance != show) {
            mShowFilterPanelEntrance = show;
            if (show) {
                if (mFilterEntranceLayout != null) {
                    mFilterEntranceLayout.setVisibility(View.VISIBLE);
                }

                setPadding(getPaddingLeft(), getPaddingTop(), 0, getPaddingBottom());
            } else {
                if (mFilterEntranceLayout != null) {
                    mFilterEntranceLayout.setVisibility(View.GONE);
                }

                final int right = ScreenUtil2.dpToPxRounded(12f);
                setPadding(getPaddingLeft(), getPaddingTop(), right, getPaddingBottom());
            }
        }
    }

    public void setOriginModel(ShopFilter origin) {
        // Applies the shop filter to the popup bar's builder only; the rapid builder is not
        // touched here.
        mFilterBarBuilder.applyShopFilter(origin);
    }

    public void clearRapidFilterChecked() {
        mRapidBuilder.unCheckAll();
    }

    @Override
    public void setTag(Object tag) {
        setTag(256, tag);
    }

    @Override
    public Object getTag() {
        return super.getTag(256);
    }

    @Override
    public void onFilterExposure(FilterBuilder builder) {

    }

    @Override
    public void onFilterClick(FilterBuilder builder) {

    }

    /**
     * Finds the clicked item's 1-based position, by reference, among popup items with the same
     * key, for welfareFilter and shopAttrFilter only. It then records a click with that position.
     * Items with other keys are not tracked. If the item is not found, the position stays 1.
     * Example: for items [welfare A, shopAttr X, welfare B], tapping B gives position 2 and
     * tapping X gives 1.
     */
    @Override
    public void onItemClick(FilterBuilder builder, FilterItem item) {
        try {
            if (item != null && builder != null && builder.getItems() != null) {
                List<FilterItem> welfareList = new ArrayList<>();//服务筛选
                List<FilterItem> shopAttrList = new ArrayList<>();//品质筛选
                for (int i = 0; i < builder.getItems().size(); i++) {
                    if ("welfareFilter".equals(builder.getItems().get(i).getFilterKey())) {
                        welfareList.add(builder.getItems().get(i));
                    }
                    if ("shopAttrFilter".equals(builder.getItems().get(i).getFilterKey())) {
                        shopAttrList.add(builder.getItems().get(i));
                    }
                }
                int index = 1;
                if ("welfareFilter".equals(item.getFilterKey())) {
                    for (int i = 0; i < welfareList.size(); i++) {
                        if (item == welfareList.get(i)) {
                            index = i + 1;
                            break;
                        }
                    }
                }
                if ("shopAttrFilter".equals(item.getFilterKey())) {
                    for (int i = 0; i < shopAttrList.size(); i++) {
                        if (item == shopAttrList.get(i)) {
                            index = i + 1;
                            break;
                        }
                    }
                }

                final int index2 = index;
                if ("welfareFilter".equals(item.getFilterKey())) {
                    HashMap<String, String> paramsMap = new HashMap<String, String>() {{
                        put("alsc_source", "ut_source_title^^" + item.getName());
                    }};
                    RetailFilterTrackUtils.trackClick(this, "Retail_Click_Select_Pupop_Activity", "select-pupop-activity", String.valueOf(index2), paramsMap);
                }
                if ("shopAttrFilter".equals(item.getFilterKey())) {
                    HashMap<String, String> paramsMap = new HashMap<String, String>() {{
                        put("alsc_source", "ut_source_title^^" + item.getName());
                    }};
                    RetailFilterTrackUtils.trackClick(this, "Retail_Click_Select_Pupop_Sevice", "select-pupop-sevice", String.valueOf(index2), paramsMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConfirmClick(FilterBuilder builder, AverageCostGather averageCostGather) {
        // Only while showSortCount is true: updates the badge from the builder's checked count,
        // re-syncs the category label from the selected params, and records a confirm click.
        if (null != vFilterBar && showSortCount) {
            updateUserCheckCount(builder.countChecked());
            //更新垂类筛选框
            updateChannelSelected();
            HashMap<String, String> paramsMap = new HashMap<String, String>() {{
                put("select-pupop-check", "筛选组件-展开状态查看tab");
            }};
            RetailFilterTrackUtils.trackClick(this, "Retail_Click_Select_Pupop_Check", "select-pupop-check", "1", paramsMap);
        }
    }

    @Override
    public void onClearClick(FilterBuilder builder) {
        // Only records a tracking click; no state in this class is reset here.
        HashMap<String, String> paramsMap = new HashMap<String, String>() {{
            put("select-pupop-clean", "筛选组件-展开状态清空tab");
        }};
        RetailFilterTrackUtils.trackClick(this, "Retail_Click_Select_Pupop_Clean", "select-pupop-clean", "1", paramsMap);
    }

    /**
     * Shared by both builders. On every change, it refreshes CacheMeta for the current channel,
     * picks the other builder, and sets expanded on the first equal item whose flag differs from
     * checked. If setting the flag reports back through this listener, the differs test stops the
     * echo once both sides agree.
     */
    public class FilterBuilderCallback implements FilterBuilder.OnItemCheckedListener {

        /**
         * Private, so only the enclosing view can create the listener even though the class is
         * public.
         */
        private FilterBuilderCallback() {
        }

        @Override
        public void onFilterItemCheckedChanged(FilterBuilder builder, FilterItem filterItem, boolean checked) {
            CacheMeta.getInstance().update(getChannel(), lMagexContext);

            // 同步另一个筛选构建器中相同项的选中状态
            FilterBuilder dstBuilder = (builder == mRapidBuilder) ? mFilterBarBuilder : mRapidBuilder;

            List<FilterItemImpl> items = dstBuilder.getItems();

            for (FilterItemImpl item : items) {
                if (item.equals(filterItem) && item.isExpanded() != checked) {
                    item.setExpanded(checked);
                    break;
                }
            }
        }
    }

    /**
     * 更新用户选择的条数
     */
    public void updateUserCheckCount(int size) {
        // Marks the count view selected and highlighted, then sets its text and background.
        // setFilterCount hides the view at its end, so none of this becomes visible.
        CacheMeta.getInstance().update(getChannel(), lMagexContext);
        mSortCountTV.setSelected(true);
        mSortCountTV.setHighlightEnabled(true);
        setFilterCount(size);
    }

    /**
     * Scans the selected FilterParams pairs. For each categoryFilter pair, every channel item
     * whose key value equals the pair's value is shown highlighted and stored as the bar's
     * selection, so with several matches the last one wins. The map is keyed by pair key only to
     * test for presence. When there is no categoryFilter pair, or no selections at all, the
     * category is reset. Nothing happens when the sort model or its channel list is missing.
     */
    public void updateChannelSelected() {
        try {
            if (null != mFilterParameter && null != mFilterParameter.getSortFilterModel() && null != mFilterParameter.getSortFilterModel().getNrChannelFilters()) {
                LinkedHashSet<FilterParams.ParamPair> selectedFilters = mFilterParameter.getSelectedFilters();
                if (null != selectedFilters && selectedFilters.size() != 0) {
                    Map<String, FilterParams.ParamPair> filterParamsMap = new HashMap<>();
                    Iterator<FilterParams.ParamPair> it = selectedFilters.iterator();
                    while (it.hasNext()) {
                        FilterParams.ParamPair param = it.next();
                        filterParamsMap.put(param.key, param);
                        //分类选择更新
                        if (KEY_CATEGORY_FILTER.equals(param.key)) {
                            List<FilterConfig.FilterItem> mChannelList = mFilterParameter.getSortFilterModel().getNrChannelFilters();
                            for (FilterConfig.FilterItem filterItem : mChannelList) {
                                if (filterItem.getKeyValue().equals(param.value)) {
                                    updateChannelSortText(filterItem.getName(), false);
                                    if (null != vFilterBar) {
                                        vFilterBar.setNrChannelSelect(filterItem);
                                    }
                                }
                            }
                        }
                    }
                    //如果没有分类筛选参数，重置分类
                    if (!filterParamsMap.containsKey("categoryFilter")) {
                        resetChannel();
                    }
                } else {
                    resetChannel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the first channel item's name as the reset label, falling back to the literal default
     * only when the channel list is missing. An empty list makes get(0) throw, and the catch
     * absorbs it, so nothing is reset. The label is unhighlighted, the hover background restored
     * and the bar's selection cleared.
     */
    private void resetChannel() {
        try {
            String name = "全部分类";
            if(null!=mFilterParameter && null!=mFilterParameter.getSortFilterModel() && null!=mFilterParameter.getSortFilterModel().getNrChannelFilters()){
                List<FilterConfig.FilterItem>  nrChannelFilters = mFilterParameter.getSortFilterModel().getNrChannelFilters();
                FilterConfig.FilterItem filterItem = nrChannelFilters.get(0);
                name = filterItem.getName();
            }
            if(null!=mSortFoldedVtyTV){
                mSortFoldedVtyTV.setText(name);
                mSortFoldedVtyTV.setHighlighted(false);
            }
            if(null!=mSortFoldedVtyFL){
                mSortFoldedVtyFL.setBackgroundResource(R.drawable.newretail_sp_item_background_home_rapid_filter_hover);
            }
            if (null!=vFilterBar){
                vFilterBar.setNrChannelSelect(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setFilterCount(int size) {
        // A size of zero or less gives empty text and no background. Example: size 3 gives text 3
        // on the count drawable.
        mSortCountTV.setText(size > 0 ? String.valueOf(size) : "");

        // With a themed colour configured, the drawable is mutated before tinting so the shared
        // drawable state is not recoloured for other users of that resource.
        if (!TextUtils.isEmpty(FilterGuide.FilterStyle.getFilterColor())) {
            GradientDrawable bg = (GradientDrawable) ResourceHelper.getDrawable(R.drawable.fl_filter_bar_count).mutate();
            bg.setColor(Color.parseColor(FilterGuide.FilterStyle.getFilterColor()));
            ViewUtils.setBackground(mSortCountTV, size <= 0 ? null : bg);
        } else {
            ViewUtils.setBackground(mSortCountTV, size <= 0 ? null : (GradientDrawable) ResourceHelper.getDrawable(R.drawable.fl_filter_bar_count));
        }
        // Hidden unconditionally after the text and background are prepared.
        mSortCountTV.setVisibility(View.GONE);//不展示红色气泡
    }

    public void updateSortText(String sort, boolean isInit) {
        // An empty or null name falls back to the default label. Outside init, the label is
        // highlighted and its highlight drawable is copied onto the container. The typeface is
        // reset to default on every call.
        mSortFoldedTV.setText(TextUtils.isEmpty(sort) ? "综合排序" : sort);
        if (!isInit) {
            mSortFoldedTV.setHighlighted(true);
            mSortFoldedFl.setBackground(mSortFoldedTV.getBgDrawable());
        }
        mSortFoldedTV.setTypeface(Typeface.DEFAULT);
    }

    public void updateChannelSortText(String sort, boolean isInit) {
        // Same rules as updateSortText, applied to the category label and its container.
        if (null != mSortFoldedVtyTV) {
            mSortFoldedVtyTV.setText(TextUtils.isEmpty(sort) ? "全部分类" : sort);
            if (!isInit) {
                mSortFoldedVtyTV.setHighlighted(true);
                mSortFoldedVtyFL.setBackground(mSortFoldedVtyTV.getBgDrawable());
            }
            mSortFoldedVtyTV.setTypeface(Typeface.DEFAULT);
        }

    }

    /**
     * 更新背景
     *
     * @param mSettingSortBg
     */
    public void upDateFilterBg(boolean mSettingSortBg, boolean isSelectOrHighlight) {

        // Refreshes CacheMeta, then chooses between two looks. True gives a grey view background,
        // rapid chip theme 0 and the default drawable. False gives white, theme 1 and the hover
        // drawable. A sort or category label that is selected or highlighted keeps its own
        // background drawable instead of the chosen one.
        CacheMeta.getInstance().update(getChannel(), lMagexContext);
        if (mSettingSortBg) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f5));
            NewretailRapidFilterView rapidFilterView = mRapidPresenter.getView();
            if (rapidFilterView != null) {
                rapidFilterView.setTheme(0);
            }
        } else {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            NewretailRapidFilterView rapidFilterView = mRapidPresenter.getView();
            if (rapidFilterView != null) {
                rapidFilterView.setTheme(1);
            }
        }
        if (mSortFoldedTV != null && mSortFoldedTV.isSelectOrHighlight()) {
            mSortFoldedFl.setBackground(mSortFoldedTV.getBgDrawable());
        } else {
            mSortFoldedFl.setBackgroundResource(mSettingSortBg ? R.drawable.newretail_sp_item_background_home_rapid_filter_default : R.drawable.newretail_sp_item_background_home_rapid_filter_hover);
        }
        if (mSortFoldedVtyTV != null && mSortFoldedVtyTV.isSelectOrHighlight()) {
            mSortFoldedVtyFL.setBackground(mSortFoldedVtyTV.getBgDrawable());
        } else {
            mSortFoldedVtyFL.setBackgroundResource(mSettingSortBg ? R.drawable.newretail_sp_item_background_home_rapid_filter_default : R.drawable.newretail_sp_item_background_home_rapid_filter_hover);
        }
    }


    /**
     * Returns an empty spm name; setPageSpmName passes whatever an override returns to the rapid
     * presenter.
     */
    protected String getPageSpmName() {
        return "";
    }


}
