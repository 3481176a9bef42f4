/*
 * Gson model for help-buy data, with getters and setters over private fields mapped from their
 * SerializedName keys.
 */
package me.ele.shopdetailv2.navigation;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HelpBuyInfo implements Serializable {

    @SerializedName(value = "hasHelpBuy")
    private boolean mHasHelpBuy;
    @SerializedName(value = "helpBuyUrl")
    private String mHelpBuyUrl;
    @SerializedName(value = "mainTitle")
    private String mMainTitle;
    @SerializedName(value = "subTitle")
    private String mSubTitle;
    /**
     * Boxed so that an absent type key stays null, which isEmpty treats the same as 0.
     */
    @SerializedName(value = "type")
    private Integer mType;
    /**
     * Package-private and read through isShowCurrentLocation; it stays false unless the JSON sets
     * it.
     */
    @SerializedName(value = "showCurrentLocation")
    boolean showCurrentLocation = false;

    public boolean getHasHelpBuy() {
        return mHasHelpBuy;
    }

    public void setHasHelpBuy(boolean hasHelpBuy) {
        mHasHelpBuy = hasHelpBuy;
    }

    public String getHelpBuyUrl() {
        return mHelpBuyUrl;
    }

    public void setHelpBuyUrl(String helpBuyUrl) {
        mHelpBuyUrl = helpBuyUrl;
    }

    public String getMainTitle() {
        return mMainTitle;
    }

    public void setMainTitle(String mainTitle) {
        mMainTitle = mainTitle;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public Integer getType() {
        return mType;
    }

    public void setType(Integer type) {
        mType = type;
    }

    /**
     * True only when both titles are null or empty and type is null or 0. mHasHelpBuy and the URL
     * are not checked, so an instance with only a URL still counts as empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(mMainTitle) && TextUtils.isEmpty(mSubTitle) && (mType == null || mType == 0);
    }

    public boolean isShowCurrentLocation() {
        return showCurrentLocation;
    }

}
