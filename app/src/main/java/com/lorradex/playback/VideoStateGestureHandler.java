/*
 * Accepts only "videoState" gestures and handles each one without conditions. It keeps no record
 * of earlier calls, so every repeat of the same target and version is accepted again.
 */
package com.lorradex.playback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.event2.ActionCallback;
import com.lorradex.event.GestureHandler;
import com.lorradex.meta.VersionInfo;

import java.util.Map;

@VersionInfo(
    value = {0, 1, 1804, 57}
)
public class VideoStateGestureHandler implements GestureHandler {
    private static transient IpChange $ipChange;

    @Override // com.lorradex.event.GestureHandler
    public boolean canHandle(String gestureType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221661")) {
            return ((Boolean) ipChange.ipc$dispatch("221661", new Object[]{this, gestureType})).booleanValue();
        }
        // Calling equals on the literal makes a null type return false instead of throwing.
        return "videoState".equals(gestureType);
    }

    @Override // com.lorradex.event.GestureHandler
    public boolean handle(String targetId, String gestureOp, int version, Map<String, Object> effects, Map<String, Object> payload, ActionCallback onComplete) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221668")) {
            return ((Boolean) ipChange.ipc$dispatch("221668", new Object[]{this, targetId, gestureOp, Integer.valueOf(version), effects, payload, onComplete})).booleanValue();
        }
        // The operation, version, effects and payload are not consulted here. The callback gets
        // null, and the result is true unless the $ipChange hook takes the call.
        if (onComplete != null) {
            onComplete.onAction(null);
        }
        return true;
    }
}
