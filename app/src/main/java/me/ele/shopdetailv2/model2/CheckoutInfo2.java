/*
 * Serializable checkout entry whose public fields carry matching Gson and fastjson annotations, so
 * either library fills the same fields from the same JSON keys. The static block calls
 * ReportUtil.addClassCallTime when the class is loaded.
 */
package me.ele.shopdetailv2.model2;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class CheckoutInfo2 implements Serializable {

    @SerializedName("title")
    @JSONField(name = "title")
    public String mTitle;

    @SerializedName("url")
    @JSONField(name = "url")
    public String mUrl;

    /**
     * The primitive fields fall back to 0 or false when their key is absent from the JSON.
     */
    @SerializedName("checkoutMode")
    @JSONField(name = "checkoutMode")
    public int mCheckoutMode;

    @SerializedName("composition")
    @JSONField(name = "composition")
    public int mComposition;

    @SerializedName("supportPindan")
    @JSONField(name = "supportPindan")
    public boolean mSupportPindan;

    static {
        ReportUtil.addClassCallTime(-1039268516);
        ReportUtil.addClassCallTime(1028243835);
    }

}
