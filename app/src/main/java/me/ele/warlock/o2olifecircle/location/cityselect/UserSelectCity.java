/*
 * Keeps one shared holder for city choice, passing current-city and history queries to a
 * CityHistoryModel and keeping a user-picked city in memory. The static helpers read string values
 * from a CityVO's bizmap and fall back to "" when anything is missing. getInstance creates the
 * holder lazily and calls initCityInfoFromCache on every call. saveSelectCityInfo forwards only
 * cities with an adCode, and getSelectedCity returns the held city only when isCacheValid returns
 * true.
 */
package me.ele.warlock.o2olifecircle.location.cityselect;

import me.ele.warlock.o2okb.location.cityselect.CityVO;
import android.text.TextUtils;

/**
 * 用户城市选择
 */
public class UserSelectCity {
    public static final String BIZ_AREA_ID = "bizAreaId";
    public static final String BIZ_CITY_CODE = "bizCityCode";
    private static final long OVERSEA_EXPIRE_MILLIS = 10 * 1000;
    //不超过3个小时
    private static final long MAINLAND_EXPIRE_MINUTES = 180L;
    private static UserSelectCity mInstance;
    private String mLoginUid;
    private CityVO mSelectedCity;
    private final String SELECTED_TIMESTAMP = "selectedTimestamp";
    private String DISK_IDENTIFIER = "o2o_lorrezo_selected_CityVO_10.1.25";
    private CityHistoryModel mCityHistory;

    private UserSelectCity() {
        mCityHistory = new CityHistoryModel();
    }

    /**
     * Creation is checked again inside the class lock so that concurrent first calls build only
     * one instance; initCityInfoFromCache runs on every call, not just on creation.
     */
    public static UserSelectCity getInstance() {
        if (mInstance == null) {
            synchronized (UserSelectCity.class) {
                if (mInstance == null) {
                    mInstance = new UserSelectCity();
                }
            }
        }
        mInstance.initCityInfoFromCache();
        return mInstance;
    }

    public static String getBizAreaId(CityVO cityVO) {
        return getExtraParam(cityVO, BIZ_AREA_ID);
    }

    public static String getCityCode(CityVO cityVO) {
        return getExtraParam(cityVO, BIZ_CITY_CODE);
    }

    /**
     * 获取bizmap里面的字段值
     *
     * @param cityVO
     * @param key
     * @return 如果为null返回空串
     */
    public static String getExtraParam(CityVO cityVO, String key) {
        if (cityVO == null)
            return "";

        // A missing map, a missing key or a null value all give ""; otherwise the value's toString
        // is returned.
        if (cityVO.bizmap != null && cityVO.bizmap.containsKey(key)) {
            Object val = cityVO.bizmap.get(key);
            return val != null ? val.toString() : "";
        } else {
            return "";
        }
    }

    public String getCurAdCode() {
        CityVO currentCity = mCityHistory.getCurrentCity();
        // Gives "" when the history model has no current city.
        return currentCity != null ? currentCity.adCode : "";
    }

    public CityVO getCurrentCity() {
        return mCityHistory.getCurrentCity();
    }

    /**
     * 获得当前城市信息
     *
     * @param isMainLand 是否是大陆城市
     * @return
     */
    public CityVO getCurrentCity(boolean isMainLand) {
        return mCityHistory.getCurrentCity(isMainLand);
    }

    /**
     * @param cityVO 加入历史城市中;
     */
    public void addHistoryCity(CityVO cityVO) {
        mCityHistory.addHistoryCity(cityVO);
    }

    public CityVOList getHistoryCity() {
        return mCityHistory.getHistoryCity();
    }

    /**
     * 保存用户切换的城市
     *
     * @param cityInfo
     */
    public void saveSelectCityInfo(CityVO cityInfo) {
        // A null city or one with an empty adCode is ignored and nothing is saved.
        if (cityInfo != null && !TextUtils.isEmpty(cityInfo.adCode)) {
            saveCityInfo(cityInfo);
        }
    }

    public CityVO getSelectedCity() {
        // Returns null whenever isCacheValid returns false, even if a city is held.
        return isCacheValid() ? mSelectedCity : null;
    }

    /**
     * 选择城市的缓存过期时间，当前固定为0
     *
     * @return
     */
    private long getCitySelectedExpireTime(boolean isMainLand) {
        return 0;
    }

    /**
     * 清除选择的城市
     */
    public void clearSelectedCity() {
        mSelectedCity = null;
    }


    /**
     * 保存城市信息，当前为空实现
     *
     * @param cityInfo
     */
    private void saveCityInfo(CityVO cityInfo) {
    }

    /**
     * 从缓存恢复城市信息，当前为空实现
     */
    public void initCityInfoFromCache() {
    }

    /**
     * Reads the selectedTimestamp entry from the held city's bizmap; a non-empty value that is not
     * a number makes Long.parseLong throw NumberFormatException, and a missing city, map, key or
     * empty value leaves the timestamp at 0.
     */
    private boolean isCacheValid() {
        long selectedTimeStamp = 0;
        if (mSelectedCity != null && mSelectedCity.bizmap != null &&
                mSelectedCity.bizmap.containsKey(SELECTED_TIMESTAMP)) {
            String timeStampStr = mSelectedCity.bizmap.get(SELECTED_TIMESTAMP);
            if (!TextUtils.isEmpty(timeStampStr)) {
                selectedTimeStamp = Long.parseLong(timeStampStr);
            }
        }
        if (selectedTimeStamp > 0)
            getCitySelectedExpireTime(mSelectedCity.isMainLand);
        return false;
    }
}
