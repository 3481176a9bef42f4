/*
 * Drives the full-filter popup of a sort/filter bar. The panel owns a FilterPopupWindow, builds a
 * FilterPopupLayout on first show, and loads the filter model either directly through
 * FilterPanelRequest or through the host's FilterPanelCallback, as chosen by FeedsConfig.
 * bindFilterManager registers the panel as filter, option and parameter listener on the
 * FilterQueryParams controller and hands it both builders. PanelLoadCallback writes load results
 * back into the panel's private state, fills primaryBuilder from the model and inflates the
 * layout. Popup show and dismiss events are passed on to the registered listeners, including the
 * layout itself.
 */
package me.ele.shopping.ui.shops.sortfilter;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.widget.floatwindow.FloatWindowHelper;
import me.ele.filterbar.filter.CostRangeFilter;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterChangeListener;
import me.ele.filterbar.filter.FilterQueryParams;
import me.ele.filterbar.filter.OptionChangeListener;
import me.ele.filterbar.filter.ParameterChangeListener;
import me.ele.filterbar.filter.model.BaseFilterCallback;
import me.ele.filterbar.filter.model.FilterBarData;
import me.ele.filterbar.filter.model.FilterModels;
import me.ele.filterbar.filter.style.FilterStyle;
import me.ele.filterbar.filter.view.FilterItemBuilder;
import me.ele.filterbar.filter.view.FilterPopupLayout;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.filterbar.filter.widget.FilterPopupWindow;
import me.ele.homepage.feeds.config.FeedsConfig;

/**
 * Listens to the filter controller so that filter and option changes can close the popup.
 */
public class SortFilterPanel implements FilterChangeListener, OptionChangeListener, ParameterChangeListener {
    private static transient IpChange $ipChange;
    private Context context = null;
    /**
     * Null until bindFilterManager is called. showPanel passes it into the layout when the layout
     * is first built, so binding must happen before the first show.
     */
    private FilterQueryParams filterManager;
    /**
     * Cached model from the last successful load. Once it is set, both load paths skip further
     * requests; after a failure it stays null and the next show tries again.
     */
    private FilterModels.FilterData filterModel;
    /**
     * Shared with the popup layout, and passed to filterManager.isSortFilterSelected at bind time.
     */
    private CostRangeFilter filterData = new CostRangeFilter();
    private SortFilterBar.RapidFilterGatherer filterBarListener;
    /**
     * Host callback used by the indirect load path; it is also told when primaryBuilder has been
     * filled.
     */
    private FilterPanelCallback filterRequest;
    /**
     * Turns the loaded model into filter items inside primaryBuilder.
     */
    private FilterItemBuilder panelHelper;
    /**
     * Registered as a checkable with filterManager and filled from the model. secondaryBuilder, by
     * contrast, is installed as filterManager's filter builder.
     */
    private FilterBuilder primaryBuilder = null;
    /**
     * Created on the first showPanel and reused afterwards. PanelLoadCallback dereferences it,
     * which is valid because showPanel builds it before any load starts.
     */
    private FilterPopupLayout popupLayout;
    private FilterPopupWindow popupWindow;
    /**
     * Created on first add. Null entries are skipped when notifying, and a listener added twice is
     * notified twice.
     */
    private List<SortFilterBar.PopupDismissListener> popupDismissListeners;
    private List<SortFilterBar.PopupShowListener> popupShowListeners;
    private FilterBuilder secondaryBuilder = null;
    private SortFilterBar.ScrollToSortFilterListener scrollListener;
    /**
     * Checked before starting a load and cleared in PanelLoadCallback.onFinish.
     */
    private boolean loading;
    /**
     * Asked to hide the filter-panel entrance when loading fails.
     */
    private SortFilterViewOneLine oneLineView;

    static {
        ReportUtil.addClassCallTime(1426120840);
        ReportUtil.addClassCallTime(-1426356490);
        ReportUtil.addClassCallTime(2006072751);
        ReportUtil.addClassCallTime(221417561);
    }

    /**
     * onLoadRequested asks the host to fetch the model and report into the given callback.
     * onBuilderReady fires after primaryBuilder has been populated from that model.
     */
    public interface FilterPanelCallback {
        void onBuilderReady(FilterBuilder filterBuilder);

