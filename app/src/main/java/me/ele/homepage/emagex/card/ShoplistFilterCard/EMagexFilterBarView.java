/*
 * Turns a card's JSON fields into a working sort-and-filter bar on an lmagex page. When the user
 * changes filter options, it refreshes every body card listed after this card, using the new query
 * parameters. updateView parses the fields into a FilterParams, sets up the flavor and speed
 * filters, and builds the origin ShopFilter, then wires the change and scroll listeners.
 * bindLMagexContext has to run before the view is attached, because onAttachedToWindow subscribes
 * to page messages only when a context is set; onDetachedFromWindow drops those subscriptions
 * again. Showing a popup disables the page and dismissing it re-enables it, while mFilterParameter
 * holds the current filter state shared by rebuilds, option changes and reset messages.
 */
package me.ele.homepage.emagex.card.ShoplistFilterCard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.base.GsonProvider;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ResourceHelper;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.model.DistanceAndTimeFilter;
import me.ele.filterbar.filter.model.FilterConfig;
import me.ele.filterbar.filter.model.FlavorCategoryFilter;
import me.ele.filterbar.filter.view.FlavorFilterParser;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.filterbar.filter.view.SpeedFilterHelper;
import me.ele.homepage.utils.Log;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.agent.FilterTrackingAgent;
import me.ele.shopping.agent.FlavorFilterTracker;
import me.ele.shopping.agent.ShopFilterParams;
import me.ele.shopping.biz.api.transform.FilterTransformer;
import me.ele.shopping.ui.shops.cate.SortFilterView;

public class EMagexFilterBarView extends SortFilterView implements FilterParams.OptionFilterListener {
    private static transient IpChange $ipChange;
    private static final String TAG = "EMagexFilterBarView";
    protected boolean folded = false;
    /**
     * Marker value that updateView writes into mFrom before it checks mFrom.
     */
    public final int TYPE_HOME = 1;
    /**
     * updateView sets this to TYPE_HOME just before testing it, so fixSortingCheckAll runs on
     * every update whose fields are non-null.
     */
    private int mFrom = 0;

    /**
     * Last value passed to updateFoldedStyle. The scroll-to-filter listener clears the card
     * parameter only while this is false.
     */
    private boolean isSticky = false;
    /**
     * Page context supplied by bindLMagexContext and null until then. It is used for message
     * subscriptions, card refreshes and enabling or disabling the page.
     */
    private PageContext2 lMagexContext;

    /**
     * Current filter state. The next buildFilterParameter call copies it as its template, so
     * earlier selections carry over into the rebuilt params.
     */
    private FilterParams mFilterParameter;

    private CardModel cardModel;

    /**
     * Fields object accepted by the latest updateView, already patched by fixSortingCheckAll.
     */
    private JSONObject sourceData;

