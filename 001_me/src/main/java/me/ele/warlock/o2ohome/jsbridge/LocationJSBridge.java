/*
 * Answers the getKBLocation bridge action with a WVResult holding the current city from
 * UserSelectCity (city, adCode, mainLand, optional cityCode) and, when one is available, latitude
 * and longitude. execute always takes the path where a current city is optional but authorization
 * and a fresh fix are required. byType and sendKBLocation map a type argument to four paths that
 * differ in whether a current city is required and whether failed authorization or a missing fix
 * is an error. Fresh fixes come from LBSLocationWrap after UserAuth.executeLocationAuth succeeds,
 * while the cached path reads LBSLocationWrap.getLastLocation. Failures carry an errCode alongside
 * any city fields already added.
 */
package me.ele.warlock.o2ohome.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.analytics.core.network.NetworkUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.warlock.o2ohome.auth.UserAuth;
import me.ele.warlock.o2ohome.location.LBSLocation;
import me.ele.warlock.o2okb.location.cityselect.CityVO;
import me.ele.warlock.o2ohome.location.cityselect.UserSelectCity;
import me.ele.warlock.o2okb.mist.cache.BlockCache;
import me.ele.warlock.o2ohome.o2ocommon.CommonUtils;
import me.ele.warlock.o2ohome.o2ocommon.location.LBSLocationWrap;
import me.ele.warlock.o2ohome.o2ocommon.location.LBSWrapListenerFullBack;

public class LocationJSBridge extends WVApiPlugin {

    public static final String ACTION_GET_LOCATION = "getKBLocation";
    /**
     * The errCode values are 10 when there is no current city with an adCode, 11 when location
     * authorization fails, 12 when no fix arrives while online, and 13 when none arrives while
     * offline.
     */
    public static final int ERROR_CITY = 10;
    public static final int ERROR_AUTH = 11;
    public static final int ERROR_LOCATION = 12;
    public static final int ERROR_NETWORK = 13;//网络断开导致的定位失败，单独抽离定位失败错误码

    /**
     * Created lazily by getUserAuth and reused for every request on this plugin.
     */
    private UserAuth mUserAuth;

    @Override
    protected boolean execute(String action, String arguments, WVCallBackContext callback) {
        boolean processed = false;
        if (!TextUtils.isEmpty(action)) {
            // Arguments are parsed for any non-empty action; cacheTime is 0 when the key is absent
            // and is passed on as the location task's cacheTime.
            JSONObject params = JSON.parseObject(arguments);
            int cacheTime = params.getIntValue("cacheTime");
            switch (action) {
                case ACTION_GET_LOCATION:
                    processed = true;
                    // execute always takes the path where a current city is optional but
                    // authorization and a fresh fix are required.
                    weakCityStrongLocation(cacheTime, callback);
                    break;
            }
        }
        return processed;
    }

    /**
     * Alternative entry that picks the path from the type argument, which defaults to "0" when
     * missing or empty.
     */
    private boolean byType(String action, String arguments, WVCallBackContext callback) {
        boolean processed = false;
        JSONObject params = JSON.parseObject(arguments);
        String type = params.getString("type");
        if (TextUtils.isEmpty(type))
            type = "0";
        int cacheTime = params.getIntValue("cacheTime");
        switch (action) {
            case ACTION_GET_LOCATION:
                processed = true;
                sendKBLocation(type, cacheTime, callback);
                break;
        }
        return processed;
    }

    private void sendKBLocation(String type, int cacheTime, WVCallBackContext callback) {
        // A type outside "0" to "3" matches no case and leaves the callback unanswered.
        switch (type) {
            case "1"://强定位
                strongLocation(cacheTime, callback);
                break;
            case "2"://弱定位
                weakLocation(cacheTime, callback);
                break;
            case "3"://弱城市强定位
                weakCityStrongLocation(cacheTime, callback);
                break;
            case "0"://弱城市弱定位
                weakCityWeakLocation(callback);
                break;
        }
    }

