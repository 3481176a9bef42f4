package me.ele.newretail.utils;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * Tells the app's pages and engines about a retail event: an in-app broadcast whose action is
 * the event name and whose "data" extra is the event's values as JSON.
 */
public class RetailNotifier {

    public static final String EXTRA_DATA = "data";

    private static final RetailNotifier INSTANCE = new RetailNotifier();

    public static RetailNotifier getInstance() {
        return INSTANCE;
    }

    private RetailNotifier() {
    }

    public void send(Context context, String event, Map<String, ?> data) {
        if (context == null || event == null) {
            return;
        }
        Intent intent = new Intent(event);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_DATA, data == null ? "{}" : JSON.toJSONString(data));
        context.sendBroadcast(intent);
    }
}
