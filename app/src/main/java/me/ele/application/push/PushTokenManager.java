/*
 * Registers the device's push token with the backend and reports whether push is enabled.
 * refreshWith stores an incoming token and binds only while no bind has succeeded since the last
 * refresh. refresh clears both the bound flag and the saved token, so bindDevice re-registers.
 * bindDevice falls back to a token kept in a private SharedPreferences file when none is held. It
 * skips the request when that token matches the one Hawk saved after the last successful bind. The
 * three token methods are synchronized on the single shared instance.
 */
package me.ele.application.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.orhanobut.hawk.Hawk;

import me.ele.application.biz.DeviceApi;
import me.ele.application.biz.DeviceApiImpl;
import me.ele.application.SettingsManager;
import me.ele.base.BaseApplication;
import me.ele.base.network.CallbackAdapter;
import java.util.concurrent.TimeUnit;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.service.address.AddressRefresher;

public class PushTokenManager implements AddressRefresher {

    public static final long REPORT_INTERVAL_DAYS = 7;

    private static PushTokenManager instance;

    private final DeviceApi bizConfig;
    private final SettingsManager appConfig;

    /**
     * Volatile because it is read outside the lock as well; it is assigned only inside the
     * synchronized refreshWith and bindDevice.
     */
    private volatile String deviceToken;
    /**
     * Written by the success callback, which does not hold the instance lock; refreshWith reads it
     * to avoid a second registration.
     */
    private boolean bound;

    private PushTokenManager() {
        bizConfig = DeviceApiImpl.getInstance();
        appConfig = SettingsManager.getInstance();
    }

    @Override
    public synchronized void refreshWith(String token) {
        deviceToken = token;
        SettingsManager.getInstance().ensurePushEnabled();
        if (!bound) {
            bindDevice();
        }
    }

    @Override
    public synchronized void refresh() {
        bound = false;
        // Clearing the saved token keeps the equality check in bindDevice from skipping a token
        // that was already registered.
        Hawk.put("binded_ali_device_token", "");
        bindDevice();
    }

    public synchronized void bindDevice() {
        Context context = BaseApplication.get();
        SharedPreferences sharedPreferences = context.getSharedPreferences("Agoo_AppStore", Context.MODE_PRIVATE);
        // The stored value is read only while no token has arrived through refreshWith; a token
        // passed in later replaces it.
        if (deviceToken == null) {
            deviceToken = sharedPreferences.getString("deviceId", null);
        }

        String bindedDeviceToken = Hawk.get("binded_ali_device_token", "");
        // The same token was already registered successfully, so no network call is made.
        if (bindedDeviceToken.equals(deviceToken)) {
            return;
        }

        // A final copy lets the callback save exactly the token that was sent, even if deviceToken
        // changes before the response arrives.
        final String token = deviceToken;
        CallbackAdapter<Void> callback = new CallbackAdapter<Void>() {
            @Override
            public void onSuccess(Call2 call2, int statusCode, Void responseBody) {
                super.onSuccess(call2, statusCode, responseBody);
                // Both values change only on success, so after a failure the next bindDevice call
                // sends the request again.
                bound = true;
                Hawk.put("binded_ali_device_token", token);
            }

            @Override
            public void onFailure(BusinessException exception) {
                super.onFailure(exception);
            }
        };
        bizConfig.registerDevice(token, callback);

    }

    public void reportStatusIfDue() {
        // A value of -1 means no report time has been stored yet.
        long reportTime = Hawk.get("latest_report_push_status_time", (long) -1);

        long reportIntervalDays = TimeUnit.MILLISECONDS.toDays(reportTime);
        if (reportTime == -1 || reportIntervalDays >= REPORT_INTERVAL_DAYS) {
            reportDeviceStatus();
        }
    }

    public void reportDeviceStatus() {
        // The current setting is sent with a plain callback adapter, so the response is not acted
        // on here.
        bizConfig.setPushEnabled(appConfig.isPushEnabled(), new CallbackAdapter<Void>());
    }

    public static PushTokenManager getInstance() {
        // The instance is created on first use and then returned by later calls.
        if (instance == null) {
            synchronized (PushTokenManager.class) {
                instance = new PushTokenManager();
            }
        }
        return instance;
    }
}
