/*
 * Wraps location for the home page: it starts a location request and forwards the outcome and
 * elapsed time to a LocationCallback. It also builds the home request's Location parameter from
 * the user's selected city and a location fix. Saving the selected city and adding history cities
 * both go through the shared UserSelectCity instance. After destroy the callback is detached, so
 * later results are dropped.
 */
package me.ele.warlock.o2ohome.location;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;

import me.ele.warlock.o2ohome.adapter.HomeImplAdapter;
import me.ele.warlock.o2okb.location.cityselect.CityVO;
import me.ele.warlock.o2ohome.location.cityselect.UserSelectCity;
import me.ele.warlock.o2okb.net.response.CityInfo;
import me.ele.warlock.o2ohome.o2ocommon.CommonUtils;
import me.ele.warlock.o2ohome.o2ocommon.location.LBSLocationWrap;
import me.ele.warlock.o2ohome.o2ocommon.location.LBSWrapListenerFullBack;
import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;

/**
 * 管理定位功能
 */
public class LocationCityMgr {
  private static final String TAG = "GuideLBS";
  private final Activity context;
  private LocationCallback callback;
  private UserSelectCity userSelCity;

  public LocationCityMgr(Activity context,
      LocationCallback locationCallback) {
    this.context = context;
    this.callback = locationCallback;
    userSelCity = UserSelectCity.getInstance();
  }

  /**
   * 切换用户的时候调用
   */
  public void switchUser() {
    userSelCity.initCityInfoFromCache();
  }

  public void startLocation() {
    // Uptime is used so the duration passed to onUEO is not thrown off by changes to the wall
    // clock.
    final long start = SystemClock.uptimeMillis();
    LBSLocationWrap.LocationTask task = new LBSLocationWrap.LocationTask();
    task.logSource = "o2oHomePage";
    task.callbackNew = new LBSWrapListenerFullBack() {
      @Override
      public void onLocationResult(int result, LBSLocation lBSLocation) {
        // onUEO fires before onLocationResult and gets the result code plus the milliseconds since
        // startLocation. The callback is checked before each call because destroy may have cleared
        // it.
        if (callback != null) {
          callback.onUEO(result, SystemClock.uptimeMillis() - start);
        }
        // A non-zero result is treated as a location error and, only in debug builds, shown as a
        // toast with its code.
        if (CommonUtils.isDebug && result != 0) {
          Toast.makeText(context, "测试包才会弹出, 定位错误码：" + result, Toast.LENGTH_SHORT).show();
        }

        if (callback != null) {
          callback.onLocationResult(result, lBSLocation);
        }
      }
    };
    LBSLocationWrap.getInstance().startLocation(true, task);
  }

  /**
   * Only the callback is cleared; a request already started still completes, but its result
   * reaches no one.
   */
  public void destroy() {
    this.callback = null;
  }

  public static class Location {
    public String adCode;
    public String cityName;
    /**
     * -360 marks coordinates that no fix supplied.
     */
    public double longitude = -360;
    public double latitude = -360;
    public boolean isMainLand = true;
    public String bizAreaId;

    /**
     * A Location counts as invalid when it has no adCode, whatever its coordinates are.
     */
    public boolean isInvalid() {
      return TextUtils.isEmpty(adCode);
    }

  }

  /**
   * 优先用户选择城市，次为地图定位
   */
  public Location getHomeRpcParam(LBSLocation lbsLocation) {
    CityVO cityVO = UserSelectCity.getInstance().getSelectedCity();
    // Null comes back only when there is neither a fix nor a selected city.
    if (lbsLocation == null && cityVO == null) {
      O2OLog.getInstance().debug(TAG, "getHomeRpcParam but ret null");
      return null;
    }

    // The city fields are filled only when the selected city has both an adCode and a name. So a
    // fix with no usable city yields a Location with coordinates but a null adCode, which
    // isInvalid reports as invalid.
    Location ret = new Location();
    //获取用户选择的城市
    if (cityVO != null && cityVO.adCode != null && cityVO.city != null) {
      ret.adCode = cityVO.adCode;
      ret.cityName = cityVO.city;
      ret.isMainLand = cityVO.isMainLand;
      ret.bizAreaId = UserSelectCity.getBizAreaId(cityVO);
    }
    //定位的经纬度
    if (lbsLocation != null) {
      ret.longitude = lbsLocation.getLongitude();
      ret.latitude = lbsLocation.getLatitude();
    }
    return ret;
  }

  public Location getHomeRpcParam(CityVO cityVO) {
    Location ret = null;
    if (cityVO != null) {
      ret = new Location();
      ret.adCode = cityVO.adCode;
      ret.cityName = cityVO.city;
      ret.isMainLand = cityVO.isMainLand;
      ret.bizAreaId = UserSelectCity.getBizAreaId(cityVO);
      // A city without an adCode gives null rather than an invalid Location.
      if (ret.isInvalid()) {
        ret = null;
      }
    }
    return ret;
  }

  /**
   * 保存用户选择的城市信息
   */
  public void saveSelectCityInfo(CityVO selectedCity) {
    userSelCity.saveSelectCityInfo(selectedCity);
  }

  public void addHistoryCity(CityInfo cityInfo) {
    if (cityInfo != null) {
      // Converts the server's CityInfo into a CityVO: cityId becomes the adCode, and the city is
      // always marked mainland.
      CityVO city = new CityVO();
      city.adCode = cityInfo.cityId;
      city.city = cityInfo.cityName;
      city.isMainLand = true;
      // The business-area entries are added only when businessAreaId is non-empty, and bizCityCode
      // is stored alongside it even if cityCode itself is empty.
      if (!TextUtils.isEmpty(cityInfo.businessAreaId)) {
        if (city.bizmap == null) {
          city.bizmap = new HashMap<>();
        }
        city.bizmap.put("bizAreaId", cityInfo.businessAreaId);
        city.bizmap.put("bizCityCode", cityInfo.cityCode);
      }

      userSelCity.addHistoryCity(city);
    }
  }

  public static LBSLocationManagerService getLBSLocationService() {
    return HomeImplAdapter.createLBSLocationService();
  }
}
