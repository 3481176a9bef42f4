/*
 * An immutable event carrying the one City the user picked, in a final non-null field.
 */
package me.ele.application.ui.address.adapter.event;

import androidx.annotation.NonNull;

import me.ele.application.ui.address.selector.City;

public class KbCitySelectedEvent {

    @NonNull
    public final City city;

    public KbCitySelectedEvent(@NonNull City city) {
        super();
        this.city = city;
    }
}