    /**
     * Strictest path: a current city with an adCode, location authorization and a fix are all
     * required, and each missing one ends in an error.
     */
    private void strongLocation(int cacheTime, WVCallBackContext callback) {
        WVResult data = new WVResult();
        CityVO city = UserSelectCity.getInstance().getCurrentCity();
        if (city == null || TextUtils.isEmpty(city.adCode)) {
            data.addData("errCode", ERROR_CITY);
            callback.error(data);
        } else {
            attachCity(data, city);
            // data already holds the city fields, so error results carry them too; for example, a
            // failed fix while online yields city, adCode, mainLand, possibly cityCode, plus
            // errCode 12.
            getUserAuth().executeLocationAuth(new UserAuth.Callback() {
                @Override
                public void onSucceed() {
                    LBSLocationWrap.LocationTask locationTask = new LBSLocationWrap.LocationTask();
                    locationTask.cacheTime = cacheTime;
                    locationTask.logSource = "o2oHomePage";
                    locationTask.callbackNew = new LBSWrapListenerFullBack() {
                        @Override
                        public void onLocationResult(int i, LBSLocation lbsLocation){
                            // When CommonUtils.isDebug is set, a non-zero location code is shown
                            // as a toast; the result still depends only on whether lbsLocation is
                            // null.
                            if (CommonUtils.isDebug && i != 0) {
                                toast("测试包才会弹出, 定位错误码：" + i);
                            }
                            if (lbsLocation != null) {
                                // false keeps the current city's fields and adds only latitude and
                                // longitude.
                                attachLocation(data, lbsLocation, false);
                                callback.success(data);
                            } else {
                                // A missing fix is split by connectivity: 13 when offline, 12
                                // otherwise.
                                if(!NetworkUtil.isConnectInternet(mContext)){
                                    data.addData("errCode", ERROR_NETWORK);
                                }else{
                                    data.addData("errCode", ERROR_LOCATION);
                                }
                                callback.error(data);
                            }
                        }
                    };
                    LBSLocationWrap.getInstance().startLocation(false, locationTask);
                }

                @Override
                public void onFailed() {
                    data.addData("errCode", ERROR_AUTH);
                    callback.error(data);
                }
            });
        }
    }

    /**
     * Only a missing current city is an error; failed authorization or no fix still succeeds with
     * the city fields alone.
     */
    private void weakLocation(int cacheTime, WVCallBackContext callback) {
        WVResult data = new WVResult();
        CityVO city = UserSelectCity.getInstance().getCurrentCity();
        if (city == null || TextUtils.isEmpty(city.adCode)) {
            data.addData("errCode", ERROR_CITY);
            callback.error(data);
        } else {
            attachCity(data, city);
            getUserAuth().executeLocationAuth(new UserAuth.Callback() {
                @Override
                public void onSucceed() {
                    LBSLocationWrap.LocationTask locationTask = new LBSLocationWrap.LocationTask();
                    locationTask.cacheTime = cacheTime;
                    locationTask.logSource = "o2oHomePage";
                    locationTask.callbackNew = new LBSWrapListenerFullBack() {
                        @Override
                        public void onLocationResult(int i, LBSLocation lbsLocation){
                            if (CommonUtils.isDebug && i != 0) {
                                toast("测试包才会弹出, 定位错误码：" + i);
                            }
                            if (lbsLocation != null) {
                                attachLocation(data, lbsLocation, false);
                            }
                            callback.success(data);
                        }
                    };
                    LBSLocationWrap.getInstance().startLocation(false, locationTask);
                }

                @Override
                public void onFailed() {
                    callback.success(data);
                }
            });
        }
    }

