/*
 * Logs the current user id and location values to EventTracker2 at setup, then registers a
 * listener that logs the geohash and location values again on each change.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.GeoHashBridge;
import me.ele.base.BaseApplication;
import me.ele.base.utils.EventTracker2;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;

@Deprecated
public class GeoHashTask extends AggregationTracer implements GeoHashBridge {

    public GeoHashTask(@NonNull ApplicationContext application) {
        super(application);
    }

    @Override
    public void runGeoHashSetup() {
        EventTracker2.flush();

        // Both services are looked up from BaseApplication and used without a null check.
        AccountBridge accountBridge = BaseApplication.getInstance(AccountBridge.class);
        final AddressService addressService = BaseApplication.getInstance(AddressService.class);
        // Each value has its own level: the user id as trace, the geohash as verbose, the extra as
        // warning and the detail as debug.
        EventTracker2.logTrace(accountBridge.getUserId());
        EventTracker2.logVerbose(addressService.getGeoHash());
        EventTracker2.logWarning(addressService.getLocationExtra());
        EventTracker2.logDebug(addressService.getLocationDetail());

        // re-report location values whenever the geohash changes
        addressService.registerGeoHashListener(this, new AddressService.GeoHashListener() {
            @Override
            public void onGeoHashChange(String geoHash) {
                // Only the geohash arrives in the callback; the extra and detail are read again
                // from the service, and the user id is not logged again.
                EventTracker2.logVerbose(geoHash);
                EventTracker2.logWarning(addressService.getLocationExtra());
                EventTracker2.logDebug(addressService.getLocationDetail());
            }
        });
    }
}
