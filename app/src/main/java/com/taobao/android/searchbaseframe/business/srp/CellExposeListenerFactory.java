package com.taobao.android.searchbaseframe.business.srp;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;

/**
 * Put in the page config under SFSrpConstant.CELL_LISTENER_FACTORY, it gives each result list a
 * listener that hears its cells come on and go off screen.
 */
public interface CellExposeListenerFactory<DS extends BaseSearchDatasource<?, ?>> {
    CellExposeListener onCreateListener(DS datasource, WidgetModelAdapter model);
}
