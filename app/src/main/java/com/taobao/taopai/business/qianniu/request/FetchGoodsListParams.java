/*
 * Serializable paging query for the goods list: page index, page size and seller id. The no-arg
 * constructor leaves all three at zero, and the other constructor takes the index before the size.
 */
package com.taobao.taopai.business.qianniu.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class FetchGoodsListParams implements Serializable {

    public int pageSize;

    public int pageIndex;

    public long sellerId;

    static {
        ReportUtil.addClassCallTime(1224817763);
        ReportUtil.addClassCallTime(1028243835);
    }

    public FetchGoodsListParams() {
    }

    public FetchGoodsListParams(int pageIndex , int pageSize, long sellerId) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.sellerId = sellerId;
    }

}
