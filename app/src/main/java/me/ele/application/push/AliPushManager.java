/*
 * Keeps the push device id registered with the device service and reports the push setting. open
 * and clear come from SessionService2, and both lead to bindDevice. bindDevice compares the
 * current id with the last registered token persisted in Hawk under binded_ali_device_token, and
 * calls registerDevice only when the two differ. On success the callback marks the manager bound
 * and persists the sent token, so later calls with the same id send nothing. The single shared
 * instance comes from getInstance, and open, clear and bindDevice synchronize on it.
 */
package me.ele.application.push;

import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.application.AppSettingManager;
import me.ele.application.biz.DeviceService;
import me.ele.application.biz.DeviceServiceImpl;
import me.ele.base.BaseApplication;
import me.ele.base.network.EmptyCallback;
import me.ele.base.utils.TimeUnits;
import me.ele.service.address.SessionService2;

public class AliPushManager implements SessionService2 {

    /**
     * In every method here, when AndroidInstantRuntime reports support for that method's key, the
     * arguments go to this object's ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    public static final long REPORT_INTERVAL_DAYS = 7L;
    private static AliPushManager instance;
    /**
     * Set only after a successful registration. While it is true, open stores a
     * new id without registering it.
     */
    private boolean bound;
    /**
     * Null until open supplies an id or bindDevice falls back to the stored preference value.
     */
    private volatile String deviceId;
    /**
     * The DeviceService that receives the registerDevice and setPushEnabled calls.
     */
    private final DeviceService launchPrivacyConfig = DeviceServiceImpl.getInstance();
    private final AppSettingManager appDelegate = AppSettingManager.getInstance();

    private AliPushManager() {
    }

    @Override
    public synchronized void open(String str) {
        if (!AndroidInstantRuntime.support($ipChange, "37618")) {
            this.deviceId = str;
            // Runs on every open, including when bound is already true and no registration
            // follows.
            AppSettingManager.getInstance().enablePushIfDisabled();
            if (!this.bound) {
                bindDevice();
            }
        } else {
            $ipChange.ipc$dispatch("37618", new Object[]{this, str});
        }
    }

    @Override
    public synchronized void clear() {
        if (!AndroidInstantRuntime.support($ipChange, "37610")) {
            // Resetting both the flag and the stored token makes the comparison in bindDevice fail
            // for any non-empty id, so the current id is registered again at once.
            this.bound = false;
            Hawk.put("binded_ali_device_token", "");
            bindDevice();
        } else {
            $ipChange.ipc$dispatch("37610", new Object[]{this});
        }
    }

    public synchronized void bindDevice() {
        if (!AndroidInstantRuntime.support($ipChange, "37588")) {
            SharedPreferences sharedPreferences = BaseApplication.get().getSharedPreferences("Agoo_AppStore", 0);
            // Falls back to the id kept in the Agoo_AppStore preferences when open has not
            // supplied one yet.
            if (this.deviceId == null) {
                this.deviceId = sharedPreferences.getString("deviceId", null);
            }
            if (!((String) Hawk.get("binded_ali_device_token", "")).equals(this.deviceId)) {
                // Captured locally so the callback persists the exact id that was sent, even if
                // open replaces deviceId before the response arrives.
                final String token = this.deviceId;
                EmptyCallback callback = new EmptyCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(Call2 call2, int i, Object obj) {
                        handleSuccess(call2, i, (Void) obj);
                    }

                    public void handleSuccess(Call2 call2, int i, Void voidR) {
                        if (!AndroidInstantRuntime.support($ipChange, "37572")) {
                            super.onSuccess(call2, i, voidR);
                            // Only success sets bound and records the token; onFailure leaves both
                            // unchanged, so the next open or clear tries registration again.
                            AliPushManager.this.bound = true;
                            Hawk.put("binded_ali_device_token", token);
                            return;
                        }
                        $ipChange.ipc$dispatch("37572", new Object[]{this, call2, Integer.valueOf(i), voidR});
                    }

                    @Override
                    public void onFailure(GatewayException gatewayException) {
                        if (!AndroidInstantRuntime.support($ipChange, "37568")) {
                            super.onFailure(gatewayException);
                        } else {
                            $ipChange.ipc$dispatch("37568", new Object[]{this, gatewayException});
                        }
                    }
                };
                this.launchPrivacyConfig.registerDevice(token, callback);
            }
        } else {
            $ipChange.ipc$dispatch("37588", new Object[]{this});
        }
    }

    public void reportPushStatusIfNeeded() {
        if (!AndroidInstantRuntime.support($ipChange, "37614")) {
            long longValue = ((Long) Hawk.get("latest_report_push_status_time", -1L)).longValue();
            // The default of -1 means no time has been stored, and that case always triggers a
            // report.
            boolean z = longValue == -1 || TimeUnits.MILLISECONDS.toDays(longValue) >= 7;
            if (z) {
                reportPushStatus();
            }
        } else {
            $ipChange.ipc$dispatch("37614", new Object[]{this});
        }
    }

    public void reportPushStatus() {
        if (!AndroidInstantRuntime.support($ipChange, "37597")) {
            // Sends the current setting from AppSettingManager; the EmptyCallback means the
            // outcome is not acted on here.
            this.launchPrivacyConfig.setPushEnabled(this.appDelegate.isPushEnabled(), new EmptyCallback<Void>());
        } else {
            $ipChange.ipc$dispatch("37597", new Object[]{this});
        }
    }

    public static AliPushManager getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "37603")) {
            return (AliPushManager) $ipChange.ipc$dispatch("37603", new Object[0]);
        }
        // The second null test inside the class lock stops two threads that both passed the first
        // test from creating two instances.
        if (instance == null) {
            synchronized (AliPushManager.class) {
                if (instance == null) {
                    instance = new AliPushManager();
                }
            }
        }
        return instance;
    }
}
