/*
 * Hosts the sort and filter bar of a channel page and links it to the page context it is bound to.
 * A card model handed to updateView supplies the JSON fields that set the theme color, build a
 * fresh FilterParams and seed any default category choice. The bar then asks this view for popup
 * data through the request methods, which read the stored fields, and for result counts, which go
 * to ChannelFilterRequestWrapper. When the chosen options change, onOptionFilterChanged saves the
 * checked categories, announces the change and asks the page to refresh the shop list card.
 * bindLMagexContext has to come before attach so that the page message subscriptions get
 * registered.
 */
package me.ele.foodchannel.emagex;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.model.DistanceAndTimeFilter;
import me.ele.filterbar.filter.model.FilterConfig;
import me.ele.filterbar.filter.model.FilterItem;
import me.ele.filterbar.filter.model.FilterModels;
import me.ele.filterbar.filter.view.FilterPopupLayout;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.foodchannel.emagex.filter.ChildCategoryFilterTracker;
import me.ele.foodchannel.emagex.filter.FilterTrackingListener;
import me.ele.foodchannel.emagex.filter.ResultFilterTracker;
import me.ele.foodchannel.emagex.filterbar.ChannelFilterRequestWrapper;
import me.ele.foodchannel.emagex.filterbar.ChannelRapidFilterView;
import me.ele.foodchannel.emagex.filterbar.FilterInfoParser;
import me.ele.foodchannel.emagex.filterbar.FilterRequestParams;
import me.ele.foodchannel.emagex.filterbar.ParamUtils;
import me.ele.foodchannel.emagex.filterbar.SortFilterView;
import me.ele.foodchannel.utils.ChannelSwitches;
import me.ele.foodchannel.utils.ChannelViewUtils;
import me.ele.log.LogUtil2;

/**
 * emagex中筛选组件
 */
public class ChannelFilterBarView extends SortFilterView implements FilterParams.OptionFilterListener {

    /**
     * Every method below checks this field first: when AndroidInstantRuntime.support accepts the
     * method's key, the call and its arguments go to ipc$dispatch and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Filter key under which category ids are passed to the channel filter builder, both for
     * default selections and for category ids that arrive by message.
     */
    public static final String CATEGORY_KEY = "restaurantCategoryIds";
    public static final String TAG = "ChannelFilterBarView";

    /**
     * Not read or written by any code in this class.
     */
    protected boolean folded = false;
    private FilterParams mFilterParameter;
    /**
     * Card fields from the last successful updateView; the request methods build popup data from
     * it, so before that call they see null.
     */
    private JSONObject sourceData;
    private CardModel cardModel;
    /**
     * Hex selected-text color built from the theme color in updateView and reused for the rapid
     * filters.
     */
    private String textSelectedColor;
    /**
     * Set by updateFoldedStyle; while it is true, the scroll-to-sort-filter request from the bar
     * is ignored.
     */
    private boolean isSticky = false; // 是否吸顶

    /**
     * Page context this view talks to; it must be bound before attach and before updateView, since
     * most methods use it without a null check.
     */
    private PageContext2 lMagexContext;

    public ChannelFilterBarView(Context context) {
        this(context, null);
    }

