/*
 * Keeps one lazily created instance that holds a geohash string for the user's position.
 * getGeoHash returns the cached value and, while it is empty, fills it from
 * AddressService.getCityId. listenLocation starts a location request. Its Poi2 success callback
 * posts to the main handler and stores the POI's geohash when it is not empty, and the other
 * callbacks do nothing with their arguments. Both services are looked up once in the constructor
 * and checked for null before each use. A value cached by getGeoHash before a POI arrives is later
 * replaced by the POI's geohash.
 */
package me.ele.order.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.location.ELMLocation;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressResolveException;
import me.ele.service.address2.Poi2;
import me.ele.service.location.LocationService;

public class GeoHashManager {
    private static transient IpChange $ipChange;

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static GeoHashManager instance;

    /**
     * Written by getGeoHash on the caller's thread and by the posted runnable on the main thread.
     */
    private String geoHash;

    LocationService locationService;
    AddressService geoHashService;

    private GeoHashManager() {
        // The new instance is registered with LeakWatcher.
        LeakWatcher.watchObject(this);
        this.locationService = BaseApplication.getInstance(LocationService.class);
        this.geoHashService = BaseApplication.getInstance(AddressService.class);
    }

    public static GeoHashManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34938")) {
            return (GeoHashManager) ipChange.ipc$dispatch("34938", new Object[0]);
        }
        if (instance == null) {
            instance = new GeoHashManager();
        }
        return instance;
    }

    public String getGeoHash() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34932")) {
            return (String) ipChange.ipc$dispatch("34932", new Object[]{this});
        }
        // The city id is fetched only while the cache is empty, so an empty result from getCityId
        // is fetched again on the next call.
        if (StringUtils2.isEmpty(geoHash)) {
            if (geoHashService != null) {
                geoHash = geoHashService.getCityId();
            }
        }
        return geoHash;

    }

    public void listenLocation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34949")) {
            ipChange.ipc$dispatch("34949", new Object[]{this});
        } else if (locationService != null) {
            locationService.locate(new LocationService.LocateCallback() {
                @Override
                public void onLocateSucceed(ELMLocation location) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "34906")) {
                        ipChange2.ipc$dispatch("34906", new Object[]{this, location});
                    }
                }

                @Override
                public void onLocateSucceed(final Poi2 poi) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "34903")) {
                        ipChange2.ipc$dispatch("34903", new Object[]{this, poi});
                    } else {
                        // Posting to uiHandler makes the assignment run on the main thread,
                        // whatever thread the locate callback runs on.
                        MainHandler2.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                IpChange ipChange3 = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange3, "34923")) {
                                    ipChange3.ipc$dispatch("34923", new Object[]{this});
                                } else if (poi != null && StringUtils2.isNotEmpty(poi.getGeoHash())) {
                                    geoHash = poi.getGeoHash();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onLocateFailed(String msg) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "34882")) {
                        ipChange2.ipc$dispatch("34882", new Object[]{this, msg});
                    }
                }

                @Override
                public void onLocateError(AddressResolveException error) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "34875")) {
                        ipChange2.ipc$dispatch("34875", new Object[]{this, error});
                    }
                }

                @Override
                public void onLocateStarted() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "34895")) {
                        ipChange2.ipc$dispatch("34895", new Object[]{this});
                    }
                }

                @Override
                public void onLocateFinished() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "34887")) {
                        ipChange2.ipc$dispatch("34887", new Object[]{this});
                    }
                }
            });
        }
    }
}
