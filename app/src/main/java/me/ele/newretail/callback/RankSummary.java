/*
 * Gson model holding a rank id and an integer total, read from the JSON keys rankId and total;
 * total stays 0 when it is absent.
 */
package me.ele.newretail.callback;

import com.google.gson.annotations.SerializedName;

public class RankSummary {

    @SerializedName("total")
    private int total;
    @SerializedName("rankId")
    private String rankId;

    public String getRankId() {
        return rankId;
    }

    public int getTotal() {
        return total;
    }
}
