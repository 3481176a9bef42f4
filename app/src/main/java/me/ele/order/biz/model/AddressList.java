/*
 * Holds an address-selection response parsed by Gson: the currently chosen delivery address, the
 * addresses outside the delivery range, the usable addresses and a top-bar caption.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressList {

    /**
     * 当前选择的地址
     */
    @SerializedName("current_address")
    private DeliveryAddress currentAddress;
    /**
     * 超出配送范围地址
     */
    @SerializedName("out_of_range_list")
    private List<DeliveryAddress> outOfRangeList;
    /**
     * 可用地址列表
     */
    @SerializedName("available_list")
    private List<DeliveryAddress> availableList;
    /**
     * 顶部栏文案
     */
    @SerializedName("top_bar_text")
    private String topBarText;

    public DeliveryAddress getCurrentAddress() {
        return currentAddress;
    }

    /**
     * Returns null, not an empty list, when the response lacks the key, since Gson leaves absent
     * fields unset.
     */
    public List<DeliveryAddress> getOutOfRangeList() {
        return outOfRangeList;
    }

    public List<DeliveryAddress> getAvailableList() {
        return availableList;
    }

    public String getTopBarText() {
        return topBarText;
    }
}
