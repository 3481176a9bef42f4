/*
 * Handles the "getGlobalLocationInfo" node action by reading the address id from the home address
 * service and writing it into the item controller's state under the key "labelText". The work runs
 * only when the event carries both a callback and a view, and the state update is posted to the
 * main thread rather than applied directly.
 */
package me.ele.newretail.mist.action;

import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.address.address.HomeAddressServiceImpl;
import me.ele.base.BaseApplication;
import me.ele.newretail.pack.action.BaseNodeAction;
import me.ele.newretail.utils.MainThreadUtils;

public class GlobalLocationAction extends BaseNodeAction {

    @Override
    public void invoke(NodeEvent nodeEvent, String actionName, Object params, NodeActionCallback callback) {
        if (callback != null && nodeEvent.view != null) {
            updateLocationLabel(nodeEvent, callback);
        }
    }

    private void updateLocationLabel(final NodeEvent nodeEvent, NodeActionCallback callback) {
        // The address id is read on the calling thread, and only the finished map is handed to the
        // posted runnable.
        final String labelText = BaseApplication.getInstance(HomeAddressServiceImpl.class).getAddressId();
        Map labelParams = new HashMap();
        labelParams.put("labelText", labelText);
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                nodeEvent.context.item.getController().updateState(labelParams);
            }
        });
    }

    @Override
    public String name() {
        // The action name the framework uses to route node events to this handler.
        return "getGlobalLocationInfo";
    }
}
