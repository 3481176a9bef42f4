package me.ele.order.biz.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * The edits made on the modify-order page and not yet submitted: a new delivery address, phone
 * and remark. A null part is left unchanged by the submit.
 */
public class ModifyOrderCacheInfo {

    @SerializedName("address")
    private DeliverAddress2 deliverAddress;

    @SerializedName("phone")
    private String phone;

    @SerializedName("remark")
    private String remark;

    public DeliverAddress2 getDeliverAddress() {
        return deliverAddress;
    }

    public void setDeliverAddress(DeliverAddress2 deliverAddress) {
        this.deliverAddress = deliverAddress;
    }

    public String getPhoneNumber() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemarks() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddress() {
        return deliverAddress == null ? null : deliverAddress.getAddress();
    }

    public String getAddressDetail() {
        return deliverAddress == null ? null : deliverAddress.getAddressDetail();
    }

    /** The payment that the new address brings, or null when no new address is picked. */
    public PayInfo getPayInfo() {
        return deliverAddress == null ? null : new PayInfo(deliverAddress.getPayMessage());
    }

    /** True when the picked address carries a payment to make on submit. */
    public boolean needsPayment() {
        return deliverAddress != null && !TextUtils.isEmpty(deliverAddress.getPayInfo());
    }

    /** True once any part has been edited. */
    public boolean isModifiable() {
        return deliverAddress != null || phone != null || remark != null;
    }

    /** The text shown for the payment of an address change. */
    public static class PayInfo {
        private final String payText;

        PayInfo(String payText) {
            this.payText = payText;
        }

        public String getPayText() {
            return payText;
        }
    }
}
