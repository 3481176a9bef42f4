/*
 * Routes order detail page events by name to one handler from a list that registerHandlers builds.
 * onEvent does nothing until registerHandlers has been called.
 */
package me.ele.orderdetail.event;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import me.ele.base.utils.StringUtils2;
import me.ele.component.mist.action.model.MistParams;

public class EventDispatcher2 {

    private ArrayList<OrderDetailEventHandler> handlers = new ArrayList<>();
    private ArrayList<OrderDetailEventHandler> registeredHandlers = new ArrayList<>();

    private void copyHandlers() {
        registeredHandlers.addAll(handlers);
    }

    public void registerHandlers() {
        // Clearing first keeps repeated calls from adding the built-in handlers twice. Entries
        // copied from handlers come ahead of them and so win any name clash.
        registeredHandlers.clear();
        copyHandlers();
        registeredHandlers.add(new CopyOrderEventHandler());
        registeredHandlers.add(new ClickGetTaskEventHandler());
        registeredHandlers.add(new StoreCountDownEventHandler());
        registeredHandlers.add(new ContactShopEventHandler());
    }

    public void onEvent(Context context, MistParams params, JSONObject data) {
        // An empty name is ignored. Example: the name "CLICKGETTASK" matches
        // ClickGetTaskEventHandler without regard to case, and that handler then checks the name
        // again itself.
        if (StringUtils2.isNotEmpty(params.getName())) {
            // only the first handler whose event name matches receives the event
            for (OrderDetailEventHandler handler : registeredHandlers) {
                if (handler.getEventName().equalsIgnoreCase(params.getName())) {
                    handler.onEvent(context, params, data);
                    break;
                }
            }
        }
    }
}
