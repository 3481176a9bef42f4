/*
 * Reads and adjusts the process-wide animator duration scale, which is held in ValueAnimator's
 * private static field sDurationScale and accessed by reflection. enableAnimations restores a
 * scale of 0 to 1 so that animators run again, and areAnimationsEnabled reports the current value.
 * Both methods print reflection failures and then carry on.
 */
package me.ele.component.util;

import android.animation.ValueAnimator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;

public class AnimatorDurationUtils {
    private transient static IpChange $ipChange;
    private static final String TAG = "AnimationUtils";

    public static void enableAnimations() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57489")) {
            ipChange.ipc$dispatch("57489", new Object[0]);
            return;
        }
        try {
            Field getDurationScale = ValueAnimator.class.getDeclaredField("sDurationScale");
            getDurationScale.setAccessible(true);
            // The field is static, so null is passed as the instance.
            float f = getDurationScale.getFloat(null);
            // Only a scale of exactly 0 is reset; any other scale, such as 0.5 or 2, is left as it
            // is.
            if (f == 0.0f) {
                getDurationScale.setFloat(null, 1.0f);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static boolean areAnimationsEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57485")) {
            return ((Boolean) ipChange.ipc$dispatch("57485", new Object[0])).booleanValue();
        }
        try {
            Field getDurationScale = ValueAnimator.class.getDeclaredField("sDurationScale");
            getDurationScale.setAccessible(true);
            float f = getDurationScale.getFloat(null);
            return f >= 0.0f;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only when reflection fails, so an unreadable scale is reported as enabled.
        return true;
    }
}
