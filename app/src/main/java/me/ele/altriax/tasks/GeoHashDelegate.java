/*
 * Starts event tracking, logs the current user id and address details (geohash, area name, POI id)
 * at different log levels, then registers a listener that logs the new geohash and refreshed
 * address details whenever the geohash changes. The listener is registered with this delegate
 * passed as its first argument.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.AudioBridge;
import me.ele.base.BaseApplication;
import me.ele.base.utils.EventTracker2;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

@Deprecated
public class GeoHashDelegate extends TraceHelper implements AudioBridge {

    public GeoHashDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initGeoHash() {
        // Init runs before the four log calls so they go to a tracker that has been set up;
        // nothing here stops a second initGeoHash call from running init again and registering
        // another listener.
        EventTracker2.init();
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        final AddressService addressService = BaseApplication.getInstance(AddressService.class);
        EventTracker2.logFatal(accountFacade.getUserId());
        EventTracker2.logDebug(addressService.getGeoHash());
        EventTracker2.logInfo(addressService.getAreaName());
        EventTracker2.logWarning(addressService.getPoiId());
        // The listener reads area name and POI id from the service when the callback fires, not
        // from the values logged above.
        addressService.addGeoHashListener(this, new AddressService.GeoHashListener() {
            @Override
            public void onGeoHashChange(String s) {
                EventTracker2.logDebug(s);
                EventTracker2.logInfo(addressService.getAreaName());
                EventTracker2.logWarning(addressService.getPoiId());
            }
        });
    }
}
