/*
 * Holds the currently selected city for the whole app as a single instance. Every call to setCity
 * broadcasts a CityChangedEvent on the default EventBus2, and it does so even when the city is
 * null or unchanged. The getters return an empty string while no city is set.
 */
package me.ele.application.ui.address;

import javax.inject.Singleton;

import me.ele.GeoUtils;
import me.ele.application.biz.model.City;
import me.ele.base.EventBus2;

@Singleton
public class SelectedCityHolder {
    public static class CityChangedEvent {
        private City city;

        public CityChangedEvent(City city) {
            this.city = city;
        }

        public City getCity() {
            return city;
        }
    }


    private City city;

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
        EventBus2.getDefault().post(new CityChangedEvent(city));
    }

    public String getLocationText() {
        // A geohash-style encoding of the city's latitude and longitude.
        return city != null ? GeoUtils.encode(city.getLatitude(), city.getLongitude()) : "";
    }

    public String getCityId() {
        return city != null ? city.getId() : "";
    }
}
