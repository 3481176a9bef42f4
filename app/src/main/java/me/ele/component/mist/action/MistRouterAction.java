/*
 * Routes a node event to one of three handlers chosen by the "action" string in eventPara, each
 * getting the "params" map. openUrl dispatches the "scheme" URL, requestAPI runs a new
 * RequestApiAction and request runs a new RequestNodeAction. invoke stores the event and its item
 * in fields that dispatchAction and getContext read.
 */
package me.ele.component.mist.action;

import android.content.Context;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.mist.request.RequestNodeAction;

public class MistRouterAction implements NodeAction {
    public static final String ACTION_NAME = "description";
    private static final String OPEN_URL_ACTION = "openUrl";
    private static final String REQUEST_API_ACTION = "requestAPI";
    private static final String REQUEST_ACTION = "request";
    private MistItem item;
    private NodeEvent event;

    @Override
    public void invoke(NodeEvent event, String action, Object eventPara) {
        // The event itself must be non-null. The casts below run outside the try, so an action
        // that is not a String or params that are not a Map throw to the caller.
        if (eventPara != null && event.view != null) {
            this.item = event.context.item;
            this.event = event;
            if (eventPara instanceof Map) {
                Map<String, Object> param = (Map<String, Object>) eventPara;
                dispatchAction((String)param.get("action"), (Map) param.get("params"));
            }
        }
    }

    private Context getContext() {
        return item.getMistContext().context;
    }

    private void dispatchAction(String action, Map params) {
        // Errors here, such as null params, are printed and swallowed. An unknown action does
        // nothing.
        try {
            if (OPEN_URL_ACTION.equals(action)) {
                String url = (String) params.get("scheme");
                SchemeDispatcher.dispatchUrl(getContext(), url);
            } else if (REQUEST_API_ACTION.equals(action)) {
                new RequestApiAction().invoke(event, action, params);
            } else if (REQUEST_ACTION.equals(action)) {
                new RequestNodeAction().invoke(event, action, params);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String name() {
        return ACTION_NAME;
    }
}
