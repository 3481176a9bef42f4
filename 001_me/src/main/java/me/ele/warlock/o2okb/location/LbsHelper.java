/*
 * Builds a position snapshot for requests. The city code comes first from the user's selected
 * city, and the coordinates come from the last fix held by LBSLocationWrap, which is asked for an
 * ad code only when the selected city gives none. The snapshot can then be turned into a
 * LocationCityMgr.Location.
 */
package me.ele.warlock.o2okb.location;

import android.text.TextUtils;

import me.ele.warlock.o2okb.location.cityselect.CityVO;
import me.ele.warlock.o2okb.location.cityselect.UserSelectCity;
import me.ele.warlock.o2okb.o2ocommon.location.LBSLocationWrap;

public class LbsHelper {

    public static KBLbsInfo getCacheLbs() {
        return getCacheLbs(true);
    }

    public static KBLbsInfo getCacheLbs(boolean useAdCode) {
        KBLbsInfo info = new KBLbsInfo();
        if (useAdCode) {
            info.adCode = getCurrentCityCode();
        }
        // After this line useAdCode is true only when the caller wanted a code and the selected
        // city gave none. For example, getCacheLbs(true) with no selected city makes the lookup
        // request an ad code and copy it from the fix.
        useAdCode = useAdCode && TextUtils.isEmpty(info.adCode);//如果要求使用adcode，但是没取到的时候，强行去取一次
        LBSLocation lbsInfo = LBSLocationWrap.getInstance().getLastLocation(null, useAdCode);
        if (lbsInfo != null) {
            info.latitude = lbsInfo.getLatitude();
            info.longitude = lbsInfo.getLongitude();
            if (useAdCode) {
                info.adCode = lbsInfo.getAdCode();
            }
        }
        return info;
    }

    public static String getCurrentCityCode() {
        CityVO currentCity = UserSelectCity.getInstance().getCurrentCity(true);
        if (currentCity == null) {
            return null;
        }
        String cityCode = UserSelectCity.getCityCode(currentCity);
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = currentCity.adCode;
        }
        return cityCode;
    }

    public static LocationCityMgr.Location convertToLocation(KBLbsInfo info) {
        LocationCityMgr.Location location = new LocationCityMgr.Location();
        location.latitude = info.latitude;
        location.longitude = info.longitude;
        location.adCode = info.adCode;
        return location;
    }

    public static class KBLbsInfo {
        /**
         * A value of -360 lies outside any valid longitude or latitude, so it marks that no fix
         * was found.
         */
        public double longitude = -360;
        public double latitude = -360;
        public String adCode;
    }

}
