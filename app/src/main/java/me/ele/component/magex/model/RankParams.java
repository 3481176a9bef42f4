/*
 * Extends fastjson's JSONObject. Besides the typed ranking fields (exception flag, pvid, showWay,
 * two edge-feature strings and rankId), it can also hold arbitrary key-value entries.
 */
package me.ele.component.magex.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class RankParams extends JSONObject {
    @JSONField(name = "exception")
    public boolean exception;
    @JSONField(name = "pvid")
    public String pvid;
    @JSONField(name = "showWay")
    public String showWay;
    @JSONField(name = "userEdgeFeature")
    public String userEdgeFeature;

    @JSONField(name = "windvaneEdgeFeature")
    public String windvaneEdgeFeature;
    //排序结果Id
    @JSONField(name = "rankId")
    public String rankId;
}
