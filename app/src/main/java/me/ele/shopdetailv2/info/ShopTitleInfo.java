/*
 * Carries a shop's title data bound by Gson, with accessors and a test for whether the title has
 * no content.
 */
package me.ele.shopdetailv2.info;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopTitleInfo implements Serializable {

    @SerializedName("hasHelpBuy")
    private boolean mHasHelpBuy;
    @SerializedName("helpBuyUrl")
    private String  mHelpBuyUrl;
    @SerializedName("mainTitle")
    private String  mMainTitle;
    @SerializedName("subTitle")
    private String  mSubTitle;
    /**
     * Boxed so a missing type stays null, which isEmpty treats like 0.
     */
    @SerializedName("type")
    private Integer mType;

    /**
     * Starts false and keeps that value unless the JSON sets it.
     */
    @SerializedName("showCurrentLocation")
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
     * True only when both titles are null or "" and type is null or 0. For example, mainTitle "",
     * subTitle null and type 0 give true, while type 2 gives false. The help-buy fields are not
     * checked.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(mMainTitle) && TextUtils.isEmpty(mSubTitle) && (mType == null || mType == 0);
    }

    public boolean isShowCurrentLocation() {
        return showCurrentLocation;
    }
}
