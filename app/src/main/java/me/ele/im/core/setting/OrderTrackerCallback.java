/*
 * Maps IM kit tracking codes to page events and reports each with the current user id and order
 * id. Codes 1 to 4 and 6 map to fixed event ids, code 11 maps a Pair whose second item is one of
 * four preset message texts, and codes 20 and 25 only toggle a static active flag readable through
 * isTrackerActive. The order id comes from a Bundle extra when one is given, otherwise from the
 * activity intent's custom-data bundle.
 */
package me.ele.im.core.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.LeakWatcher;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ViewUtils5;
import me.ele.im.IManager;
import me.ele.im.uikit.EIMTrackerCallback;

public class OrderTrackerCallback implements EIMTrackerCallback {

    private static final int TRACK_CODE_1 = 103231;

    private static final int TRACK_CODE_2 = 103230;
    private static final int TRACK_CODE_3 = 103232;
    private static final int TRACK_CODE_4 = 103236;
    private static final int TRACK_CODE_6 = 103597;

    // events for the fixed message texts
    private static final int TRACK_CODE_ASK_DELIVERY_TIME = 103596;
    private static final int TRACK_CODE_ASK_DROP_AT_DOOR = 103595;
    private static final int TRACK_CODE_CONFIRM_ADDRESS = 103594;
    private static final int TRACK_CODE_THANKS = 103593;

    private static final String USER_ID_KEY = "user_id";
    private static final String ORDER_ID_KEY = "order_id";

    /**
     * Static, so the flag is shared across all instances; code 20 sets it, code 25 clears it, and
     * nothing else changes it.
     */
    private static boolean trackerActive;

    public OrderTrackerCallback() {
        LeakWatcher.watchObject(this);
    }

    @Override
    public void onTracker(Context context, int code, Object extra) {
        // 0 means no event: it stays 0 for unlisted codes, for codes 20 and 25, and for code 11
        // when the text matches no preset, and the method then returns before any tracking.
        int trackCode = 0;
        Activity activity = ViewUtils5.getActivity(context);
        switch (code) {
            case 1:
                trackCode = TRACK_CODE_1;
                break;
            case 2:
                trackCode = TRACK_CODE_2;
                break;
            case 3:
                trackCode = TRACK_CODE_3;
                break;
            case 4:
                trackCode = TRACK_CODE_4;
                break;
            case 6:
                trackCode = TRACK_CODE_6;
                break;
            case 11:
                // Code 11 expects a Pair whose second value is the message text; any other extra
                // leaves trackCode at 0.
                if(extra instanceof Pair){
                    Pair pair = (Pair)extra;
                    if(pair.second instanceof String){
                        trackCode = mapMessageToTrackCode((String)pair.second);
                    }
                }
                break;
            case 20:
                trackerActive = true;
                break;
            case 25:
                trackerActive = false;
                break;
        }
        if (trackCode == 0) return;

        String userId = IManager.getElemeUserId();
        String orderId = "";
        // A Bundle extra takes precedence over the intent; its order_id may be null, which is
        // turned into an empty string below.
        if (extra instanceof Bundle) {
            orderId = ((Bundle) extra).getString(ORDER_ID_KEY);
        } else {
            Intent intent = activity.getIntent();
            if (intent != null) {
                // The custom-data bundle is looked up twice, once for the null check and once to
                // read order_id.
                if (intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA") != null) {
                    orderId = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA")
                            .getString(ORDER_ID_KEY);
                }
            }
        }

        Map<String, Object> kvs = new HashMap<>();
        kvs.put(USER_ID_KEY, userId);
        // A null order id is stored as an empty string, so the map never carries null for that
        // key.
        kvs.put(ORDER_ID_KEY, orderId == null ? "" : orderId);

        EventTracker2.trackPageEventWithMap(activity, trackCode, kvs);
    }

    /**
     * Uses exact string equality against the four preset texts; any other text, including one
     * differing only in whitespace or punctuation, returns 0 and so produces no event.
     */
    private int mapMessageToTrackCode(String message){
        if("您好，请问我的订单还要多久送达？".equals(message)){
            return TRACK_CODE_ASK_DELIVERY_TIME;
        }
        if("请将外卖放到门口，再电话告知我，谢谢！".equals(message)){
            return TRACK_CODE_ASK_DROP_AT_DOOR;
        }
        if("您好，我的收货地址准确，请按地址配送".equals(message)){
            return TRACK_CODE_CONFIRM_ADDRESS;
        }
        if("感谢您的服务，辛苦了".equals(message)){
            return TRACK_CODE_THANKS;
        }
        return 0;
    }

    public static boolean isTrackerActive(){
        return trackerActive;
    }
}
