/*
 * Records named startup moments in one shared static map; DataClassifier copies them into
 * cold-launch stages.
 */
package me.ele.apm;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class TimestampRecorder {
    private static transient /* synthetic */ IpChange $ipChange;
    public static final Map<String, Long> timestamps;

    static {
        ReportUtil.addClassCallTime(-1208681983);
        timestamps = new HashMap<>();
    }

    public static void recordTime(@NonNull String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73502")) {
            ipChange.ipc$dispatch("73502", new Object[]{tag});
            return;
        }
        // Recording the same tag again overwrites the earlier time. SystemClock.uptimeMillis
        // counts milliseconds since boot, not counting deep sleep.
        timestamps.put(tag, Long.valueOf(SystemClock.uptimeMillis()));
    }
}
