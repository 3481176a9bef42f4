// Stand-in for the video SDK's network answer (com.taobao.avplayer.core.model.DWResponse): the HTTP code and the JSON body of an answer.
package com.taobao.avplayer.core.model;

import org.json.JSONObject;

public class DWResponse {
    public int httpCode;
    public JSONObject data;

    @Override
    public String toString() {
        return "DWResponse{httpCode=" + httpCode + ", data=" + data + "}";
    }
}
