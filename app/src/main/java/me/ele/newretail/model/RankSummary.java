/*
 * Gson-mapped rank summary pairing a rank id with a total, which stays 0 when the JSON omits it.
 */
package me.ele.newretail.model;

import com.google.gson.annotations.SerializedName;

public class RankSummary {

    @SerializedName("rankId")
    private String rankId;

    @SerializedName("total")
    private int total;

    public String getRankId() {
        return rankId;
    }

    public int getTotal() {
        return total;
    }

}
