/*
 * Stores the page's status flag as the global navigation bar switch in NavBarSwitchStore. The
 * callback is never called and the result is always null.
 */
package me.ele.homepage.emagex.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.base.AppLogger;
import me.ele.globalnavibar.settings.NavBarSwitchStore;
import me.ele.im.base.utils.CollectionUtils;

/**
 * 设置全局导航栏开关
 */
public class GlobalNavBarSwitchAction implements ActionHandler {

    @Override
    public Object invoke(PageContext2 instance, Object s, Map map, ActionCallback callback) {

        try {
            // JSON.toJSON accepts a map or a bean. Input that does not become a JSONObject fails
            // the cast and is logged below.
            JSONObject data = (JSONObject) JSON.toJSON(s);
            if (CollectionUtils.isEmpty(data)) {
                return null;
            }

            // A missing status reads as false, which turns the switch off.
            final boolean status = data.getBooleanValue("status");
            NavBarSwitchStore.getInstance().setSwitchOpen(status);

        } catch (Throwable e) {
            AppLogger.logErrorThrowable("HomePage", "GlobalNavBarSwitcher", e, "setGlobalNavBarSwitch");
        }

        return null;
    }

    @Override
    public String getName() {
        return "setGlobalNavBarSwitch";
    }
}
