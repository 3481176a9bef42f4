/*
 * Contract for a search brand filter. A filter is applied or reset, and its keyword, selected
 * flag, JSON form and parameter map are then read back, with results passed to one listener.
 */
package me.ele.search.views.filter;

import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;

import java.util.Map;

import me.ele.search.biz.holder.SearchStateHolders;

public interface FilterBridge {

    String getKeyword();

    boolean isSelected();

    String getFilterJson();

    Map<String, Object> getFilterParams();

    void reset();

    void applyFilter(SearchStateHolders.BrandFilterHolder state);

    void setListener(XSearchFilterBridgeImp.ResultCallback listener);

    void bindDatasource(AbsSearchDatasource datasource);

}
