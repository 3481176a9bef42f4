/*
 * Dispatches a node event's payload of the form {action, params}. "openUrl" opens params.scheme
 * through SchemeDispatcher, "requestAPI" hands off to RequestApiAction and "request" to
 * RequestAction. Any other value, or a payload that is not a Map, is ignored. The event and its
 * item are kept in fields so getContext and the request actions can reach them.
 */
package me.ele.component.mist.action;

import android.content.Context;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.mist.request.RequestAction;

/**
 * 处理url和请求的动作
 */
public class UrlAndRequestAction implements NodeAction {
    @Override
    public void invoke(NodeEvent event, String action, Object data) {
        // A null payload or an event without a view is skipped before any field is set.
        if (data == null || event.view == null) {
            return;
        }
        // Overwritten on every invoke. getContext reads these fields, so they must be set before
        // dispatchAction runs.
        item = event.context.item;
        this.event = event;
        if (data instanceof Map) {
            Map map = (Map) data;
            dispatchAction((String) map.get("action"), (Map) map.get("params"));
        }
    }

    private Context getContext() {
        return item.getMistContext().context;
    }

    /**
     * Returned by name(), so this action is registered as "description".
     */
    public static final String ACTION_NAME = "description";

    private static final String ACTION_OPEN_URL = "openUrl";
    private static final String ACTION_REQUEST_API = "requestAPI";

    private static final String ACTION_REQUEST = "request";

    private MistItem item;
    private NodeEvent event;

    private void dispatchAction(String action, Map data) {
        try {
            if (ACTION_OPEN_URL.equals(action)) {
                // A missing "scheme" entry passes null to the dispatcher.
                String scheme = (String) data.get("scheme");
                SchemeDispatcher.dispatch(getContext(), scheme);
            } else if (ACTION_REQUEST_API.equals(action)) {
                RequestApiAction requestAction = new RequestApiAction();
                requestAction.invoke(event, action, data);
            } else if (ACTION_REQUEST.equals(action)) {
                RequestAction requestAction = new RequestAction();
                requestAction.invoke(event, action, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String name() {
        return ACTION_NAME;
    }
}
