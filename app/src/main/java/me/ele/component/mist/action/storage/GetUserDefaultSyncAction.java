/*
 * Reads a String stored through Hawk under the params map's key entry and passes it to the
 * callback within the same invoke call, with no asynchronous step.
 */
package me.ele.component.mist.action.storage;

import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.orhanobut.hawk.Hawk;

import java.util.Map;

public class GetUserDefaultSyncAction extends CallbackableNodeAction {

    public static final String GET_USER_DEFAULT_SYNC = "getUserDefaultSync";

    @Override
    public String name() {
        return GET_USER_DEFAULT_SYNC;
    }

    @Override
    public void invoke(NodeEvent event, String action, Object params, NodeActionCallback callback) {
        if (params instanceof Map) {
            // A key with nothing stored yields the empty string, so success is reported even for
            // unknown keys.
            String value = Hawk.get((String) ((Map) params).get("key"), "");
            callback.success(event, value);
        } else {
            callback.error(event, "0");
        }
    }
}
