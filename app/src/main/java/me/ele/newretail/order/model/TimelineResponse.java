/*
 * Wraps the JSON "data" array of a timeline reply as a list of TimelineItem objects, one per
 * timeline step.
 */
package me.ele.newretail.order.model;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class TimelineResponse implements Serializable {

    @SerializedName("data")
    public List<TimelineItem> data;

    static {
        ReportUtil.addClassCallTime(562647418);
        ReportUtil.addClassCallTime(1028243835);
    }
}
