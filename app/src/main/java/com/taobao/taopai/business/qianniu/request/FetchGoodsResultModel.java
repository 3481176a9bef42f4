/*
 * Serializable page of goods-list results: totals, paging state and a list of GoodsItemDTO
 * entries, each holding an item id, category name, picture URL and title.
 */
package com.taobao.taopai.business.qianniu.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class FetchGoodsResultModel implements Serializable {

    public int totalNum;

    /**
     * Tells the caller whether another page follows; nothing here checks it against totalNum.
     */
    public boolean hasNext;

    public int pageSize;

    public int pageIndex;

    public List<GoodsItemDTO> data;

    static {
        ReportUtil.addClassCallTime(-757773235);
        ReportUtil.addClassCallTime(1028243835);
    }

    public static class GoodsItemDTO implements Serializable {
        public String itemId;
        public String category;// 类目名称
        public String picUrl;
        public String title;

        static {
            ReportUtil.addClassCallTime(-1798529875);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

}
