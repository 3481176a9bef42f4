/*
 * Drives a family filter bar in browse mode by forwarding callbacks from the base presenter to the
 * host and posting events to the datasource. It keeps a browse mode value and pushes it to the
 * host, the datasource and an optional count bridge. bindCategory takes that value from the bound
 * cell's page state, and onModeChanged sets it from tile versus list. The onEventMainThread
 * handlers route hide, reset and selection events to the host. The listener and bridge come in
 * through setters and may stay null, so each use is null-checked.
 */
package me.ele.search.xsearch.widgets.refactor.familyFilter.presenter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import me.ele.base.http.MainHandler;
import me.ele.base.utils.LogUtils2;
import me.ele.filterbar.filter.Filter;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.search.biz.filter.FilterModels;
import me.ele.search.cell.SearchPageState;
import me.ele.search.views.filter.XSearchFilterBridgeImp;
import me.ele.search.xsearch.XSearchController;
import me.ele.search.xsearch.widgets.category.CategoryCellBean;
import me.ele.search.xsearch.widgets.refactor.familyFilter.BaseFamilyFilterPresenter;
import me.ele.search.xsearch.widgets.refactor.familyFilter.FamilyFilterHost;
import me.ele.search.xsearch.widgets.refactor.familyFilter.FamilyFilterPresenterApi;

public class BrowseModeFamilyFilterPresenter extends BaseFamilyFilterPresenter implements FamilyFilterPresenterApi {
    /**
     * Starts as MODE_SECOND, so a first bind whose page index is MODE_FIRST still hands the host
     * MODE_SECOND.
     */
    private int browseMode = SearchPageState.MODE_SECOND;
    private XSearchController.ApplyListener listener;
    private XSearchFilterBridgeImp.FilterCountCallback bridge;

    public BrowseModeFamilyFilterPresenter(@NonNull Context context, @NonNull FamilyFilterHost host) {
        super(context, host);
    }

    public void onEventMainThread(FilterModels.HideFilterEvent event) {
        host.getView().setVisibility(View.GONE);
    }

    public void onEventMainThread(FilterModels.ResetFilterEvent event) {
        host.resetState();
    }

    /**
     * Receives the FilterSelection events posted by onFilterItemCheckedChanged and applies them to
     * the host's target builder.
     */
    public void onEventMainThread(FilterModels.FilterSelection selection) {
        host.updateTargetFilterBuilder(selection);
    }

    @Override
    public void bindCategory(@NonNull CategoryCellBean bean) {
        final SearchPageState filterItem = bean.filterItem;
        if (filterItem != null) {
            LogUtils2.debug("FamilyFilterHeaderPresenter", "filterItem.getBrowseModeSwitch()= " + filterItem.getPageIndex());
            // A MODE_FIRST page index never overwrites browseMode; the host is updated with
            // whatever mode is stored, either way.
            if (filterItem.getPageIndex() != SearchPageState.MODE_FIRST) {
                browseMode = filterItem.getPageIndex();
            }
            host.updateSearchMode(browseMode);
        }
        // Base binding runs only after the host already knows the search mode.
        super.bindCategory(bean);
    }

    @Override
    public void onModeChanged(boolean isTile) {
        super.onModeChanged(isTile);
        // For example, isTile true gives MODE_FOURTH and false gives MODE_THIRD. The host state is
        // reset before the datasource hears the new page index, and the bridge receives the mode
        // value itself as its count argument.
        browseMode = isTile ? SearchPageState.MODE_FOURTH : SearchPageState.MODE_THIRD;
        host.resetState();
        postDatasourceEvent(FilterModels.PageIndex.of(browseMode));
        if (bridge != null) {
            bridge.onCountChanged(browseMode);
        }
    }

    public void postBrowseModeEvent(boolean isPopup) {
        // The flag is true while a popup is shown and false once it is dismissed.
        postDatasourceEvent(FilterModels.Flag.of(isPopup));
    }

    @Override
    public void onOptionFilterChanged(FilterParams params) {
        // Posts the item with a null query and a false flag, carrying only the changed params.
        postEvent(FilterModels.FilterItem.create(null, false, params));
    }

    @Override
    public void requestFilterData(SortFilterBar.FilterRequestCallback callback) {
        // The apply listener is notified before the base class issues the data request.
        if (listener != null) {
            listener.onFilterApplied();
        }
        super.requestFilterData(callback);
    }

    @Override
    public void onFilterItemCheckedChanged(FilterBuilder filterBuilder, Filter filter, boolean isClear) {
        super.onFilterItemCheckedChanged(filterBuilder, filter, isClear);
        // Base handling runs first, then the selection is posted to the datasource.
        postDatasourceEvent(FilterModels.FilterSelection.create(filterBuilder, filter, isClear));
    }

    @Override
    public void onPopupShow() {
        super.onPopupShow();
        postBrowseModeEvent(true);
    }

    @Override
    public void onPopupDismiss() {
        super.onPopupDismiss();
        postBrowseModeEvent(false);
    }

    @Override
    public void onFilterInflated(FilterBuilder builder) {
        super.onFilterInflated(builder);
        // The highlight update is deferred 50 ms on the main handler, so it runs after the base
        // inflation handling has returned rather than inside it.
        MainHandler.MAIN_HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                host.updateFilterViewHighlight();
            }
        }, 50);
    }

    /* --------------------FamilyFilterPresenterApi--------------------*/

    @Override
    public int getFilterCount() {
        return host.getView().getMeasuredHeight();
    }

    @NonNull
    @Override
    public FilterParams getFilterParameter() {
        return host.getFilterParameter();
    }

    @Override
    public boolean isFilterApplied() {
        return host.dismissPopup();
    }

    @Override
    public void resetFilter() {
        getFilterParameter().setSortFilterModel(getFilterParameter().getSortFilterModel());
    }

    @Override
    public void refreshFilter() {
        host.applyFamilyFilterFromCell();
        // The host applies the cell's filter first; only then is the refresh event posted.
        postDatasourceEvent(new FilterModels.FilterRefreshedEvent());
    }

    @Override
    public void setFilterListener(XSearchController.ApplyListener listener) {
        this.listener = listener;
    }

    @Override
    public void setFilterBridge(XSearchFilterBridgeImp.FilterCountCallback bridge) {
        this.bridge = bridge;
    }


}
