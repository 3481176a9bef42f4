/*
 * Defines a location value with city name, coordinates, area code and business area, plus a
 * GuideLBS tag constant.
 */
package me.ele.warlock.o2olifecircle.location;

import android.text.TextUtils;

public class LocationCityMgr {
    public static final String TAG = "GuideLBS";

    public static class Location {
        public String cityName;
        public double latitude;
        public double longitude;
        public boolean isMainLand;
        public String adCode;
        public String bizAreaId;

        /**
         * Validity rests only on adCode: null or empty means invalid, whatever the coordinates
         * hold.
         */
        public boolean isInvalid() {
            return TextUtils.isEmpty(this.adCode);
        }

        public Location() {
            // -360 marks both coordinates as unset; mainland defaults to true.
            this.latitude = -360.0;
            this.longitude = -360.0;
            this.isMainLand = true;
        }
    }
}
