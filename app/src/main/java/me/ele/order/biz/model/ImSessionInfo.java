/*
 * Gson model holding a single IM session id.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class ImSessionInfo {
    @SerializedName("im_session_id")
    private String imSessionId;

    public String getImSessionId() {
        return imSessionId;
    }
}