    /**
     * city may be null here, in which case attachCity adds nothing and attachLocation fills the
     * city fields from the fix instead; authorization and a fix are still required.
     */
    private void weakCityStrongLocation(int cacheTime, WVCallBackContext callback) {
        WVResult data = new WVResult();
        CityVO city = UserSelectCity.getInstance().getCurrentCity();
        attachCity(data, city);
        getUserAuth().executeLocationAuth(new UserAuth.Callback() {
            @Override
            public void onSucceed() {
                LBSLocationWrap.LocationTask locationTask = new LBSLocationWrap.LocationTask();
                locationTask.cacheTime = cacheTime;
                locationTask.logSource = "o2oHomePage";
                locationTask.callbackNew = new LBSWrapListenerFullBack() {
                    @Override
                    public void onLocationResult(int i, LBSLocation lbsLocation){
                        if (CommonUtils.isDebug && i != 0) {
                            toast("测试包才会弹出, 定位错误码：" + i);
                        }
                        if (lbsLocation != null) {
                            // For example, no current city and a mainland fix whose city is "上海市"
                            // give city "上海" together with the fix's adCode, cityCode and mainLand
                            // true.
                            attachLocation(data, lbsLocation, city == null);
                            callback.success(data);
                        } else {
                            if(!NetworkUtil.isConnectInternet(mContext)){
                                data.addData("errCode", ERROR_NETWORK);
                            }else{
                                data.addData("errCode", ERROR_LOCATION);
                            }
                            callback.error(data);
                        }
                    }
                };
                LBSLocationWrap.getInstance().startLocation(false, locationTask);
            }

            @Override
            public void onFailed() {
                data.addData("errCode", ERROR_AUTH);
                callback.error(data);
            }
        });
    }

    /**
     * Requests no new fix and always succeeds; the fix from LBSLocationWrap.getLastLocation, given
     * BlockCache.getLbsCacheExpires(), is added unless isLogin() is true while isLocationAuthed()
     * is false, and a null fix adds nothing.
     */
    private void weakCityWeakLocation(WVCallBackContext callback) {
        WVResult data = new WVResult();
        CityVO city = UserSelectCity.getInstance().getCurrentCity();
        attachCity(data, city);
        if (!getUserAuth().isLogin() || getUserAuth().isLocationAuthed()) {
            attachLocation(data, LBSLocationWrap.getLastLocation(BlockCache.getLbsCacheExpires()), city == null);
        }
        callback.success(data);
    }


    /**
     * A null city adds nothing; cityCode is added only when bizmap holds the bizCityCode key.
     */
    private void attachCity(WVResult data, CityVO city) {
        if (city != null) {
            data.addData("city", city.city);
            data.addData("adCode", city.adCode);
            data.addData("mainLand", city.isMainLand);
            HashMap<String, String> bizMap = city.bizmap;
            if (bizMap != null && bizMap.containsKey("bizCityCode")) {
                data.addData("cityCode", bizMap.get("bizCityCode"));
            }
        }
    }

    /**
     * A null location adds nothing; with attachCity true the city fields come from the fix, with
     * mainLand from LBSLocationWrap.isChineseMainLand.
     */
    private void attachLocation(WVResult data, LBSLocation location, boolean attachCity) {
        if (location != null) {
            data.addData("latitude", location.getLatitude());
            data.addData("longitude", location.getLongitude());
            if (attachCity) {
                data.addData("city", getCityName(location));
                data.addData("adCode", location.getAdCode());
                data.addData("cityCode", location.getCityAdcode());
                data.addData("mainLand", LBSLocationWrap.isChineseMainLand(location));
            }
        }
    }

    /**
     * Mainland names ending in 市 lose that last character, so "上海市" becomes "上海"; an empty or null
     * city falls back to the province, and other names are kept as they are.
     */
    private String getCityName(LBSLocation location) {
        String city = location.getCity();
        if (LBSLocationWrap.isChineseMainLand(location) && !TextUtils.isEmpty(city) && city.endsWith("市")) {
            city = city.substring(0, city.length() - 1);
        } else if (TextUtils.isEmpty(city)) {
            city = location.getProvince();
        }
        return city;
    }

    private void toast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * One UserAuth per plugin, built with mContext on first use.
     */
    private UserAuth getUserAuth() {
        if (mUserAuth == null) {
            mUserAuth = new UserAuth(mContext);
        }
        return mUserAuth;
    }
}
