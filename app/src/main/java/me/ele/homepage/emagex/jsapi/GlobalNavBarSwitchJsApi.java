/*
 * Exposes a JS action named setGlobalNavBarSwitch that writes the boolean status field of its
 * parameter into the shared NaviBarSwitchStore singleton. It never calls the callback and always
 * returns null.
 */
package me.ele.homepage.emagex.jsapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.base.AppLogger;
import me.ele.globalnavibar.store.NaviBarSwitchStore;
import me.ele.im.base.utils.CollectionUtils;

public class GlobalNavBarSwitchJsApi implements Action3 {

    @Override
    public String getName() {
        return "setGlobalNavBarSwitch";
    }

    @Override
    public Object invoke(PageContext2 context, Object param, Map nativeParam, ActionCallback callback) {
        try {
            // JSON.toJSON turns a map or bean into a JSONObject. A parameter that does not convert
            // to an object makes the cast throw, and the catch below logs it.
            JSONObject json = (JSONObject) JSON.toJSON(param);
            if (CollectionUtils.isEmpty(json)) {
                return null;
            }

            // getBooleanValue yields false when status is absent, so a missing field disables the
            // switch.
            boolean status = json.getBooleanValue("status");
            NaviBarSwitchStore.getInstance().setEnabled(status);
        } catch (Throwable th) {
            AppLogger.logErrorThrowable("HomePage", "GlobalNavBarSwitcher", th, "setGlobalNavBarSwitch");
        }
        return null;
    }
}
