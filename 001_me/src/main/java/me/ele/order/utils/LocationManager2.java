/*
 * Keeps one shared geohash for the order code. locate() asks the location service for a position
 * and, when a POI result arrives, stores its geohash on the main thread. getGeoHash() falls back
 * to the address service's city code whenever nothing is stored yet. Both services are fetched
 * once in the private constructor, and either may be null, in which case the matching method does
 * nothing.
 */
package me.ele.order.utils;

import me.ele.base.BaseApplication;
import me.ele.base.LifecycleUtils;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.location.ELMLocation;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressException;
import me.ele.service.address2.Poi2;
import me.ele.service.location.LocationService;

public class LocationManager2 {

    private static LocationManager2 instance;
    /**
     * Empty until the getGeoHash fallback or a successful locate fills it; a later locate result
     * overwrites a cached fallback value.
     */
    private String geoHash;

    LocationService locateService;
    AddressService geoService;

    private LocationManager2() {
        LifecycleUtils.watch(this);
        locateService = BaseApplication.getInstance(LocationService.class);
        geoService = BaseApplication.getInstance(AddressService.class);
    }

    /**
     * Created lazily on the first call, and the constructor also registers the instance with
     * LifecycleUtils.watch.
     */
    public static LocationManager2 getInstance() {
        if (instance == null) {
            instance = new LocationManager2();
        }
        return instance;
    }

    public String getGeoHash() {
        if (StringUtils2.isEmpty(this.geoHash) && geoService != null) {
            this.geoHash = geoService.getCityCode();
        }
        return this.geoHash;
    }

    public void locate() {
        if (locateService == null) {
            return;
        }
        locateService.locate(new LocationService.LocationCallback() {
            @Override
            public void onLocateSucceed(final Poi2 poi) {
                MainHandler2.MainHandler2.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null POI or an empty geohash is ignored, so the previously stored
                        // value is kept; the write runs on the main thread through the posted
                        // Runnable.
                        if (poi != null && StringUtils2.isNotEmpty(poi.getGeoHash())) {
                            geoHash = poi.getGeoHash();
                        }
                    }
                });
            }

            @Override
            public void onLocateError(AddressException e) {

            }

            @Override
            public void onLocateFailed(String message) {

            }

            @Override
            public void onLocateFinished() {

            }

            @Override
            public void onLocateStarted() {

            }

            @Override
            public void onLocateSucceed(ELMLocation location) {

            }
        });
    }

}
