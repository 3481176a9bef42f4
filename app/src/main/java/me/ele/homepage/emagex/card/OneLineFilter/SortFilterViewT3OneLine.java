/*
 * Extends the one-line sort filter bar with page-container wiring. updateView parses the card's
 * fields into a FilterParams, adds a listener that refreshes every body card after this one with
 * the chosen filter's query parameters, and hands the params to the base bar. While attached to a
 * window, the view subscribes to page events that clear its selections or close its popup. On
 * detach it drops those subscriptions and schedules a popup close 500 ms later, which a quick
 * reattach cancels. scrollToFilterBar either stores the summed height of the sticky cards above
 * the recommend tab in the page context or resets the owner page's retry count. bindLMagexContext
 * must run before a filter change reaches the listener, because the listener reads lMagexContext
 * without a null check.
 */
package me.ele.homepage.emagex.card.OneLineFilter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.MessageCallback;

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
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ResourceHelper;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.model.FilterConfig;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.shopping.biz.api.transform.FilterTransformer;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.shopping.ui.shops.sortfilter.SortFilterModels;
import me.ele.shopping.ui.shops.sortfilter.SortFilterViewOneLine;

public class SortFilterViewT3OneLine extends SortFilterViewOneLine implements FilterParams.OptionFilterListener {
    private static transient IpChange $ipChange;
    public static final String SORT_FILTER_EXCLUSION_TO_ALL = "Exclusion";
    public static final String SORT_FILTER_FROM_CAMPUS = "universityExclusion";
    /**
     * Static, so its value is shared by every instance. buildFilterParameter resets it to false,
     * and updateFoldedStyle reads it to choose the rapid-filter item backgrounds.
     */
    private static boolean isSortFilterFromCampus;
    /**
     * The model from the latest updateView call, recorded even when that bind later fails.
     * SortFilterCard compares it by identity, and the refresh loop uses it to find this card's
     * position.
     */
    private CardModel cardModel;
    private PageContext2 lMagexContext;
    /**
     * Rebuilt from the previous value on each updateView, and replaced wholesale by
     * onOptionFilterChanged.
     */
    private FilterParams mFilterParameter;
    /**
     * When true, scroll-to-filter requests from the base bar are ignored.
     */
    private boolean isSticky = false;

    public SortFilterViewT3OneLine(Context context) {
        super(context);
    }

