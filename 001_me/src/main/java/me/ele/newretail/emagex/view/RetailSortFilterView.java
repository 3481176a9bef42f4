/*
 * Builds a vertical strip made of an inflated sort/filter bar and an optional row of up to four
 * quick filter chips below it. Three FilterBuilders (quick chips, main filter, shop filter) share
 * one FilterItemCheckedCallback, so a change in one builder is mirrored into the other two.
 * setFilterParameter installs the bar callbacks, which turn FilterGroup lists into FilterSelection
 * builders and fetch result counts through either a page-context refresh or a network request.
 * FilterBgEvent messages received while attached switch the background between rounded and square
 * styles. Each method first asks AndroidInstantRuntime.support with its own id and, on true,
 * forwards its arguments to ipc$dispatch instead of running its body.
 */
package me.ele.newretail.emagex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.refresh.RefreshCard;
import me.ele.android.lmagex.refresh.RefreshResponse;
import me.ele.base.EventBus2;
import me.ele.base.JsonConverter;
import me.ele.base.EventRegistry;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterItemInfo;
import me.ele.filterbar.filter.FilterParamUtils;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.filterbar.filter.model.AttributeItem;
import me.ele.filterbar.filter.model.FilterSelection;
import me.ele.filterbar.filter.model.PromotionItem;
import me.ele.filterbar.filter.model.ShopItem;
import me.ele.filterbar.filter.model.SortFilterGroup;
import me.ele.filterbar.filter.view.FilterPopupLayout;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.newretail.model.ApiResponse;
import me.ele.newretail.model.FilterCountData;
import me.ele.newretail.model.filter.FilterGroup;
import me.ele.newretail.model.filter.FilterItemTypeEnum;
import me.ele.newretail.model.filter.FilterOption;
import me.ele.newretail.common.event.FilterBgEvent;
import me.ele.newretail.common.biz.contract.Callback2;
import me.ele.newretail.common.biz.contract.RetailApi;
import me.ele.newretail.helper.FilterViewAnimationHelper;
import me.ele.newretail.widget.filter.NewretailRapidFilterView;
import me.ele.newretail.widget.filter.RapidFilterPresenter;
import me.ele.star.homepage.model.ShopFilterModel;

public class RetailSortFilterView extends LinearLayout {

    /**
     * Static handler slot read at the top of every method; whenever AndroidInstantRuntime.support
     * accepts it for that method's id, the call goes to ipc$dispatch with this and the arguments.
     */
    private static transient IpChange $ipChange;
    /**
     * Key for the overridden setTag/getTag pair, which use the literal 256 directly; the plain
     * view tag stays free for SORT_FILTER_VIEW_TAG.
     */
    private static final int ORIGIN_TAG_KEY = 256;
    /**
     * Matches the literal 4 in updateRapidFilters: fewer than 4 items shows no chips, and more
     * than 4 are cut to the first 4.
     */
    private static final int RAPID_FILTER_COUNT = 4;
    /**
     * Marker placed through super.setTag in the constructor; the overridden setTag cannot
     * overwrite it.
     */
    private static final String SORT_FILTER_VIEW_TAG = "sort_filter_view_tag";
    private FilterViewAnimationHelper animationHelper;
    /**
     * Main filter builder, owned by vFilterBar and fetched in init; the checked callback compares
     * against this reference.
     */
    private FilterBuilder mFilterBarBuilder;
    private FilterParameter mFilterParameter;
    /**
     * Filled by dependency injection, not by this class; only the non-page path of
     * requestFilterCount uses it.
     */
    @Inject
    RetailApi mMTopNet;
    /**
     * Kept here as well as on the bar, because the quick chip click listener calls it directly.
     */
    private SortFilterBar.OnScrollToSortFilterListener mOnScrollToSortFilterListener;
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * view's context here; this builder belongs to this view, not to the bar.
     */
    private FilterBuilder mRapidBuilder = new FilterBuilder(getContext());
    /**
     * Renders the quick chip row from mRapidBuilder and exposes the chip view so upDateFilterBg
     * can theme it.
     */
    private RapidFilterPresenter mRapidPresenter = new RapidFilterPresenter();
    /**
     * Shop filter builder, also owned by vFilterBar and fetched in init.
     */
    private FilterBuilder mShopFilterBarBuilder;
    protected SortFilterBar vFilterBar;
    protected FrameLayout vSortFilter;

