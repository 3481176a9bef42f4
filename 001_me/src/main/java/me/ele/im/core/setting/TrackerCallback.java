/*
 * Turns IM UI events into analytics events and tracks whether a chat session is open. onTracker
 * maps an action code to a tracker key, and for action 11 it picks the key from the text of a
 * quick message through codeForMessage. It then sends the key with the current user id and an
 * order id. Actions 20 and 25 set a static flag that isSessionActive exposes.
 */
package me.ele.im.core.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ObjectWatcherUtils;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.ViewHelper;
import me.ele.im.ChatManager;
import me.ele.im.uikit.EIMTrackerCallback;

public class TrackerCallback implements EIMTrackerCallback {
    private static final int CODE_STEP_1 = 103231;
    private static final int CODE_STEP_2 = 103230;
    private static final int CODE_STEP_3 = 103232;
    private static final int CODE_STEP_4 = 103236;
    private static final int CODE_STEP_6 = 103597;
    private static final int CODE_ASK_ETA = 103596;
    private static final int CODE_PUT_AT_DOOR = 103595;
    private static final int CODE_ADDRESS_OK = 103594;
    private static final int CODE_THANKS = 103593;
    private static final String USER_ID_KEY = "user_id";
    private static final String ORDER_ID_KEY = "order_id";
    /**
     * This flag is static, so one value is shared by all instances. It stays false until action 20
     * is seen.
     */
    private static boolean sessionActive = false;

    public TrackerCallback() {
        ObjectWatcherUtils.watchObject(this);
    }

    @Override
    public void onTracker(Context context, int action, Object data) {
        Activity activity = ViewHelper.getActivity(context);
        // Zero means nothing to track. Unknown actions, 20, 25 and unmatched messages leave it at
        // zero and end the call early.
        int trackerKey = 0;
        switch (action) {
            case 1:
                trackerKey = CODE_STEP_1;
                break;
            case 2:
                trackerKey = CODE_STEP_2;
                break;
            case 3:
                trackerKey = CODE_STEP_3;
                break;
            case 4:
                trackerKey = CODE_STEP_4;
                break;
            case 6:
                trackerKey = CODE_STEP_6;
                break;
            case 11:
                // Action 11 carries a Pair whose second element is the message text. Any other
                // payload is not tracked.
                if (data instanceof Pair && ((Pair<?, ?>) data).second instanceof String) {
                    String message = (String) ((Pair<?, ?>) data).second;
                    trackerKey = codeForMessage(message);
                }
                break;
            // 20 and 25 only toggle the session flag, nothing is tracked
            case 20:
                sessionActive = true;
                break;
            case 25:
                sessionActive = false;
                break;
            default:
                break;
        }

        if (trackerKey == 0) return;


        String userId = ChatManager.getUserId();
        String bizId = "";
        // The order id comes from a Bundle payload when one is given, and otherwise from the
        // custom-data bundle in the activity's intent. If neither has it, an empty string is sent
        // rather than null.
        if (data instanceof Bundle) {
            bizId = ((Bundle) data).getString(ORDER_ID_KEY);
        } else {
            Intent intent = activity.getIntent();
            if (intent != null && intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA") != null) {
                bizId = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA").getString(ORDER_ID_KEY);
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put(USER_ID_KEY, userId);
        params.put(ORDER_ID_KEY, bizId == null ? "" : bizId);

        AnalyticsTracker.trackEvent(activity, trackerKey, params);

    }

    /**
     * Matches the exact text of one of four fixed quick messages and returns its tracker key. Any
     * other text, or null, returns 0, so nothing is tracked.
     */
    private int codeForMessage(String message) {
        if ("您好，请问我的订单还要多久送达？".equals(message)) {
            return CODE_ASK_ETA;
        } else if ("请将外卖放到门口，再电话告知我，谢谢！".equals(message)) {
            return CODE_PUT_AT_DOOR;
        } else if ("您好，我的收货地址准确，请按地址配送".equals(message)) {
            return CODE_ADDRESS_OK;
        } else if ("感谢您的服务，辛苦了".equals(message)) {
            return CODE_THANKS;
        }

        return 0;
    }

    public static boolean isSessionActive() {
        return sessionActive;
    }
}
