/*
 * Holder for a nested event that pairs a non-null City with an integer position; both fields are
 * final and public.
 */
package me.ele.application.event;

import androidx.annotation.NonNull;

import me.ele.application.ui.address.selector.City;

public class CityEventHolder {
    public static class CityPositionEvent {
        public final City city;
        public final int position;

        public CityPositionEvent(@NonNull City city, int position) {
            this.city = city;
            this.position = position;
        }
    }
}
