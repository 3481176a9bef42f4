/*
 * Holds checkout settings for the navigation cell. Each field has a fastjson and a Gson annotation
 * with the same key, so both libraries read one JSON shape, and Serializable lets it travel in an
 * Intent or Bundle.
 */
package me.ele.shopdetailv2.navigation;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckoutInfo implements Serializable {
    @JSONField(name = "supportPindan")
    @SerializedName("supportPindan")
    public boolean mSupportPindan;
    @JSONField(name = "checkoutMode")
    @SerializedName("checkoutMode")
    public int mCheckoutMode;
    @JSONField(name = "composition")
    @SerializedName("composition")
    public int mComposition;
    @JSONField(name = "url")
    @SerializedName("url")
    public String mUrl;
    @JSONField(name = "title")
    @SerializedName("title")
    public String mTitle;
}
