/*
 * Holds one page of recommended shops: template data objects in shopDetails, paging state in
 * hasMore, lastId and hasShowNumber, plus a title, extension JSON, a monitor string and a
 * SparseArray.
 */
package me.ele.warlock.o2olifecircle.model;

import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.ArrayList;
import java.util.List;

public class LcRecommendData {
    public String title;

    public JSONObject ext; //扩展

    public List<JSONObject> shopDetails;// 模板数据

    public String dtLogMonitor;

    public String labelId;//标签id

    public boolean hasMore; //是否有下一页

    public String lastId;

    public int hasShowNumber;//已经返回的店铺个数

    public SparseArray nodeInfo;

    /**
     * shopDetails and nodeInfo start empty rather than null, so callers can add to them at once.
     */
    public LcRecommendData() {
        InstantFixClassMap.get(10133, 49535);
        this.shopDetails = new ArrayList();
        this.nodeInfo = new SparseArray();
    }
}
