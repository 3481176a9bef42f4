/*
 * Request body with a business type and the caller's string list, which fastjson turns into a JSON
 * array string once, at construction.
 */
package com.taobao.taopai.business.request.kfc;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class KfcRequestParams implements Serializable {
    static {
        ReportUtil.addClassCallTime(-299553827);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Later edits to list do not reach subtitles; a list of "a" and "b" is stored as ["a","b"].
     */
    public KfcRequestParams(String bizType, ArrayList<String> list) {

        this.bizType = bizType;
        this.subtitles = JSON.toJSONString(list);

    }

    public String bizType;

    public String subtitles;

}
