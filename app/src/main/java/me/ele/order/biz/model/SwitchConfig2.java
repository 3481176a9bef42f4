/*
 * Reads feature switches sent as ints and turns them into booleans through getters. Each getter
 * treats only 1 as on; 0, any other number or an absent key (which leaves 0) reads as off.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class SwitchConfig2 {

    @SerializedName("is_show_foretaste")// "美食试吃配置"
    private int showForetaste;

    @SerializedName("is_show_share_red_packet")// "分享红包"
    private int showShareRedPacket;

    @SerializedName("expand_order_list")// "默认展开订单列表"
    private int expandOrderList;

    @SerializedName("im_sdk_switch")// "IM sdk 开关"
    private int imSdkSwitch;

    public boolean isShowForetaste() {
        return showForetaste == 1 ? true : false;
    }

    public boolean isShowShareRedPacket() {
        return showShareRedPacket == 1 ? true : false;
    }

    public boolean isImSdkSwitch() {
        return imSdkSwitch == 1 ? true : false;
    }
}
