// Stand-in for the search frame's dynamic bean parser (com.taobao.android.searchbaseframe.nx3.bean.MuiseBeanParser), written from its callers.
package com.taobao.android.searchbaseframe.nx3.bean;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;

/**
 * Makes a MuiseBean of any typed JSON: the JSON itself is the model its template renders.
 */
public class MuiseBeanParser extends BaseModParser<MuiseBean, BaseSearchResult> {
    @Override
    protected MuiseBean createBean() {
        return new MuiseBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject json, @NonNull MuiseBean bean, BaseSearchResult result) throws Exception {
        super.onParse(json, bean, result);
        bean.model = json;
    }

    @NonNull
    @Override
    public String getTypeName() {
        return "muise";
    }

    @NonNull
    @Override
    public Class<MuiseBean> getBeanClass() {
        return MuiseBean.class;
    }
}
