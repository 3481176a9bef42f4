package me.ele.elepoplayer;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

public class PopLayerUrlBuilder {
    /**
     * Collects the content keys and is sent as one JSON string in the params query parameter.
     */
    private JSONObject params = new JSONObject();
    private boolean hardwareAcceleration = false;
    private boolean directly = false;
    private float modalThreshold = 0.8f;
    private String type;
    /**
     * With the default empty uuid, the host is any_ and the uuid parameter is empty.
     */
    private String uuid = "";

    public PopLayerUrlBuilder() {

    }

    public PopLayerUrlBuilder setWebviewUrl(String url) {
        this.type = "webview";
        params.put("url", url);
        return this;
    }

    public PopLayerUrlBuilder setWeexUrl(String url) {
        this.type = "weex";
        params.put("weexUrl", url);
        return this;
    }

    public PopLayerUrlBuilder setImageUrl(String url) {
        this.type = "image";
        params.put("imgUrl", url);
        return this;
    }

    public PopLayerUrlBuilder setHardwareAcceleration(boolean hardwareAcceleration) {
        this.hardwareAcceleration = hardwareAcceleration;
        // Written both into params and, in buildUrl, as its own query parameter.
        params.put("enableHardwareAcceleration", hardwareAcceleration);
        return this;
    }

    public PopLayerUrlBuilder setDirectly() {
        this.directly = true;
        return this;
    }

    public PopLayerUrlBuilder setModalThreshold(float modalThreshold) {
        this.modalThreshold = modalThreshold;
        return this;
    }

    public PopLayerUrlBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public String buildUrl() {
        Uri.Builder builder = Uri.parse("poplayer://any_" + uuid)
                .buildUpon()
                .appendQueryParameter("params", params.toJSONString())
                .appendQueryParameter("enableHardwareAcceleration", String.valueOf(hardwareAcceleration))
                .appendQueryParameter("openType", "directly")
                .appendQueryParameter("modalThreshold", String.valueOf(modalThreshold))
                .appendQueryParameter("type", type)
                .appendQueryParameter("uuid", uuid);

        if (directly) {
            builder.appendQueryParameter("openType", "directly");
        }

        return builder.build().toString();
    }
}
