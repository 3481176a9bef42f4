/*
 * A mutable holder for a POI's coordinates, address text, five labels and AddressType. It is
 * stamped at creation with a start time.
 */
package me.ele.address.util.track;

import android.os.SystemClock;

import me.ele.service.address.AddressType;

public class PoiTrackInfo {

    public double latitude;
    public double longitude;
    public String addressText;

    public String label1;
    public String label2;
    public String label3;
    public String label4;
    public String label5;

    public AddressType serviceHandle;

    /**
     * The field initializer runs before the constructor body. It uses the monotonic time since
     * boot, which is unaffected by wall-clock changes.
     */
    public long startTime = elapsedRealtime();


    public PoiTrackInfo(double latitude, double longitude, String addressText) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addressText = addressText;
    }

    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
