/*
 * Codes passed to LocationCallback.onError. LocationGatherer raises 10001, 10002 and 10004.
 */
package me.ele.normandie_lite.sampling.location;

public final class LocationErrorCodes {
    public static final int ERROR_GATHER_FAILED = 10003;
    public static final int ERROR_GPS_DISABLED = 10004;
    public static final int ERROR_NO_PERMISSION = 10001;
    public static final int ERROR_STOP_FAILED = 10002;
}
