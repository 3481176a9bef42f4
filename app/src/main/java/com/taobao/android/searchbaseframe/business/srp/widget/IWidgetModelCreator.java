package com.taobao.android.searchbaseframe.business.srp.widget;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

/**
 * Makes the widget model, with its own datasource, for a named part of a page.
 */
public interface IWidgetModelCreator {
    WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> createWidgetModel(String name);
}
