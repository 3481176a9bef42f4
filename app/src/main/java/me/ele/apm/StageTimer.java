/*
 * Records named startup stages with uptime timestamps, which ApmDataClassifier appends to
 * cold-launch procedure stages.
 */
package me.ele.apm;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class StageTimer {
    public final static Map<String, Long> stageTimes = new HashMap<>();

    public static void markStage(@NonNull String stage) {
        stageTimes.put(stage, SystemClock.uptimeMillis());
    }
}
