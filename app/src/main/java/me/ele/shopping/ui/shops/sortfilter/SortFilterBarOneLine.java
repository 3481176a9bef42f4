/*
 * Drives the full filter panel behind a one-line sort-filter bar. A click on the bar's filter
 * entry toggles a FilterPopupWindow holding a lazily built FilterPopupLayout. While no filter data
 * is cached, the click also starts a request through either SortFilterMtopRequest or the host's
 * OneLineCallback. The FilterDataCallback that receives the result stores it, builds filters into
 * the shared FilterBuilder and inflates the popup, or closes the popup on failure.
 * setFilterParameter must run before the first click and registers this bar as filter, option and
 * parameter listener, so selections close the popup; messages bound through bindLMagexContext
 * clear all filters or dismiss the popup.
 */
package me.ele.shopping.ui.shops.sortfilter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.base.log.LogUtil2;
import me.ele.component.widget.floatwindow.FloatWindowHelper;
import me.ele.filterbar.filter.AverageCostGather;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.OnFilterChangedListener;
import me.ele.filterbar.filter.OnOptionChangedListener;
import me.ele.filterbar.filter.OnParameterModelChangedListener;
import me.ele.filterbar.filter.model.BasePresenter2;
import me.ele.filterbar.filter.model.FilterConfig;
import me.ele.filterbar.filter.model.FilterModels;
import me.ele.filterbar.filter.c.FilterStyle;
import me.ele.filterbar.filter.view.FilterPopupLayout;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.filterbar.filter.view.SortFilterBuilder;
import me.ele.filterbar.filter.widget.FilterPopupWindow;
import me.ele.homepage.feeds.config.HomeFeedsConfig;

public class SortFilterBarOneLine extends LinearLayout implements OnFilterChangedListener, OnOptionChangedListener, OnParameterModelChangedListener {
    /**
     * Patch hook read at the start of most methods: when AndroidInstantRuntime.support accepts it
     * for a method's key, ipc$dispatch handles the call and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Page context whose data loader delivers the clear-filter and page-disappear messages; set by
     * bindLMagexContext.
     */
    private PageContext2 lMagexContext;
    /**
     * Gatherer added to mFilterParameter and also handed to the popup layout.
     */
    private AverageCostGather mAverageCostGather;
    /**
     * Turns a FilterData response into filters on mFilter inside handleResponse.
     */
    private SortFilterBuilder mFilterInflater;
    private FilterBuilder mFilterBarBuilder;
    /**
     * Receives onRequestReady on the non-Mtop request path and onFilterBuilderReady after each
     * response; may be null.
     */
    private OneLineCallback mCallback;
    private Context mContext;
    private FilterParams mFilterParameter;
    /**
     * Built on the first filter click and then reused, so its container width is taken from the
     * anchor only once.
     */
    private FilterPopupLayout mFilterPopup;
    private FilterPopupWindow mFilterPopupWindow;
    private List<SortFilterBar.OnPopupDismissListener> mOnPopupDismissListeners;
    private List<SortFilterBar.OnPopupShowListener> mOnPopupShowListeners;
    private SortFilterBar.OnScrollToSortFilterListener mOnScrollToSortFilterListener;
    /**
     * Blocks a new request while true; FilterDataCallback.onFinish sets it back to false.
     */
    private boolean mRequesting;
    /**
     * Cached response; once non-null, isDataOK stops any further request for the lifetime of this
     * bar.
     */
    private FilterModels.FilterData mResponse;
    /**
     * Builder filled from the response, registered as a gatherer on mFilterParameter and shared
     * with the popup layout.
     */
    private FilterBuilder mFilter;
    private SortFilterViewOneLine mSortFilterViewOneLine;
    /**
     * Builder passed to mFilterParameter.setFilterBuilder, kept apart from mFilter.
     */
    private FilterBuilder mSpeedFilter;
    private SortFilterBar.RapidFilterGather rapidFilterGather;

    /**
     * Host hooks: onRequestReady lets the host run the filter request with the given callback, and
     * onFilterBuilderReady reports mFilter after it is rebuilt.
     */
    public interface OneLineCallback {
        void onFilterBuilderReady(FilterBuilder filterBuilder);

