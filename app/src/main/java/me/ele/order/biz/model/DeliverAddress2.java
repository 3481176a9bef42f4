package me.ele.order.biz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A delivery address as the order's address list and editor use it: a {@link DeliveryAddress}
 * plus the payment note that a change of address brings, and the airport area (aoi) it lies in.
 * The extra fields travel in the parcel after those of DeliveryAddress.
 */
public class DeliverAddress2 extends DeliveryAddress {
    @SerializedName("pay_info")
    private String payInfo;
    @SerializedName("pay_message")
    private String payMessage;
    @SerializedName("aoi")
    private String aoi;

    public DeliverAddress2() {
    }

    protected DeliverAddress2(Parcel in) {
        super(in);
        this.payInfo = in.readString();
        this.payMessage = in.readString();
        this.aoi = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.payInfo);
        dest.writeString(this.payMessage);
        dest.writeString(this.aoi);
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getPayMessage() {
        return payMessage;
    }

    public void setPayMessage(String payMessage) {
        this.payMessage = payMessage;
    }

    public String getAoi() {
        return aoi;
    }

    public static final Parcelable.Creator<DeliverAddress2> CREATOR = new Parcelable.Creator<DeliverAddress2>() {
        @Override
        public DeliverAddress2 createFromParcel(Parcel source) {
            return new DeliverAddress2(source);
        }

        @Override
        public DeliverAddress2[] newArray(int size) {
            return new DeliverAddress2[size];
        }
    };
}
