package com.taobao.themis.external.embed;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * Start parameters of an embedded Weex 2 page; the URL and the rest are those of StartParams.
 */
public class Weex2StartParams extends StartParams implements Serializable {
    /** Data handed to the page when it starts; null unless set. */
    private JSONObject initData;

    public JSONObject getInitData() {
        return initData;
    }

    public void setInitData(JSONObject initData) {
        this.initData = initData;
    }
}
