package me.ele.elepoplayer;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

public class PopUriBuilder {

    private JSONObject params = new JSONObject();
    private String pageType;
    private boolean hardwareAcceleration = false;
    private boolean directOpen = false;
    private float modalThreshold = 0.8f;
    private String uuid = "";

    public PopUriBuilder setWebUrl(String url) {
        pageType = "webview";
        params.put("url", url);
        return this;
    }

    public PopUriBuilder setWeexUrl(String url) {
        pageType = "weex";
        params.put("weexUrl", url);
        return this;
    }

    public PopUriBuilder setImageUrl(String url) {
        pageType = "image";
        params.put("imgUrl", url);
        return this;
    }

    /**
     * 设置是否开启硬件加速
     */
    public PopUriBuilder setHardwareAcceleration(boolean flag) {
        hardwareAcceleration = flag;
        // The flag is written both into the params JSON and, in buildUri, as its own query
        // parameter.
        params.put("enableHardwareAcceleration", flag);
        return this;
    }

    public PopUriBuilder setDirectOpen() {
        directOpen = true;
        return this;
    }

    public PopUriBuilder setModalThreshold(float value) {
        this.modalThreshold = value;
        return this;
    }

    public PopUriBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public String buildUri() {
        Uri.Builder builder = Uri.parse("poplayer://any_" + uuid).buildUpon()
                .appendQueryParameter("params", params.toJSONString())
                .appendQueryParameter("enableHardwareAcceleration", String.valueOf(hardwareAcceleration))
                .appendQueryParameter("openType", "directly")
                .appendQueryParameter("modalThreshold", String.valueOf(modalThreshold))
                .appendQueryParameter("type", pageType)
                .appendQueryParameter("uuid", uuid);

        if (directOpen) {
            builder.appendQueryParameter("openType", "directly");
        }

        return builder.build().toString();
    }
}
