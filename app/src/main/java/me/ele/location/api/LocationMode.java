package me.ele.location.api;

/**
 * How a location is asked for: the three AMap modes by name, and the app's ACCURATE and FAST
 * requests, which locators serve with high accuracy.
 */
public enum LocationMode {
    ACCURATE,
    FAST,
    Hight_Accuracy,
    Battery_Saving,
    Device_Sensors
}
