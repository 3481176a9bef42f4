package com.alibaba.ariver.commonability.map.app.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Icon collision (aggregation)
 */
public class MarkerCollision implements Serializable {

    /**
     * the max distance between two markers to consider them as collision, default 50
     */
    public int collisionDistance = 50;

    /**
     * collision ranges
     */
    public List<Range> collisionRanges;

    static {
        // Runs once when the class loads and reports each id to ReportUtil in this order.
        ReportUtil.addClassCallTime(-456457593);
        ReportUtil.addClassCallTime(1028243835);
    }
}
