/*
 * Describes one timeline step parsed with Gson, keeping its status as a raw int that the helper
 * methods test.
 */
package me.ele.newretail.order.model;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;

public class TimelineNode implements Serializable {

    @SerializedName("operationTime")
    public String date;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String detail;

    @SerializedName("type")
    public int status;

    @SerializedName("extra")
    public JSONObject extra;

    public enum NodeStatus {
        @SerializedName("-1")DONE, @SerializedName("0")DOING, @SerializedName("1")TODO
    }

    /**
     * Only the title is passed through StringUtils2.nullToEmpty; getDetail and getDate return the
     * raw fields.
     */
    public String getTitle() {
        return StringUtils2.nullToEmpty(title);
    }

    public boolean isInProcessing() {
        return status == 0;
    }

    public boolean isProcessed() {
        return status == -1;
    }

    public boolean isToProcess() {
        return status == 1;
    }

    public String getDetail() {
        return detail;
    }

    public String getDate() {
        return date;
    }
}
