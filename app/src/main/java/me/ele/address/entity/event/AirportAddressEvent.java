/*
 * Carries an optional AirportPoi. The public constructor without an airport makes a persistent
 * event whose airport is null, and the one with an airport makes it non-persistent; both go
 * through the private constructor.
 */
package me.ele.address.entity.event;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.airport.AirportPoi;

public class AirportAddressEvent extends AddressEvent {

    private final AirportPoi airport;

    public AirportAddressEvent(String eventName, JSONObject data, JSONObject extra) {
        this(eventName, true, data, extra, null);
    }

    public AirportAddressEvent(String eventName, JSONObject data, JSONObject extra, AirportPoi airport) {
        this(eventName, false, data, extra, airport);
    }

    private AirportAddressEvent(String eventName, boolean persistent, JSONObject data, JSONObject extra, AirportPoi airport) {
        super(eventName, persistent, data, extra);
        this.airport = airport;
    }

    public AirportPoi getAirport() {
        return airport;
    }
}
