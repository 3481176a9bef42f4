// Stand-in for the search frame's mod parser (com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser), written from its callers.
package com.taobao.android.searchbaseframe.datasource.impl.mod;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.parse.TypedParser;

/**
 * Parses one mod (header, footer or page module) of a search result into its bean.
 */
public abstract class BaseModParser<BEAN extends BaseTypedBean, RESULT extends BaseSearchResult>
        extends TypedParser<BEAN, RESULT> {
    @Override
    protected void onParse(@NonNull JSONObject json, @NonNull BEAN bean, RESULT result) throws Exception {
        super.onParse(json, bean, result);
    }
}
