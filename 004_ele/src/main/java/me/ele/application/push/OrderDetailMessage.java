package me.ele.application.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import me.ele.RouteBuilder;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.application.taco.TacoManager;
import me.ele.mt.taco.TacoTracker;
import me.ele.push.PushActionHandler;
import me.ele.push.PushEvent;
import me.ele.push.PushManager;

public class OrderDetailMessage {

    @SerializedName("order_id")
    private String orderId;

    public static void register(Context context) {
        PushManager.registerActionHandler("me.ele.order.detail.launch", OrderDetailMessage.class, new OrderDetailHandler(context));
    }

    public String getOrderId() {
        return orderId;
    }

    private static class OrderDetailHandler implements PushActionHandler<OrderDetailMessage> {

        private Context context;

        private OrderDetailHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handle(PushEvent<OrderDetailMessage> event) {
            OrderDetailMessage message = event.getPayload();
            if (message != null) {
                String orderId = message.getOrderId();
                // A null or empty order id ends handling here, so nothing is opened or tracked; an
                // order_id of "" stops at this check.
                if (!TextUtils.isEmpty(orderId)) {
                    // The order id goes in as the order_id query value and the numeric flag is
                    // passed to the route unchanged before it is turned into a string for
                    // UrlRouter3.
                    String url = RouteBuilder.create(context, "eleme://order")
                            .appendQuery("order_id", orderId).addFlags(536870912)
                            .build()
                            .toString();
                    UrlRouter3.open(context, url);
                    // record
                    Map<String, Object> data = new HashMap<>();
                    data.put("order_id", orderId);
                    // Uses the same track code as DispatchMessage, but the data holds order_id
                    // instead of url.
                    TrackUtils.track(null, 3068, null, data);
                    if (event.getSource().equals(TacoManager.defaultId)) {
                        TacoTracker.reportOpened(event.getId().toString());
                    }
                }
            }
        }
    }
}
