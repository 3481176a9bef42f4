/*
 * Routes a node event's action map to a handler chosen by its "action" key: "openUrl" dispatches
 * the "scheme" parameter as a URL, while "requestAPI" and "request" pass the "params" map to a
 * newly created request action. invoke must store the event and its item first, because
 * routeAction and getContext read those fields afterwards.
 */
package me.ele.component.mist.action;

import android.content.Context;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.mist.action.request.RequestNodeAction;

/**
 * Action事件统一路由分发处理
 */
public class ActionRouterAction implements NodeAction {
    public static final String DESCRIPTION = "description";

    private static final String OPEN_URL = "openUrl";
    private static final String REQUEST_API = "requestAPI";
    private static final String REQUEST = "request";

    private MistItem mistItem;
    private NodeEvent nodeEvent;

    @Override
    public void invoke(NodeEvent nodeEvent, String type, Object object) {

        // Returns early when there is no payload or no view, so nothing is stored or routed.
        if (object == null || nodeEvent.view == null) {
            return;
        }

        this.mistItem = nodeEvent.context.item;
        this.nodeEvent = nodeEvent;

        if (object instanceof Map) {
            Map dataMap = (Map) object;
            // A missing "action" key gives null, which matches no branch, so nothing happens. A
            // non-String value throws here, outside the try block.
            String action = (String) dataMap.get("action");
            Map content = (Map) dataMap.get("params");
            routeAction(action, content);
        }

    }

    private Context getContext() {
        return mistItem.getMistContext().context;
    }


    private void routeAction(String action, Map actionParams) {
        try {
            if (OPEN_URL.equals(action)) {
                String url = (String) actionParams.get("scheme");
                SchemeDispatcher.dispatchUrl(getContext(), url);
            } else if (REQUEST_API.equals(action)) {
                RequestApiAction requestApiAction = new RequestApiAction();
                requestApiAction.invoke(nodeEvent, action, actionParams);
            } else if (REQUEST.equals(action)) {
                RequestNodeAction requestAction = new RequestNodeAction();
                requestAction.invoke(nodeEvent, action, actionParams);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String name() {
        return DESCRIPTION;
    }
}
