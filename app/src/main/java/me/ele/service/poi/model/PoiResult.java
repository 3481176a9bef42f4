package me.ele.service.poi.model;

/**
 * The POI a locate run resolved to, handed to LocationListener2.onLocateSucceed.
 */
public class PoiResult {
}
