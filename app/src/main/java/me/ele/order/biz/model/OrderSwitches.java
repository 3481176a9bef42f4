/*
 * Holds order-related feature flags that Gson fills from JSON; each getter returns true only when
 * its integer is exactly 1, so 0, any other number or a missing key means off.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class OrderSwitches {
    @SerializedName("expand_order_list")
    private int expandOrderList;

    @SerializedName("is_show_foretaste")
    private int showForetaste;

    @SerializedName("is_show_share_red_packet")
    private int showShareRedPacket;

    /**
     * As with the other fields, this stays at the int default of 0 when the JSON omits its key.
     */
    @SerializedName("im_sdk_switch")
    private int imSdkSwitch;

    public boolean isExpandOrderList() {
        return expandOrderList == 1;
    }

    public boolean isShowForetaste() {
        return showForetaste == 1;// 默认是不展示
    }

    public boolean isShowShareRedPacket() {
        return showShareRedPacket == 1;
    }

    public boolean isImSdkSwitch() {
        return imSdkSwitch == 1;
    }
}
