// Stand-in for the search frame's list cell parser (com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser), written from its callers.
package com.taobao.android.searchbaseframe.datasource.impl.cell;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;

/**
 * Parses one cell of a result list into its bean.
 */
public abstract class BaseCellParser<BEAN extends BaseCellBean> extends BaseModParser<BEAN, BaseSearchResult> {
    @Override
    protected void onParse(@NonNull JSONObject json, @NonNull BEAN bean, BaseSearchResult result) throws Exception {
        super.onParse(json, bean, result);
    }
}
