/*
 * Forwards the "configEWatcher" action as a local broadcast that carries the host context's simple
 * class name as pageCode and the param serialized to JSON text; it returns null without calling
 * the callback.
 */
package me.ele.android.emagex.action;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;

public class ConfigEWatcherAction implements ActionHandler {

    private static final String configAction = "configEWatcher";

    @Override
    public Object invoke(PageContext2 pageContext, Object param, Map property, ActionCallback cb) {
        Intent intent = new Intent(configAction);
        intent.putExtra("pageCode", pageContext.getContext().getClass().getSimpleName());
        intent.putExtra("params", JSON.toJSONString(param));
        // Delivered only to receivers registered in this app's process for the action string.
        LocalBroadcastManager.getInstance(pageContext.getContext()).sendBroadcast(intent);
        return null;
    }

    @Override
    public String getName() {
        return configAction;
    }
}
