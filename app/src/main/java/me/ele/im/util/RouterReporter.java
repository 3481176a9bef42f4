/*
 * Reports IM routing events with the current IM init and login state as dimensions. reportRouter
 * records an outcome with the supplied success value, plus the exe flag and an optional extra
 * error. reportStartRouter always records success 1 when routing begins. Both catch any Throwable,
 * so reporting never breaks the routing caller.
 */
package me.ele.im.util;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.im.IManager;
import me.ele.router.RouteRequest;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class RouterReporter {
    private static final String ROUTER_MODULE = "im_router";

    private static final String BIZ_NAME = "Limoo";


    /**
     * The request goes in as its toString text, and only when it is non-null. extraError is added
     * only when it is non-empty.
     */
    public static void reportRouter(int success, RouteRequest request, String extraError) {
        try {
            HashMap<String, Number> metrics = new HashMap<>();
            metrics.put("success", success);

            HashMap<String, String> dimensions = new HashMap<>();
            dimensions.put("init_status", "" + IManager.getInitState());
            // Login state is sent as "1" or "0".
            dimensions.put("login_status", IManager.isIMLogin() ? "1" : "0");
            //exeFlag
            dimensions.put("exe_flag", "" + IManager.EXE_FLAG);

            HashMap<String, Object> extraParams = new HashMap<>();
            if (request != null) {
                extraParams.put("router_url", request.toString());
            }

            if (!TextUtils.isEmpty(extraError)) {
                extraParams.put("extra_error", extraError);
            }

            APFAnswers.getInstance().trackWebImageWithBuilder(ROUTER_MODULE, metrics, dimensions, extraParams, BIZ_NAME, LogLevel2.Info);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Sent under its own event name, without exe_flag or an error field.
     */
    public static void reportStartRouter(RouteRequest request) {
        try {
            HashMap<String, Number> metrics = new HashMap<>();
            metrics.put("success", 1);

            HashMap<String, String> dimensions = new HashMap<>();
            dimensions.put("init_status", "" + IManager.getInitState());
            dimensions.put("login_status", IManager.isIMLogin() ? "1" : "0");

            HashMap<String, Object> extraParams = new HashMap<>();
            if (request != null) {
                extraParams.put("router_url", request.toString());
            }

            APFAnswers.getInstance().trackWebImageWithBuilder("im_start_router", metrics, dimensions, extraParams, BIZ_NAME, LogLevel2.Info);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
