// Stand-in for the search frame's parser base (com.taobao.android.searchbaseframe.parse.AbsParser), written from its callers.
package com.taobao.android.searchbaseframe.parse;

import com.alibaba.fastjson.JSONObject;

/**
 * Turns a piece of response JSON into a BEAN, with the RESULT being filled as context.
 */
public abstract class AbsParser<BEAN, RESULT> {
    public abstract BEAN parse(JSONObject json, RESULT result);
}
