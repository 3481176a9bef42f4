/*
 * Stand-in for the user-tracking SDK's UTPlugin: the base of a plug-in that the tracker hands the
 * events whose ids it names, and whose answer adds to the event's fields.
 */
package com.ut.mini.module.plugin;

import java.util.Map;

public abstract class UTPlugin {

    /** The event ids that this plug-in is handed; null for none. */
    public int[] getAttentionEventIds() {
        return null;
    }

    /** Fields to add to the event; the base adds none and answers null. */
    public Map<String, String> onEventDispatch(String pageName, int eventId, String arg1, String arg2,
                                               String arg3, Map<String, String> args) {
        return null;
    }

    public String getPluginName() {
        return getClass().getName();
    }

    public void onRegistered() {
    }

    public void onUnRegistered() {
    }

    /** Whether the plug-in wants {@code eventId}. */
    public boolean isAttention(int eventId) {
        int[] ids = getAttentionEventIds();
        if (ids != null) {
            for (int id : ids) {
                if (id == eventId) {
                    return true;
                }
            }
        }
        return false;
    }
}
