/*
 * Answers the web page's "getKBSelectedCity" call with the adCode of the city the user has
 * selected, sent as "cityCode" in the success result. It sends an error instead when there is no
 * current city or its adCode is empty.
 */
package me.ele.warlock.o2ohome.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import me.ele.warlock.o2okb.location.cityselect.CityVO;
import me.ele.warlock.o2ohome.location.cityselect.UserSelectCity;

/**
 * 给kb h5页面提供当前选择的城市。
 */
public class SelectedCityJSBridge extends WVApiPlugin {
    public static final String ACTION_SELECTED_CITY = "getKBSelectedCity";

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        boolean isExecute = false;

        // For any other action false is returned, which tells the WindVane container this plugin
        // did not handle the call.
        if (TextUtils.equals(action, ACTION_SELECTED_CITY)) {
            sendSelectCity(callback);
            isExecute = true;
        }

        return isExecute;
    }

    private void sendSelectCity(WVCallBackContext callback) {
        CityVO curCity = UserSelectCity.getInstance().getCurrentCity();
        if (curCity == null || TextUtils.isEmpty(curCity.adCode)) {
            callback.error("选择城市为空");
        } else {
            WVResult result = new WVResult();
            result.addData("cityCode", curCity.adCode);
            callback.success(result);
        }
    }

}
