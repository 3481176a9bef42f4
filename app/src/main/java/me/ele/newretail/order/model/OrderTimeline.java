/*
 * Carries an order's list of timeline nodes, an enable flag and an optional package notice.
 */
package me.ele.newretail.order.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderTimeline implements Serializable {

    /**
     * data is mapped for Gson and timelineNodes for fastjson, so which list gets filled depends on
     * the parser and on the JSON keys; the other one stays null.
     */
    @SerializedName("data")
    public List<TimelineNode> data;

    @JSONField(name = "timelineNodes")
    public List<TimelineNode> timelineNodes;

    /**
     * Primitive, so a missing key reads as false.
     */
    @JSONField(name = "orderTimelineEnable")
    public boolean orderTimelineEnable;
    @JSONField(name = "packageTemp")
    public PackageTemp packageTemp;

    public static class PackageTemp implements Serializable {
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "content")
        public String content;
        @JSONField(name = "url")
        public String url;
        @JSONField(name = "desc")
        public String desc;
        @JSONField(name = "contentColor")
        public String contentColor;
    }
}
