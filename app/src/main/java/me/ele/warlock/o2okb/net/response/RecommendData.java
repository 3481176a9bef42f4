/*
 * A page of recommended shops. hasMore and hasShowNumber track paging, and shopDetails holds the
 * shop JSON. The constructor fills shopDetails and nodeInfo with empty containers, so a new
 * instance holds no null there.
 */
package me.ele.warlock.o2okb.net.response;

import android.util.SparseArray;

import com.alibaba.fastjson.JSONArray;

public class RecommendData extends BaseRpcResponse {
    //是否还有更多数据
    public boolean hasMore;
    //已经加载了n家数据
    public int hasShowNumber;
    //列表页的标题
    public String title;
    //标签的Id
    public String labelId;
    public JSONArray shopDetails;

    public SparseArray nodeInfo;
    // dtlog监控 不保证有值
    public String dtLogMonitor;

    public RecommendData() {
        shopDetails = new JSONArray();
        nodeInfo = new SparseArray();
    }

    /**
     * The new shopDetails array holds the same element objects as the source. nodeInfo is the same
     * SparseArray instance, so a change to it shows in both copies.
     */
    public RecommendData copy() {
        RecommendData recommendData = new RecommendData();
        recommendData.hasMore = hasMore;
        recommendData.labelId = labelId;
        recommendData.hasShowNumber = hasShowNumber;
        if (shopDetails != null && !shopDetails.isEmpty()) {
            recommendData.shopDetails.addAll(shopDetails);
        }
        recommendData.nodeInfo = nodeInfo;
        return recommendData;
    }

    public boolean shopDetails() {
        return shopDetails != null && !shopDetails.isEmpty();
    }

}
