// Stand-in for the search frame's typed parser (com.taobao.android.searchbaseframe.parse), written from its callers.
package com.taobao.android.searchbaseframe.parse;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

/**
 * A parser for one type name of the response, whose beans carry that type.
 */
public abstract class TypedParser<BEAN extends TypedBean, RESULT> extends AbsParser<BEAN, RESULT> {
    @NonNull
    public abstract String getTypeName();

    @NonNull
    public abstract Class<BEAN> getBeanClass();

    @Override
    protected void onParse(@NonNull JSONObject json, @NonNull BEAN bean, RESULT result) throws Exception {
        String type = TypedParserRegistration.getTypeFromBean(json);
        bean.type = type != null ? type : getTypeName();
    }
}
