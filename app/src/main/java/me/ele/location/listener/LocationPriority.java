package me.ele.location.listener;

/**
 * How a location is fixed: Hight_Accuracy, ACCURATE and FAST use every source, Battery_Saving
 * only the network, Device_Sensors only the GPS.
 */
public enum LocationPriority {
    Hight_Accuracy,
    ACCURATE,
    FAST,
    Battery_Saving,
    Device_Sensors
}
