/*
 * Binds the device through BizService.refresh and keeps a persisted "device_bind" flag in Hawk, so
 * binding repeats only until a refresh succeeds. It also reports the push-enabled setting. Both
 * @Inject fields must be set before any method runs.
 */
package me.ele.application.push;

import com.orhanobut.hawk.Hawk;

import javax.inject.Inject;

import me.ele.BindsTo;
import me.ele.Callback2;
import me.ele.DeviceBinder;
import me.ele.application.SettingManager;
import me.ele.application.biz.BizService;
import me.ele.base.ViewInjector;
import me.ele.base.utils.TimeUnits;

@BindsTo(DeviceBinder.class)
public class DeviceBindService implements DeviceBinder {

    public static final long REPORT_INTERVAL_DAYS = 7;

    @Inject
    protected BizService bizService;
    @Inject
    protected SettingManager appService;

    public DeviceBindService() {
        ViewInjector.inject(this);
    }

    public synchronized void bindDeviceIfNeeded() {
        // The flag becomes true only in the refresh success callback. A failed or still-pending
        // refresh leaves it false, so a later call tries again.
        if (!Hawk.get("device_bind", false)) {
            bindDevice();
        }
    }

    public synchronized void unbindDevice() {
        // Clears the flag first, so only a successful refresh sets it back to true.
        Hawk.put("device_bind", false);
        bindDevice();
    }

    public synchronized void bindDevice() {
        Callback2<Void> callback = new Callback2<Void>() {
            @Override
            protected void onSuccess(Void data) {
                Hawk.put("device_bind", true);
            }
        };
        bizService.refresh(callback);
    }

    public void reportStatusIfDue() {
        long latest = Hawk.get("latest_report_push_status_time", -1L);
        long interval = TimeUnits.MILLISECONDS.toDays(latest);
        // When no timestamp is stored, the read returns the default -1, and a report always runs.
        if (latest == -1 || interval >= REPORT_INTERVAL_DAYS) {
            reportStatus();
        }
    }

    public void reportStatus() {
        bizService.setEnabled(appService.isPushEnabled(), new Callback2<Void>());
    }

    public static DeviceBindService create() {
        return new DeviceBindService();
    }

}
