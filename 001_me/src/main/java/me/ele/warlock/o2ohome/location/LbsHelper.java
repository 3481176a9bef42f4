/*
 * Static helpers that gather the cached location and the selected city's code into a plain holder,
 * then copy that holder into the home page's Location parameter. The selected city code takes
 * priority. The cached fix supplies the coordinates, and it supplies its own adCode only when no
 * city code was found.
 */
package me.ele.warlock.o2ohome.location;

import android.text.TextUtils;

import me.ele.warlock.o2okb.location.cityselect.CityVO;
import me.ele.warlock.o2ohome.location.cityselect.UserSelectCity;
import me.ele.warlock.o2ohome.o2ocommon.location.LBSLocationWrap;

public class LbsHelper {

    public static class KBLbsInfo {
        /**
         * -360 lies outside every valid latitude and longitude, so it marks coordinates that no
         * fix filled in.
         */
        public double longitude = -360;
        public double latitude = -360;
        public String adCode;
    }

    /**
     * 获取缓存的定位信息
     */
    public static KBLbsInfo getCacheLbs() {
        return getCacheLbs(true);
    }

    public static KBLbsInfo getCacheLbs(boolean loadAdCode) {
        KBLbsInfo locationInfo = new KBLbsInfo();
        if (loadAdCode) {
            locationInfo.adCode = getCurrentCityCode();
            // From here loadAdCode stays true only if the city lookup came back empty, so the
            // fix's adCode is requested and used just as a fallback. With a selected city code the
            // fix only adds coordinates; with none, the fix's adCode fills the gap.
            loadAdCode = loadAdCode && TextUtils.isEmpty(locationInfo.adCode);
        }
        LBSLocation lbsLocation = LBSLocationWrap.getInstance().getLastLocation(null, loadAdCode);
        if (lbsLocation != null) {
            locationInfo.latitude = lbsLocation.getLatitude();
            locationInfo.longitude = lbsLocation.getLongitude();
            if (loadAdCode) {
                locationInfo.adCode = lbsLocation.getAdCode();
            }
        }
        return locationInfo;
    }

    /**
     * 获取当前选择城市的cityCode
     */
    public static String getCurrentCityCode() {
        String cityCode = null;
        CityVO curCity = UserSelectCity.getInstance().getCurrentCity(true);
        if (curCity != null) {
            // The code from UserSelectCity.getCityCode wins, and the city's own adCode is used
            // only when that code is empty.
            cityCode = UserSelectCity.getCityCode(curCity);
            if (TextUtils.isEmpty(cityCode)) {
                cityCode = curCity.adCode;
            }
        }
        return cityCode;
    }

    public static LocationCityMgr.Location convertToLocation(KBLbsInfo lbsInfo) {
        LocationCityMgr.Location location = new LocationCityMgr.Location();
        location.latitude = lbsInfo.latitude;
        location.longitude = lbsInfo.longitude;
        location.adCode = lbsInfo.adCode;
        return location;
    }
}
