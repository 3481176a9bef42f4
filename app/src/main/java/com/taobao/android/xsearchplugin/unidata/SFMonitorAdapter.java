package com.taobao.android.xsearchplugin.unidata;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.taobao.android.searchbaseframe.datasource.SearchDatasource;

/**
 * What a page that installs the search monitor says about itself: the module its points are
 * reported under, the business type of a datasource, and dimensions of its own.
 */
public interface SFMonitorAdapter {
    String getModuleName();

    /**
     * datasource is null when the reported event names none.
     */
    String getBizTypeFrom(@Nullable SearchDatasource datasource);

    /**
     * Adds to the arguments of an alarm before it is committed.
     */
    void addDimValueToArgs(JSONObject dimValue);

    /**
     * Dimension values of the page's own for a stat.
     */
    void addValueToDimension(DimensionValueSet dimension);

    /**
     * Dimensions of the page's own for a stat point.
     */
    void addDimensionOnInit(DimensionSet dimensionSet);
}
