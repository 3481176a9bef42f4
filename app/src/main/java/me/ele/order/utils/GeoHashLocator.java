/*
 * Keeps one process-wide geohash string for order code. getGeoHash returns the cached value, and
 * if it is empty fills it from the injected address manager's address text. locate registers a
 * listener whose POI success callback stores the POI's geohash on the main thread. Both service
 * fields are set from outside by LocatorMembersInjector, and while they are null getGeoHash
 * returns the cached value unchanged and locate does nothing.
 */
package me.ele.order.utils;

import javax.inject.Inject;

import me.ele.base.ObjectWatcherUtils;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.StringUtils2;
import me.ele.location.ELMLocation;
import me.ele.service.address.AddressManager;
import me.ele.service.poi.LocationException;
import me.ele.service.poi.model.PoiResult;
import me.ele.service.location.LocationManager2;

public class GeoHashLocator {

    private static GeoHashLocator instance;
    /**
     * Written either by the address-text fallback or by a POI result; a later POI result replaces
     * the fallback text.
     */
    private String geoHash;

    @Inject
    AddressManager locationService;

    @Inject
    LocationManager2 locatorService;

    private GeoHashLocator() {
        ObjectWatcherUtils.watchObject(this);
    }

    public static GeoHashLocator getInstance() {

        // The instance is created on the first call and reused after that.
        if (instance == null) {
            instance = new GeoHashLocator();
        }
        return instance;
    }


    public String getGeoHash() {

        // The fallback result is stored, so later calls return it without asking the address
        // manager again.
        if (StringUtils2.isEmpty(geoHash)) {
            if (locationService != null) {
                geoHash = locationService.getAddressText();
            }
        }
        return geoHash;
    }


    public void locate() {

        // Not yet injected; no listener is registered.
        if (locatorService == null) {
            return;
        }

        // Only the PoiResult success callback does anything; every other callback here is a no-op.
        locatorService.addListener(new LocationManager2.LocationListener2() {

            @Override
            public void onLocateStarted() {

            }

            @Override
            public void onLocateSucceed(final ELMLocation elmLocation) {

            }

            @Override
            public void onLocateSucceed(final PoiResult poi) {

                // The write is posted so that the geohash is always assigned on the main thread.
                MainHandler.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null POI or an empty geohash leaves the previous value in place.
                        if (poi != null && StringUtils2.isNotEmpty(poi.getGeoHash())) {
                            GeoHashLocator.this.geoHash = poi.getGeoHash();
                        }
                    }
                });
            }

            @Override
            public void onLocateFailed(String reason) {

            }

            @Override
            public void onLocateError(LocationException e) {

            }

            @Override
            public void onLocateFinished() {

            }
        });
    }


}
