/*
 * Event object holding one City in a final public field, marked non-null at construction.
 */
package me.ele.application.event;

import androidx.annotation.NonNull;

import me.ele.application.ui.address.selector.City;

public class CityChangedEvent {

    public final City city;

    public CityChangedEvent(@NonNull City city) {
        this.city = city;
    }
}
