/*
 * Process-wide singleton that holds the city the user chose and, through a CityHistoryModel, the
 * city history. A chosen city is stamped with server time in its bizmap and written to the disk
 * cache. getSelectedCity returns it only while that stamp is within the expiry for its region.
 * Each getInstance call re-reads the chosen city and the history from disk whenever the current
 * user id differs from the one last seen, so cached state follows the logged-in user.
 */
package me.ele.warlock.o2ohome.location.cityselect;

import me.ele.warlock.o2okb.location.cityselect.CityVO;
import android.text.TextUtils;

import java.util.HashMap;

import me.ele.warlock.o2okb.o2ocommon.AlipayUtils;
import me.ele.warlock.o2ohome.o2ocommon.DiskCacheHelper;
import me.ele.warlock.o2ohome.o2ocommon.GlobalConfigHelper;

public class UserSelectCity {
    private static UserSelectCity mInstance = null;
    private static final long MAINLAND_EXPIRE_MINUTES = 180; //国内城市的有效时间，单位分钟
    private static final long OVERSEA_EXPIRE_MILLIS = 10000; //海外城市的有效时间，单位毫秒
    private CityVO mSelectedCity;
    private String mLoginUid;
    private CityHistoryModel mCityHistory;

    private final String SELECTED_TIMESTAMP = "selectedTimestamp";
    private String DISK_IDENTIFIER = "o2o_lorrezo_selected_CityVO_10.1.25";
    private UserSelectCity() {
        mCityHistory = new CityHistoryModel();
    }


    public static UserSelectCity getInstance() {
        if(mInstance == null) {
            synchronized (UserSelectCity.class) {
                if (mInstance == null) {
                    mInstance = new UserSelectCity();

                }
            }
        }
        // Runs on every call, not only on creation, so a user switch is picked up on the next
        // access.
        mInstance.initCityInfoFromCache();
        return mInstance;
    }

    public static String getBizAreaId(CityVO city) {
        return getExtraParam(city, BIZ_AREA_ID);
    }
    public static String getCityCode(CityVO city) {
        return getExtraParam(city, BIZ_CITY_CODE);
    }

    /**
     * Returns an empty string when the city, its bizmap or the key is missing, or when the value
     * is null; otherwise it returns the value's toString.
     */
    public static String getExtraParam(CityVO city, String param) {
        String rst = "";
        if (city != null && city.bizmap != null && city.bizmap.containsKey(param)) {
            Object temp = city.bizmap.get(param);
            rst = temp != null ? temp.toString() : "";
        }
        return rst;
    }

    public String getCurAdCode() {
        CityVO curCity = mCityHistory.getCurrentCity();
        return (curCity!=null) ? curCity.adCode : "";
    }
    public CityVO getCurrentCity() {
        return mCityHistory.getCurrentCity();
    }
    public CityVO getCurrentCity(boolean isMainland) {
        return mCityHistory.getCurrentCity(isMainland);
    }
    public void addHistoryCity(CityVO citiy) {
        mCityHistory.addHistoryCity(citiy);
    }
    public CityVOList getHistoryCity() {
        return mCityHistory.getHistoryCity();
    }

    /**
     * 保存用户主动选择的城市信息
     */
    public void saveSelectCityInfo(CityVO city) {
        // Cities without an adCode are ignored and leave the previous selection in place.
        if(city != null && !TextUtils.isEmpty(city.adCode)){
            saveCityInfo(city);
        }
    }

    public static final String BIZ_AREA_ID = "bizAreaId";
    public static final String BIZ_CITY_CODE = "bizCityCode";

    public CityVO getSelectedCity() {
        CityVO tempCityVO = null;
        if(isCacheValid()) {
            tempCityVO = mSelectedCity;
        }
        return tempCityVO;
    }

    private long getCitySelectedExpireTime(boolean isMainLand) {
        // Mainland expiry is configured in minutes and converted to milliseconds, so the default
        // 180 gives 180*60*1000 = 10,800,000 ms. Overseas expiry is read directly in milliseconds,
        // with a default of 10,000.
        return isMainLand ? GlobalConfigHelper.getConfigLong("O2OHOME_LOCATION_EXPIRY_MINUTES", MAINLAND_EXPIRE_MINUTES, 0L)*60L*1000L : GlobalConfigHelper.getConfigLong("OVERSEA_CITY_SELECTED_EXPIRE_MILLIS",OVERSEA_EXPIRE_MILLIS, 0L);
    }

    public void clearSelectedCity(){
        mSelectedCity = null;
        DiskCacheHelper.removeFromCache(DISK_IDENTIFIER);
    }

    private void saveCityInfo(CityVO city) {
        mSelectedCity = city;
        // Records the user who owns this selection, so initCityInfoFromCache does not reload over
        // it for the same user.
        mLoginUid = GlobalConfigHelper.getCurUserId();
        if (city.bizmap == null) {
            city.bizmap = new HashMap<>();
        }
        // The stamp lives in bizmap, so it is saved to disk with the city and read back by
        // isCacheValid.
        city.bizmap.put(SELECTED_TIMESTAMP, Long.toString(AlipayUtils.getServerTime()));
        DiskCacheHelper.writeToDisk(city, DISK_IDENTIFIER);
    }

    public void initCityInfoFromCache() {
        String curUserId = GlobalConfigHelper.getCurUserId();
        // TextUtils.equals treats two nulls as equal, so no reload happens while both the stored
        // and current ids are null.
        if(!TextUtils.equals(mLoginUid, curUserId)) {
            mLoginUid = curUserId;
            mSelectedCity = DiskCacheHelper.readFromCache(CityVO.class, DISK_IDENTIFIER);
            mCityHistory.readHistoryCity();
        }
    }

    private boolean isCacheValid() {
        long timestamp = 0;
        if(mSelectedCity != null && mSelectedCity.bizmap != null && mSelectedCity.bizmap.containsKey(SELECTED_TIMESTAMP)) {
            String tmp = mSelectedCity.bizmap.get(SELECTED_TIMESTAMP);
            if(!TextUtils.isEmpty(tmp)) {
                timestamp = Long.parseLong(tmp);
            }
        }

        // A missing or empty stamp leaves timestamp at 0, which counts as expired.
        if(timestamp > 0) {
            // The selection is valid only while elapsed server time is strictly below the region's
            // expiry. For example, a mainland stamp three hours old fails with the default expiry.
            if(AlipayUtils.getServerTime() - timestamp < getCitySelectedExpireTime(mSelectedCity.isMainLand)) {
                return true;
            }
        }
        return false;
    }
}