        void onRequestReady(FilterDataCallback filterDataCallback);
    }

    /**
     * mContext must be assigned before init(), which builds the popup window from it. This
     * constructor leaves mSortFilterViewOneLine null, and FilterDataCallback.onCommonFailure calls
     * into that field.
     */
    public SortFilterBarOneLine(Context context) {
        super(context);
        this.mContext = null;
        this.mAverageCostGather = new AverageCostGather();
        this.mSpeedFilter = null;
        this.mFilter = new FilterBuilder(context);
        this.mContext = context;
        init();
        FilterStyle.resetColors();
        this.mFilterInflater = new SortFilterBuilder();
        this.mSpeedFilter = new FilterBuilder(this.mContext);
    }

    /**
     * Same setup, but also keeps the view that onCommonFailure tells to adjust its filter panel
     * entrance.
     */
    public SortFilterBarOneLine(Context context, SortFilterViewOneLine sortFilterView) {
        super(context);
        this.mContext = null;
        this.mAverageCostGather = new AverageCostGather();
        this.mSpeedFilter = null;
        this.mFilter = new FilterBuilder(context);
        this.mSortFilterViewOneLine = sortFilterView;
        this.mContext = context;
        init();
        FilterStyle.resetColors();
        this.mFilterInflater = new SortFilterBuilder();
        this.mSpeedFilter = new FilterBuilder(this.mContext);
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48919")) {
            ipChange.ipc$dispatch("48919", new Object[]{this});
            return;
        }
        // Show and dismiss events of the single popup window are fanned out to the listener lists,
        // which include mFilterPopup once it is built.
        this.mFilterPopupWindow = new FilterPopupWindow(this.mContext);
        this.mFilterPopupWindow.addShowListener(new FilterPopupWindow.OnShowListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onShow(View window) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "49050")) {
                    ipChange.ipc$dispatch("49050", new Object[]{this, window});
                    return;
                }
                SortFilterBarOneLine.this.dispatchOnPopupShow();
            }
        });
        this.mFilterPopupWindow.addDismissListener(new FilterPopupWindow.OnDismissListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onDismiss(View window) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "49045")) {
                    ipChange.ipc$dispatch("49045", new Object[]{this, window});
                    return;
                }
                SortFilterBarOneLine.this.dispatchOnPopupDismiss();
            }
        });
    }

    public void setOnScrollToSortFilterListener(SortFilterBar.OnScrollToSortFilterListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48973")) {
            ipChange.ipc$dispatch("48973", new Object[]{this, listener});
            return;
        }
        this.mOnScrollToSortFilterListener = listener;
    }

    /**
     * With animation the result comes from dismissAnimated; the immediate path always reports
     * true.
     */
    public boolean dismissPopupWindow(boolean animated) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48894")) {
            return ((Boolean) ipChange.ipc$dispatch("48894", new Object[]{this, Boolean.valueOf(animated)})).booleanValue();
        } else if (animated) {
            return this.mFilterPopupWindow.dismissAnimated();
        } else {
            this.mFilterPopupWindow.dismiss();
            return true;
        }
    }

    public void addOnPopupShowListener(SortFilterBar.OnPopupShowListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48880")) {
            ipChange.ipc$dispatch("48880", new Object[]{this, listener});
            return;
        }
        // The list is created on the first add. Listeners are not deduplicated, so one added twice
        // is called twice.
        if (this.mOnPopupShowListeners == null) {
            this.mOnPopupShowListeners = new ArrayList<>();
        }
        this.mOnPopupShowListeners.add(listener);
    }

    private void dispatchOnPopupShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48909")) {
            ipChange.ipc$dispatch("48909", new Object[]{this});
            return;
        }
        List<SortFilterBar.OnPopupShowListener> list = this.mOnPopupShowListeners;
        if (list != null) {
            // Null entries are skipped instead of breaking the loop.
            for (SortFilterBar.OnPopupShowListener listener : list) {
                if (listener != null) {
                    listener.onPopupShow();
                }
            }
        }
    }

    public void addOnPopupDismissListener(SortFilterBar.OnPopupDismissListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48872")) {
            ipChange.ipc$dispatch("48872", new Object[]{this, listener});
            return;
        }
        if (this.mOnPopupDismissListeners == null) {
            this.mOnPopupDismissListeners = new ArrayList<>();
        }
        this.mOnPopupDismissListeners.add(listener);
    }

    private void dispatchOnPopupDismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48903")) {
            ipChange.ipc$dispatch("48903", new Object[]{this});
            return;
        }
        List<SortFilterBar.OnPopupDismissListener> list = this.mOnPopupDismissListeners;
        if (list != null) {
            for (SortFilterBar.OnPopupDismissListener listener : list) {
                if (listener != null) {
                    listener.onPopupDismiss();
                }
            }
        }
    }

    /**
     * filterParameter must not be null. Calling this again registers the listeners and gatherers a
     * second time. If the params already hold a sort-filter model, it is replayed through
     * onParameterModelChanged so the bar catches up with state set before it was attached.
     */
    public void setFilterParameter(FilterParams filterParameter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48967")) {
            ipChange.ipc$dispatch("48967", new Object[]{this, filterParameter});
            return;
        }
        this.mFilterParameter = filterParameter;
        this.mFilterParameter.getFilterController().addFilterListener((OnFilterChangedListener) this).addParameterListener((OnParameterModelChangedListener) this).addOptionListener((OnOptionChangedListener) this);
        this.mFilterParameter.addGatherer((FilterParams.FilterGatherer) this.mFilter);
        this.mFilterParameter.setFilterBuilder(this.mSpeedFilter);
        this.mFilterParameter.addGatherer(this.mAverageCostGather);
        if (this.mFilterParameter.getSortFilterModel() != null) {
            onParameterModelChanged(this.mFilterParameter.getSortFilterModel());
        }
    }

    @Override // me.ele.filterbar.filter.OnOptionChangedListener
    public void onOptionChanged(String groupKey, String optionKey, String value, boolean selected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48940")) {
            ipChange.ipc$dispatch("48940", new Object[]{this, groupKey, optionKey, value, Boolean.valueOf(selected)});
            return;
        }
        // Any option change refreshes the highlights and closes the popup with animation; a full
        // clear (below) only refreshes the highlights and leaves the popup open.
        updateOptionViewHighlight();
        this.mFilterPopupWindow.dismissAnimated();
    }

    @Override // me.ele.filterbar.filter.OnOptionChangedListener
    public void onOptionFilterCleared() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48946")) {
            ipChange.ipc$dispatch("48946", new Object[]{this});
            return;
        }
        updateOptionViewHighlight();
    }

    public FilterBuilder getFilterBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48914")) {
            return (FilterBuilder) ipChange.ipc$dispatch("48914", new Object[]{this});
        }
        return this.mFilter;
    }

    @Override // me.ele.filterbar.filter.OnFilterChangedListener
    public void onFilterChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48937")) {
            ipChange.ipc$dispatch("48937", new Object[]{this});
            return;
        }
        // Any filter change closes the popup with animation.
        this.mFilterPopupWindow.dismissAnimated();
    }

    @Override // me.ele.filterbar.filter.OnParameterModelChangedListener
    public void onParameterModelChanged(FilterConfig parameterModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48948")) {
            ipChange.ipc$dispatch("48948", new Object[]{this, parameterModel});
            return;
        }
        // A null model is ignored.
        if (parameterModel != null) {
            update(parameterModel);
        }
    }

    public void setCallback(OneLineCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48962")) {
            ipChange.ipc$dispatch("48962", new Object[]{this, callback});
            return;
        }
        this.mCallback = callback;
    }

    public void setRapidFilterGather(SortFilterBar.RapidFilterGather rapidFilterGather) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48979")) {
            ipChange.ipc$dispatch("48979", new Object[]{this, rapidFilterGather});
            return;
        }
        this.rapidFilterGather = rapidFilterGather;
    }

    public void onClickFiltersFromOneLine(View view, View popupAnchor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48926")) {
            ipChange.ipc$dispatch("48926", new Object[]{this, view, popupAnchor});
            return;
        }
        // The scroll listener runs first on every click, including clicks that close the popup.
        if (this.mOnScrollToSortFilterListener != null) {
            this.mOnScrollToSortFilterListener.onScrollToSortFilter();
        }
        // The first click builds the popup layout from mFilterParameter, so setFilterParameter
        // must already have run. The popup also joins both listener lists so it follows the
        // window's show and dismiss events.
        if (this.mFilterPopup == null) {
            this.mFilterPopup = new FilterPopupLayout(this.mContext, this.mFilterParameter, this.mFilter, this.mAverageCostGather, null, true);
            this.mFilterPopup.setContainerWidth(popupAnchor.getWidth());
            addOnPopupShowListener(this.mFilterPopup);
            addOnPopupDismissListener(this.mFilterPopup);
        }
        this.mFilterPopup.setNeedRequestFilterCount(false);
        // The click toggles: if the window already shows this layout it is closed, otherwise it
        // opens.
        if (this.mFilterPopupWindow.isShowingFor(this.mFilterPopup)) {
            this.mFilterPopupWindow.dismissAnimated();
        } else {
            // The dismiss area is 20% of the usable height. For example, a 2340 screen minus an 80
            // status bar minus a 130 navigation bar gives 2130, and 2130 × 0.2 = 426 after
            // truncation.
            int screenHeight = (FloatWindowHelper.getScreenHeight(this.mContext) - FloatWindowHelper.getStatusBarHeight(this.mContext)) - FloatWindowHelper.getNavigationBarHeight(this.mContext);
            this.mFilterPopupWindow.setDismissAreaHeight((int) (((float) screenHeight) * 0.2f));
            this.mFilterPopupWindow.show(popupAnchor, this.mFilterPopup);
            // The data source is chosen from HomeFeedsConfig on every open; either path does
            // nothing once data is cached or a request is in flight.
            if (HomeFeedsConfig.getInstance().isFilterPanelUsingMtop()) {
                requestMtopFiltersIfNecessary();
            } else {
                requestPizzaFiltersIfNecessary();
            }
        }
        // Tracked on both open and close; view is null when the single-argument overload is used.
        SortFilterBar.trackSortFilterClick(view, "4", "全部筛选");
    }

    public void onClickFiltersFromOneLine(View popupAnchor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48931")) {
            ipChange.ipc$dispatch("48931", new Object[]{this, popupAnchor});
            return;
        }
        // Passes no clicked view, so tracking receives null.
        onClickFiltersFromOneLine(null, popupAnchor);
    }

    private void requestPizzaFiltersIfNecessary() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48957")) {
            ipChange.ipc$dispatch("48957", new Object[]{this});
        } else if (!this.mRequesting && !isDataOK()) {
            OneLineCallback oneLineCallback = this.mCallback;
            if (oneLineCallback != null) {
                oneLineCallback.onRequestReady(new FilterDataCallback(this));
            }
        }
    }

    private void requestMtopFiltersIfNecessary() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48951")) {
            ipChange.ipc$dispatch("48951", new Object[]{this});
        } else if (!this.mRequesting && !isDataOK()) {
            // A new request object is built for each open that still lacks data, and its results
            // go to a fresh FilterDataCallback.
            new SortFilterMtopRequest(this.mContext, new FilterDataCallback(this)).requestFilterPanel();
        }
    }

    private boolean isDataOK() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48923")) {
            return ((Boolean) ipChange.ipc$dispatch("48923", new Object[]{this})).booleanValue();
        }
        return this.mResponse != null;
    }

    public void bindLMagexContext(PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48889")) {
            ipChange.ipc$dispatch("48889", new Object[]{this, pageContext});
            return;
        }
        // A null context is stored, but nothing is subscribed. Three clear-type messages share
        // clearFilterCallback, while page disappearance only closes the popup.
        this.lMagexContext = pageContext;
        LogUtil2.info("SortFilterBarOneLine", "bindLMagexContext: ");
        PageContext2 pageContext2 = this.lMagexContext;
        if (pageContext2 != null) {
            pageContext2.getDataLoader().addSubscriber(this, "event_page_hide_filter_bar", this.clearFilterCallback);
            this.lMagexContext.getDataLoader().addSubscriber(this, "on-reset-filter", this.clearFilterCallback);
            this.lMagexContext.getDataLoader().addSubscriber(this, "event_clear_filter", this.clearFilterCallback);
            this.lMagexContext.getDataLoader().addSubscriber(this, "on-page-disappear", this.dismissCallback);
        }
    }

    /**
     * Field initializers run before the constructor bodies, so both listeners exist by the time
     * bindLMagexContext subscribes them.
     */
    private MessageListener dismissCallback = new MessageListener() {
        private static transient IpChange $ipChange;

        @Override // me.ele.android.lmagex.j.MessageListener
        public void onMessage(PageContext2 pageContext, Message2 message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49011")) {
                ipChange.ipc$dispatch("49011", new Object[]{this, pageContext, message});
                return;
            }
            // Animated dismiss; the boolean result is discarded.
            SortFilterBarOneLine.this.dismissPopupWindow(true);
        }
    };
    private MessageListener clearFilterCallback = new MessageListener() {
        private static transient IpChange $ipChange;

        @Override // me.ele.android.lmagex.j.MessageListener
        public void onMessage(PageContext2 pageContext, Message2 message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48996")) {
                ipChange.ipc$dispatch("48996", new Object[]{this, pageContext, message});
                return;
            }
            FilterParams filterParams = SortFilterBarOneLine.this.mFilterParameter;
            // Before setFilterParameter there is nothing to clear, so the message is ignored.
            if (filterParams != null) {
                filterParams.clearAllFilters();
            }
        }
    };

    private void update(FilterConfig filterConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48986")) {
            ipChange.ipc$dispatch("48986", new Object[]{this, filterConfig});
        }
    }

    private void updateOptionViewHighlight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48990")) {
            ipChange.ipc$dispatch("48990", new Object[]{this});
        }
    }

    /**
     * Static class holding an explicit host reference. A new instance is created for each request,
     * and it writes the results back into the host's fields.
     */
    public static class FilterDataCallback extends BasePresenter2 {
        private static transient IpChange $ipChange;
        SortFilterBarOneLine host;

        public FilterDataCallback(SortFilterBarOneLine host) {
            this.host = host;
        }

        @Override // me.ele.filterbar.filter.model.BasePresenter2
        public void onCreate() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49029")) {
                ipChange.ipc$dispatch("49029", new Object[]{this});
                return;
            }
            // Relies on mFilterPopup, which exists because requests start only after
            // onClickFiltersFromOneLine has built it.
            this.host.mFilterPopup.showLoading();
        }

        @Override // me.ele.filterbar.filter.model.BasePresenter2
        public void onFinish() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49031")) {
                ipChange.ipc$dispatch("49031", new Object[]{this});
                return;
            }
            // Clears the in-flight flag together with the loading state.
            this.host.mRequesting = false;
            this.host.mFilterPopup.hideLoading();
        }

        @Override // me.ele.filterbar.filter.model.BasePresenter2
        public void onSuccess(Object o) {
            // This method has no patch hook. The payload is cast to FilterData, so any other type
            // throws ClassCastException before handleResponse runs.
            handleResponse((FilterModels.FilterData) o);
        }

        public void handleResponse(FilterModels.FilterData data) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49034")) {
                ipChange.ipc$dispatch("49034", new Object[]{this, data});
                return;
            }
            // Order matters here. The response is cached first, which ends further requests.
            // mFilter is then rebuilt from it before onFilterBuilderReady reports it, and the
            // popup is inflated last with the same data.
            this.host.mResponse = data;
            this.host.mFilterInflater.buildFilters(this.host.mResponse, this.host.mFilter);
            if (this.host.mCallback != null) {
                this.host.mCallback.onFilterBuilderReady(this.host.mFilter);
            }
            this.host.mFilterPopup.inflate(this.host.mResponse);
        }

        @Override // me.ele.filterbar.filter.model.BasePresenter2
        public void onCommonFailure() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49027")) {
                ipChange.ipc$dispatch("49027", new Object[]{this});
                return;
            }
            // On failure the popup closes and the bar's filter panel entrance is adjusted with
            // false. mResponse stays null, so the next open requests again.
            this.host.mFilterPopupWindow.dismissAnimated();
            this.host.mSortFilterViewOneLine.adjustFilterPanelEntrance(false);
        }
    }
}
