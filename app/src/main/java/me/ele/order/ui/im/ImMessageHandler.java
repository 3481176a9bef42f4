/*
 * Records analytics events for chat actions by turning an action code, or a preset quick-reply
 * text, into an event id and sending it with the current user id and an order id. The user service
 * comes from injection run in the constructor. The order id comes from the event data when that
 * data is a Bundle, and otherwise from the custom-data extra of the host activity's intent.
 */
package me.ele.order.ui.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ActivityUtils;
import me.ele.TrackUtils;
import me.ele.UserService;
import me.ele.base.ViewInjector;
import me.ele.im.Tracker;

public class ImMessageHandler implements Tracker {

    private static final String USER_ID_KEY = "user_id";
    private static final String ORDER_ID_KEY = "order_id";
    @Inject
    protected UserService userService;

    public ImMessageHandler() {
        // Fills userService, which track needs before any event can be sent.
        ViewInjector.inject(this);
    }

    @Override
    public void track(Context context, int action, Object data) {
        int trackId = 0;
        String id = "";
        Activity activity = ActivityUtils.getActivity(context);
        // Codes not listed here, such as 5, leave trackId at 0, and nothing is recorded.
        switch (action) {
            case 1:
                trackId = 103231;
                break;
            case 2:
                trackId = 103230;
                break;
            case 3:
                trackId = 103232;
                break;
            case 4:
                trackId = 103236;
                break;
            case 6:
                trackId = 103597;
                break;
            case 11:
                // For action 11 the data is a Pair whose second element is the message text.
                // Because that data is not a Bundle, the order id for these events always comes
                // from the activity intent.
                if (data != null && (data instanceof Pair)) {
                    Pair pair = (Pair) data;
                    trackId = pair.second != null && pair.second instanceof String ? mapMessageToCode((String) pair.second) : 0;
                }
                break;
            default:
        }

        if (trackId != 0) {
            String userId = userService.getUserId();
            if (data != null && data instanceof Bundle) {
                Bundle bundle = (Bundle) data;
                id = bundle.getString("orderId");
            } else {
                Intent intent = activity.getIntent();
                if (intent != null && intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA") != null) {
                    id = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA").getString("orderId");
                }
            }
            Map<String, String> m = new HashMap<>();
            m.put(USER_ID_KEY, userId);
            m.put(ORDER_ID_KEY, id);
            TrackUtils.track(activity, trackId, m);
        }
    }

    /**
     * Matches the text exactly against four preset replies; any other text, including an edited
     * reply, returns 0 and is not tracked.
     */
    private int mapMessageToCode(String quickMessage) {
        if ("您好，请问我的订单还要多久送达？".equals(quickMessage)) {
            return 103596;
        } else if ("好的，我马上来。".equals(quickMessage)) {
            return 103595;
        } else if ("您好，我的收货地址准确，请按地址配送".equals(quickMessage)) {
            return 103594;
        } else if ("感谢您的服务，辛苦了".equals(quickMessage)) {
            return 103593;
        } else {
            return 0;
        }
    }
}
