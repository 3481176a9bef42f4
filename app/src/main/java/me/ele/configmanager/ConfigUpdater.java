/*
 * Posts a JSON description of the app, the device, the registered SDK versions and the current
 * config version to the environment's URL, then passes the reply to SdkConfigManager and to a
 * listener. update builds the body in createRequest and enqueues it on an OkHttp client. The
 * callback stores the reply's sdkData as the global SDK config. It then gives the listener the app
 * version, configVersion, configValue and sdkParam.
 */
package me.ele.configmanager;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.common.Debuger;
import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.okhttp.OkHttpFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUpdater {

    private static final String TAG = "ConfigUpdater";

    private Gson gson;
    private OkHttpClient client;
    private SdkConfigManager sdkConfigManager;
    /**
     * Set while a request is in flight, so update calls made in the meantime are dropped rather
     * than queued.
     */
    private AtomicBoolean lock = new AtomicBoolean(false);

    /**
     * Receives the fetched values, but only when the reply's code field is 200.
     */
    interface ConfigRequestedListener {
        void onConfigRequested(String buildVersion, String configVersion, String config, String sdkParam);
    }

    private ConfigRequestedListener listener;

    public ConfigUpdater(SdkConfigManager sdkConfigManager) {
        this.client = OkHttpFactory.newHttpsClient();
        this.gson = new Gson();
        this.sdkConfigManager = sdkConfigManager;
    }

    public void setConfigRequestedListener(ConfigRequestedListener listener) {
        this.listener = listener;
    }

    public void update(ConfigEnv env, String configVersion) {
        // compareAndSet lets exactly one caller start a request; either callback clears the flag
        // first, so a new update can start as soon as a reply arrives, even before its body is
        // read.
        if (lock.compareAndSet(false, true)) {
            client.newCall(createRequest(env, configVersion)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    lock.set(false);
                    Debuger.debug(TAG, "", e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    lock.set(false);
                    if (response == null || response.body() == null) {
                        return;
                    }
                    try {
                        String json = response.body().string();
                        Debuger.debug(TAG, json);
                        JSONObject j = new JSONObject(json);
                        // code is a field inside the JSON body, not the HTTP status; a missing
                        // code or a non-JSON body throws JSONException, which is caught below and
                        // only logged.
                        int code = j.getInt("code");
                        if (ERROR_OK == code) {
                            // sdkData is always stored as the global config; if it is absent,
                            // optString yields null and newConfig replaces the global config with
                            // an empty one.
                            sdkConfigManager.newConfig(j.optString("sdkData", null), true);
                            String sdkParam = j.optString("sdkParam", null);
                            JSONObject data = j.optJSONObject("data");
                            if (listener != null) {
                                if (data != null) {
                                    String version = Application.getVersionName();
                                    String configVersion = data.optString("configVersion", null);
                                    String configValue = data.optString("configValue", null);
                                    listener.onConfigRequested(version, configVersion, configValue, sdkParam);
                                } else {
                                    // With no data object the listener still gets the app version,
                                    // with nulls for the rest, including sdkParam even when the
                                    // reply carried one.
                                    listener.onConfigRequested(Application.getVersionName(), null, null, null);
                                }
                            }
                        }

                    } catch (JSONException | RuntimeException e) {
                        // Unchecked exceptions from the manager or the listener are caught here
                        // too, so a bad reply is logged instead of escaping the callback.
                        Debuger.debug(TAG, "response error", e);
                    }
                }
            });
        }
    }

    private Request createRequest(ConfigEnv env, String configVersion) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", Application.getPackageName());
        map.put("platform", "Android");
        map.put("appVersion", Application.getVersionName());
        map.put("buildNo", Application.getVersionCode());
        map.put("deviceId", Device.getAppUUID());
        map.put("osVersion", Device.getOSVersion());
        // The read-only map of registered SDK names to versions is serialized as a nested JSON
        // object.
        map.put("sdkInfo", sdkConfigManager.getRegedit());
        try {
            // Only a numeric version is sent, as an integer: "12" becomes 12, while null or "abc"
            // throws NumberFormatException and the key is left out.
            map.put("configVersion", Integer.parseInt(configVersion));
        } catch (RuntimeException e) {
            // If there was no config, put nothing
        }

        Debuger.debug(TAG, gson.toJson(map));

        return new Request.Builder()
                .addHeader("User-Agent", OkHttpFactory.getUserAgent())
                .url(env.getUrl())
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson.toJson(map)))
                .build();
    }

    /**
     * Success value of the reply's code field, compared in onResponse.
     */
    private static final int ERROR_OK = 200;
}
