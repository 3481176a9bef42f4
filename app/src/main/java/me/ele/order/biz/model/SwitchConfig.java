/*
 * Holds feature switches sent as integer flags, and each getter treats only the value 1 as on.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class SwitchConfig {

    @SerializedName("expand_order_list")
    private int expandOrderList;
    @SerializedName("is_show_foretaste")
    private int showForetaste;
    @SerializedName("is_show_share_red_packet")
    private int showShareRedPacket;
    @SerializedName("im_sdk_switch")
    private int imSdkSwitch;

    /**
     * Any other value, such as 0, 2 or a missing key left at 0, reads as off.
     */
    public boolean isShowForetaste() {
        return showForetaste == 1;
    }

    public boolean isShowShareRedPacket() {
        return showShareRedPacket == 1;
    }

    public boolean isImSdkSwitch() {
        return imSdkSwitch == 1;
    }
}
