package com.lorradex.game;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.callback.ActionCallback;
import com.lorradex.event.GestureHandler;

import java.util.Map;

@VersionInfo(value = {0, 1, 1604, 39})
public class GameResultHandler implements GestureHandler {
    @Override
    public boolean matchesEvent(String event) {
        return "gameResult".equals(event);
    }

    // Passes data to the callback unchanged and ignores the other arguments. Always reports the
    // event as handled, even with no callback.
    @Override
    public boolean onEvent(String event, String ruleId, int mode, Map<String, Object> arg, Map<String, Object> data, ActionCallback callback) {
        if (callback != null) callback.onResult(data);
        return true;
    }
}
