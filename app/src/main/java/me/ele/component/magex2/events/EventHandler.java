package me.ele.component.magex2.events;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.model.BaseModel2;

/**
 * Does nothing by default: it accepts no event, so a subclass must override availableForEvent
 * before invoke is ever reached.
 */
public class EventHandler implements EventHandler2 {
    @Override
    public boolean availableForEvent(String event) {
        //override this method to implement their own handlers
        return false;
    }

    @Override
    public void invoke(EventDispatcher2.EventHost host, View v, String event, BaseModel2 item, JSONObject data) {
        //override this method to implement their own handlers
    }

    public void onDestroy() {

    }

}
