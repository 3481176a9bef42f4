package com.tmall.wireless.location;

/** Told when the device enters, leaves or stays in a geofence, by the fence's id. */
public interface ITMGeoFenceListener {

    void onGeoFenceEnter(String geoFenceId);

    void onGeoFenceExit(String geoFenceId);

    void onGeoFenceStay(String geoFenceId);
}
