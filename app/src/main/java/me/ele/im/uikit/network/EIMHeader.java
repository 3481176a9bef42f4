/*
 * Gathers the identity, app and device values sent with each HTTP request and flattens them, with
 * any caller-supplied extras, into one string map. The constructor fixes app, user id and version,
 * and setIp and setGeo fill optional fields. buildHeaderResult writes every fixed key into the
 * extras map and returns that same map, reading the IM user id and current conversation id at call
 * time.
 */
package me.ele.im.uikit.network;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.im.base.EIMClient;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.user.EIMUserId;

public class EIMHeader {
    private String app;
    private String userId;
    private String appVersion;
    /**
     * Doubles as the result map, so extras and earlier fixed values persist between builds.
     */
    private HashMap<String, String> extraHeader = new HashMap<>();
    private String ip;
    private String geo;
    private String phoneType = "ANDROID";

    public String getUserId() {
        return userId;
    }

    public String getApp() {
        return app;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public EIMHeader(String app, String userId, String appVersion) {
        this.app = app;
        this.userId = userId;
        this.appVersion = appVersion;
    }

    public EIMHeader(String app, String appVersion) {
        this(app, "", appVersion);
    }

    /**
     * Null or empty keys are dropped; values, including null, are stored as given.
     */
    public EIMHeader addHeader(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            extraHeader.put(key, value);
        }
        return this;
    }

    /**
     * Any Throwable from the client lookup is printed and turned into an empty id.
     */
    public static String getImPaaSUserId() {
        EIMUserId eimUserId = null;
        try {
            eimUserId = EIMClient.getCurrentIM2UserId();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return eimUserId != null ? eimUserId.uid : "";
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getGeo() {
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    /**
     * Fixed keys are written after the extras, so an extra named, say, ip is overwritten; unset ip
     * or geo give null values.
     */
    public HashMap<String, String> buildHeaderResult() {
        if (extraHeader == null) {
            extraHeader = new HashMap<>();
        }
        extraHeader.put("geo", getGeo());
        extraHeader.put("ip", getIp());
        extraHeader.put("imPaaSUserId", getImPaaSUserId());
        extraHeader.put("userId", getUserId());
        extraHeader.put("app", getApp());
        extraHeader.put("appVersion", getAppVersion());
        extraHeader.put("sessionId", EIMConvManager.getInstance().getCid());
        extraHeader.put("phoneType", phoneType);
        return extraHeader;
    }
}
