/*
 * Gson-mapped mission entry with display text, a list of integers, a scheme, a bonus string and a
 * numeric status that is turned into a yes-or-no flag.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MissionInfo {
    @SerializedName("text")
    private String text;
    @SerializedName("schedule")
    private List<Integer> schedule;
    @SerializedName("mission_status")
    private int missionStatus;
    @SerializedName("scheme")
    private String scheme;
    @SerializedName("bonus")
    private String bonus;

    public String getText() {
        return text;
    }

    public List<Integer> getSchedule() {
        return schedule;
    }

    public String getScheme() {
        return scheme;
    }

    /**
     * True only for a status above 0. A status of 1 gives true, while 0, a negative value or a
     * missing key (which defaults to 0) gives false.
     */
    public boolean isMissionActive() {
        return this.missionStatus > 0 ? true : false;
    }

    public String getBonus() {
        return bonus;
    }

}
