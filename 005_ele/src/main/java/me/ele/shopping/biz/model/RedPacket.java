/*
 * Gson model of a red packet. The two nested enums map the numeric strings in the JSON "type" and
 * "status" fields to constants, the text getters replace missing titles with "", and isAvailable
 * is decided from the parsed status alone.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import me.ele.StringUtils2;

public class RedPacket {
    /**
     * Gson matches the JSON strings "0", "1" and "2" to these constants through their
     * SerializedName values and leaves the field null for any other value; RedPacketStatus below
     * works the same way.
     */
    public enum RedPacketType {
        @SerializedName("0")
        NORMAL,
        @SerializedName("1")
        VIP,
        @SerializedName("2")
        YEAR_END_BONUS
    }

    public enum RedPacketStatus {
        @SerializedName("0")
        AVAILABLE,
        @SerializedName("1")
        TAKEN
    }

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("value")
    private String value;

    @SerializedName("status")
    private RedPacketStatus status;

    @SerializedName("has_multi_hongbao")
    private boolean hasMultiHongbao;

    @SerializedName("type")
    private RedPacketType type;

    @SerializedName("title_detail")
    private String titleDetail;

    @SerializedName("sub_title")
    private String subTitle;

    public boolean isMultiHongbao() {
        return hasMultiHongbao;
    }

    public String getDescription() {
        return description;
    }

    public RedPacketStatus getStatus() {
        return status;
    }

    public String getValue() {
        return value;
    }

    public RedPacketType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A null or empty detail becomes "", so callers can show it without a null check; getSubTitle
     * below applies the same rule.
     */
    public String getTitleDetail() {
        return StringUtils2.isEmpty(titleDetail) ? "" : titleDetail;
    }

    public String getSubTitle() {
        return StringUtils2.isEmpty(subTitle) ? "" : subTitle;
    }

    /**
     * A status missing from the JSON stays null and so counts as not available, just like TAKEN.
     */
    public boolean isAvailable() {
        return status == RedPacketStatus.AVAILABLE;
    }
}
