package com.taobao.android.searchbaseframe.datasource;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

/**
 * Hears when a cell of a result list comes on screen and when it leaves, with how long it was
 * shown.
 */
public interface CellExposeListener {
    void onAppear(int index, BaseTypedBean data, BaseSearchResult searchResult, BaseSearchDatasource datasource);

    void onDisappear(int index, BaseTypedBean data, long disApplyTime, BaseSearchResult searchResult,
                     BaseSearchDatasource datasource);
}