        void onLoadRequested(PanelLoadCallback panelLoadCallback);
    }

    /**
     * initPopup runs before the item helper and secondaryBuilder are created.
     * FilterStyle.resetColors is called each time a panel is constructed.
     */
    public SortFilterPanel(Context context, SortFilterViewOneLine optionView) {
        this.primaryBuilder = new FilterBuilder(context);
        this.oneLineView = optionView;
        this.context = context;
        initPopup();
        FilterStyle.resetColors();
        this.panelHelper = new FilterItemBuilder();
        this.secondaryBuilder = new FilterBuilder(this.context);
    }

    /**
     * Routes the window's show and dismiss events to notifyPopupShow and notifyPopupDismiss. The
     * listener lists are read when an event fires, so listeners added later are still reached.
     */
    private void initPopup() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7561")) {
            ipChange.ipc$dispatch("7561", new Object[]{this});
            return;
        }
        this.popupWindow = new FilterPopupWindow(this.context);
        this.popupWindow.addShowListener(new FilterPopupWindow.ShowListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(407560981);
                ReportUtil.addClassCallTime(1077706048);
            }

            @Override
            public void onShow(View anchor) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "7654")) {
                    ipChange.ipc$dispatch("7654", new Object[]{this, anchor});
                } else {
                    SortFilterPanel.this.notifyPopupShow();
                }
            }
        });
        this.popupWindow.addDismissListener(new FilterPopupWindow.DismissListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(407560982);
                ReportUtil.addClassCallTime(1423548559);
            }

            @Override
            public void onDismiss(View contentView) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "7728")) {
                    ipChange.ipc$dispatch("7728", new Object[]{this, contentView});
                } else {
                    SortFilterPanel.this.notifyPopupDismiss();
                }
            }
        });
    }

    public void setScrollListener(SortFilterBar.ScrollToSortFilterListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7616")) {
            ipChange.ipc$dispatch("7616", new Object[]{this, listener});
        } else {
            this.scrollListener = listener;
        }
    }

    /**
     * Only closes the popup. The animated case returns whatever dismissAnimated reports, and the
     * immediate case always returns true.
     */
    public boolean togglePanel(boolean animated) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7544")) {
            return ((Boolean) ipChange.ipc$dispatch("7544", new Object[]{this, Boolean.valueOf(animated)})).booleanValue();
        }
        if (animated) {
            return this.popupWindow.dismissAnimated();
        }
        this.popupWindow.dismiss();
        return true;
    }

    public void addPopupShowListener(SortFilterBar.PopupShowListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7536")) {
            ipChange.ipc$dispatch("7536", new Object[]{this, listener});
            return;
        }
        if (this.popupShowListeners == null) {
            this.popupShowListeners = new ArrayList<>();
        }
        this.popupShowListeners.add(listener);
    }

    /**
     * Notifies listeners in the order they were added.
     */
    private void notifyPopupShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7554")) {
            ipChange.ipc$dispatch("7554", new Object[]{this});
        } else if (this.popupShowListeners != null) {
            for (SortFilterBar.PopupShowListener listener : this.popupShowListeners) {
                if (listener != null) {
                    listener.onPopupShow();
                }
            }
        }
    }

    public void addPopupDismissListener(SortFilterBar.PopupDismissListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7533")) {
            ipChange.ipc$dispatch("7533", new Object[]{this, listener});
            return;
        }
        if (this.popupDismissListeners == null) {
            this.popupDismissListeners = new ArrayList<>();
        }
        this.popupDismissListeners.add(listener);
    }

    private void notifyPopupDismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7548")) {
            ipChange.ipc$dispatch("7548", new Object[]{this});
        } else if (this.popupDismissListeners != null) {
            for (SortFilterBar.PopupDismissListener listener : this.popupDismissListeners) {
                if (listener != null) {
                    listener.onPopupDismiss();
                }
            }
        }
    }

    /**
     * Must be called with a non-null manager, because getController is called on it right away. If
     * the manager already holds a sort filter model, that model is applied at once, so binding
     * after the model has arrived still takes effect.
     */
    public void bindFilterManager(FilterQueryParams mgr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7605")) {
            ipChange.ipc$dispatch("7605", new Object[]{this, mgr});
            return;
        }
        this.filterManager = mgr;
        this.filterManager.getController().registerFilterChangeListener((FilterChangeListener) this).registerParameterChangeListener((ParameterChangeListener) this).registerOptionChangeListener((OptionChangeListener) this);
        this.filterManager.addCheckable(this.primaryBuilder);
        this.filterManager.setFilterBuilder(this.secondaryBuilder);
        this.filterManager.isSortFilterSelected(this.filterData);
        if (this.filterManager.getSortFilterModel() != null) {
            onParameterModelChanged(this.filterManager.getSortFilterModel());
        }
    }

    /**
     * The arguments are not inspected: any option change refreshes the panel and closes the popup
     * with animation.
     */
    @Override
    public void onOptionChanged(String category, String tag1, String tag2, boolean changed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7574")) {
            ipChange.ipc$dispatch("7574", new Object[]{this, category, tag1, tag2, Boolean.valueOf(changed)});
            return;
        }
        refreshFilterPanel();
        this.popupWindow.dismissAnimated();
    }

    @Override
    public void onOptionFilterCleared() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7579")) {
            ipChange.ipc$dispatch("7579", new Object[]{this});
        } else {
            refreshFilterPanel();
        }
    }

    public FilterBuilder getPrimaryBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7558")) {
            return (FilterBuilder) ipChange.ipc$dispatch("7558", new Object[]{this});
        }
        return this.primaryBuilder;
    }

    @Override
    public void onFilterChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7572")) {
            ipChange.ipc$dispatch("7572", new Object[]{this});
        } else {
            this.popupWindow.dismissAnimated();
        }
    }

    /**
     * Null models are ignored.
     */
    @Override
    public void onParameterModelChanged(FilterBarData filterBarData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7583")) {
            ipChange.ipc$dispatch("7583", new Object[]{this, filterBarData});
        } else if (filterBarData != null) {
            applyParameterModel(filterBarData);
        }
    }

    public void setFilterRequest(FilterPanelCallback filterRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7596")) {
            ipChange.ipc$dispatch("7596", new Object[]{this, filterRequest});
        } else {
            this.filterRequest = filterRequest;
        }
    }

    public void setFilterBarListener(SortFilterBar.RapidFilterGatherer listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7623")) {
            ipChange.ipc$dispatch("7623", new Object[]{this, listener});
        } else {
            this.filterBarListener = listener;
        }
    }

    /**
     * Works as a toggle. If the window already shows this layout, it is dismissed; otherwise it is
     * shown and a load is attempted. The scroll listener and the click tracking fire in both
     * cases.
     */
    public void showPanel(View buttonAnchor, View popupAnchor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7567")) {
            ipChange.ipc$dispatch("7567", new Object[]{this, buttonAnchor, popupAnchor});
            return;
        }
        if (this.scrollListener != null) {
            this.scrollListener.onScrollToSortFilter();
        }
        // The layout is built only once, taking the width of popupAnchor at that moment, so later
        // width changes are not applied. Registering it as a show and dismiss listener happens
        // once as well.
        if (this.popupLayout == null) {
            this.popupLayout = new FilterPopupLayout(this.context, this.filterManager, this.primaryBuilder, this.filterData, null, true);
            this.popupLayout.setContainerWidth(popupAnchor.getWidth());
            addPopupShowListener(this.popupLayout);
            addPopupDismissListener(this.popupLayout);
        }
        // Reset on every show, whatever earlier code set.
        this.popupLayout.setNeedRequestFilterCount(false);
        if (this.popupWindow.isAnchoredTo(this.popupLayout)) {
            this.popupWindow.dismissAnimated();
        } else {
            // a fifth of the usable screen height
            int screenHeight = (int) (((float) ((FloatWindowHelper.getScreenHeight(this.context) - FloatWindowHelper.getStatusBarHeight(this.context)) - FloatWindowHelper.getNavigationBarHeight(this.context))) * 0.2f);
            // Example: a screen height of 2400 with a status bar of 80 and a navigation bar of 120
            // gives (2400 - 80 - 120) * 0.2 = 440.
            this.popupWindow.setDismissAreaHeight(screenHeight);
            // The popup is shown before loading so the layout is attached when PanelLoadCallback
            // calls showLoading or inflate.
            this.popupWindow.showContent(popupAnchor, this.popupLayout);
            if (FeedsConfig.getInstance().isDirectRequestEnabled()) {
                loadDirect();
            } else {
                loadViaRequest();
            }
        }
        SortFilterBar.trackSortFilterClick(buttonAnchor, "4", "全部筛选");
    }

    /**
     * Does nothing while loading is flagged or a model is cached. With no filterRequest set, no
     * load happens at all.
     */
    private void loadViaRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7592")) {
            ipChange.ipc$dispatch("7592", new Object[]{this});
        } else if (this.loading || hasFilterModel()) {
        } else {
            if (this.filterRequest != null) {
                this.filterRequest.onLoadRequested(new PanelLoadCallback(this));
            }
        }
    }

    /**
     * Uses the same guard as loadViaRequest, but builds a new FilterPanelRequest with a new
     * callback on every attempt.
     */
    private void loadDirect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7585")) {
            ipChange.ipc$dispatch("7585", new Object[]{this});
        } else if (this.loading || hasFilterModel()) {
        } else {
            new FilterPanelRequest(this.context, new PanelLoadCallback(this)).request();
        }
    }

    private boolean hasFilterModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7564")) {
            return ((Boolean) ipChange.ipc$dispatch("7564", new Object[]{this})).booleanValue();
        }
        return this.filterModel != null;
    }

    private void applyParameterModel(FilterBarData filterBarData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7631")) {
            ipChange.ipc$dispatch("7631", new Object[]{this, filterBarData});
        }
    }

    private void refreshFilterPanel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7637")) {
            ipChange.ipc$dispatch("7637", new Object[]{this});
        }
    }

    /**
     * A static nested class holding an explicit panel reference. Being nested, it can write the
     * panel's private fields directly, and both load paths report through it.
     */
    public static class PanelLoadCallback extends BaseFilterCallback<FilterModels.FilterData> {
        private static transient IpChange $ipChange;
        SortFilterPanel panel;

        static {
            ReportUtil.addClassCallTime(-1847206451);
        }

        public PanelLoadCallback(SortFilterPanel panel) {
            this.panel = panel;
        }

        @Override
        public void onCreate() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7704")) {
                ipChange.ipc$dispatch("7704", new Object[]{this});
            } else {
                // popupLayout is non-null here, because showPanel creates it before starting any
                // load.
                this.panel.popupLayout.showLoading();
            }
        }

        @Override
        public void onFinish() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7710")) {
                ipChange.ipc$dispatch("7710", new Object[]{this});
                return;
            }
            // FilterPanelRequest calls this before onModelLoaded or onCommonFailure, so the
            // spinner is gone before content or the dismissal appears.
            this.panel.loading = false;
            this.panel.popupLayout.hideLoading();
        }

        /**
         * Caches the model first, so later shows skip loading. It then fills primaryBuilder
         * through panelHelper and notifies the host that the builder is ready. Only after that
         * does it inflate the layout from the same model, so the builder is complete before the
         * views are created.
         */
        public void onModelLoaded(FilterModels.FilterData result) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7717")) {
                ipChange.ipc$dispatch("7717", new Object[]{this, result});
                return;
            }
            this.panel.filterModel = result;
            this.panel.panelHelper.buildFilters(this.panel.filterModel, this.panel.primaryBuilder);
            if (this.panel.filterRequest != null) {
                this.panel.filterRequest.onBuilderReady(this.panel.primaryBuilder);
            }
            this.panel.popupLayout.inflate(this.panel.filterModel);
        }

        /**
         * The host load path lands here; delegating keeps its handling the same as the direct
         * path's onModelLoaded.
         */
        @Override
        public void onSuccess(FilterModels.FilterData result) {
            onModelLoaded(result);
        }

        /**
         * Closes the popup and tells oneLineView to hide the filter-panel entrance. filterModel
         * stays null, so a later showPanel attempts another load.
         */
        @Override
        public void onCommonFailure() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7689")) {
                ipChange.ipc$dispatch("7689", new Object[]{this});
                return;
            }
            this.panel.popupWindow.dismissAnimated();
            this.panel.oneLineView.adjustFilterPanelEntrance(false);
        }
    }
}
