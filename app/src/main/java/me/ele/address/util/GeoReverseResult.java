package me.ele.address.util;

import java.io.Serializable;

/**
 * The home page's reverse geocoding result from mtop.alsc.address.getGeoReverseForHomePage; no
 * caller reads its fields yet.
 */
public class GeoReverseResult implements Serializable {
}
