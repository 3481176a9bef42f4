// Stand-in for the video SDK's back-cover data (com.taobao.avplayer.interactivelifecycle.backcover.model.DWBackCoverBean):
// keeps the JSON it is given; with no data it is empty and not complete (no interactive server here).
package com.taobao.avplayer.interactivelifecycle.backcover.model;

import org.json.JSONObject;

public class DWBackCoverBean {

    private JSONObject mData;

    public DWBackCoverBean() {
    }

    public DWBackCoverBean(JSONObject data) {
        mData = data;
    }

    public JSONObject getData() {
        return mData;
    }

    public void setData(JSONObject data) {
        mData = data;
    }

    /** Complete once it holds data. */
    public boolean isDataComplete() {
        return mData != null && mData.length() > 0;
    }
}
