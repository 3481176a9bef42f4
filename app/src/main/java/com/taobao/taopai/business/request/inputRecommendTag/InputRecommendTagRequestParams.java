/*
 * Query for tag recommendations: the tag from the constructor plus top, a string that starts at
 * "10".
 */
package com.taobao.taopai.business.request.inputRecommendTag;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class InputRecommendTagRequestParams {
    public String tag;
    public String top = "10";

    static {
        ReportUtil.addClassCallTime(37010589);
    }

    public InputRecommendTagRequestParams(String tag) {
        this.tag = tag;
    }
}
