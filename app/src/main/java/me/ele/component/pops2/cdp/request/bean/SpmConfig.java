/*
 * Binds the CDP_SPM and adsConfigList JSON keys to two String fields through fastjson.
 * adsConfigList is kept as raw text and is not parsed into a list here.
 */
package me.ele.component.pops2.cdp.request.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SpmConfig implements Serializable {

    @JSONField(name = "CDP_SPM")
    private String CDP_SPM;

    @JSONField(name = "adsConfigList")
    private String adsConfigList;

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
