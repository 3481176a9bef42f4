/*
 * Carries the current and initial delivery amount and fee, flags for extra fee, amount reached and
 * delivery area, and popup text lines. Each field has the same key under both Gson and fastjson,
 * so either library maps the same JSON. deliverFee and isInDeliverArea read the keys agentFee and
 * isInDeliveryArea.
 */
package me.ele.service.booking.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeliveryFeeInfo implements Serializable {

    @SerializedName("deliverAmount")
    @JSONField(name = "deliverAmount")
    public double deliverAmount;

    /**
     * agent fee, 配送费
     */
    @SerializedName("agentFee")
    @JSONField(name = "agentFee")
    public double deliverFee;

    @SerializedName("initialDeliverAmount")
    @JSONField(name = "initialDeliverAmount")
    public double initialDeliverAmount;

    @SerializedName("initialAgentFee")
    @JSONField(name = "initialAgentFee")
    public double initialAgentFee;

    @SerializedName("moreAgentFee")
    @JSONField(name = "moreAgentFee")
    public boolean moreAgentFee;

    @SerializedName("overDeliverAmount")
    @JSONField(name = "overDeliverAmount")
    public boolean overDeliverAmount;

    /**
     * 是否在配送范围
     */
    @SerializedName("isInDeliveryArea")
    @JSONField(name = "isInDeliveryArea")
    public boolean isInDeliverArea;

    /**
     * 弹窗文案
     */
    @SerializedName("popupText")
    @JSONField(name = "popupText")
    public List<PopupTextItem> popupText;
}
