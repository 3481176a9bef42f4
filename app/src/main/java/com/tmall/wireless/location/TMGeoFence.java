package com.tmall.wireless.location;

/**
 * Plain holder; both fields are public and may be set directly.
 */
public final class TMGeoFence {

    // all status of some custom geo-fence
    public int mStatus;
    // geo-fence id for your custom geo-fence(you should generate by yourself).
    public String mGeoFenceId;

    public TMGeoFence() {
    }

    public TMGeoFence(int status, String geoFenceId) {
        this.mStatus = status;
        this.mGeoFenceId = geoFenceId;
    }
}
