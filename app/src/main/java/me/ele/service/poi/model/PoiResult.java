package me.ele.service.poi.model;

import me.ele.service.poi.Poi2;

/**
 * The POI a locate run resolved to, handed to LocationListener2.onLocateSucceed.
 */
public class PoiResult extends Poi2 {
}
