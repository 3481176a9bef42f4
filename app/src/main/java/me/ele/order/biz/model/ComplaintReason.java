/*
 * Serializable complaint reason, with an id and name from the payload. The "is_text" flag marks
 * the free-text option, and complaintText holds what the user typed locally.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComplaintReason implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * Filled from "is_text"; when true, the reason expects complaintText to be entered.
     */
    @SerializedName("is_text")
    private boolean isOthers;

    /**
     * transient, so it is left out of both Gson and Java serialization.
     */
    private transient String complaintText;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isOthers() {
        return isOthers;
    }

    public String getComplaintText() {
        return complaintText;
    }

    public void setComplaintText(String complaintText) {
        this.complaintText = complaintText;
    }


}
