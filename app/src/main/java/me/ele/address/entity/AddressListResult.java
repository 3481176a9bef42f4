/*
 * Holds a parsed address-list response, in which Gson fills the deliverable addresses, the
 * undeliverable ones and the tip texts from their JSON keys.
 */
package me.ele.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.service.booking.model.DeliverAddress;

public class AddressListResult implements Serializable {

    /**
     * Each list stays null when its key is absent. The getters return the stored list itself, so
     * callers must check for null, and any edits they make change this object.
     */
    @SerializedName("addressList")
    private List<DeliverAddress> mAddressList;

    @SerializedName("undeliverableAddressList")
    private List<DeliverAddress> mUnableAddressList;

    @SerializedName("tipsInfo")
    private List<TipText> mTextList;

    public List<DeliverAddress> getAddressList() {
        return mAddressList;
    }

    public void setAddressList(List<DeliverAddress> addressList) {
        this.mAddressList = addressList;
    }

    public List<DeliverAddress> getUnableAddressList() {
        return mUnableAddressList;
    }

    public void setUnableAddressList(List<DeliverAddress> unableAddressList) {
        this.mUnableAddressList = unableAddressList;
    }

    public List<TipText> getTextList() {
        return mTextList;
    }

    public void setTextList(List<TipText> textList) {
        this.mTextList = textList;
    }
}
