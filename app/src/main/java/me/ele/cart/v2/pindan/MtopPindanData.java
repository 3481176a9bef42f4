/*
 * Holds the parsed pindan check reply. The id, sig, flag and url feed PindanHolder's cancel, save
 * and dialog logic, while the entrance fields feed useV910Pindan, which decides whether a newer
 * entrance style applies.
 */
package me.ele.cart.v2.pindan;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import me.ele.cartv2.config.CartConfig;

public class MtopPindanData implements Serializable {

    /**
     * 拼单 id
     */
    @JSONField(name = "pindanId")
    private String mPindanId;

    /**
     * 拼单 sig
     */
    @JSONField(name = "sig")
    private String mSig;

    /**
     * 是否有拼单
     */
    @JSONField(name = "hasPindan")
    private Boolean mHasPindan;

    /**
     * Url
     */
    @JSONField(name = "url")
    private String mUrl;

    @JSONField(name = "entranceUrl")
    private String mEntranceUrl;

    @JSONField(name = "entranceTextList")
    public List<String> mEntranceTextList;

    @JSONField(name = "entranceIcon")
    public String mEntranceIcon;

    @JSONField(name = "pindanEntraceDataDTOList")
    public List<JSONObject> mPindanEntraceDataDTOList;

    @JSONField(name = "style")
    public String mStyle;

    /**
     * Null when the reply lacks hasPindan; PindanHolder treats that as false.
     */
    public Boolean getHasPindan() {
        return mHasPindan;
    }

    public void setHasPindan(Boolean hasPindan) {
        mHasPindan = hasPindan;
    }

    public String getPindanId() {
        return mPindanId;
    }

    public void setPindanId(String pindanId) {
        mPindanId = pindanId;
    }

    public String getSig() {
        return mSig;
    }

    public void setSig(String sig) {
        mSig = sig;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getEntranceUrl() {
        return mEntranceUrl;
    }

    public void setEntranceUrl(String entranceUrl) {
        mEntranceUrl = entranceUrl;
    }

    /**
     * True when the text list has at least one entry; a null or empty list gives false.
     */
    public boolean validEntranceList() {
        return mEntranceTextList != null && mEntranceTextList.size() >= 1;
    }

    /**
     * True when the config switch is on, when an icon is set together with an entrance url or
     * entrance text, or when the 10_4 list has entries. For example, an icon with one text entry
     * but no url gives true, while a url without an icon gives false unless another branch holds.
     */
    public boolean useV910Pindan() {
        return CartConfig.isUseV910Pindan() || (!TextUtils.isEmpty(mEntranceIcon) &&
                (!TextUtils.isEmpty(mEntranceUrl) || validEntranceList()))
                || use10_4Pindan();
    }

    public boolean use10_4Pindan() {
        return mPindanEntraceDataDTOList != null && !mPindanEntraceDataDTOList.isEmpty();
    }
}
