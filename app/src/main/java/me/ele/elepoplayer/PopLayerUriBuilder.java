package me.ele.elepoplayer;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

public class PopLayerUriBuilder {

    /**
     * With the empty default, the host becomes "any_" and the uuid query value is empty.
     */
    private String uuid = "";
    private String type;
    /**
     * The default is sent as "0.8" unless setModalThreshold replaces it.
     */
    private float modalThreshold = 0.8f;
    private boolean openDirectly = false;
    private boolean hardwareAcceleration = false;
    private JSONObject params = new JSONObject();

    public PopLayerUriBuilder withWebviewUrl(String url) {
        type = "webview";
        params.put("url", url);
        return this;
    }

    public PopLayerUriBuilder withWeexUrl(String url) {
        type = "weex";
        params.put("weexUrl", url);
        return this;
    }

    public PopLayerUriBuilder withImageUrl(String url) {
        type = "image";
        params.put("imgUrl", url);
        return this;
    }

    public PopLayerUriBuilder setHardwareAcceleration(boolean hardwareAcceleration) {
        this.hardwareAcceleration = hardwareAcceleration;
        // The flag is stored both inside the params JSON and as its own top-level query parameter.
        this.params.put("enableHardwareAcceleration", hardwareAcceleration);
        return this;
    }

    public PopLayerUriBuilder openDirectly() {
        this.openDirectly = true;
        return this;
    }

    public PopLayerUriBuilder setModalThreshold(float threshold) {
        this.modalThreshold = threshold;
        return this;
    }

    public PopLayerUriBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    /**
     * Building does not reset any fields, so repeated calls on the same builder produce the same
     * link.
     */
    public String buildUri() {
        Uri uri = Uri.parse("poplayer://any_" + uuid)
                .buildUpon()
                .appendQueryParameter("params", this.params.toJSONString())
                .appendQueryParameter("enableHardwareAcceleration", String.valueOf(this.hardwareAcceleration))
                .appendQueryParameter("openType", "directly")
                .appendQueryParameter("modalThreshold", String.valueOf(this.modalThreshold))
                .appendQueryParameter("type", this.type)
                .appendQueryParameter("uuid", uuid)
                .build();

        if (openDirectly) {
            uri = uri.buildUpon().appendQueryParameter("openType", "directly").build();
        }

        return uri.toString();
    }

}
