/*
 * Supplies a cached location record and copies its coordinates and area code into a city-manager
 * location; the cache lookup returns a fresh record with placeholder coordinates whatever the
 * flag.
 */
package me.ele.warlock.o2olifecircle.location;

public class LbsHelper {
    public static KBLbsInfo getCacheLbs() {
        return getCacheLbs(true);
    }

    public static KBLbsInfo getCacheLbs(boolean fetchCacheWhenNull) {
        return new KBLbsInfo();
    }

    public static String getCurrentCityCode() {
        // Returns null, so callers must cope with a missing city code.
        return null;
    }

    /**
     * A null argument throws NullPointerException; cityName, isMainLand and bizAreaId keep the
     * Location constructor defaults.
     */
    public static LocationCityMgr.Location convertToLocation(KBLbsInfo kbLbsInfo) {
        LocationCityMgr.Location l = new LocationCityMgr.Location();
        l.latitude = kbLbsInfo.latitude;
        l.longitude = kbLbsInfo.longitude;
        l.adCode = kbLbsInfo.adCode;
        return l;
    }

    public static class KBLbsInfo {
        public double longitude;
        public double latitude;
        public String adCode;

        public KBLbsInfo() {
            // -360 lies outside every valid latitude and longitude range, marking the coordinates
            // as unset.
            longitude = -360.0D;
            latitude = -360.0D;
        }
    }
}
