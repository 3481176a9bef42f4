/*
 * Registers VoiceInputTouchDetector with the Weex engine as the platform view for the
 * "voice-input-touch-detector" tag, logging the attempt and its outcome.
 */
package me.ele.tabcontainer.voice;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex.WeexFactory;

import me.ele.base.log.LogUtil2;

/**
 * Manual registrar for VoiceInputTouchDetector WEEX component.
 */
public class VoiceComponentRegistrar {
    private static transient IpChange $ipChange;
    private static final String TAG = "VoiceComponentRegistrar";

    public static void registerComponents() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "60640")) {
            // Any exception from getting the engine or registering the view is caught and logged
            // with its stack trace, so registerComponents never throws to its caller.
            try {
                LogUtil2.info(TAG, "[register] registering 'voice-input-touch-detector' -> VoiceInputTouchDetector");
                WeexFactory.engine().registerPlatformView("voice-input-touch-detector", VoiceInputTouchDetector.class);
                LogUtil2.info(TAG, "[register] VoiceInputTouchDetector registered successfully");
            } catch (Exception e) {
                Log.e(TAG, "[register] Failed to register VoiceInputTouchDetector", e);
            }
        } else {
            ipChange.ipc$dispatch("60640", new Object[0]);
        }
    }
}
