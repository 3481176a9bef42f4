/*
 * Keeps the app-wide choice of city for the signed-in user. It is a singleton holding the last
 * explicitly selected city, which is stamped with server time and cached on disk, plus a
 * CityHistoryModel that supplies the current city and the recent history. Each getInstance call
 * runs initCityInfoFromCache, which reloads both from disk only when the user id has changed since
 * the last load. getSelectedCity returns the selected city only while its timestamp is younger
 * than an expiry that differs for mainland and overseas cities.
 */
package me.ele.warlock.o2okb.location.cityselect;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.warlock.o2okb.o2ocommon.AlipayUtils;
import me.ele.warlock.o2okb.o2ocommon.DiskCacheHelper;
import me.ele.warlock.o2okb.o2ocommon.GlobalConfigHelper;

public class UserSelectCity {
    private static UserSelectCity instance;
    /**
     * Mainland expiry in minutes: 3 * 60 = 180, which getExpireMillis turns into 180 * 60 * 1000 =
     * 10,800,000 ms.
     */
    private static final long defaultExpireMinutes = 3 * 60;
    /**
     * Overseas expiry is already in milliseconds: 10 * 1000 = 10,000 ms.
     */
    private static final long defaultExpireMillis = 10 * 1000;
    private String curUserId;
    private CityVO selectedCity;
    private final String selectedTimestampKey = "selectedTimestamp";
    private String selectedCacheKey = "o2o_lorrezo_selected_CityVO_10.1.25";

    private CityHistoryModel cityHistoryModel = new CityHistoryModel();

    public static final String BIZ_AREA_ID = "bizAreaId";
    public static final String BIZ_CITY_CODE = "bizCityCode";

    private UserSelectCity(){}

    public static UserSelectCity getInstance() {
        if(instance == null) {
            synchronized (UserSelectCity.class) {
                if(instance == null) {
                    instance = new UserSelectCity();
                }
            }
        }
        // This runs on every call, not only on creation, so the next caller picks up a user
        // switch.
        instance.initCityInfoFromCache();
        return instance;
    }

    public static String getBizAreaId(CityVO city) {
        return getExtraParam(city, BIZ_AREA_ID);
    }

    public static String getCityCode(CityVO city) {
        return getExtraParam(city, BIZ_CITY_CODE);
    }

    /**
     * Returns "" rather than null when the city, its bizmap, the key or the stored value is
     * missing. Callers can therefore call string methods such as equalsIgnoreCase on the result
     * directly.
     */
    public static String getExtraParam(CityVO city, String key){
        String ret = "";
        if(city != null && city.bizmap != null && city.bizmap.containsKey(key)) {
            Object obj = city.bizmap.get(key);
            ret = (obj != null) ? obj.toString() : "";
        }
        return ret;
    }

    public String getCurAdCode(){
        CityVO currentCity = cityHistoryModel.getCurrentCity();
        return currentCity != null ? currentCity.adCode : "";
    }

    /**
     * @return 返回当前城市
     */
    public CityVO getCurrentCity() {
        return cityHistoryModel.getCurrentCity();
    }

    public CityVO getCurrentCity(boolean isMainLand) {
        return cityHistoryModel.getCurrentCity(isMainLand);
    }

    public void addHistoryCity(CityVO cityVO) {
        cityHistoryModel.addHistoryCity(cityVO);
    }

    public CityVOList getHistoryCity(){
        return cityHistoryModel.getHistoryCity();
    }


    public void saveSelectCityInfo(CityVO city){
        if (city != null && !TextUtils.isEmpty(city.adCode)) {
            persistSelectedCity(city);
        }
    }

    /**
     * 获取有效的城市信息（未过期的城市信息）
     * @return 返回未过期的城市信息，如果过期则返回null
     */
    public CityVO getSelectedCity(){
        return isSelectedCityValid() ? selectedCity : null;
    }

    private long getExpireMillis(boolean isMainLand) {
        return isMainLand ?
                GlobalConfigHelper.getConfigLong("O2OHOME_LOCATION_EXPIRY_MINUTES", defaultExpireMinutes, 0) * 60L * 1000L :
                GlobalConfigHelper.getConfigLong("OVERSEA_CITY_SELECTED_EXPIRE_MILLIS", defaultExpireMillis, 0);
    }

    public void clearSelectedCity(){
        selectedCity = null;
        DiskCacheHelper.removeFromCache(selectedCacheKey);
    }

    /**
     * 持久化选择城市信息
     * @param cityVO 选择的城市信息
     */
    private void persistSelectedCity(CityVO cityVO){
        // This changes the caller's own object: the timestamp goes into its bizmap, which is
        // created if absent. Recording curUserId here keeps the next initCityInfoFromCache from
        // rereading the disk for the same user.
        this.selectedCity = cityVO;
        curUserId = GlobalConfigHelper.getCurUserId();
        if(cityVO.bizmap == null) {
            cityVO.bizmap = new HashMap<String, String>();
        }
        cityVO.bizmap.put(selectedTimestampKey, Long.toString(AlipayUtils.getServerTime()));
        DiskCacheHelper.writeToDisk(cityVO, selectedCacheKey);
    }

    public void initCityInfoFromCache(){
        String userId = GlobalConfigHelper.getCurUserId();
        if(!TextUtils.equals(curUserId, userId)){
            curUserId = userId;
            selectedCity = DiskCacheHelper.readFromCache(CityVO.class, selectedCacheKey);
            cityHistoryModel.readHistoryCity();
        }
    }

    private boolean isSelectedCityValid() {
        long timestamp = 0;
        if(selectedCity != null && selectedCity.bizmap != null
            && selectedCity.bizmap.containsKey(selectedTimestampKey)) {
            String timestampStr = selectedCity.bizmap.get(selectedTimestampKey);
            if(!TextUtils.isEmpty(timestampStr)) {
                timestamp = Long.parseLong(timestampStr);
            }
        }
        // The timestamp stays 0 when it is absent or empty, and that makes the city invalid.
        // Example: a mainland city saved at server time T with the default config stays valid
        // until just before T + 10,800,000 ms.
        return timestamp > 0 && (AlipayUtils.getServerTime() - timestamp) < getExpireMillis(selectedCity.isMainLand);
    }
}
