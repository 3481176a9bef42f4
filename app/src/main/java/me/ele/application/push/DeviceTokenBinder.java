/*
 * Registers the push device token with the server through registerDevice and stores the last
 * registered token in Hawk under binded_ali_device_token, so the same token is not sent twice. The
 * token comes from open(), or else from the deviceId entry in the Agoo_AppStore preferences.
 * clear() erases the stored token and registers again. Separately, the current push-enabled
 * setting can be uploaded on demand or when no report time is stored.
 */
package me.ele.application.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.orhanobut.hawk.Hawk;

import me.ele.application.SettingManager;
import me.ele.application.biz.DeviceSkinApi;
import me.ele.application.biz.EusApiImpl;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.BaseApplication;
import me.ele.base.network.SilentCallback;
import java.util.concurrent.TimeUnit;
import me.ele.service.address.SessionService2;

public class DeviceTokenBinder implements SessionService2 {
    public static final long REPORT_INTERVAL_DAYS = 7;
    private static DeviceTokenBinder instance;
    private final DeviceSkinApi privacyConfig;
    private final SettingManager pushSettings;
    /**
     * Set only by a successful registration and reset by clear(); while true, open() skips
     * registering.
     */
    private boolean bound;
    volatile private String deviceToken;

    private DeviceTokenBinder() {
        privacyConfig = EusApiImpl.getInstance();
        pushSettings = SettingManager.getInstance();
    }

    @Override
    public synchronized void open(String deviceToken) {
        this.deviceToken = deviceToken;

        // Runs on every open(), even when the device is already bound.
        SettingManager.getInstance().enablePushIfUnset();
        if (!bound) {
            bindDevice();
        }
    }

    @Override
    public synchronized void clear() {
        bound = false;
        Hawk.put("binded_ali_device_token", "");
        bindDevice();
    }

    public synchronized void bindDevice() {
        final SharedPreferences aliPushPrefs = BaseApplication.get().getSharedPreferences("Agoo_AppStore", Context.MODE_PRIVATE);
        if (deviceToken == null) {
            deviceToken = aliPushPrefs.getString("deviceId", null);
        }

        // Returns early when this token is already the one stored as registered.
        if (Hawk.get("binded_ali_device_token", "").equals(deviceToken)) {
            return;
        }

        // The callback stores this captured copy, so it records the token that was actually sent
        // even if deviceToken changes before the reply.
        final String token = deviceToken;
        SilentCallback<Void> callback = new SilentCallback<Void>() {
            @Override
            public void onSuccess(Call2 response, int code, Void data) {
                super.onSuccess(response, code, data);
                bound = true;
                Hawk.put("binded_ali_device_token", token);
            }

            @Override
            public void onFailure(BusinessException businessException) {
                super.onFailure(businessException);
            }
        };
        privacyConfig.registerDevice(token, callback);
    }

    public void reportPushStatusIfNeeded() {
        // A value of -1 means no report time has been stored, which forces an upload.
        long lastReportTime = Hawk.get("latest_report_push_status_time", -1L);
        long days = TimeUnit.MILLISECONDS.toDays(lastReportTime);
        if (lastReportTime == -1 || days >= REPORT_INTERVAL_DAYS) {
            uploadPushStatus();
        }
    }

    public void uploadPushStatus() {
        privacyConfig.setPushEnabled(pushSettings.isPushEnabled(), new SilentCallback<Void>());
    }

    /**
     * Creates the single shared instance on first use.
     */
    public static DeviceTokenBinder getInstance() {
        if (instance == null) {
            synchronized (DeviceTokenBinder.class) {
                instance = new DeviceTokenBinder();
            }
        }
        return instance;
    }
}
