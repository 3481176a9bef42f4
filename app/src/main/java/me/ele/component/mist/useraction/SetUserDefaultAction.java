/*
 * A synchronous node action that stores the payload's "value" in Hawk under its "key", the same
 * store getUserDefaultSync reads. It then reports success "1" through the callback. A payload that
 * is not a map stores nothing and reports error "0".
 */
package me.ele.component.mist.useraction;

import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.orhanobut.hawk.Hawk;

import java.util.Map;

public class SetUserDefaultAction extends CallbackableNodeAction {
    public static final String ACTION_NAME = "setUserDefaultSync";

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o, NodeActionCallback nodeActionCallbackV2) {
        if (o instanceof Map) {
            Map map = (Map) o;
            // Both entries are cast to String, so the payload must carry string values.
            Hawk.put((String) map.get("key"), (String) map.get("value"));
            nodeActionCallbackV2.success(nodeEvent, "1");
        } else {
            nodeActionCallbackV2.error(nodeEvent, "0");
        }
    }

    @Override
    public String name() {
        return ACTION_NAME;
    }
}