    public SortFilterViewT3OneLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SortFilterViewT3OneLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindLMagexContext(PageContext2 lMagexContext2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "44558")) {
            this.lMagexContext = lMagexContext2;
            // Marks the bar's scene as "app:homepage" for the base class.
            setScene("app:homepage");
            return;
        }
        ipChange.ipc$dispatch("44558", new Object[]{this, lMagexContext2});
    }

    /**
     * Returns false when the model is null, when it has no fields, or when no filter parameters
     * can be built; the last two cases also set a render error on the model. Returns true once the
     * params and listeners are installed.
     */
    public boolean updateView(CardModel cardModel2, boolean isFilterRecommendTab) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44677")) {
            return ((Boolean) ipChange.ipc$dispatch("44677", new Object[]{this, cardModel2, Boolean.valueOf(isFilterRecommendTab)})).booleanValue();
        } else if (cardModel2 == null) {
            return false;
        } else {
            // Stored before validation, so getCardModel reports this model even when the method
            // then returns false.
            this.cardModel = cardModel2;
            JSONObject fields = cardModel2.getFields();
            if (fields == null) {
                cardModel2.setRenderError("FILTER_DATA_EMPTY", "fields is null");
                return false;
            }
            // Built from the previous params, so a rebind starts from the last state rather than
            // from nothing.
            FilterParams newParam = buildFilterParameter(this.mFilterParameter, fields);
            if (newParam == null) {
                // 8 is View.GONE, so the bar takes no space when the data has no outsideSortFilter
                // object.
                setVisibility(8);
                cardModel2.setRenderError("FILTER_PARAMETER_EMPTY", "filterParameter is null");
                return false;
            }
            // A new group listener is added to the new params' controller on every successful
            // update.
            newParam.getFilterController().addGroupListener(new FilterParams.OptionFilterListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onOptionFilterChanged(FilterParams filterParam) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "44709")) {
                        ipChange.ipc$dispatch("44709", new Object[]{this, filterParam});
                        return;
                    }
                    // With no data source there is no card list to refresh, so the change is
                    // ignored.
                    PageModel2 pageModel = SortFilterViewT3OneLine.this.lMagexContext.getDataSource();
                    if (pageModel != null) {
                        HomePageFragment homePageFragment = HomePageMagexHelper.getHomePageFragment(SortFilterViewT3OneLine.this.lMagexContext);
                        if (homePageFragment != null) {
                            // Stops any floor swipe in progress and scrolls the bar into place
                            // before the reload starts.
                            homePageFragment.cancelFloorSwipe();
                        }
                        SortFilterViewT3OneLine.this.scrollToFilterBar();
                        List<CardModel> cardModels = pageModel.getBodyCardList();
                        // With no filter params, an empty map is sent, which serializes to "{}".
                        Object queryPrams = filterParam != null ? FilterTransformer.convertToJson(filterParam.getDefaultParams()) : new HashMap<>();
                        RefreshItem.RefreshCallback callback = new RefreshItem.RefreshCallback() {
                            private static transient IpChange $ipChange;

                            @Override
                            public boolean onRefreshFailed(Throwable e, RefreshItem refreshItem) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "44446")) {
                                    return ((Boolean) ipChange.ipc$dispatch("44446", new Object[]{this, e, refreshItem})).booleanValue();
                                }
                                // On a failed refresh it calls showLoading and shows a long toast
                                // (1 is Toast.LENGTH_LONG), then returns false.
                                SortFilterViewT3OneLine.this.lMagexContext.showLoading();
                                Toast.makeText(SortFilterViewT3OneLine.this.getContext(), "网络开小差...", 1).show();
                                return false;
                            }

                            @Override
                            public boolean onRefreshSuccess(PageStateModel pageStateModel, RefreshItem refreshItem) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "44454")) {
                                    return ((Boolean) ipChange.ipc$dispatch("44454", new Object[]{this, pageStateModel, refreshItem})).booleanValue();
                                }
                                // A successful refresh also calls showLoading and returns false.
                                SortFilterViewT3OneLine.this.lMagexContext.showLoading();
                                return false;
                            }
                        };
                        // Refresh every card below this filter bar with the new query params
                        boolean isAfterThis = false;
                        // Ensures setLoading(false) runs once per filter change, just before the
                        // first refresh. For example, with body cards [A, this, B, C], only B and
                        // C are refreshed and setLoading runs once, before B.
                        boolean isShowLoading = false;
                        for (CardModel model : cardModels) {
                            if (model == SortFilterViewT3OneLine.this.getCardModel()) {
                                isAfterThis = true;
                            } else if (isAfterThis) {
                                Map<String, Object> params = new HashMap<>();
                                // Every refreshed card gets the same query, passed as a JSON
                                // string under "queryParams".
                                params.put("queryParams", JSONObject.toJSONString(queryPrams));
                                if (!isShowLoading) {
                                    isShowLoading = true;
                                    SortFilterViewT3OneLine.this.lMagexContext.setLoading(false);
                                }
                                SortFilterViewT3OneLine.this.lMagexContext.refreshCard(model.getId(), params, callback);
                            }
                        }
                    }
                }
            });
            // Rapid filters are shown only when the params carry a sort-filter model; in
            // recommend-tab mode they are passed with that flag.
            if (newParam.getSortFilterModel() != null) {
                updateRapidFilters(newParam.getSortFilterModel().getRapidFilters(), isFilterRecommendTab);
            }
            // The field is set before the base bar gets the params, so callbacks fired during
            // setFilterParameter see the new params.
            this.mFilterParameter = newParam;
            setFilterParameter(newParam);
            setOnScrollToSortFilterListener(new SortFilterBar.OnScrollToSortFilterListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onScrollToSortFilter() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "44694")) {
                        ipChange.ipc$dispatch("44694", new Object[]{this});
                        return;
                    }
                    // While sticky, the bar is already in view, so no scroll is made.
                    if (!SortFilterViewT3OneLine.this.isSticky) {
                        SortFilterViewT3OneLine.this.scrollToFilterBar();
                    }
                }
            });
            return true;
        }
    }

    /**
     * Returns null when fields has no "outsideSortFilter" object or when parsing throws. With
     * "outsideFilters" present, the rapid filters come from that array; without it, the existing
     * config is kept but its rapid filters are cleared.
     */
    private FilterParams buildFilterParameter(FilterParams filterParameter, JSONObject fields) {
        FilterConfig sortFilterModel;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44570")) {
            return (FilterParams) ipChange.ipc$dispatch("44570", new Object[]{this, filterParameter, fields});
        } else if (filterParameter == null) {
            // The first build starts from empty params, and later builds start from a new instance
            // constructed from the previous params.
            filterParameter = new FilterParams();
        } else {
            filterParameter = new FilterParams(filterParameter);
        }
        try {
            JSONObject sortFilterData = fields.getJSONObject("outsideSortFilter");
            if (sortFilterData == null) {
                return null;
            }
            // Every build resets the shared campus flag before the data is read.
            setSortFilterFromCampus(false);
            if (sortFilterData.containsKey("outsideFilters")) {
                // Each element of the array is mapped to a SortFilterModels.FilterItem and then
                // converted to the rapid-filter item list used by FilterConfig.
                List<SortFilterModels.FilterItem> rapidFilters = sortFilterData.getJSONArray("outsideFilters").toJavaList(SortFilterModels.FilterItem.class);
                sortFilterModel = new FilterConfig();
                sortFilterModel.setRapidFilters(SortFilterModels.FilterItem.toSfItemList(rapidFilters));
                filterParameter.setSortFilterModel(sortFilterModel);
            } else {
                sortFilterModel = filterParameter.getSortFilterModel();
                if (sortFilterModel == null) {
                    sortFilterModel = new FilterConfig();
                }
                // With no "outsideFilters" key, the rapid filters are cleared while the rest of
                // any previous config is kept.
                sortFilterModel.setRapidFilters(null);
                filterParameter.setSortFilterModel(sortFilterModel);
            }
            return filterParameter;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public CardModel getCardModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44595")) {
            return (CardModel) ipChange.ipc$dispatch("44595", new Object[]{this});
        }
        return this.cardModel;
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "44638")) {
            super.onAttachedToWindow();
            // A reattach soon after a detach cancels the pending popup close, so the popup
            // survives a quick detach and attach.
            cancelDelayDismissFilterPop();
            PageContext2 pageContext2 = this.lMagexContext;
            if (pageContext2 != null) {
                // Three page events route to clearFilterCallback and one routes to
                // dismissCallback. All are registered with this view as owner, so removeOwner on
                // detach drops all of them together.
                pageContext2.getDataLoader().addSubscriber(this, "event_page_hide_filter_bar", this.clearFilterCallback);
                this.lMagexContext.getDataLoader().addSubscriber(this, "on-reset-filter", this.clearFilterCallback);
                this.lMagexContext.getDataLoader().addSubscriber(this, "event_clear_filter", this.clearFilterCallback);
                this.lMagexContext.getDataLoader().addSubscriber(this, "on-page-disappear", this.dismissCallback);
            }
            // Reapplies the last folded state, since the background is set again on every attach.
            updateFoldedStyle(this.folded);
            return;
        }
        ipChange.ipc$dispatch("44638", new Object[]{this});
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "44643")) {
            super.onDetachedFromWindow();
            PageContext2 pageContext2 = this.lMagexContext;
            if (pageContext2 != null) {
                // Unsubscribes everything registered in onAttachedToWindow.
                pageContext2.getDataLoader().removeOwner(this);
            }
            // The popup is closed only after 500 ms, leaving time for a reattach to cancel it.
            postDelayDismissFilterPop();
            return;
        }
        ipChange.ipc$dispatch("44643", new Object[]{this});
    }

    private void postDelayDismissFilterPop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44658")) {
            ipChange.ipc$dispatch("44658", new Object[]{this});
            return;
        }
        this.mDelayCloseFilterPop = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "44727")) {
                    SortFilterViewT3OneLine.this.dismissPopupWindow(true);
                    // Clearing the field after the run makes a later cancel call a no-op.
                    SortFilterViewT3OneLine.this.mDelayCloseFilterPop = null;
                    return;
                }
                ipChange.ipc$dispatch("44727", new Object[]{this});
            }
        };
        // Posted on the shared UI handler, so the popup is closed on the main thread.
        MainHandler2.uiHandler.postDelayed(this.mDelayCloseFilterPop, 500);
    }

    private void cancelDelayDismissFilterPop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44586")) {
            ipChange.ipc$dispatch("44586", new Object[]{this});
        } else if (this.mDelayCloseFilterPop != null) {
            MainHandler2.uiHandler.removeCallbacks(this.mDelayCloseFilterPop);
            this.mDelayCloseFilterPop = null;
        }
    }

    private MessageListener clearFilterCallback = new MessageListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onMessage(PageContext2 pageContext2, Message2 message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44462")) {
                ipChange.ipc$dispatch("44462", new Object[]{this, pageContext2, message});
                return;
            }
            // Clears both the selected filters in the params and the checked state of the
            // rapid-filter items.
            FilterParams filterParams = SortFilterViewT3OneLine.this.mFilterParameter;
            if (filterParams != null) {
                filterParams.clearSelectedFilters();
            }
            SortFilterViewT3OneLine.this.clearRapidFilterChecked();
        }
    };
    protected boolean folded = false;
    private MessageCallback dismissCallbackT1 = new MessageCallback() {
        private static transient IpChange $ipChange;

        @Override
        public Object onCalled(String messageName, Object data) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44470")) {
                return ipChange.ipc$dispatch("44470", new Object[]{this, messageName, data});
            }
            SortFilterViewT3OneLine.this.dismissPopupWindow(true);
            return null;
        }
    };
    /**
     * Subscribed to "on-page-disappear", so the popup closes when the page disappears.
     */
    private MessageListener dismissCallback = new MessageListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onMessage(PageContext2 pageContext2, Message2 message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44532")) {
                ipChange.ipc$dispatch("44532", new Object[]{this, pageContext2, message});
                return;
            }
            SortFilterViewT3OneLine.this.dismissPopupWindow(true);
        }
    };
    /**
     * The pending popup-close task, or null when none is scheduled.
     */
    Runnable mDelayCloseFilterPop = null;

    public void updateFoldedStyle(boolean isFolded) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44669")) {
            ipChange.ipc$dispatch("44669", new Object[]{this, Boolean.valueOf(isFolded)});
            return;
        }
        setBackground(ResourceHelper.getDrawable(isFolded ? R.drawable.shop_list_filter_foled_bg : R.drawable.shop_list_filter_unfolded_bg));
        // The rapid-filter row is restyled only when the presenter and its view already exist.
        if (!(this.mRapidPresenter == null || this.mRapidPresenter.rapidFilterView == null)) {
            this.mRapidPresenter.rapidFilterView.setBackgroundColor(ResourceHelper.getColor(R.color.sp_transparent));
            // Picks one of four item backgrounds: folded and campus gives fold_campus, folded only
            // gives fold, unfolded and campus gives ol_campus, and anything else gives ol.
            this.mRapidPresenter.rapidFilterView.updateRapidItemBg(isFolded ? isSortFilterFromCampus() ? R.drawable.sp_background_home_rapid_filter_ol_fold_campus : R.drawable.sp_background_home_rapid_filter_ol_fold : isSortFilterFromCampus() ? R.drawable.sp_background_home_rapid_filter_ol_campus : R.drawable.sp_background_home_rapid_filter_ol, false);
        }
        // Remembered so onAttachedToWindow can reapply the same style.
        this.folded = isFolded;
    }

    @Override
    public void onOptionFilterChanged(FilterParams filterParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44647")) {
            ipChange.ipc$dispatch("44647", new Object[]{this, filterParams});
            return;
        }
        // Replaces the stored params with the changed ones without triggering any refresh.
        this.mFilterParameter = filterParams;
    }

    public FilterParams getmFilterParameter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44614")) {
            return (FilterParams) ipChange.ipc$dispatch("44614", new Object[]{this});
        }
        return this.mFilterParameter;
    }

    public static boolean isSortFilterFromCampus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44627")) {
            return ((Boolean) ipChange.ipc$dispatch("44627", new Object[0])).booleanValue();
        }
        return isSortFilterFromCampus;
    }

    public static void setSortFilterFromCampus(boolean isSortFilterFromCampus2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44666")) {
            ipChange.ipc$dispatch("44666", new Object[]{Boolean.valueOf(isSortFilterFromCampus2)});
            return;
        }
        // Writes the static flag, so the change is seen by every instance.
        isSortFilterFromCampus = isSortFilterFromCampus2;
    }

    @Override
    public void scrollToFilterBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44659")) {
            ipChange.ipc$dispatch("44659", new Object[]{this});
        } else if (this.lMagexContext != null && this.cardModel != null) {
            String currentCardId = this.cardModel.getId();
            if ("page_filter_recommend_tab".equals(currentCardId)) {
                // For the recommend tab, the scroll offset is computed instead of scrolling
                // directly.
                List<CardModel> cardModels = this.lMagexContext.getDataSource().getBodyCardList();
                if (CollectionUtils2.isCollectionNotEmpty(cardModels)) {
                    // Sum the heights of the sticky cards above the filter tab
                    int offset = 0;
                    // The offset is the sum of the heights of the sticky cards above the tab,
                    // minus the toolbar's extra height for "home_hotplace_words". For example,
                    // sticky cards of height 120 and 88, the second being home_hotplace_words with
                    // toolbar extra h, give 208 - h.
                    for (CardModel model : cardModels) {
                        String cardId = model.getId();
                        if ("page_filter_recommend_tab".equals(cardId)) {
                            // Cards at or below the tab are never counted.
                            break;
                        }
                        StickyOptions stickyOptions = model.getStickyOptions();
                        if (stickyOptions != null && stickyOptions.isNeedSticky()) {
                            offset += model.getItemHeight();
                            if ("home_hotplace_words".equals(cardId)) {
                                offset -= HomeFragmentToolbar.getToolBarPlaceOtherAddHeight();
                            }
                        }
                    }
                    // The offset is stored in the page context under the tab's own card id.
                    this.lMagexContext.putIntValue(currentCardId, offset);
                    return;
                }
                return;
            }
            PageContext2 pageContext2 = this.lMagexContext.getOwnerPage();
            if (pageContext2 != null) {
                // Sets the owner page's retry count to the body card count minus one, for example
                // 9 for 10 cards, and removes any value stored under this card's id.
                pageContext2.setRetryCount(pageContext2.getDataSource().getBodyCardList().size() - 1);
                this.lMagexContext.removeParam(currentCardId);
            }
        }
    }
}
