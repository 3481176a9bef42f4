package me.ele.address.entity;

import java.io.Serializable;

/**
 * The division (region) found for a location, from get_division_by_location / mtop.ele.map.region.getDivisionByLocation; no caller reads its fields yet.
 */
public class CurrentPoiResponse implements Serializable {
}
