/*
 * Writes the params map's value entry into Hawk storage under its key entry, then reports "1"
 * through the callback, or "0" as an error when params is not a Map, the same error code the read
 * action uses.
 */
package me.ele.component.mist.action.storage;

import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.orhanobut.hawk.Hawk;

import java.util.Map;

public class SetUserDefaultSyncAction extends CallbackableNodeAction {

    public static final String SET_USER_DEFAULT_SYNC = "setUserDefaultSync";

    @Override
    public String name() {
        return SET_USER_DEFAULT_SYNC;
    }

    @Override
    public void invoke(NodeEvent event, String action, Object params, NodeActionCallback callback) {
        if (params instanceof Map) {
            // Both entries are cast to String, so a non-String key or value throws before anything
            // is stored.
            String key = (String) ((Map) params).get("key");
            String value = (String) ((Map) params).get("value");
            Hawk.put(key, value);
            callback.success(event, "1");
        } else {
            callback.error(event, "0");
        }

    }
}
