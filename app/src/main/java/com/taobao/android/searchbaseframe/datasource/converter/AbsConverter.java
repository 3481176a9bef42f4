/*
 * Defines the contract for filling a search result from parsed JSON.
 */
package com.taobao.android.searchbaseframe.datasource.converter;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

public abstract class AbsConverter {

    /**
     * Returns nothing, so implementations must write their output into the given result.
     */
    public abstract  <RESULT extends BaseSearchResult> void convertData2Result(RESULT result, JSONObject json,SCore core);

}