    /**
     * Re-enables the page through disableCanDrag(false) once the filter popup closes.
     */
    private SortFilterBar.OnPopupDismissListener mOnPopupDismissListener = new SortFilterBar.OnPopupDismissListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onPopupDismiss() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "44416")) {
                change.ipc$dispatch("44416", new Object[]{this});
                return;
            }

            disableCanDrag(false);
        }
    };

    private SortFilterBar.OnPopupShowListener mPopupShowListener = new SortFilterBar.OnPopupShowListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onPopupShow() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "44466")) {
                change.ipc$dispatch("44466", new Object[]{this});
                return;
            }

            // The page is disabled 300 ms after the popup appears, posted to the shared UI handler
            // rather than done inline.
            MainHandler2.uiHandler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "44554")) {
                        change.ipc$dispatch("44554", new Object[]{this});
                        return;
                    }

                    disableCanDrag(true);
                }
            }, 300);

        }
    };

    /**
     * Must be called before the view is attached to a window, since the message subscriptions are
     * registered only on attach. ShopListFilterCard calls it straight after construction.
     */
    public void bindLMagexContext(PageContext2 pageContext2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44474")) {
            change.ipc$dispatch("44474", new Object[]{this, pageContext2});
            return;
        }

        this.lMagexContext = pageContext2;
    }

    public EMagexFilterBarView(Context context) {
        this(context, null);
    }

    public EMagexFilterBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EMagexFilterBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // mRapidPresenter and vFilterBar come from SortFilterView. The presenter switches to home
        // style only when it exists, but the bar's colour and popup listeners are set
        // unconditionally, once per instance.
        if (mRapidPresenter != null) {
            mRapidPresenter.homeStyle = true;
        }
        vFilterBar.setBackgroundColor(getResources().getColor(R.color.shop_tablayout_background_color));
        vFilterBar.addOnPopupDismissListener(mOnPopupDismissListener);
        vFilterBar.addOnPopupShowListener(mPopupShowListener);
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44507")) {
            change.ipc$dispatch("44507", new Object[]{this});
            return;
        }

        super.onAttachedToWindow();
        if (lMagexContext != null) {
            // The hide-filter-bar event and the reset message share clearFilterCallback, so either
            // one clears all filters and rapid-filter checks; page disappearance only closes the
            // popup.
            lMagexContext.getDataLoader().addSubscriber(this, "event_page_hide_filter_bar", clearFilterCallback);
            lMagexContext.getDataLoader().addSubscriber(this, "on-reset-filter", clearFilterCallback);
            lMagexContext.getDataLoader().addSubscriber(this, "on-page-disappear", dissmissCallback);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44512")) {
            change.ipc$dispatch("44512", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();
        if (lMagexContext != null) {
            // removeOwner(this) drops every subscription registered with this view as owner, which
            // covers all three added on attach.
            lMagexContext.getDataLoader().removeOwner(this);
        }
    }

    /**
     * Requires a parent that is a ViewGroup, normally the card's RoundedFrameLayout. Sticky gives
     * the folded parent background, a white bar and the sticky rapid-item drawable; not sticky
     * gives the unfolded background, the tab-layout colour and the unfolded rapid-item drawable.
     */
    public void updateFoldedStyle(boolean isSticky) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44533")) {
            change.ipc$dispatch("44533", new Object[]{this, isSticky});
            return;
        }

        this.isSticky = isSticky;
        // todo 确认类型不会变
        ((ViewGroup)getParent()).setBackground(ResourceHelper.getDrawable(
                isSticky ? R.drawable.shop_list_filter_foled_bg : R.drawable.shop_list_filter_unfolded_bg));
        vFilterBar.setBackgroundColor(ResourceHelper.getColor(
                isSticky ? android.R.color.white : R.color.shop_tablayout_background_color));

        // setup rapid filter
        // 设置rapidFilter bar背景色
        if (mRapidPresenter != null && mRapidPresenter.rapidFilterView != null) {
            mRapidPresenter.rapidFilterView.setBackgroundColor(ResourceHelper.getColor(R.color.transparent));
            mRapidPresenter.rapidFilterView.updateRapidItemBg(
                    isSticky ? R.drawable.sp_background_home_rapid_filter
                            : R.drawable.sp_background_home_rapid_filter_unfoled, false);
        }
    }

    /**
     * Mutates the fields in place before they are parsed. Each object in
     * outsideSortFilter.insideSortFilter that has no "id" gets its "value" as an int, so
     * {"value":3} becomes {"value":3,"id":3}. fastjson's getIntValue yields 0 when "value" is
     * missing, and any error is logged and swallowed.
     */
    private void fixSortingCheckAll(JSONObject source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44495")) {
            change.ipc$dispatch("44495", new Object[]{this, source});
            return;
        }

        if (source == null) {
            return;
        }
        try {
            JSONObject sortFilter = source.getJSONObject("outsideSortFilter");
            if (sortFilter == null) {
                return;
            }
            JSONArray oneKeyDishJsonArr = sortFilter.getJSONArray("insideSortFilter");
            if (oneKeyDishJsonArr != null && oneKeyDishJsonArr.size() > 0) {
                for (int i = 0; i < oneKeyDishJsonArr.size(); i++) {
                    JSONObject oneKeyDishJson = oneKeyDishJsonArr.getJSONObject(i);
                    if (oneKeyDishJson != null && !oneKeyDishJson.containsKey("id")) {
                        oneKeyDishJson.put("id", oneKeyDishJson.getIntValue("value"));
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "fixSortingCheckAll error", e);
        }
    }

    public CardModel getCardModel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44500")) {
            return (CardModel) change.ipc$dispatch("44500", new Object[]{this});
        }
        return cardModel;
    }

    /**
     * Returns false and records a render error when the fields are null or no FilterParams can be
     * built. Otherwise it patches and parses the fields, enables the flavor and speed filters,
     * adds the change listener, applies rapid filters, sets params and the origin model, adds the
     * scroll listener and resets to the unsticky style, then returns true. Any throwable becomes
     * an "UNKNOW" render error.
     */
    public boolean updateView(CardModel model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44537")) {
            return (Boolean) change.ipc$dispatch("44537", new Object[]{this, model});
        }

        if (model == null) {
            return false;
        }

        // Stored before validation, so getCardModel returns this model even when the update fails.
        // ShopListFilterCard compares against it to skip rebinding the same model.
        this.cardModel = model;
        JSONObject fields = model.getFields();

        try {
            if (fields == null) {
                model.setRenderError("FILTER_DATA_EMPTY", "fields is null");
                return false;
            }
            setScene("app:findlife");
            mFrom = TYPE_HOME;
            if (mFrom == TYPE_HOME) {
                fixSortingCheckAll(fields);
            }
            sourceData = fields;
            // Passing the old mFilterParameter makes the new params a copy of the previous state
            // before the new sort-filter config is applied.
            FilterParams filterParameter = buildFilterParameter(mFilterParameter, fields);

            if (filterParameter == null) {
                // Hidden when outsideSortFilter is missing or parsing it failed, since
                // buildFilterParameter returns null in both cases.
                setVisibility(GONE);
                model.setRenderError("FILTER_PARAMETER_EMPTY", "filterParameter is null");
                return false;
            } else {
                checkFlavorAndSpeedFilter(fields, vFilterBar);
            }
            // Each successful update adds a fresh group listener to the newly built params'
            // controller, and that listener captures this update's model.
            filterParameter.getFilterController().addGroupListener(new FilterParams.OptionFilterListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onOptionFilterChanged(FilterParams params) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "44428")) {
                        change.ipc$dispatch("44428", new Object[]{this, params});
                        return;
                    }

                    // Without a page data source there is no card list to refresh, so the change
                    // is ignored.
                    PageModel2 pageModel2 = lMagexContext.getDataSource();
                    if (pageModel2 == null) {
                        return;
                    }

                    PageContext2 magexContext = lMagexContext.getOwnerPage();
                    // Clears this card's page parameter and sets the owner page's retry count to
                    // its body-card count minus one, for example 4 for 5 body cards.
                    lMagexContext.removeParam(model.getId());
                    if (magexContext != null) {
                        magexContext.setRetryCount(magexContext.getDataSource().getBodyCardList().size() - 1);
                    }

                    List<CardModel> cardModelList = pageModel2.getBodyCardList();
                    Object queryParams;
                    // Converts the default params to JSON, or uses an empty map that later
                    // serializes as "{}", and sends it to every refreshed card as the string value
                    // of "queryParams".
                    if (params != null) {
                        queryParams = FilterTransformer.convertToJson(params.getDefaultParams());
                    } else {
                        queryParams = new HashMap<>();
                    }

                    // Both outcomes call showLoading and return false. A failed refresh also shows
                    // a long toast.
                    RefreshItem.RefreshCallback refreshCallback = new RefreshItem.RefreshCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public boolean onRefreshSuccess(PageStateModel pageStateModel, RefreshItem refreshItem) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "44585")) {
                                return (Boolean) change.ipc$dispatch("44585", new Object[]{this, pageStateModel, refreshItem});
                            }

                            lMagexContext.showLoading();
                            return false;
                        }

                        @Override
                        public boolean onRefreshFailed(Throwable t, RefreshItem refreshItem) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "44569")) {
                                return (Boolean) change.ipc$dispatch("44569", new Object[]{this, t, refreshItem});
                            }

                            lMagexContext.showLoading();
                            Toast.makeText(getContext(), "网络开小差...", Toast.LENGTH_LONG).show();
                            return false;
                        }
                    };

                    // Walks the body cards by identity, skipping everything up to and including
                    // this card and refreshing each card after it. For [A, filter, B, C], B and C
                    // are refreshed and setLoading(false) runs once, before B. If this card is not
                    // in the list, nothing is refreshed.
                    boolean found = false;
                    boolean first = false;
                    for (CardModel card : cardModelList) {
                        if (card == model) {
                            found = true;
                            continue;
                        }

                        if (!found) {
                            continue;
                        }

                        Map<String, Object> reqParams = new HashMap<>();
                        reqParams.put("queryParams", JSONObject.toJSONString(queryParams));
                        if (!first) {
                            lMagexContext.setLoading(false);
                            first = true;
                        }

                        lMagexContext.refreshCard(card.getId(), reqParams, refreshCallback);
                    }
                }
            });
            // Rapid filters are applied only when the outsideSortFilter config parsed into a
            // sort-filter model.
            if (filterParameter.getSortFilterModel() != null) {
                updateRapidFilters(filterParameter.getSortFilterModel().getRapidFilters());
            }
            mFilterParameter = filterParameter;
            setFilterParameter(mFilterParameter);
            // The origin model is null when the fields carry no shopFilterInfo.
            setOriginModel(buildShopFilterModel(fields));
            setOnScrollToSortFilterListener(new SortFilterBar.OnScrollToSortFilterListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onScrollToSortFilter() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "44453")) {
                        change.ipc$dispatch("44453", new Object[]{this});
                        return;
                    }

                    // While the bar is not sticky, scrolling to it clears the card parameter and
                    // retry count just as a filter change does, but refreshes no cards.
                    if (!isSticky) {
                        PageContext2 magexContext = lMagexContext.getOwnerPage();
                        lMagexContext.removeParam(model.getId());
                        if (magexContext != null) {
                            magexContext.setRetryCount(magexContext.getDataSource().getBodyCardList().size() - 1);
                        }
                    }
                }
            });
            // Every update starts from the unsticky look. The card re-applies the sticky style
            // through onStickyChanged.
            updateFoldedStyle(false);
        } catch (Throwable e) {
            model.setRenderError("UNKNOW", e.getMessage());
            MagexLogger.logDebugThrowable(TAG, "", e);
            return false;
        }
        return true;
    }

    /**
     * Parses the distance, delivery-time and flavor filter lists from the same fields and hands
     * them to the given bar with two trackers that share one metadata map. The trackers get the
     * page spmB and pageName only when the context has a session with track info; otherwise those
     * are never set.
     */
    public void checkFlavorAndSpeedFilter(JSONObject source, SortFilterBar sortbar) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44483")) {
            change.ipc$dispatch("44483", new Object[]{this, source, sortbar});
            return;
        }

        List<DistanceAndTimeFilter> distanceInfos = SpeedFilterHelper.parseDistanceInfos(source);
        List<DistanceAndTimeFilter> deliveryTimeInfos = SpeedFilterHelper.parseDeliveryTimeInfos(source);
        List<FlavorCategoryFilter> flavorCategoryFilters = FlavorFilterParser.parseOutsideSortFilterFlavors(source);

        FilterTrackingAgent speedTrackingAgent;
        FlavorFilterTracker flavorFilterTracker;
        HashMap<String, String> metaData = new HashMap<>();
        // 初始化埋点数据
        speedTrackingAgent = new FilterTrackingAgent(metaData);
        flavorFilterTracker = new FlavorFilterTracker(metaData);


        if (lMagexContext != null) {
            if (lMagexContext.getSession() != null && lMagexContext.getSession().track != null) {
                String pageSpmb = lMagexContext.getSession().track.spmB;
                String pageName = lMagexContext.getSession().track.pageName;
                speedTrackingAgent.setPageSpmb(pageSpmb);
                speedTrackingAgent.setPageName(pageName);
                flavorFilterTracker.setSpmb(pageSpmb);
                flavorFilterTracker.setPageName(pageName);
            }
        }

        sortbar.setSpeedFilterTrackInterface(speedTrackingAgent);
        sortbar.setFlavorTrackInterface(flavorFilterTracker);
        sortbar.enableFlavorAndSpeedFilter(flavorCategoryFilters, distanceInfos, deliveryTimeInfos);
    }

    /**
     * Starts from a copy of oldParams, or from empty params when there are none. The
     * outsideSortFilter object is re-serialized and read by Gson into a FilterConfig, and the shop
     * category names in shopFilterInfo become the restaurant category ids. Returns null when
     * outsideSortFilter is absent, or when anything throws, including a null source.
     */
    private FilterParams buildFilterParameter(FilterParams oldParams, JSONObject source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44477")) {
            return (FilterParams) change.ipc$dispatch("44477", new Object[]{this, oldParams, source});
        }

        FilterParams filterParameter;
        if (oldParams != null) {
            filterParameter = new FilterParams(oldParams);
        } else {
            filterParameter = new FilterParams();
        }
        try {
            JSONObject sortFilter = source.getJSONObject("outsideSortFilter");
            if (sortFilter == null) {
                return null;
            }
            // setup rapidfilter filters etc...
            FilterConfig filterModel = GsonProvider.getGson().fromJson(sortFilter.toJSONString(), FilterConfig.class);
            filterParameter.setSortFilterModel(filterModel);

            // setup previous select category ids
            JSONObject candidateInfo = source.getJSONObject("shopFilterInfo");
            if (candidateInfo != null) {
                ShopFilterParams shopFilter = candidateInfo.toJavaObject(ShopFilterParams.class);
                FilterParams selectedFP = filterParameter;
                selectedFP.setRestaurantCategoryIds(shopFilter.getShopCategoryNames());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return filterParameter;
    }

    /**
     * Unlike buildFilterParameter this has no try block of its own, so a conversion error reaches
     * updateView's catch. It returns null without shopFilterInfo.
     */
    private ShopFilter buildShopFilterModel(JSONObject source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44480")) {
            return (ShopFilter) change.ipc$dispatch("44480", new Object[]{this, source});
        }

        JSONObject candidateInfo = source.getJSONObject("shopFilterInfo");
        if (candidateInfo == null) {
            return null;
        }
        ShopFilterParams shopFilter = candidateInfo.toJavaObject(ShopFilterParams.class);
        return shopFilter.toFilterModel();
    }

    /**
     * Toggles the whole page context's enabled state: true disables the page, false enables it. It
     * does nothing before a context is bound.
     */
    private void disableCanDrag(boolean disable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44489")) {
            change.ipc$dispatch("44489", new Object[]{this, disable});
            return;
        }

        if (lMagexContext == null) {
            return;
        }
        lMagexContext.setEnabled(!disable);
    }

    /**
     * Replaces the current filter state with the params reported by the filter controller.
     */
    @Override
    public void onOptionFilterChanged(FilterParams params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44517")) {
            change.ipc$dispatch("44517", new Object[]{this, params});
            return;
        }

        mFilterParameter = params;
    }

    /**
     * On "on-page-disappear", closes any open popup through dismissPopupWindow(true).
     */
    private MessageListener dissmissCallback = new MessageListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onMessage(PageContext2 pageContext, Message2 message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "44598")) {
                change.ipc$dispatch("44598", new Object[]{this, pageContext, message});
                return;
            }

            EMagexFilterBarView.this.dismissPopupWindow(true);
        }
    };

    /**
     * Clears all filters when params exist, and always clears the rapid-filter checks, even before
     * the first successful update.
     */
    private MessageListener clearFilterCallback = new MessageListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onMessage(PageContext2 pageContext, Message2 message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "44441")) {
                change.ipc$dispatch("44441", new Object[]{this, pageContext, message});
                return;
            }

            if (mFilterParameter != null) {
                mFilterParameter.clearAllFilters();
            }
            EMagexFilterBarView.this.clearRapidFilterChecked();
        }
    };
}
