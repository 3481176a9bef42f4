package com.taobao.avplayer;

import com.taobao.avplayer.core.protocol.DWLogoObject;
import com.taobao.avplayer.utils.DWLogUtils;

import org.json.JSONObject;

/**
 * Wraps a configuration JSON object and exposes a DWLogoObject built from its "configuration"
 * sub-object.
 */
public class DWConfigData2 {
    private JSONObject mData;

    private DWLogoObject mLogoObject;

    DWConfigData2(JSONObject data) {
        mData = data;
        // When data is null or lacks "configuration", DWLogoObject receives null.
        mLogoObject = new DWLogoObject(
            getJson("configuration", mData));
    }

    public DWLogoObject getLogoObject() {
        return mLogoObject;
    }

    private JSONObject getJson(String key, JSONObject obj) {
        if (key == null || obj == null) {
            return null;
        }
        // A non-object value fails the cast, which is caught, logged, and turned into a null
        // return.
        try {
            Object object = obj.opt(key);
            return object == null ? null : (JSONObject)object;
        } catch (Exception e) {
            DWLogUtils.e("getconfig getJson error" + e.getMessage());
        }
        return null;
    }
}
