/*
 * Query for a topic search: the keywords plus which page to fetch and how many entries it holds.
 */
package com.taobao.taopai.business.request.challenge;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TopicSearchParams implements Serializable {

    /**
     * 关键词
     */
    public String keyWords;

    /**
     * 请求分页大小
     */
    public int pageSize = 20;

    /**
     * 请求分页
     */
    public int pageNo = 1;

    static {
        ReportUtil.addClassCallTime(1163949480);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Initializers run first, then all three fields are overwritten, so callers must pass paging
     * themselves; note the order is pageNo before pageSize, e.g. ("cat", 2, 20) asks for the
     * second page of 20.
     */
    public TopicSearchParams(String keyWords, int pageNo, int pageSize) {
        this.keyWords = keyWords;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }

}
