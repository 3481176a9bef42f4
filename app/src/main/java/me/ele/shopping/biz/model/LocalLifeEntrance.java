/*
 * Gson fills the six fields from the JSON keys named in their annotations, and each getter returns
 * its field unchanged, so any string key missing from the JSON reads back as null.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One local-life brand entry on the home page.
 */
public class LocalLifeEntrance implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("promotion")
    private String promotion;

    @SerializedName("tag")
    private String tag;

    @SerializedName("logo")
    private String logo;

    @SerializedName("target_url")
    private String targetUrl;

    @SerializedName("need_bind_taobao")
    private boolean needBindTaoBao;

    public String getTitle() {
        return title;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getTag() {
        return tag;
    }

    public String getLogo() {
        return logo;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * False when "need_bind_taobao" is absent, because a primitive boolean defaults to false.
     */
    public boolean isNeedBindTaoBao() {
        return needBindTaoBao;
    }
}
