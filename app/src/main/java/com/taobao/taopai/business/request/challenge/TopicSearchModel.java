/*
 * One page of topic search results: the paging fields give the position and totals, and model
 * holds the TopicInfo entries of this page.
 */
package com.taobao.taopai.business.request.challenge;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicSearchModel implements Serializable {

    /**
     * Index of the returned page; TopicSearchParams starts counting at 1.
     */
    public int pageNo;

    /**
     * 分页
     */
    public int pageSize;

    /**
     * 总数
     */
    public int totalCount;

    /**
     * 最大分页
     */
    public int maxPage;

    /**
     * 数据
     */
    public ArrayList<TopicInfo> model;

    static {
        ReportUtil.addClassCallTime(1420653255);
        ReportUtil.addClassCallTime(1028243835);
    }
}
