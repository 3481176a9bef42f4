/*
 * Keeps the app-wide current City in one shared instance and announces each change. Either setCity
 * stores the city and posts a CityChangedEvent through EventBusWrapper, which CurrentCityView
 * listens for. get, getCityId and getGeoHash read the stored city; getCityId and getGeoHash return
 * an empty string while no city is set.
 */
package me.ele.application.ui.address;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.application.biz.model.City;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.LocationUtils2;

public class CurrentCity {
    /**
     * Same dispatch guard: each method hands off to ipc$dispatch when its id is supported.
     */
    private static transient IpChange $ipChange;
    private City city;
    private static CurrentCity instance;

    private CurrentCity() {
    }

    public static CurrentCity getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89101")) {
            return (CurrentCity) change.ipc$dispatch("89101", new Object[0]);
        }
        // Builds the instance on the first call; later calls return that same object.
        if (instance == null) {
            synchronized (CurrentCity.class) {
                instance = new CurrentCity();
            }
        }
        return instance;
    }

    public City get() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89095")) {
            return (City) change.ipc$dispatch("89095", new Object[]{this});
        }
        return city;
    }

    public void setCity(City city) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89103")) {
            change.ipc$dispatch("89103", new Object[]{this, city});
            return;
        }
        // Posts on every call, even when the city is unchanged or null.
        this.city = city;
        EventBusWrapper.getDefault().post(new CurrentCity.CityChangedEvent(city));
    }

    public void setCity(City city, boolean isFromHomePage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89105")) {
            change.ipc$dispatch("89105", new Object[]{this, city, isFromHomePage});
            return;
        }
        // Stores the city and posts the event in the same way as the one-argument setCity.
        this.city = city;
        EventBusWrapper.getDefault().post(new CurrentCity.CityChangedEvent(city));
    }

    public String getGeoHash() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89099")) {
            return (String) change.ipc$dispatch("89099", new Object[]{this});
        }
        // The geohash is worked out from the city's latitude and longitude on every call and is
        // not cached.
        if (city != null)
            return LocationUtils2.encodeGeoHash(city.getLatitude(), city.getLongitude());
        return "";
    }

    public String getCityId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89097")) {
            return (String) change.ipc$dispatch("89097", new Object[]{this});
        }
        if (city != null) {
            return city.getId();
        }
        return "";
    }

    /**
     * Payload of the change notification; it carries the city that was set, which may be null.
     */
    public static class CityChangedEvent {
        private static transient IpChange $ipChange;
        private City city;
        private String label;

        public CityChangedEvent(City city) {
            this.city = city;
        }

        public City getCity() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "89139")) {
                return (City) change.ipc$dispatch("89139", new Object[]{this});
            }
            return city;
        }
    }


}
