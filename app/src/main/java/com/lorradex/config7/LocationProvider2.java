/*
 * Supplies a device position as a GeoLocation, plus a flag saying whether location may be used.
 * Each method first asks AndroidInstantRuntime.support whether the static $ipChange hook handles
 * its key. If it does, the method returns whatever ipc$dispatch gives; otherwise it runs its own
 * body. The base class allows location but has no position. create returns an anonymous subclass
 * that takes both answers from a LocationSource2, falling back to the base behaviour when the
 * source is null or gives no usable coordinates.
 */
package com.lorradex.config7;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.location.LatLng2;
import com.lorradex.location.LocationSource2;

/**
 * 一个类，用于提供地理位置
 **/

@VersionInfo(value = {0, 1, 28, 101})
public class LocationProvider2 {
    private static transient IpChange $ipChange;

    public boolean isLocationAllowed() {
        IpChange ipChange = $ipChange;

        if(AndroidInstantRuntime.support(ipChange, "215888")){

            return ((boolean ) ipChange.ipc$dispatch("215888", new Object[]{this}));

        } else {

            return true;
        }
    }

    @Nullable
    public GeoLocation getLocation() {

        IpChange ipChange = $ipChange;

        if(AndroidInstantRuntime.support(ipChange, "215899")){

            return ((GeoLocation) ipChange.ipc$dispatch("215899", new Object[]{this}));
        } else {

            return null;
        }
    }

    /**
     * 创建能够提供位置信息的适配器。
     *
     * @param locationSource 提供位置对象及 isAllowed 指示的位置源，可为 null。
     * @return 使用提供的位置源的位置提供程序实例。
     */
    public static LocationProvider2 create(LocationSource2 locationSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215913")) {

            return ((LocationProvider2) ipChange
                    .ipc$dispatch("215913", new Object[]{locationSource}));

        } else {

            // The subclass captures locationSource and queries it on every call, so results follow
            // the source's current state rather than a snapshot taken at creation.
            return new LocationProvider2() {
                private static transient IpChange $ipChange;

                @Override
                public boolean isLocationAllowed() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "215819")) {
                        return ((boolean) ipChange.ipc$dispatch("215819", new Object[]{this}));
                    } else {
                        // A null source falls back to the base answer, which is true unless
                        // dispatched.
                        return locationSource != null ? locationSource.isAllowed() : super.isLocationAllowed();
                    }

                }

                @Override
                public GeoLocation getLocation() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "215831")) {
                        return ((GeoLocation) ipChange.ipc$dispatch("215831", new Object[]{this}));
                    } else {
                        if (locationSource != null) {
                            LatLng2 latLon = locationSource.getLatLng();
                            // A zero latitude or zero longitude counts as no fix. For example, (0,
                            // 12.5) skips this branch and returns the base result, null, instead
                            // of a GeoLocation.
                            if (latLon != null && latLon.getLatitude() != 0 && latLon.getLongitude() != 0) {
                                return new GeoLocation(latLon.getLatitude(), latLon.getLongitude());
                            }
                        }

                        return super.getLocation();
                    }

                }
            };

        }
    }
}
