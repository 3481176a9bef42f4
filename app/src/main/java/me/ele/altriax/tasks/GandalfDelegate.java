/*
 * Logs the current account and address fields through EventTracker2, then keeps logging the
 * address fields on every geohash change. initAsync runs this once per process as a
 * TaskCoordinator task. A static flag blocks repeats. Because syncLocationInfo is public and has
 * no guard of its own, each direct call adds another listener.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.ClassLoaderHook;
import me.ele.base.BaseApplication;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.utils.EventTracker2;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

public class GandalfDelegate extends TraceHelper implements ClassLoaderHook {
    /**
     * Static, so the once-only rule covers all instances. It never resets.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    public GandalfDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void syncLocationInfo() {
        // The tracker is initialised before any of the log calls below use it.
        EventTracker2.init();
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        final AddressService addressService = BaseApplication.getInstance(AddressService.class);

        // The user, city, area and POI values are each read once here and sent at different log
        // levels.
        EventTracker2.logFatal(accountFacade.getUserId());
        EventTracker2.logDebug(addressService.getCityId());
        EventTracker2.logInfo(addressService.getAreaName());
        EventTracker2.logWarning(addressService.getPoiId());

        // The listener reads the area and POI names again on each change, so it logs their current
        // values, not the ones from registration.
        addressService.addGeoHashListener(this, new AddressService.GeoHashListener() {
            @Override
            public void onGeoHashChange(String geoHash) {
                EventTracker2.logDebug(geoHash);
                EventTracker2.logInfo(addressService.getAreaName());
                EventTracker2.logWarning(addressService.getPoiId());
            }
        });
    }

    @Override
    public void initAsync() {
        // The second and later calls return without scheduling anything.
        if (initialized.compareAndSet(false, true)) {
            TaskCoordinator.execute(new LaunchRunnable("GandalfDelegateX#initGandalfAsync") {
                @Override
                public void runTask() {
                    syncLocationInfo();
                }
            });
        }
    }


}
