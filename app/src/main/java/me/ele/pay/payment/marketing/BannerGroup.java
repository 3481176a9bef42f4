/*
 * Holds a banner group as deserialized: a show flag, a jump period, and the banner list read from
 * the marketingInfoList field.
 */
package me.ele.pay.payment.marketing;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BannerGroup implements Serializable {
    @SerializedName("isShow")
    private int isShow;

    @SerializedName("jumpPeriod")
    private int jumpPeriod;

    @SerializedName("marketingInfoList")
    private List<BannerItem> bannerList;

    public boolean isShow() {
        // Any nonzero value counts as shown; 0 or an absent field gives false.
        return isShow != 0;
    }

    public int getJumpPeriod() {
        return jumpPeriod;
    }

    public List<BannerItem> getBannerList() {
        return bannerList;
    }
}
