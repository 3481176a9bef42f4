/*
 * Posts a named event from a postEvent node action onto the shared event bus, as a MistParams that
 * carries the params map and the node's item. Calls without a view, without map arguments or with
 * an empty name are dropped.
 */
package me.ele.component.mist.action;

import android.text.TextUtils;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.base.EventBusWrapper;
import me.ele.component.mist.action.model.MistParams;

public class PostEventAction implements NodeAction {

    @Override
    public void invoke(NodeEvent nodeEvent, String actionName, Object args) {
        if (args == null || nodeEvent.view == null) {
            return;
        }


        if (args instanceof Map) {
            Map<String, Object> dict = (Map<String, Object>) args;
            String name = (String) dict.get("name");
            if (!TextUtils.isEmpty(name)) {
                Object params = dict.get("params");
                MistParams event;
                if (params instanceof Map) {
                    event = new MistParams(name, (Map<String, Object>) params);
                } else {
                    // Params that are not a map, including a missing entry, are sent as null
                    // rather than dropping the event.
                    event = new MistParams(name, null);
                }
                event.setItem(nodeEvent.context.item);
                EventBusWrapper.getDefault().post(event);
            }
        }


    }

    @Override
    public String name() {
        return "postEvent";
    }
}