    public ChannelFilterBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelFilterBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // mRapidPresenter may be null here, so the left-right alignment is set only when the superclass
        // created it.
        super(context, attrs, defStyleAttr);
        if (mRapidPresenter != null) {
            mRapidPresenter.alignLeftRight = true;
        }
        // Fixed starting background; updateFoldedStyle replaces it with a sticky or unsticky color
        // once a card is bound.
        vFilterBar.setBackgroundColor(Color.parseColor("#F3F6F8"));
        vFilterBar.addOnPopupDismissListener(mOnPopupDismissListener);
        vFilterBar.addOnPopupShowListener(mPopupShowListener);
    }

    /**
     * Hands drag control back to the page as soon as any filter popup closes.
     */
    private SortFilterBar.OnPopupDismissListener mOnPopupDismissListener = new SortFilterBar.OnPopupDismissListener() {

        @Override
        public void onPopupDismiss() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29038")) {
                ipChange.ipc$dispatch("29038", new Object[]{this});
                return;
            }
            // 弹窗关闭后恢复外层可拖动
            disableCanDrag(false);
        }
    };

    /**
     * Drag is not locked at once when a popup opens; a main-looper runnable locks it 300 ms later.
     */
    private SortFilterBar.OnPopupShowListener mPopupShowListener = new SortFilterBar.OnPopupShowListener() {

        @Override
        public void onPopupShow() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28738")) {
                ipChange.ipc$dispatch("28738", new Object[]{this});
                return;
            }
            // 延迟修改可拉动状态
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "29183")) {
                        ipChange2.ipc$dispatch("29183", new Object[]{this});
                        return;
                    }
                    // 弹窗显示后禁止外层容器可拉动
                    disableCanDrag(true);
                }
            }, 300);
        }
    };

    /**
     * Filters are cleared quietly here. clearFilterCallback uses clearAllFilters instead.
     */
    public void clearAllFilterWithOutRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28808")) {
            ipChange.ipc$dispatch("28808", new Object[]{this});
            return;
        }
        // The parameter object only exists after a successful updateView, so before that only the
        // rapid filter checks get reset.
        if (mFilterParameter != null) {
            mFilterParameter.clearAllFiltersQuietly();
        }

        clearRapidFilterChecked();
    }

    public void bindLMagexContext(PageContext2 context2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28780")) {
            ipChange.ipc$dispatch("28780", new Object[]{this, context2});
            return;
        }
        // Only stored here; the page subscriptions that depend on it are added in
        // onAttachedToWindow, so binding after attach adds none of them.
        lMagexContext = context2;
    }

    /**
     * Subscribed to on-page-disappear so that an open popup gets dismissed when the page is no
     * longer shown.
     */
    private MessageListener dissmissCallback = new MessageListener() {
        @Override
        public void onMessage(PageContext2 pageContext2, Message2 message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29120")) {
                ipChange.ipc$dispatch("29120", new Object[]{this, pageContext2, message});
                return;
            }
            dismissPopupWindow(true);
        }
    };

    /**
     * Subscribed to two events, event_page_hide_filter_bar and on-reset-filter. Unlike
     * clearAllFilterWithOutRequest, it uses the non-quiet clear on the parameter object.
     */
    private MessageListener clearFilterCallback = new MessageListener() {
        @Override
        public void onMessage(PageContext2 pageContext2, Message2 message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29155")) {
                ipChange.ipc$dispatch("29155", new Object[]{this, pageContext2, message});
                return;
            }
            if (mFilterParameter != null) {
                mFilterParameter.clearAllFilters();
            }
            clearRapidFilterChecked();
        }
    };

    /**
     * 处理 on-select-categoryId 消息
     */
    private MessageListener selectCategoryIdCallBack = new MessageListener() {
        @Override
        public void onMessage(PageContext2 pageContext2, Message2 message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29068")) {
                ipChange.ipc$dispatch("29068", new Object[]{this, pageContext2, message});
                return;
            }
            // A message can only be matched to a tab when the card has a non-empty parent block
            // item, because the match uses that item's _tabIndex_.
            if (cardModel == null || CollectionUtils2.isMapEmpty(cardModel.getParentBlockItem())) {
                return;
            }
            // Assumes the payload is a JSONObject with tabIndex and categoryId strings; other
            // payload types fail on this cast.
            JSONObject jo = (JSONObject) message.getPayload();
            String tabIndex = jo.getString("tabIndex");
            String categoryId = jo.getString("categoryId");
            // 根据获取的tabIndex判断是否是当前tab
            if (StringUtils2.equalsIgnoreNull(tabIndex, cardModel.getParentBlockItem().getString("_tabIndex_"))) {

                // Decides between two cases: the builder has no items yet and an id was sent, so
                // the id is stored as a pending option under CATEGORY_KEY; otherwise every item is
                // unchecked and the one whose id equals categoryId is marked expanded.
                if (CollectionUtils2.isCollectionEmpty(vFilterBar.getChannelFilterBuilder().getItems()) &&
                        !TextUtils.isEmpty(categoryId)) {
                    // 筛选项未加载时先记录选中的分类
                    List<FilterItem> filterItems = new ArrayList<>();
                    // Temporary item that carries only an id and reports CATEGORY_KEY as its
                    // filter key, so the builder can match it once the real category list loads.
                    FilterItem filterItem = new FilterItem() {
                        @Override
                        public String getFilterKey() {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "29228")) {
                                return (String) ipChange2.ipc$dispatch("29228", new Object[]{this});
                            }
                            return CATEGORY_KEY;
                        }
                    };
                    filterItem.setId(categoryId);
                    filterItems.add(filterItem);
                    vFilterBar.getChannelFilterBuilder().setOptions(filterItems, CATEGORY_KEY);
                } else {
                    vFilterBar.getChannelFilterBuilder().unCheckAll();
                    // Batch mode wraps the expand loop and the apply below; endBatch comes only
                    // after applyAndRefresh.
                    vFilterBar.getChannelFilterBuilder().beginBatch();
                    for (FilterItemImpl item : vFilterBar.getChannelFilterBuilder().getItems()) {
                        if (StringUtils2.equalsIgnoreNull(item.getId(), categoryId)) {
                            item.setExpanded(true);
                        }
                    }
                }
                // Both branches go on here, so the highlight and the applied filters reflect the
                // new category before the batch ends.
                vFilterBar.updateChannelFilterViewHighlight();
                mFilterParameter.applyAndRefresh();
                vFilterBar.getChannelFilterBuilder().endBatch();
                // 默认选中只生效一次
                lMagexContext.getParams2().remove("defaultSelected");
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28848")) {
            ipChange.ipc$dispatch("28848", new Object[]{this});
            return;
        }
        // Subscriptions are owned by this view; removeOwner on detach drops all four at once.
        super.onAttachedToWindow();
        // With no bound context nothing is subscribed, and none of the four page messages reach
        // this view.
        if (lMagexContext != null) {
            lMagexContext.getDataLoader().addSubscriber(this, "event_page_hide_filter_bar", clearFilterCallback);
            lMagexContext.getDataLoader().addSubscriber(this, "on-reset-filter", clearFilterCallback);
            lMagexContext.getDataLoader().addSubscriber(this, "on-page-disappear", dissmissCallback);
            lMagexContext.getDataLoader().addSubscriber(this, "on-select-categoryId", selectCategoryIdCallBack);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28854")) {
            ipChange.ipc$dispatch("28854", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        if (lMagexContext != null) {
            // Drops every subscriber registered with this view as owner, so a later attach re-adds
            // them without duplicates.
            lMagexContext.getDataLoader().removeOwner(this);
        }
    }

    /**
     * Sticky means the bar is pinned at the top of the page. The parent must be a ViewGroup and
     * already set, because getParent is cast without a check.
     */
    public void updateFoldedStyle(boolean isSticky) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28962")) {
            ipChange.ipc$dispatch("28962", new Object[]{this, isSticky});
            return;
        }
        this.isSticky = isSticky;
        // 背景
        ((ViewGroup) getParent()).setBackground(ResourceHelper.getDrawable(isSticky ? R.drawable.chl_shop_list_filter_foled_bg
                : R.drawable.chl_shop_list_filter_unfolded_bg));
        // 筛选框背景色
        vFilterBar.setBackgroundColor(ResourceHelper.getColor(isSticky ? android.R.color.white
                : R.color.shop_tablayout_background_color));

        // The rapid filter row is made transparent so the parent background shows through, and its
        // items then restyle for the sticky state.
        if (mRapidPresenter != null && mRapidPresenter.view != null) {
            mRapidPresenter.view.setBackgroundColor(ResourceHelper.getColor(android.R.color.transparent));
            updateRapidItemBg(mRapidPresenter.view, isSticky);
        }
    }

    /**
     * 修改是否吸顶时 修改背景样式
     */
    public void updateRapidItemBg(ChannelRapidFilterView rapidFilterView, boolean isSticky) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28966")) {
            ipChange.ipc$dispatch("28966", new Object[]{this, rapidFilterView, isSticky});
            return;
        }
        // Only forwards the flag; the item styling itself is done by ChannelRapidFilterView.
        rapidFilterView.updateSticky(isSticky);
    }


    ///////////////////////////////////////////////////////////
    /////////////////////// 排序筛选 ////////////////////////////
    ///////////////////////////////////////////////////////////

    /**
     * 排序项缺少id时用value补齐
     */
    private void fixSortingCheckAll(JSONObject model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28819")) {
            ipChange.ipc$dispatch("28819", new Object[]{this, model});
            return;
        }
        // Missing fields or a missing insideSortFilter array leave the model unchanged.
        if (model == null)
            return;
        try {
            JSONArray array = model.getJSONArray("insideSortFilter");
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject jb = array.getJSONObject(i);
                    // Only entries with no id key are changed, and their id becomes the integer
                    // form of value; with fastjson's getIntValue a missing value gives 0.
                    if (jb != null && !jb.containsKey("id")) {
                        jb.put("id", jb.getIntValue("value"));
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil2.logError2("EMagexFilterBarView", "EMagexFilterBarView", "fixSortingCheckAll error",
                    e);
        }
    }

    public CardModel getCardModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28836")) {
            return (CardModel) ipChange.ipc$dispatch("28836", new Object[]{this});
        }
        return cardModel;
    }

    /**
     * Returns true only when the card has non-empty fields and a FilterParams was built. Each
     * failure path records a render error on the model: FILTER_DATA_EMPTY for empty fields,
     * FILTER_PARAMETER_EMPTY when building fails, and UNKNOW with the exception message when
     * anything throws.
     */
    public boolean updateView(CardModel model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28980")) {
            return ((Boolean) ipChange.ipc$dispatch("28980", new Object[]{this, model})).booleanValue();
        }
        if (model == null) {
            return false;
        }
        // Stored before the fields are checked, so a failed update still replaces the card used by
        // later message handling and count requests.
        cardModel = model;
        JSONObject fields = model.getFields();
        try {
            if (fields != null && fields.size() != 0) {
                setScene("app:channel");
                // Sort entries must carry ids before the fields are parsed into a FilterConfig
                // below.
                fixSortingCheckAll(fields);
                this.sourceData = fields;

                String color = lMagexContext.getArguments().getString("theme_color");

                // 是否开启大网动态主题
                if (ChannelSwitches.isNavigationThemeEnabled()) {
                    // When the navigation theme switch is on, the global theme color overrides
                    // theme_color, with FF6200 used if that argument is empty.
                    color = lMagexContext.getArguments().getString("globe_theme_color");
                    if (TextUtils.isEmpty(color)) {
                        color = "FF6200";
                    }
                }

                // The highlight color is the theme color with 19 prepended; for the default FF6200
                // it becomes 19FF6200. Both strings are passed through toColorHex before use.
                String colorDisplay = "19" + color;
                textSelectedColor = ChannelViewUtils.toColorHex(color);
                vFilterBar.setSelectedColor(textSelectedColor, ChannelViewUtils.toColorHex(colorDisplay));

                // The previous parameter object, if any, is the starting point for the new one;
                // mFilterParameter is only replaced once the build succeeds.
                FilterParams filterParams = buildFilterParameter(mFilterParameter, fields);
                if (filterParams == null) {
                    // A null result means the fields could not be parsed, so the whole bar is
                    // hidden and not just left empty.
                    setVisibility(GONE);
                    model.setRenderError("FILTER_PARAMETER_EMPTY", "filterParameter is null");
                    return false;
                }

                // Must run before setFilterParameter: it seeds the default category options and
                // enables the distance, time and category filters that the new parameters are
                // shown with.
                checkFlavorAndSpeedFilter(fields, vFilterBar);
                
                // Registers this view as a listener on the controller of the new parameters.
                filterParams.getFilterController().addGroupListener(this);
                
                if (filterParams.getSortFilterModel() != null) {
                    updateRapidFilters(filterParams.getSortFilterModel().getRapidFilters(), textSelectedColor);
                }

                mFilterParameter = filterParams;
                setFilterParameter(mFilterParameter);

                // A scroll request from the bar is acted on only while the bar is not sticky.
                setOnScrollToSortFilterListener(new SortFilterBar.OnScrollToSortFilterListener() {
                    @Override
                    public void onScrollToSortFilter() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "28711")) {
                            ipChange2.ipc$dispatch("28711", new Object[]{this});
                            return;
                        }
                        if (!isSticky) {
                            scrollToSortFilter();
                        }
                    }
                });

                // Every successful update starts in the unsticky style, whatever state the bar was
                // in before.
                updateFoldedStyle(false);

                return true;
            }
            model.setRenderError("FILTER_DATA_EMPTY", "fields is null");
            return false;
        } catch (Throwable th) {
            model.setRenderError("UNKNOW", th.getMessage());
            MagexLogger.logDebugThrowable("EMagexFilterBarView", "", th);
            return false;
        }
    }

    public void scrollToSortFilter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28951")) {
            ipChange.ipc$dispatch("28951", new Object[]{this});
            return;
        }
        PageContext2 fcc = lMagexContext.getOwnerPage();

        // Clears the page param stored under this card's id before moving the page tab.
        lMagexContext.removeParam(cardModel.getId());
        // getOwnerPage may return null, in which case only the param removal takes effect.
        if (fcc != null) {
            // 定位到最后一张卡片
            fcc.setTabIndex2(fcc.getDataSource().getBodyCardList().size() - 1);
        }
    }

    public void checkFlavorAndSpeedFilter(JSONObject module, SortFilterBar view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28797")) {
            ipChange.ipc$dispatch("28797", new Object[]{this, module, view});
            return;
        }
        // 距离
        boolean hasDistance = CollectionUtils2.isCollectionNotEmpty(module.getJSONArray("distanceInfos"));
        // 时效
        boolean hasDeliveryTime = CollectionUtils2.isCollectionNotEmpty(module.getJSONArray("deliveryTimeInfos"));
        // 分类
        boolean hasCategory = CollectionUtils2.isCollectionNotEmpty(module.getJSONArray("categorysFilter"));

        // Default categories are seeded before the filters are enabled, so the category filter
        // starts with them selected.
        setChannelOriginModel();
        view.setFilterTrackInterface(new ResultFilterTracker(lMagexContext));
        // Distance and delivery time share one speed filter switch; it is on if either list is
        // present.
        view.enableChannelFlavorAndSpeedFilter(hasDistance || hasDeliveryTime, true, hasCategory);
    }

    public void setChannelOriginModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28959")) {
            ipChange.ipc$dispatch("28959", new Object[]{this});
            return;
        }
        // 存在默认选中分类参数时 预先设置为选中状态
        List<FilterItem> filterItems = new ArrayList<>();
        // The defaultSelected param is cast to a JSONArray; a value of another type fails here.
        JSONArray categoryIdList = (JSONArray) lMagexContext.getParam("defaultSelected");
        if (CollectionUtils2.isCollectionNotEmpty(categoryIdList)) {
            for (int i = 0; i < categoryIdList.size(); i++) {
                String categoryId = categoryIdList.getString(i);
                // These placeholders carry only an id; their filter key is an empty string, while
                // the builder receives them under CATEGORY_KEY.
                FilterItem filterItem = new FilterItem() {
                    @Override
                    public String getFilterKey() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "29203")) {
                            return (String) ipChange2.ipc$dispatch("29203", new Object[]{this});
                        }
                        return "";
                    }
                };
                filterItem.setId(categoryId);
                filterItems.add(filterItem);
            }
            if (CollectionUtils2.isCollectionNotEmpty(filterItems)) {
                vFilterBar.getChannelFilterBuilder().setOptions(filterItems, CATEGORY_KEY);
                // Removing the param makes the default selection take effect once; later updates
                // of the card do not seed it again.
                lMagexContext.getParams2().remove("defaultSelected");
            }
        }
    }


    /**
     * 接口请求
     */
    @Override
    public void requestSpeedWithCallBack(final SortFilterBar.FilterResponseCallback callback) {
        // Builds speed popup data from the stored card fields: distance and delivery time lists
        // are each set only when non-empty.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28932")) {
            ipChange.ipc$dispatch("28932", new Object[]{this, callback});
            return;
        }
        FilterTrackingListener filterTracker = new FilterTrackingListener(lMagexContext);
        vFilterBar.setSpeedFilterTrackInterface(filterTracker);
        List<DistanceAndTimeFilter> distanceInfos = FilterInfoParser.parseDistanceInfos(sourceData);
        List<DistanceAndTimeFilter> deliveryTimeInfos = FilterInfoParser.parseDeliveryTimeInfos(sourceData);
        FilterModels.FilterData data = new FilterModels.FilterData();
        if (CollectionUtils2.isCollectionNotEmpty(distanceInfos)) {
            data.setSpeedDistances(distanceInfos);
        }
        if (CollectionUtils2.isCollectionNotEmpty(deliveryTimeInfos)) {
            data.setSpeedDeliveryTimes(deliveryTimeInfos);
        }
        // When both lists are empty the callback is never called, so the bar receives no response
        // for the speed popup.
        if (CollectionUtils2.isCollectionNotEmpty(distanceInfos) || CollectionUtils2.isCollectionNotEmpty(deliveryTimeInfos)) {
            callback.handleResponse(data);
        }
    }

    @Override
    public void requestComprehensiveWithCallBack(final SortFilterBar.FilterResponseCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28891")) {
            ipChange.ipc$dispatch("28891", new Object[]{this, callback});
            return;
        }
        // The allFilter object is turned into JSON text and parsed back into FilterData; with no
        // stored fields or an empty allFilter the callback is not called.
        if (sourceData != null && !CollectionUtils2.isMapEmpty(sourceData.getJSONObject("allFilter"))) {
            FilterModels.FilterData allData = JSON.parseObject(JSON.toJSONString(sourceData.getJSONObject("allFilter")), FilterModels.FilterData.class);
            callback.handleResponse(allData);
        }
    }

    @Override
    public void requestCountWithCallBack(FilterParams params, final FilterPopupLayout.PointLoadingCallback pointLoadingCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28904")) {
            ipChange.ipc$dispatch("28904", new Object[]{this, params, pointLoadingCallback});
            return;
        }
        String scene = getScene(); // 推荐流场景
        // Missing activityId and contentMarkInfo arguments are sent as empty strings and not as
        // null.
        String activityId = lMagexContext.getArguments().getString("activityId") != null ? lMagexContext.getArguments().getString("activityId") : "";
        String contentMarkInfo = lMagexContext.getArguments().getString("contentMarkInfo") != null ? lMagexContext.getArguments().getString("contentMarkInfo") : "";
        String tabId = "";
        // tabId comes from the fields of the parent block item and stays empty when that item or
        // its fields are missing.
        if (CollectionUtils2.isMapNotEmpty(cardModel.getParentBlockItem()) &&
                CollectionUtils2.isMapNotEmpty(cardModel.getParentBlockItem().getJSONObject("fields"))
        ) {
            tabId = cardModel.getParentBlockItem().getJSONObject("fields").getString("tabId");
        }
        // Reaches cardModel without a null check, so it needs updateView to have stored a card
        // first.
        ChannelFilterRequestWrapper.requestFilterCount(params, "", scene, contentMarkInfo, activityId, tabId, pointLoadingCallback);
    }

    ////////////////////////////////////////////////////////
    /////////////////筛选器代码 ///////////////////////////////
    ////////////////////////////////////////////////////////


    @Override
    public void requestFilterWithCallBack(final SortFilterBar.FilterResponseCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28925")) {
            ipChange.ipc$dispatch("28925", new Object[]{this, callback});
            return;
        }
        // A new child category tracker is attached on each request before the data is built.
        ChildCategoryFilterTracker filterTracker = new ChildCategoryFilterTracker(lMagexContext);
        vFilterBar.setChannelFilterTrackInterface(filterTracker);

        // Null is returned when nothing has been stored yet or parsing failed; then, as with an
        // empty list, the callback is not called.
        List<FilterItem> categoryFilters = parseChannelCategory(sourceData);
        if (CollectionUtils2.isCollectionNotEmpty(categoryFilters)) {

            FilterModels.FilterData data = new FilterModels.FilterData();
            data.categorysFilter = categoryFilters;
            callback.handleResponse(data);
        }
    }

    public List<FilterItem> parseChannelCategory(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28872")) {
            return (List) ipChange.ipc$dispatch("28872", new Object[]{this, data});
        } else if (data == null) {
            return null;
        } else {
            try {
                JSONArray array = data.getJSONArray("categorysFilter");
                List<FilterItem> filterItems = new ArrayList<>();
                for (int i = 0; array != null && i < array.size(); i++) {
                    JSONObject categoryJson = array.getJSONObject(i);
                    // Null entries in the array are skipped, so the result can be shorter than the
                    // array.
                    if (categoryJson != null) {
                        FilterItem filterItem = new FilterItem() {
                            @Override
                            public String getFilterKey() {
                                IpChange ipChange2 = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange2, "29015")) {
                                    return (String) ipChange2.ipc$dispatch("29015", new Object[]{this});
                                }
                                return "";
                            }
                        };
                        // The id is the integer read as text; for id 12 it is "12", and a missing
                        // id gives the text "null".
                        String id = categoryJson.getInteger("id") + "";
                        String name = categoryJson.getString("name");
                        String key = categoryJson.getString("key");
                        filterItem.setId(id);
                        filterItem.setName(name);
                        filterItem.setKey(key);
                        filterItems.add(filterItem);
                    }
                }
                return filterItems;

            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return null;
            }
        }
    }

    private FilterParams buildFilterParameter(FilterParams originFilterParam, JSONObject source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28787")) {
            return (FilterParams) ipChange.ipc$dispatch("28787", new Object[]{this, originFilterParam, source});

        }
        FilterParams targetFilterParameter;

        // With a previous object the new one is built from it through the copy constructor;
        // otherwise it starts empty.
        if (originFilterParam != null) {
            targetFilterParameter = new FilterParams(originFilterParam);
        } else {
            targetFilterParameter = new FilterParams();
        }

        try {
            // The whole card fields object becomes the sort filter model; the JSON is written out
            // and parsed again into FilterConfig.
            FilterConfig filterConfig = JSON.parseObject(source.toJSONString(), FilterConfig.class);
            // 忽略速度筛选的预初始化
            filterConfig.disableSpeedPreInit = true;
            targetFilterParameter.setSortFilterModel(filterConfig);
            JSONObject queryParams = source.getJSONObject("shopFilterInfo");

            // Shop filter options are set only when shopFilterInfo is present.
            if (queryParams != null) {
                FilterRequestParams paramsModel = queryParams.toJavaObject(FilterRequestParams.class);
                targetFilterParameter.setShoppingOptions(paramsModel.toShopFilter());
            }

            return targetFilterParameter;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 弹窗显示是否禁用外层轮廓滑动
     */
    private void disableCanDrag(boolean canDrag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28815")) {
            ipChange.ipc$dispatch("28815", new Object[]{this, Boolean.valueOf(canDrag)});
            return;
        }
        // Without a bound context the call does nothing.
        if (lMagexContext == null) {
            return;
        }
        // The flag is inverted: passing true, as the popup show runnable does, disables the page
        // context, and passing false enables it again.
        lMagexContext.setEnabled(!canDrag);
    }

    ///////////////////////////////////////////////////////
    //////////////// OptionFilterListener实现代码 //////////////
    ///////////////////////////////////////////////////////
    @Override
    public void onOptionFilterChanged(FilterParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28861")) {
            ipChange.ipc$dispatch("28861", new Object[]{this, params});
            return;
        }
        // The new parameters are stored before the data source check, so they are kept even when
        // no refresh follows.
        this.mFilterParameter = params;
        if (lMagexContext.getDataSource() == null) {
            return;
        }
        Map<String, Object> queryParams = new HashMap<>();
        if (params != null) {
            // With null parameters the query is an empty map, which is sent as an empty JSON
            // object.
            queryParams = ParamUtils.toCamelCaseJson(params.getDefaultParams());
        }
        // Checked categories are saved and the page is scrolled before the refresh starts.
        saveCategoryItems();
        scrollToSortFilter();

        // Both handlers return false. A failure shows a long toast and a success scrolls back to
        // the filter bar; each also calls showLoading.
        RefreshItem.RefreshCallback refreshCallback = new RefreshItem.RefreshCallback() {
            @Override
            public boolean onRefreshFailed(Throwable throwable, RefreshItem refreshItem) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "29094")) {
                    return ((Boolean) ipChange2.ipc$dispatch("29094", new Object[]{this, throwable, refreshItem})).booleanValue();
                }
                lMagexContext.showLoading();
                Toast.makeText(getContext(), "网络开小差...", Toast.LENGTH_LONG).show();
                return false;
            }

            @Override
            public boolean onRefreshSuccess(PageStateModel pageStateModel, RefreshItem refreshItem) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "29099")) {
                    return ((Boolean) ipChange2.ipc$dispatch("29099", new Object[]{this, pageStateModel, refreshItem})).booleanValue();
                }
                scrollToSortFilter();
                lMagexContext.showLoading();
                return false;
            }
        };
        // Loading is turned off before the filter select message goes out and the refresh is
        // requested.
        lMagexContext.setLoading(false);
        JSONObject msgData = new JSONObject();
        // Listeners of on-channel_filter_select get the selectTabId param as tabId, which may be
        // null if that param is unset.
        msgData.put("tabId", lMagexContext.getParam("selectTabId"));

        Message2 message = Message2.createPage("on-channel_filter_select", msgData);
        lMagexContext.getDataLoader().dispatch(message);

        Map<String, Object> args = new HashMap<>();
        // Query parameters are passed as a JSON string and not as a nested object.
        args.put("queryParams", JSONObject.toJSONString(queryParams));
        // 取消记录滚动
        args.put("isForbidAutoScroll", true);

        // With the filter params switch on, the shop list card is refreshed in place and scrolled
        // to offset 0; otherwise the shop list is reopened by URL with the same arguments and
        // callback.
        if (ChannelSwitches.isFilterParamsEnabled()) {
            // 滚动到顶部
            args.put("offset", 0);
            lMagexContext.openPageWithOptions("wm_channel_shop_list", "refreshCard", true, args, refreshCallback);
        } else {
            lMagexContext.openUrlWithCallback("wm_channel_shop_list", args, refreshCallback);
        }


    }

    /**
     * 保存当前选中筛选项 key是tabname
     */
    public void saveCategoryItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28943")) {
            ipChange.ipc$dispatch("28943", new Object[]{this});
            return;
        }
        // The tab name param is the storage key; an empty one falls back to a fixed default tab
        // name.
        String tabName = (String) lMagexContext.getParam("tabName");
        if (StringUtils2.isEmpty(tabName)) {
            // 为空时使用默认tab名
            tabName = "精选";
        }
        // Writing an empty string first clears the previous selection for this tab, so no checked
        // items leaves an empty value and not stale names.
        lMagexContext.putParam(tabName, "");
        FilterBuilder builder = vFilterBar.getChannelFilterBuilder();
        if (CollectionUtils2.isCollectionNotEmpty(builder.getItems())
                && CollectionUtils2.isCollectionNotEmpty(builder.getCheckedItems())) {
            List<String> checkedList = new ArrayList<>();
            for (FilterItemImpl item : builder.getCheckedItems()) {
                checkedList.add(item.getName().toString());
            }

            // Stored as a JSON array of item names; with two checked items named A and B the value
            // is ["A","B"].
            lMagexContext.putParam(tabName, JSON.toJSONString(checkedList));
        }
    }
}
