/*
 * Value holder for one edge-computing event: the EdgeFeedInfo it concerns, a name, detail text and
 * a timestamp. All fields are public and mutable and are set by the single constructor, which
 * checks nothing.
 */
package me.ele.homepage.edgelog;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.homepage.feeds.edge.trigger.EdgeFeedInfo;

/**
 * 边缘计算的事件记录
 */
public class EdgeEventRecord {

    public EdgeFeedInfo edgeModel;
    public String name;
    public String detail;
    public long timestampMillis;

    static {
        ReportUtil.addClassCallTime(-1051957014);
    }

    public EdgeEventRecord(EdgeFeedInfo edgeModel, String name, String detail, long timestampMillis) {
        this.edgeModel = edgeModel;
        this.name = name;
        this.detail = detail;
        this.timestampMillis = timestampMillis;
    }
}
