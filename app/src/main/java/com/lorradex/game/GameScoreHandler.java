/*
 * Gesture handler for the "gameScore" event that passes the data map to the callback and reports
 * the event as handled.
 */
package com.lorradex.game;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.event2.ActionCallback;
import com.lorradex.event.GestureHandler;

import java.util.Map;

@VersionInfo(value = {0, 1, 1604, 57})
public class GameScoreHandler implements GestureHandler {
    @Override
    public boolean canHandle(String event) {
        return "gameScore".equals(event);
    }

    @Override
    public boolean handle(String event, String ruleId, int mode, Map<String, Object> arg, Map<String, Object> data, ActionCallback callback) {
        if (callback != null) callback.onAction(data);
        // Returns true even when callback is null, so the event counts as handled either way.
        return true;
    }
}
