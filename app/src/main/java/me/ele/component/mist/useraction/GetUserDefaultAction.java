/*
 * A synchronous node action that reads the string stored in Hawk under the payload's "key" and
 * reports it through the callback. A payload that is not a map reports error "0".
 */
package me.ele.component.mist.useraction;

import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.orhanobut.hawk.Hawk;

import java.util.Map;

public class GetUserDefaultAction extends CallbackableNodeAction {

    public static final String ACTION_NAME = "getUserDefaultSync";

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o, NodeActionCallback nodeActionCallbackV2) {
        if (o instanceof Map) {
            // If nothing is stored under the key, the callback gets an empty string rather than an
            // error.
            nodeActionCallbackV2.success(nodeEvent, Hawk.get((String) ((Map) o).get("key"), ""));
        } else {
            nodeActionCallbackV2.error(nodeEvent, "0");
        }
    }

    @Override
    public String name() {
        return ACTION_NAME;
    }
}
