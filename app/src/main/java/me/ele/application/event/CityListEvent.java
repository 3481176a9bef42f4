/*
 * Event object carrying a list of City objects; the list reference is stored exactly as given.
 */
package me.ele.application.event;

import java.util.List;

import me.ele.application.ui.address.selector.City;

public class CityListEvent {
    public final List<City> cities;

    public CityListEvent(List<City> cities) {
        this.cities = cities;
    }
}
