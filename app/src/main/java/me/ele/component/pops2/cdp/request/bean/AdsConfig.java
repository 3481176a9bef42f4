/*
 * Holds two strings that fastjson binds to the JSON keys adsConfigList and CDP_SPM; the accessors
 * only store and return them.
 */
package me.ele.component.pops2.cdp.request.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AdsConfig implements Serializable {

    @JSONField(name = "adsConfigList")
    private String adsConfigList;
    @JSONField(name = "CDP_SPM")
    private String CDP_SPM;


    public String getAdsConfigList() {
        return adsConfigList;
    }

    public void setAdsConfigList(String adsConfigList) {
        this.adsConfigList = adsConfigList;
    }

    public String getCDP_SPM() {
        return CDP_SPM;
    }

    public void setCDP_SPM(String CDP_SPM) {
        this.CDP_SPM = CDP_SPM;
    }

}