    /**
     * Starts true to match the rounded background and color_f5 that init applies; upDateFilterBg
     * returns early when asked for the state it already holds.
     */
    private boolean mIsShowCorner = true;

    public RetailSortFilterView(Context context) {
        this(context, null);
    }

    public RetailSortFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run before the tag is set, and super.setTag is used so the marker lands in the
     * plain tag slot instead of under key 256.
     */
    public RetailSortFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        super.setTag(SORT_FILTER_VIEW_TAG);
    }

    /**
     * Inflates the layout, binds the two child views, registers for events, and links the three
     * builders through one shared checked callback.
     */
    private void init(Context context) {
        IpChange ipChange = $ipChange;

        if (!AndroidInstantRuntime.support(ipChange, "13764")) {
            setOrientation(LinearLayout.VERTICAL);
            setWillNotDraw(false);
            // Inflating with this as root attaches the layout, so the findViewById calls below can
            // find the bar and its frame.
            inflate(context, R.layout.newretail_view_sort_filter, this);
            vFilterBar = findViewById(R.id.sort_filter_bar);
            vSortFilter = findViewById(R.id.fl_sort_filter);
            // Registers with EventRegistry and EventBus2; onAttachedToWindow registers again only
            // when isRegistered is false.
            EventRegistry.register(this);
            EventRegistry.register((Object) this);
            EventBus2.getInstance().register(this);

            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f5));

            // Both builders come from vFilterBar, so this has to follow its lookup above.
            mFilterBarBuilder = vFilterBar.getFilterBuilder();
            mShopFilterBarBuilder = vFilterBar.getShopFilterBuilder();

            // The presenter is attached before any item is added, so createView in
            // updateRapidFilters finds it set.
            mRapidBuilder.setPresenter(mRapidPresenter);

            // keeps the same filter item checked across the rapid, filter and shop builders
            FilterItemCheckedCallback callback = new FilterItemCheckedCallback();
            mRapidBuilder.addOnItemCheckedChangedListener(callback);
            mFilterBarBuilder.addOnItemCheckedChangedListener(callback);
            mShopFilterBarBuilder.addOnItemCheckedChangedListener(callback);

            vFilterBar.setFilterTitle("全部筛选");
            // post queues the runnable on the UI thread, so the rounded drawable is applied after
            // construction finishes; it matches the initial mIsShowCorner = true.
            vFilterBar.post(new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "13805")) {
                        ViewCompat.setBackground(RetailSortFilterView.this.vFilterBar, ContextCompat.getDrawable(RetailSortFilterView.this.getContext(), R.drawable.newretail_bg_sort_bar_round_white));
                    } else {
                        ipChange.ipc$dispatch("13805", new Object[]{this});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("13764", new Object[]{this, context});
        }
    }

    /**
     * Sets the listener in two places: the bar uses its copy, and quick chip clicks read
     * mOnScrollToSortFilterListener.
     */
    public void setOnScrollToSortFilterListener(SortFilterBar.OnScrollToSortFilterListener onScrollToSortFilterListener) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13772")) {
            this.mOnScrollToSortFilterListener = onScrollToSortFilterListener;
            vFilterBar.setOnScrollToSortFilterListener(onScrollToSortFilterListener);
        } else {
            ipChange.ipc$dispatch("13772", new Object[]{this, onScrollToSortFilterListener});
        }
    }

    public void dismissPopupWindow() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13757")) {
            // The null check lets this be called safely whatever the bar's state; true is passed
            // straight to the bar's dismiss.
            if (vFilterBar != null) {
                this.vFilterBar.dismissPopupWindow(true);
            }
        } else {
            ipChange.ipc$dispatch("13757", new Object[]{this});
        }
    }

    /**
     * Clears every quick chip selection; the other builders are not touched here.
     */
    public void clearRapidBuilder() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13755")) {
            mRapidBuilder.unCheckAll();
        } else {
            ipChange.ipc$dispatch("13755", new Object[]{this});
        }
    }

    /**
     * Re-registers after a detach and re-attach; the isRegistered guard stops a double
     * registration with the one done in init.
     */
    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13765")) {
            super.onAttachedToWindow();
            if (!EventBus2.getInstance().isRegistered(this)) {
                EventBus2.getInstance().register(this);
            }
        } else {
            ipChange.ipc$dispatch("13765", new Object[]{this});
        }
    }

    /**
     * Unregistering on detach stops FilterBgEvent delivery to a view that is off screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13766")) {
            super.onDetachedFromWindow();
            if (EventBus2.getInstance().isRegistered(this)) {
                EventBus2.getInstance().unregister(this);
            }
        } else {
            ipChange.ipc$dispatch("13766", new Object[]{this});
        }
    }

    /**
     * Does work only when a different parameter instance is passed. Passing the same instance
     * again is a no-op, so the callbacks keep the magexContext and filterInfoItemMoList from the
     * first call with that instance. parameter must be non-null, because it is dereferenced right
     * away.
     */
    public void setFilterParameter(final PageContext2 magexContext, FilterParameter parameter, final List<FilterGroup> filterInfoItemMoList) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13770")) {
            if (this.mFilterParameter != parameter) {
                this.mFilterParameter = parameter;
                // The quick chip builder is cast to FilterParameter.Listener so it hears parameter
                // changes; the cast throws ClassCastException if FilterBuilder does not implement
                // it.
                this.mFilterParameter.addListener((FilterParameter.Listener) this.mRapidBuilder);
                vFilterBar.setFilterParameter(this.mFilterParameter);
                // With counts on, the bar's popup asks requestCount, which leads to
                // requestFilterCount below.
                vFilterBar.setShowFilterCount(true);
                // Callback for the main filter popup. It reads only groups whose scene is
                // "search", and its two request methods build the same selection.
                vFilterBar.setCallback(new SortFilterBar.FilterCallback() {
                    @Override
                    public void requestComprehensive(SortFilterBar.FilterRequest filterRequest) {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "13841")) {
                            if (CollectionUtils.isEmpty(filterInfoItemMoList)) {
                                return;
                            }

                            FilterSelection.Builder builder = new FilterSelection.Builder();
                            for (FilterGroup filterGroup : filterInfoItemMoList) {
                                if (("search".equals(filterGroup.getScene()))) {
                                    // forType gives null for a type it does not know, and the null
                                    // check skips that group instead of switching on null.
                                    FilterItemTypeEnum type = FilterItemTypeEnum.forType(filterGroup.getType());
                                    if (type != null) {
                                        switch (type) {
                                            case ACTIVITY:
                                                ArrayList<PromotionItem> promotions = new ArrayList<>();
                                                buildPromotions(filterGroup, promotions);
                                                builder.setPromotions(promotions);
                                                break;
                                            case SHOP:
                                                ArrayList<AttributeItem> supports = new ArrayList<>();
                                                buildSupports(filterGroup, supports);
                                                builder.setAttributes(supports);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }

                            filterRequest.onResult(builder);
                        } else {
                            ipChange.ipc$dispatch("13841", new Object[]{this, filterRequest});
                        }
                    }

                    @Override
                    public void requestFilter(SortFilterBar.FilterRequest filterRequest) {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "13849")) {
                            if (CollectionUtils.isEmpty(filterInfoItemMoList)) {
                                return;
                            }

                            FilterSelection.Builder builder = new FilterSelection.Builder();
                            for (FilterGroup filterGroup : filterInfoItemMoList) {
                                if (("search".equals(filterGroup.getScene()))) {
                                    FilterItemTypeEnum type = FilterItemTypeEnum.forType(filterGroup.getType());
                                    if (type != null) {
                                        switch (type) {
                                            case ACTIVITY:
                                                ArrayList<PromotionItem> promotions = new ArrayList<>();
                                                buildPromotions(filterGroup, promotions);
                                                builder.setPromotions(promotions);
                                                break;
                                            case SHOP:
                                                ArrayList<AttributeItem> supports = new ArrayList<>();
                                                buildSupports(filterGroup, supports);
                                                builder.setAttributes(supports);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }

                            filterRequest.onResult(builder);
                        } else {
                            ipChange.ipc$dispatch("13849", new Object[]{this, filterRequest});
                        }
                    }

                    @Override
                    public void requestCount(FilterParameter filterParameter, FilterPopupLayout.CountCallback countCallback) {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "13846")) {
                            requestFilterCount(magexContext, filterParameter, countCallback);
                        } else {
                            ipChange.ipc$dispatch("13846", new Object[]{this, filterParameter, countCallback});
                        }
                    }

                    @Override
                    public void onFilterInflated(FilterBuilder filterBuilder) {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "13838")) {
                            for (FilterItem filterItem : filterBuilder.getItems()) {
                                // The chip count is read again for each popup item, so the inner
                                // loop always spans the builder's current list.
                                int rapidFilterItemCount = mRapidBuilder.getItemList().size();
                                for (int i = 0, count = rapidFilterItemCount; i < count; i++) {
                                    if (filterItem.equals(mRapidBuilder.getItemList().get(i))) {
                                        if (filterItem.isCheckable()) {
                                            filterItem.setExpanded(true);
                                        }
                                    }
                                }
                            }

                            vFilterBar.updateFilterViewHighlight();
                        } else {
                            ipChange.ipc$dispatch("13838", new Object[]{this, filterBuilder});
                        }
                    }
                });

                // Callback for the shop filter popup. Unlike the main callback it ignores scene
                // and takes only SHOP_CAT groups, turning them into ShopItem lists.
                vFilterBar.setShopFilterCallback(new SortFilterBar.FilterCallback() {
                    @Override
                    public void requestComprehensive(SortFilterBar.FilterRequest filterRequest) {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "13930")) {
                            // An empty group list returns without calling onResult, as in the main
                            // callback.
                            if (CollectionUtils.isEmpty(filterInfoItemMoList)) {
                                return;
                            }
                            FilterSelection.Builder builder = new FilterSelection.Builder();

                            for (FilterGroup filterGroup : filterInfoItemMoList) {
                                FilterItemTypeEnum type = FilterItemTypeEnum.forType(filterGroup.getType());
                                if (type == FilterItemTypeEnum.SHOP_CAT) {
                                    ArrayList<ShopItem> shopItems = new ArrayList<>();
                                    buildShops(filterGroup, shopItems);
                                    builder.setShops(shopItems);
                                }
                            }
                            filterRequest.onResult(builder);
                        } else {
                            ipChange.ipc$dispatch("13930", new Object[]{this, filterRequest});
                        }
                    }

                    @Override
                    public void requestFilter(SortFilterBar.FilterRequest filterRequest) {
                        // Same SHOP_CAT selection as requestComprehensive just above.
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "13940")) {
                            if (CollectionUtils.isEmpty(filterInfoItemMoList)) {
                                return;
                            }

                            FilterSelection.Builder builder = new FilterSelection.Builder();
                            for (FilterGroup filterGroup : filterInfoItemMoList) {
                                FilterItemTypeEnum type = FilterItemTypeEnum.forType(filterGroup.getType());
                                if (type == FilterItemTypeEnum.SHOP_CAT) {
                                    ArrayList<ShopItem> shopItems = new ArrayList<>();
                                    buildShops(filterGroup, shopItems);
                                    builder.setShops(shopItems);
                                }
                            }
                            filterRequest.onResult(builder);
                        } else {
                            ipChange.ipc$dispatch("13940", new Object[]{this, filterRequest});
                        }
                    }

                    @Override
                    public void requestCount(FilterParameter filterParameter, FilterPopupLayout.CountCallback countCallback) {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "13936")) {
                            requestFilterCount(magexContext, filterParameter, countCallback);
                        } else {
                            ipChange.ipc$dispatch("13936", new Object[]{this, filterParameter, countCallback});
                        }
                    }

                    @Override
                    public void onFilterInflated(FilterBuilder filterBuilder) {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "13923")) {
                            for (FilterItem filterItem : filterBuilder.getItems()) {
                                int rapidFilterItemCount = mRapidBuilder.getItemList().size();
                                for (int i = 0, count = rapidFilterItemCount; i < count; i++) {
                                    if (filterItem.equals(mRapidBuilder.getItemList().get(i))) {
                                        if (filterItem.isCheckable()) {
                                            filterItem.setExpanded(true);
                                        }
                                    }
                                }
                            }
                            vFilterBar.updateFilterViewHighlight();
                        } else {
                            ipChange.ipc$dispatch("13923", new Object[]{this, filterBuilder});
                        }
                    }

                });

                // The bar calls gather whenever it needs quick chip items, and getItemList is read
                // again on each call, so chips added later by updateRapidFilters are included.
                vFilterBar.setRapidFilterGather(new SortFilterBar.RapidFilterGather() {
                    @Override
                    public List<FilterItem> gather() {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "13959")) {
                            return mRapidBuilder.getItemList();
                        }
                        return (List) ipChange.ipc$dispatch("13959", new Object[]{this});
                    }
                });
            }

        } else {
            ipChange.ipc$dispatch("13770", new Object[]{this, magexContext, parameter, filterInfoItemMoList});
        }
    }

    /**
     * Chooses how to count results. If magexContext is non-null and its page name equals a fixed
     * container name, it refreshes a shop list card and reads the total from the response.
     * Otherwise it posts the request parameters through mMTopNet. In both paths the callback runs
     * only after a parsed success.
     */
    private void requestFilterCount(final PageContext2 magexContext, FilterParameter parameter, final FilterPopupLayout.CountCallback callback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13768")) {
            if (magexContext != null && !TextUtils.isEmpty(magexContext.getPageName()) && "eleme_retail_kingkong_pagein_container".equals(magexContext.getPageName())) {
                // The filter parameters are turned into a map, and searchTotal=true is added
                // before they go into the refresh card.
                Map<String, Object> params = FilterParamUtils.toMap(parameter.getParams());
                params.put("searchTotal", true);
                magexContext.refresh(RefreshCard.createRefreshCard("retail_kingkong_shoplist").setForbidDefaultProcess(true).putAll(params).setCallback(new RefreshCard.Callback() {
                    @Override
                    public boolean onRefreshFailed(Throwable throwable, RefreshCard refreshCard) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "14000")) {
                            return ((Boolean) ipChange.ipc$dispatch("14000", new Object[]{this, throwable, refreshCard})).booleanValue();
                        }
                        return false;
                    }

                    @Override
                    public boolean onRefreshSuccess(RefreshResponse refreshResponse, RefreshCard refreshCard) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "14006")) {
                            return ((Boolean) ipChange.ipc$dispatch("14006", new Object[]{this, refreshResponse, refreshCard})).booleanValue();
                        }
                        // The total is read from data → retail_kingkong_shoplist → extendBlock →
                        // total. A null parentData skips everything without a callback.
                        JSONObject parentData = (JSONObject) refreshResponse.getModel().getData().get("data");
                        if (parentData != null) {
                            try {
                                JSONObject childData = (JSONObject) parentData.get("retail_kingkong_shoplist");
                                // If a level is missing, a NullPointerException is thrown. If
                                // total is not stored as an Integer, a ClassCastException is
                                // thrown. Either one is caught and printed below, and onCount is
                                // not called.
                                int total = ((Integer) ((JSONObject) childData.get("extendBlock")).get("total")).intValue();
                                callback.onCount(total);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }
                }));
                // The return keeps the network path below from also running for the container
                // page.
                return;
            }

            // toRequestParams(2) is serialized with Gson and sent under "retail_shoplist" with
            // getChannel(), which is empty text unless a subclass overrides it.
            mMTopNet.request("retail_shoplist", getChannel(), JsonConverter.getGson().toJson(parameter.toRequestParams(2)), new Callback2<org.json.JSONObject>() {
                @Override
                public void onError(Throwable throwable) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "13903")) {
                        ipChange.ipc$dispatch("13903", new Object[]{this, throwable});
                    }
                }

                @Override
                public void onSuccess(org.json.JSONObject object) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "13910")) {
                        // A null body returns without a callback.
                        if (object == null) {
                            return;
                        }

                        ApiResponse<FilterCountData> response = null;
                        try {
                            // The anonymous TypeToken subclass keeps the full generic type
                            // ApiResponse<FilterCountData> for Gson; a parse failure leaves
                            // response null.
                            response = JsonConverter.getGson().fromJson(object.toString(), new TypeToken<ApiResponse<FilterCountData>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A response that fails isSuccess gives no callback. A successful one with
                        // null data reports 0; for example, data with total 37 reports 37.
                        if (response != null && response.isSuccess()) {
                            FilterCountData filterCountData = response.getData();
                            callback.onCount(filterCountData != null ? filterCountData.getTotal() : 0);
                        }
                    } else {
                        ipChange.ipc$dispatch("13910", new Object[]{this, object});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("13768", new Object[]{this, magexContext, parameter, callback});
        }
    }

    /**
     * Appends one PromotionItem per option in order, copying name, key and icon hash; the id
     * becomes text through String.valueOf, so a numeric 12 becomes "12".
     */
    private void buildPromotions(FilterGroup filterGroup, List<PromotionItem> promotions) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13748")) {
            for (FilterOption option : filterGroup.getOptions()) {
                PromotionItem item = new PromotionItem();
                item.setName(option.getName());
                item.setKey(option.getKey());
                item.setIconHash(option.getIconHash());
                item.setId(String.valueOf(option.getId()));
                promotions.add(item);
            }
        } else {
            ipChange.ipc$dispatch("13748", new Object[]{this, filterGroup, promotions});
        }
    }

    /**
     * Same option-to-item mapping as buildPromotions, producing AttributeItem entries for SHOP
     * groups.
     */
    private void buildSupports(FilterGroup filterGroup, List<AttributeItem> supports) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13752")) {
            for (FilterOption option : filterGroup.getOptions()) {
                AttributeItem item = new AttributeItem();
                item.setName(option.getName());
                item.setKey(option.getKey());
                item.setIconHash(option.getIconHash());
                item.setId(String.valueOf(option.getId()));
                supports.add(item);
            }
        } else {
            ipChange.ipc$dispatch("13752", new Object[]{this, filterGroup, supports});
        }
    }

    /**
     * Same mapping again, producing ShopItem entries for SHOP_CAT groups in the shop popup.
     */
    private void buildShops(FilterGroup filterGroup, List<ShopItem> shops) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13751")) {
            for (FilterOption option : filterGroup.getOptions()) {
                ShopItem item = new ShopItem();
                item.setName(option.getName());
                item.setKey(option.getKey());
                item.setIconHash(option.getIconHash());
                item.setId(String.valueOf(option.getId()));
                shops.add(item);
            }
        } else {
            ipChange.ipc$dispatch("13751", new Object[]{this, filterGroup, shops});
        }
    }

    /**
     * Builds the chip row once. It needs at least 4 items and an empty quick chip builder, and the
     * isEmpty guard stops later calls from adding a second row once items exist. For example, 3
     * items show nothing, and 6 items show only the first 4.
     */
    public void updateRapidFilters(List<SortFilterGroup.SortFilterItem> mRapidFilterItems) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13789")) {
            if (CollectionUtils.size(mRapidFilterItems) >= 4 && mRapidBuilder.isEmpty()) {
                if (mRapidFilterItems.size() > 4) {
                    // subList is a view of the caller's list, not a new list; only the parameter
                    // variable is reassigned.
                    mRapidFilterItems = mRapidFilterItems.subList(0, 4);
                }

                for (int i = 0; i < mRapidFilterItems.size(); i++) {
                    final SortFilterGroup.SortFilterItem sortFilterItem = mRapidFilterItems.get(i);
                    // Each chip is added with a first argument of 0 and its key value wrapped in a
                    // one-element array.
                    mRapidBuilder
                            .addItem(0, sortFilterItem.getBadge(), sortFilterItem.getId(), sortFilterItem.getName(), sortFilterItem.getKey(), new String[]{sortFilterItem.getKeyValue()})
                            .setImageHash(sortFilterItem.getImageHash())
                            .setOnFilterItemClickListener(new FilterItemInfo.OnFilterItemClickListener() {
                                @Override
                                public boolean onFilterItemClick(FilterItemInfo filterItemInfo) {
                                    IpChange ipChange = $ipChange;
                                    if (!AndroidInstantRuntime.support(ipChange, "13797")) {
                                        if (filterItemInfo.getValues().length > 0) {
                                            if (mOnScrollToSortFilterListener != null)
                                                mOnScrollToSortFilterListener.onScrollToSortFilter();
                                        }
                                        mFilterParameter.notifyRapidFilterClicked();
                                        return false;
                                    }
                                    return ((Boolean) ipChange.ipc$dispatch("13797", new Object[]{this, filterItemInfo})).booleanValue();
                                }
                            });
                }

                // LinearLayout.addView appends at the end, so in this vertical layout the chip row
                // sits below the inflated sort/filter views.
                addView((ViewGroup) mRapidPresenter.createView(this));
            }
        } else {
            ipChange.ipc$dispatch("13789", new Object[]{this, mRapidFilterItems});
        }
    }

    public void setTitle(CharSequence title) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13783")) {
            // Title text goes straight to the bar.
            vFilterBar.setTitle(title);
        } else {
            ipChange.ipc$dispatch("13783", new Object[]{this, title});
        }
    }

    public void setOriginModel(ShopFilterModel model) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13774")) {
            // A null model is still passed to the builder, but the highlight is refreshed only for
            // a non-null model.
            mFilterBarBuilder.setOriginModel(model);
            if (model != null) {
                vFilterBar.updateFilterViewHighlight();
            }
        } else {
            ipChange.ipc$dispatch("13774", new Object[]{this, model});
        }
    }

    // Tags go under ORIGIN_TAG_KEY so the plain view tag keeps SORT_FILTER_VIEW_TAG.
    @Override
    public void setTag(Object tag) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13781")) {
            // Caller tags are stored under key 256, so they never replace the marker in the plain
            // tag slot.
            setTag(256, tag);
        } else {
            ipChange.ipc$dispatch("13781", new Object[]{this, tag});
        }
    }

    /**
     * Returns the value stored under key 256, which is null until setTag has run, never the
     * SORT_FILTER_VIEW_TAG marker.
     */
    @Override
    public Object getTag() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13763")) {
            return super.getTag(256);
        }
        return ipChange.ipc$dispatch("13763", new Object[]{this});
    }

    /**
     * Delivered while the view is registered, that is from init or attach until detach, and passes
     * both event flags to upDateFilterBg.
     */
    public void onEvent(FilterBgEvent event) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13767")) {
            upDateFilterBg(event.isShowCorner(), event.isNeedPadding());
        } else {
            ipChange.ipc$dispatch("13767", new Object[]{this, event});
        }
    }

    /**
     * Does nothing when isShowCorner equals the current state, and then needPadding is ignored as
     * well. Switching from true to false sets square backgrounds on both views, white on this
     * view, a -5dp top padding when needPadding is true, and chip theme 1; switching back restores
     * rounded backgrounds, color_f5, zero padding, and theme 0.
     */
    public void upDateFilterBg(boolean isShowCorner, boolean needPadding) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13786")) {
            if (this.mIsShowCorner == isShowCorner)
                return;

            this.mIsShowCorner = isShowCorner;

            if (isShowCorner) {
                ViewCompat.setBackground(this.vSortFilter, ContextCompat.getDrawable(getContext(), R.drawable.newretail_bg_sort_bar_round_white));
                ViewCompat.setBackground(this.vFilterBar, ContextCompat.getDrawable(getContext(), R.drawable.newretail_bg_sort_bar_round_white));
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f5));
                // Padding is reset only when needPadding is true, so a -5dp offset set earlier
                // stays in place otherwise.
                if (needPadding)
                    this.vFilterBar.setPadding(0, 0, 0, 0);
                // The chip view is null until updateRapidFilters has created the row, so the theme
                // is skipped before that.
                NewretailRapidFilterView filterView = mRapidPresenter.getRapidFilterView();
                if (filterView != null)
                    filterView.setTheme(0);
            } else {
                ViewCompat.setBackground(this.vSortFilter, ContextCompat.getDrawable(getContext(), R.drawable.newretail_bg_sort_bar_rect_white));
                ViewCompat.setBackground(this.vFilterBar, ContextCompat.getDrawable(getContext(), R.drawable.newretail_bg_sort_bar_rect_white));
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                if (needPadding)
                    this.vFilterBar.setPadding(0, -DisplayUtils.dp2px(5f), 0, 0);
                NewretailRapidFilterView filterView = mRapidPresenter.getRapidFilterView();
                if (filterView != null)
                    filterView.setTheme(1);
            }
        } else {
            ipChange.ipc$dispatch("13786", new Object[]{this, isShowCorner, needPadding});
        }
    }

    /**
     * Empty text unless a subclass overrides it; it is passed as the channel of the count request.
     */
    protected String getChannel() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13759") ? (String) ipChange.ipc$dispatch("13759", new Object[]{this}) : "";
    }

    /**
     * Empty text by default; setPageSpmName passes whatever a subclass returns on to the chip
     * presenter.
     */
    protected String getPageSpmName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13761") ? (String) ipChange.ipc$dispatch("13761", new Object[]{this}) : "";
    }

    /**
     * This class never calls it; it copies getPageSpmName() into the presenter at the moment it
     * runs.
     */
    protected void setPageSpmName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13778")) {
            ipChange.ipc$dispatch("13778", new Object[]{this});
            return;
        }
        if (this.mRapidPresenter != null) {
            this.mRapidPresenter.setPageSpmName(getPageSpmName());
        }
    }

    /**
     * When an item's checked state changes in one builder, the items of the other two builders are
     * scanned, and only the first equal item whose expanded state differs from z is updated before
     * stopping. A change from the quick chips checks the main filter items before the shop items.
     * The isExpanded() != z test means a change echoed back finds nothing to update.
     */
    public class FilterItemCheckedCallback implements FilterBuilder.OnItemCheckedChangedListener {
        private static transient IpChange $ipChange;

        /**
         * Private, so only the outer class creates it; init shares one instance among all three
         * builders.
         */
        private FilterItemCheckedCallback() {
        }

        @Override
        public void onFilterItemCheckedChanged(FilterBuilder filterBuilder, FilterItemInfo filterItemInfo, boolean z) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "13972")) {
                List<FilterItem> items = new ArrayList<>();
                // The builder is matched by reference, and any builder other than the quick chip
                // and main filter builders is treated as the shop builder.
                if (filterBuilder == mRapidBuilder) {
                    items.addAll(mFilterBarBuilder.getItems());
                    items.addAll(mShopFilterBarBuilder.getItems());
                } else if (filterBuilder == mFilterBarBuilder) {
                    items.addAll(mRapidBuilder.getItems());
                    items.addAll(mShopFilterBarBuilder.getItems());
                } else {
                    items.addAll(mRapidBuilder.getItems());
                    items.addAll(mFilterBarBuilder.getItems());
                }
                for (FilterItem item : items) {
                    if (item.equals(filterItemInfo) && item.isExpanded() != z) {
                        item.setExpanded(z);
                        return;
                    }
                }
                return;
            }
            ipChange.ipc$dispatch("13972", new Object[]{this, filterBuilder, filterItemInfo, Boolean.valueOf(z)});
        }
    }

}
