/*
 * Holds one push message as Gson maps it from the JSON keys id, tpid, type and content, leaving
 * content as an unparsed JsonElement.
 */
package me.ele.push;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

class RawPushMessage {
    @SerializedName("id")
    Long messageId;

    @SerializedName("tpid")
    long tpId;

    @SerializedName("type")
    String type;

    @SerializedName("content")
    JsonElement content;

    PushChannel lights;

    static {
        ReportUtil.addClassCallTime(1081214937);
    }
}
