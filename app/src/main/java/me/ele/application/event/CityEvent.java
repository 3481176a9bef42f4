/*
 * Event object carrying one City in a final public field, required non-null by annotation.
 */
package me.ele.application.event;

import androidx.annotation.NonNull;

import me.ele.application.ui.address.selector.City;

public class CityEvent {
    public final City city;

    public CityEvent(@NonNull City city) {
        this.city = city;
    }
}
