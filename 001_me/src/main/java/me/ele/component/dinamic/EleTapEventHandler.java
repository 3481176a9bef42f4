/*
 * Handles the "eleTap" template event: binding a view registers exposure tracking, and a tap
 * routes the user and then records the click. Both paths read the first element of the event
 * arguments as a JSON object, using its "userTrack" for DinamicTrackers and its "action" for
 * navigation. The two account services are injected by ViewInjector in the constructor, and
 * loginAndToScheme uses them.
 */
package me.ele.component.dinamic;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.SchemeRouter;
import me.ele.service.account.AccountService;
import me.ele.service.account.TaobaoAccountServer;

public class EleTapEventHandler extends AbsDinamicEventHandler {
    @Inject
    public AccountService userService;

    @Inject
    public TaobaoAccountServer taobaoServer;

    public EleTapEventHandler() {
        super();
        // Fills userService and taobaoServer, which loginAndToScheme then dereferences without
        // null checks.
        ViewInjector.inject(this);
    }

    @Override
    public void prepareBindEvent(View view, Object args, Object index) {
        // The parent's binding runs first, then exposure is registered for the same view.
        super.prepareBindEvent(view, args, index);
        JSONObject eventBiz = getEventBiz(args);
        registerExposure(view, eventBiz);
    }

    @Override
    public void handleEvent(View view, Object args) {
        JSONObject eventBiz = getEventBiz(args);
        // Navigation runs before click tracking, and both use the same parsed biz.
        loginAndToScheme(view.getContext(), eventBiz);
        trackClick(view, eventBiz);
    }

    private static JSONObject getEventBiz(Object args) {
        JSONObject biz = null;
        // Only a non-empty ArrayList is accepted; any other argument type gives null, which every
        // caller treats as nothing to do.
        if (args instanceof ArrayList && ((ArrayList) args).size() > 0) {
            Object obj = ((ArrayList) args).get(0);
            // The first element must convert to a JSONObject for this cast to succeed.
            biz = (JSONObject) JSON.toJSON(obj);
        }
        return biz;
    }

    private static void trackClick(View view, JSONObject biz) {
        if (biz != null) {
            DinamicTrackers.trackClick(view, biz.getJSONObject("userTrack"));
        }
    }

    private static void registerExposure(View view, JSONObject biz) {
        if (biz != null) {
            DinamicTrackers.registerExpo(view, biz.getJSONObject("userTrack"));
        }
    }

//{
//    "userTrack": {
//        "spm_c": "xxx",
//        "spm_d": "xxx",
//        "control_name": "控件点击",
//        "ubt_click_id": 1000000,
//        "exposure_name": "控件曝光",
//        "ubt_expose_id": 1000001,
//        "bizParams": {
//            "key": "value"
//         },
//        "realtime_track": {
//            "realtime_click": 1,
//            "realtime_expose": 1
//        }
//    },
//    "action": {
//        "targetUrl": "xxx",
//        "login": 1,//login 未登录是否跳转登录界面 1可以 0不可以不填表达不可以
//        "bindTaobao": 1//bindTaobao是否需要绑定淘宝账户
//    }
//}

    private void loginAndToScheme(Context context, JSONObject biz) {
        if (biz == null) {
            return;
        }
        JSONObject action = biz.getJSONObject("action");
        if (action == null) {
            return;
        }
        String targetUrl = action.getString("targetUrl");
        // getIntValue gives 0 for a missing key, so an absent login or bindTaobao counts as false;
        // only 1 counts as true.
        boolean needLogin = isTrue(action.getIntValue("login"));
        boolean needBindTaobao = isTrue(action.getIntValue("bindTaobao"));
        // Order of priority: a required login for a logged-out user wins, and targetUrl is not
        // opened. Otherwise a required binding is handled, and if neither applies the URL opens
        // directly. For example, login 1 and bindTaobao 1 with a logged-out user opens only the
        // login scheme.
        if (needLogin && userService.isNotLoggedIn()) {
            toSchema(context, "eleme://login");
        } else if (needBindTaobao) {
            // Instead of opening targetUrl directly, this hands it to taobaoServer.bindAndOpen
            // together with the activity resolved from the context.
            taobaoServer.bindAndOpen(ContextUtils.getActivity(context), targetUrl, needBindTaobao, null);
        } else {
            toSchema(context, targetUrl);
        }
    }

    private boolean isTrue(int value) {
        return value == 1;
    }

    private static void toSchema(final Context context, String targetUrl) {
        SchemeRouter.open(context, targetUrl);
    }
}
