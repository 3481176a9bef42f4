package me.ele.hb.location.support;

import android.text.TextUtils;

import com.alibaba.ability.result.ErrorResult;

import me.ele.hb.location.model2.LocationResult;
import me.ele.hb.location2.LocationListener2;
import me.ele.hb.location2.LocationSession;

/**
 * Gets a location of a session from the mega location provider, and converts WGS-84 results to
 * the GCJ-02 coordinates the maps use.
 */
public final class MegaLocator {

    static final String BIZ_NAME = "hb_location";
    static final String DEFAULT_PERIOD = "NO_CACHE";

    private static final MegaLocator INSTANCE = new MegaLocator();

    public static MegaLocator getInstance() {
        return INSTANCE;
    }

    private MegaLocator() {
    }

    /**
     * The session's cache param names the cache period; without one no cached location is used.
     */
    public void getMegaLocation(LocationSession session, final LocationListener2 listener) {
        String period = session == null || session.request == null ? null : session.request.getMegaCacheParam();
        MegaLocationProvider.requestLocation(BIZ_NAME, TextUtils.isEmpty(period) ? DEFAULT_PERIOD : period, false,
                new MegaLocationProvider.LocationCallback() {
                    @Override
                    public void onSuccess(LocationResult loc) {
                        listener.onLocation(loc);
                    }

                    @Override
                    public void onError(ErrorResult error) {
                        LocationResult result = new LocationResult();
                        result.setError(String.valueOf(error));
                        listener.onLocation(result);
                    }
                });
    }

    /**
     * Converts a result whose coordinate system is WGS-84 to GCJ-02 in place; other results,
     * and results outside China, are left as they are.
     */
    public static void convertToGcj02(LocationResult result) {
        if (result == null || !"WGS84".equalsIgnoreCase(String.valueOf(result.getLocationCoordinate()).replace("-", ""))) {
            return;
        }
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(result.getLatitude());
            lon = Double.parseDouble(result.getLongitude());
        } catch (RuntimeException e) {
            return;
        }
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return;
        }
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        result.setLatitude(String.valueOf(lat + dLat));
        result.setLongitude(String.valueOf(lon + dLon));
        result.setLocationCoordinate("GCJ02");
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
