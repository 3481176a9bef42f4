// Stand-in for the video SDK's interactive-content entry (com.taobao.avplayer.core.protocol.DWInteractiveObject):
// keeps the JSON it is given and the values set on it; it parses no server format (no interactive server here),
// so a value nobody set reads as null.
package com.taobao.avplayer.core.protocol;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

public class DWInteractiveObject implements Serializable {

    /** Where the entry came from (its source name); null until set. */
    public String mSource;

    private transient JSONObject mData;
    private String mType;
    private String mJsTemplate;
    private String mJsData;
    private String mRenderOrientation;
    private transient JSONArray mAnchorArray;

    public DWInteractiveObject() {
    }

    public DWInteractiveObject(JSONObject data) {
        mData = data;
    }

    public JSONObject getData() {
        return mData;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getJsTemplate() {
        return mJsTemplate;
    }

    public void setJsTemplate(String jsTemplate) {
        mJsTemplate = jsTemplate;
    }

    public String getJsData() {
        return mJsData;
    }

    public void setJsData(String jsData) {
        mJsData = jsData;
    }

    public String getRenderOrientation() {
        return mRenderOrientation;
    }

    public void setRenderOrientation(String renderOrientation) {
        mRenderOrientation = renderOrientation;
    }

    public JSONArray getAnchorArray() {
        return mAnchorArray;
    }

    public void setAnchorArray(JSONArray anchorArray) {
        mAnchorArray = anchorArray;
    }
}
