/*
 * Static helpers shared by the popup classes: reportPopupError and reportPopupAction stamp an
 * action onto a PopupEvent and post it on the StickyBus default bus, the error path also logging a
 * waimaiPopupAlertError custom event, while getPopParam reads one key out of the pop_params JSON
 * string in a page's arguments.
 */
package me.ele.android.wm_framework.dialog;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.wm_framework.popup.PopupAction;
import me.ele.android.wm_framework.utils.WMSlsTrackUtils;
import me.ele.base.StickyBus;
import me.ele.wp.apfanswers.event.LogLevel2;

public class PopupHelper {
    /**
     * Mutates the caller's event before posting, so that object leaves with action and message
     * set; the tag it already carries goes into the logged args.
     */
    public static void reportPopupError(String message, PopupAction.PopupEvent event, String scheme) {
        event.action = "waimai_popup_on_fail";
        event.message = message;
        StickyBus.getDefault().post(event);

        HashMap<String, String> dims = new HashMap<>();
        dims.put("message", message);
        HashMap<String, Number> metrics = new HashMap<>();
        metrics.put("value", 1);
        HashMap<String, Object> args = new HashMap<>();
        args.put("scheme", scheme);
        args.put("message", message);
        args.put("tag", event.tag);
        WMSlsTrackUtils.logCustomEvent("waimai", "waimaiPopupAlertError", metrics, dims, args, LogLevel2.Error);
    }

    /**
     * Unlike reportPopupError, this only posts the event and logs nothing.
     */
    public static void reportPopupAction(String actionType, PopupAction.PopupEvent event) {
        event.action = "waimai_popup_on_action";
        event.actionType = actionType;
        StickyBus.getDefault().post(event);
    }

    /**
     * Returns defaultVal at every miss: no arguments, empty pop_params, a null parse result, or an
     * empty value for the key; pop_params {"_common_popup_tag":"abc"} with that key gives "abc".
     */
    public static String getPopParam(PageContext2 pageHost, String key, String defaultVal) {
        Bundle bundle = pageHost.getArguments();
        if (bundle == null) {
            return defaultVal;
        }
        String val = bundle.getString("pop_params", null);
        if (TextUtils.isEmpty(val)) {
            return defaultVal;
        }
        JSONObject jsonParams = JSON.parseObject(val);
        if (jsonParams == null) {
            return defaultVal;
        }
        String ret = jsonParams.getString(key);
        if (TextUtils.isEmpty(ret)) {
            return defaultVal;
        }
        return ret;
    }
}
