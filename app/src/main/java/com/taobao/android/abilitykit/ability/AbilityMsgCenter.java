/*
 * Keeps a listener list for each message name, guarded by the instance lock: register and
 * unregister edit the lists under that lock, and sendMessage copies a list under it, then calls
 * the listeners outside it.
 */
package com.taobao.android.abilitykit.ability;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages of one ability engine: a message sent under a name reaches every listener
 * registered for that name, in registration order.
 */
public class AbilityMsgCenter {

    public interface MsgListener {
        void onMessage(String msg, JSONObject data);
    }

    private final Map<String, List<MsgListener>> mListeners = new HashMap<>();

    public synchronized void register(String msg, MsgListener listener) {
        List<MsgListener> list = mListeners.get(msg);
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(msg, list);
        }
        // Registering the same listener twice for one name still delivers each message to it once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(String msg, MsgListener listener) {
        List<MsgListener> list = mListeners.get(msg);
        if (list != null) {
            // An emptied list stays in the map; an unknown name or listener is ignored.
            list.remove(listener);
        }
    }

    public void sendMessage(String msg, JSONObject data) {
        List<MsgListener> list;
        synchronized (this) {
            List<MsgListener> registered = mListeners.get(msg);
            // The copy lets a listener register or unregister during delivery without a
            // ConcurrentModificationException; such a change takes effect from the next send.
            list = registered == null ? null : new ArrayList<>(registered);
        }
        if (list != null) {
            for (MsgListener listener : list) {
                listener.onMessage(msg, data);
            }
        }
    }
}
