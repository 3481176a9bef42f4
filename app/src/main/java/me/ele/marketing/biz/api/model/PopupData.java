package me.ele.marketing.biz.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A pops2 popup as the PopLayer container hands it over: where a tap leads, its picture, the id
 * pops2 knows it by and, for a Taobao VIP popup, that popup's card.
 */
public class PopupData {

    @SerializedName("scheme")
    private String scheme;

    @SerializedName("image_hash")
    private String imageHash;

    @SerializedName("unique_id")
    private String pops2UniqueId;

    @SerializedName("taobao_vip_extra")
    private TaobaoVipExtra taobaoVipExtra;

    public String getScheme() {
        return scheme;
    }

    public String getImageHash() {
        return imageHash;
    }

    public String getPops2UniqueId() {
        return pops2UniqueId;
    }

    public TaobaoVipExtra getTaobaoVipExtra() {
        return taobaoVipExtra;
    }

    @Override
    public String toString() {
        return "PopupData{scheme=" + scheme + ", imageHash=" + imageHash + ", pops2UniqueId=" + pops2UniqueId
                + ", taobaoVipExtra=" + (taobaoVipExtra != null) + "}";
    }
}
