package com.taobao.themis.kernel;

import com.alibaba.fastjson.JSONObject;

/**
 * What an instance was started with: the url it opened, whether it runs inside a fragment
 * container, and the extra data the starter passed along.
 */
public class TMSStartParams {

    private final String mStartUrl;
    private final boolean mFragmentContainer;
    private final JSONObject mExtraData;

    public TMSStartParams(String startUrl, boolean fragmentContainer, JSONObject extraData) {
        this.mStartUrl = startUrl;
        this.mFragmentContainer = fragmentContainer;
        this.mExtraData = extraData != null ? extraData : new JSONObject();
    }

    public String getStartUrl() {
        return mStartUrl;
    }

    public boolean isFragmentContainer() {
        return mFragmentContainer;
    }

    /** Never null; empty when the starter passed nothing. */
    public JSONObject getExtraData() {
        return mExtraData;
    }
}
