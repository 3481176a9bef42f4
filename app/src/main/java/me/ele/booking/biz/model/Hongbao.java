/*
 * Hongbao (red packet) summary for an order: serial number, usable and unusable counts, a four-way
 * status and status text. getHongbaoAction reduces the status to the int flags IN_USE or NOT_USE.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Hongbao implements Serializable {
    private static final long serialVersionUID = -5929021049819004412L;

    public final static int IN_USE = 1;
    public final static int NOT_USE = 0;

    /**
     * Four states keyed by the strings "-2" to "1"; Gson matches each through its SerializedName
     * value.
     */
    public enum HongbaoStatus {
        @SerializedName("-2")
        NOT_SUPPORT,
        @SerializedName("-1")
        DISABLE,
        @SerializedName("0")
        NOT_USE,
        @SerializedName("1")
        USE
    }

    @SerializedName("hongbao_sn")
    private String sn;
    @SerializedName("available_count")
    private int validCount;
    @SerializedName("unavailable_count")
    private int invalidCount;
    @SerializedName("status")
    private HongbaoStatus status;
    @SerializedName("status_text")
    private String statusText;

    public HongbaoStatus getStatus() {
        return status;
    }

    public Integer getHongbaoAction() {
        // Only NOT_USE yields 0; DISABLE, NOT_SUPPORT, USE and a null status all yield 1.
        return status == HongbaoStatus.NOT_USE ? NOT_USE : IN_USE;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getHongbaoSn() {
        // A null serial number becomes "".
        return sn == null ? "" : sn;
    }

    public int getValidCount() {
        return validCount;
    }
}
