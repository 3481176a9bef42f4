/*
 * Ties a screen's location request to the user's chosen city. startLocation runs one location task
 * through LBSLocationWrap and forwards its elapsed time and result to the LocationCallback. The
 * getHomeRpcParam overloads merge the selected city and a fix into the Location used for home-page
 * requests. Selected and history cities are read from and written to the shared UserSelectCity
 * instance. After destroy clears the callback, later results are dropped.
 */
package me.ele.warlock.o2okb.location;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;

import me.ele.warlock.o2okb.adapter.HomeImplAdapter;
import me.ele.warlock.o2okb.location.cityselect.CityVO;
import me.ele.warlock.o2okb.location.cityselect.UserSelectCity;
import me.ele.warlock.o2okb.net.response.CityInfo;
import me.ele.warlock.o2okb.o2ocommon.CommonUtils;
import me.ele.warlock.o2okb.o2ocommon.location.LBSLocationWrap;
import me.ele.warlock.o2okb.o2ocommon.location.LBSWrapListenerFullBack;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

/**
 * 这个类管定位、城市切换逻辑
 */
public class LocationCityMgr {

    private static final String TAG = "GuideLBS";

    private final Activity activity;
    private LocationCallback callback;
    private UserSelectCity userSelectCity;

    /**
     * The callback may be null; every use of it checks for null first.
     */
    public LocationCityMgr(Activity activity, LocationCallback callback) {
        this.activity = activity;
        this.callback = callback;
        userSelectCity = UserSelectCity.getInstance();
    }

    /**
     * Reloads city state from the cache kept by UserSelectCity.
     */
    public void switchUser() {
        userSelectCity.initCityInfoFromCache();
    }

    public void startLocation() {
        // Uptime is not affected by wall-clock changes, so the difference passed to onUEO is the
        // true elapsed time of the request.
        final long start = SystemClock.uptimeMillis();

        LBSLocationWrap.LocationTask task = new LBSLocationWrap.LocationTask();
        task.logSource = "o2oHomePage";
        task.callbackNew = new LBSWrapListenerFullBack() {
            @Override
            public void onLocationResult(int errorCode, LBSLocation lbslocation) {
                // onUEO is called before onLocationResult for every error code, including 0.
                if (callback != null) {
                    callback.onUEO(errorCode, SystemClock.uptimeMillis() - start);
                }
                // Only debug builds show this toast, and only for a nonzero error code.
                if (CommonUtils.isDebug) {
                    if (errorCode != 0) {
                        Toast.makeText(activity, "测试包才会弹出, 定位错误码：" + errorCode, Toast.LENGTH_SHORT).show();
                    }
                }
                if (callback != null) {
                    callback.onLocationResult(errorCode, lbslocation);
                }
            }
        };

        LBSLocationWrap.getInstance().startLocation(true, task);
    }

    /**
     * Any result that arrives after this call reaches no callback, because both forwarding calls
     * check for null.
     */
    public void destroy() {
        callback = null;
    }

    /**
     * Returns null only when both the fix and the selected city are missing. City fields are
     * copied only when the city has both an adCode and a name. Anything unavailable keeps its
     * default: a city without an adCode and no fix gives a Location with -360 coordinates and no
     * code.
     */
    public Location getHomeRpcParam(LBSLocation lbsInfo) {
        Location location = null;
        CityVO city = UserSelectCity.getInstance().getSelectedCity();

        if (lbsInfo == null && city == null) {
            O2OLog.getInstance().debug(TAG, "getHomeRpcParam but ret null");
        } else {
            location = new Location();
            if (city != null && city.adCode != null && city.city != null) {
                location.adCode = city.adCode;
                location.cityName = city.city;
                location.isMainLand = city.isMainLand;
                location.bizAreaId = UserSelectCity.getBizAreaId(city);
            }
            if (lbsInfo != null) {
                location.longitude = lbsInfo.getLongitude();
                location.latitude = lbsInfo.getLatitude();
            }
        }
        return location;
    }

    /**
     * Builds a city-only Location whose coordinates stay at -360. It returns null when the city is
     * null or when its adCode is empty, as judged by isInvalid.
     */
    public Location getHomeRpcParam(CityVO city) {
        Location location = null;
        if (city != null) {
            Location l = new Location();
            l.adCode = city.adCode;
            l.cityName = city.city;
            l.isMainLand = city.isMainLand;
            l.bizAreaId = UserSelectCity.getBizAreaId(city);
            if (!l.isInvalid()) {
                location = l;
            }
        }
        return location;
    }

    public void saveSelectCityInfo(CityVO cityInfo) {
        userSelectCity.saveSelectCityInfo(cityInfo);
    }

    /**
     * Converts a server CityInfo into a CityVO for the history list, with isMainLand always set to
     * true. A null info is ignored.
     */
    public void addHistoryCity(CityInfo info) {
        if (info != null) {
            CityVO vo = new CityVO();
            vo.adCode = info.cityId;
            vo.city = info.cityName;
            vo.isMainLand = true;
            // Business-area data goes into bizmap only when businessAreaId is non-empty, and
            // cityCode is stored alongside it under a second key.
            if (!TextUtils.isEmpty(info.businessAreaId)) {
                if (vo.bizmap == null) {
                    vo.bizmap = new HashMap<>();
                }
                vo.bizmap.put("bizAreaId", info.businessAreaId);
                vo.bizmap.put("bizCityCode", info.cityCode);
            }
            userSelectCity.addHistoryCity(vo);
        }
    }

    public static LBSLocationManagerService getLBSLocationService() {
        return HomeImplAdapter.createLBSLocationService();
    }

    /**
     * Coordinates default to -360, outside any valid range, to mark them as absent. isInvalid
     * checks only adCode, so a Location that has coordinates but no code still counts as invalid.
     */
    public static class Location {

        public double longitude = -360;
        public double latitude = -360;
        public String adCode;
        public String cityName;
        public boolean isMainLand = true;
        public String bizAreaId;

        public boolean isInvalid() {
            return TextUtils.isEmpty(adCode);
        }
    }
}
