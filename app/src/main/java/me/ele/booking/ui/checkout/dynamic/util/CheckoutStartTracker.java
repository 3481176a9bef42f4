/*
 * Reports the start of a checkout build to SLS under the buy2Checkout topic. trackStartBuild
 * serializes the request parameters to JSON and passes them to trackUserAction, which tags the
 * event with a state attribute.
 */
package me.ele.booking.ui.checkout.dynamic.util;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

import me.ele.wm.utils.SlsUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CheckoutStartTracker {
    private static final String USER_ACTION = "userAction";
    private static final String START_BUILD = "startBuild";

    public static void trackStartBuild(IMTOPDataObject mtopParams) {
        try {
            HashMap<String, Object> args = new HashMap<>();
            args.put("requestExParams", JSON.toJSONString(mtopParams));
            trackUserAction(START_BUILD, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackUserAction(String action, HashMap<String, Object> args) {
        try {
            HashMap<String, String> attr = new HashMap<>();
            attr.put("state", action);
            SlsUtils.slsTrack("buy2Checkout", attr, args, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
