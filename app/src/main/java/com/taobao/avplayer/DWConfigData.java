/*
 * Wraps a player configuration JSON object and answers typed questions about it. Ad timeline
 * entries come from its "ad" sub-object through DWAdObject, script templates from "jsTemplates",
 * and per-network video size and play duration from "extendsParam". Every getter reads the stored
 * object on demand, and the only other state is the ad wrapper built once in the constructor.
 * Missing or unusable values fall back to null for objects and 0 for numbers.
 */
package com.taobao.avplayer;

import android.text.TextUtils;

import com.taobao.avplayer.core.protocol.DWAdObject;
import com.taobao.avplayer.core.protocol.DWTimelineObject;

import org.json.JSONObject;

public class DWConfigData {

    private JSONObject mData;

    private DWAdObject mAdObject;

    /**
     * The ad wrapper is built only for non-null data, so with null data mAdObject stays null and
     * every ad getter returns null.
     */
    DWConfigData(JSONObject data) {
        mData = data;
        if (mData != null) {
            mAdObject = new DWAdObject(
                getJson("ad", mData));
        }
    }

    /**
     * The begin, pause and end getters pass through to the wrapped "ad" object, or give null when
     * there is none.
     */
    DWTimelineObject getBeginAD() {
        if (mAdObject != null) {
            return mAdObject.getBeginAd();
        } else {
            return null;
        }

    }

    DWTimelineObject getPauseAD() {
        if (mAdObject != null) {
            return mAdObject.getPauseAd();
        } else {
            return null;
        }

    }

    DWTimelineObject getEndAD() {
        if (mAdObject != null) {
            return mAdObject.getEndAd();
        } else {
            return null;
        }
    }

    /**
     * Only keys with a leading "$" are template references: "$play" looks up "play" in
     * jsTemplates. Null, empty or unprefixed keys give null.
     */
    String getJsTemplate(String key) {
        if (!TextUtils.isEmpty(key) && key.startsWith("$")) {
            JSONObject js = getJsTemplates();
            if (js != null && js.optString(key.substring(1)) != null) {
                return js.optString(key.substring(1));
            }
        }
        return null;
    }

    private JSONObject getJsTemplates() {
        return mData.optJSONObject("jsTemplates");
    }

    /**
     * Gives null for a null key or object and for an absent mapping; a present value is cast to
     * JSONObject.
     */
    private JSONObject getJson(String key, JSONObject obj) {
        if (key == null || obj == null) {
            return null;
        }
        Object o = obj.opt(key);
        return o == null ? null : (JSONObject)o;
    }

    /**
     * netKey picks one entry of extendsParam.videoSize; only 5G, 4G, 3G, 2G and WIFI are read, and
     * any other key gives 0.
     */
    public int getVideoSize(String netKey) {
        Object extendsParam = mData.opt("extendsParam");
        if (extendsParam != null) {
            Object object = ((JSONObject)extendsParam).opt("videoSize");
            if (object != null && (object instanceof JSONObject)) {
                JSONObject jo = (JSONObject)object;
                // An absent entry keeps this "0". A value counts only if it is all digits: "720"
                // gives 720, while "-1" or "72.5" fail the check and the method falls through to
                // 0.
                String size = "0";
                switch (netKey) {
                    case "5G":
                        object = jo.opt("5G");
                        size = object == null ? size : object.toString();
                        if (!TextUtils.isEmpty(size) && TextUtils.isDigitsOnly(size)) {
                            return Integer.parseInt(size);
                        }
                        break;
                    case "4G":
                        object = jo.opt("4G");
                        size = object == null ? size : object.toString();
                        if (!TextUtils.isEmpty(size) && TextUtils.isDigitsOnly(size)) {
                            return Integer.parseInt(size);
                        }
                        break;
                    case "3G":
                        object = jo.opt("3G");
                        size = object == null ? size : object.toString();
                        if (!TextUtils.isEmpty(size) && TextUtils.isDigitsOnly(size)) {
                            return Integer.parseInt(size);
                        }
                        break;
                    case "2G":
                        object = jo.opt("2G");
                        size = object == null ? size : object.toString();
                        if (!TextUtils.isEmpty(size) && TextUtils.isDigitsOnly(size)) {
                            return Integer.parseInt(size);
                        }
                        break;
                    case "WIFI":
                        object = jo.opt("WIFI");
                        size = object == null ? size : object.toString();
                        if (!TextUtils.isEmpty(size) && TextUtils.isDigitsOnly(size)) {
                            return Integer.parseInt(size);
                        }
                        break;
                }
            }
        }
        return 0;
    }

    /**
     * Reads the key spelled "videoDuraion" under extendsParam; "15" gives 15, while an absent or
     * non-digit value such as "15s" gives 0.
     */
    public int getVideoPlayTimes() {
        Object extendsParam = mData.opt("extendsParam");
        if (extendsParam != null) {
            Object object = ((JSONObject)extendsParam).opt("videoDuraion");
            String duraion = object == null ? "0" : object.toString();
            if (!TextUtils.isEmpty(duraion) && TextUtils.isDigitsOnly(duraion)) {
                return Integer.parseInt(duraion);
            }
        }
        return 0;
    }
}
