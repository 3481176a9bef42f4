/*
 * Declares the operations used with a family filter presenter and a search datasource: binding
 * them, reading selection state and the encoded filter, clearing, resetting or applying filters,
 * and registering result, count and apply callbacks.
 */
package me.ele.search.views.filter;

import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;

import java.util.Map;

import me.ele.filterbar.filter.FilterParams;
import me.ele.search.biz.filter.FilterModels;
import me.ele.search.xsearch.XSearchController;
import me.ele.search.xsearch.widgets.refactor.familyFilter.FamilyFilterPresenterApi;

public interface XSearchFilterBridge {

    /**
     * Receives the presenter and datasource together, since no other method here takes either one.
     */
    void bind(FamilyFilterPresenterApi presenterApi, AbsSearchDatasource datasource);

    int getSelectedCount();

    String getSelectedTitle();

    boolean isFilterApplied();

    String getEncodedFilter();

    Map<String, Object> getExtraParams();

    FilterParams getFilterBar();

    void postClearEvent();

    void update();

    void resetFilters(boolean isBrandFilter);

    void applyBrandFilter(FilterModels.BrandFilterItem event);

    boolean toggleFamily();

    void notifyExpand();

    /**
     * Both callback types are nested in XSearchFilterBridgeImp, so callers of this interface also
     * depend on that class.
     */
    void setResultCallback(XSearchFilterBridgeImp.FilterResultCallback callback);

    void setCountListener(XSearchFilterBridgeImp.FilterCountCallback listener);

    void setFilterListener(XSearchController.ApplyListener listener);
}
