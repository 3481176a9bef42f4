/*
 * Records, for each stage name, the SystemClock.uptimeMillis time of the latest recordStage call
 * in a shared static map; a second call with the same name overwrites the earlier time.
 */
package me.ele.apm;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class StageRecorder {

    private static transient IpChange $ipChange;

    public static final Map<String, Long> stageTimes = new HashMap<>();

    public static void recordStage(@NonNull String stage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77428")) {
            change.ipc$dispatch("77428", new Object[] { stage });
            return;
        }
        stageTimes.put(stage, SystemClock.uptimeMillis());
    }
}
