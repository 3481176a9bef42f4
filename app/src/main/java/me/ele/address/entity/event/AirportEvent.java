/*
 * Immutable event that pairs a name with an AirportPoiNode and offers a null-safe name check for
 * filtering.
 */
package me.ele.address.entity.event;

import java.util.Objects;

import me.ele.component.airport.AirportPoiNode;

public class AirportEvent {
    private final String name;
    private final AirportPoiNode airport;

    public AirportEvent(String name, AirportPoiNode airport) {
        this.name = name;
        this.airport = airport;
    }

    public String getName() {
        return name;
    }

    public boolean matchesName(String name) {
        // Objects.equals treats two nulls as equal, so an event with a null name matches a null
        // query.
        return Objects.equals(this.name, name);
    }

    public AirportPoiNode getAirport() {
        return airport;
    }
}
