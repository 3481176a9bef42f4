/*
 * A signed session of sig, token and session id, set once in the constructor and serialized by
 * Gson together with a platform number.
 */
package me.ele.havana.biz.model;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SignedSession {
    static {
        ReportUtil.addClassCallTime(-1739833241);
    }

    /**
     * The platform field defaults to 1, and no constructor or setter changes it, so every instance
     * sends 1.
     */
    @SerializedName("platform")
    private int platform = 1;

    @SerializedName("sig")
    private String sig;

    @SerializedName("token")
    private String token;

    @SerializedName("session_id")
    private String sessionId;

    public SignedSession(String sig, String token, String sessionId) {
        this.sig = sig;
        this.token = token;
        this.sessionId = sessionId;
    }
}
