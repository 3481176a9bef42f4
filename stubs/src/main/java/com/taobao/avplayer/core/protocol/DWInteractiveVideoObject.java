// Stand-in for the video SDK's interactive content of one video (com.taobao.avplayer.core.protocol.DWInteractiveVideoObject):
// keeps the JSON it is given and the entry lists set on it by type; it parses no server format (no
// interactive server here), so a type nobody set has no entries (null).
package com.taobao.avplayer.core.protocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DWInteractiveVideoObject {

    private final JSONObject mData;
    private final Map<String, JSONArray> mInteractive = new HashMap<>();

    public DWInteractiveVideoObject(JSONObject data) throws JSONException {
        mData = data;
    }

    public JSONObject getData() {
        return mData;
    }

    /** The entries of one controller type; null when there are none. */
    public JSONArray getInteractive(String type) {
        return mInteractive.get(type);
    }

    public void setInteractive(String type, JSONArray entries) {
        mInteractive.put(type, entries);
    }
}
