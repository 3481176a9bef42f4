// Stand-in for the search frame's parser base (com.taobao.android.searchbaseframe.parse.AbsParser), written from its callers.
package com.taobao.android.searchbaseframe.parse;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

/**
 * Turns a piece of response JSON into a BEAN, with the RESULT being filled as context: parse
 * creates the bean and hands it to onParse, which subclasses extend to read their fields.
 */
public abstract class AbsParser<BEAN, RESULT> {
    protected abstract BEAN createBean();

    protected void onParse(@NonNull JSONObject json, @NonNull BEAN bean, RESULT result) throws Exception {
    }

    /** The filled bean, or null when the JSON could not be read. */
    public BEAN parse(JSONObject json, RESULT result) {
        if (json == null) {
            return null;
        }
        BEAN bean = createBean();
        try {
            onParse(json, bean, result);
        } catch (Exception e) {
            return null;
        }
        return bean;
    }
}
