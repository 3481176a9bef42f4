/*
 * Reads and writes ValueAnimator's private static sDurationScale through reflection to check or
 * restore the global animation speed.
 */
package me.ele.component.util;

import android.animation.ValueAnimator;

import java.lang.reflect.Field;

public class AnimationUtils2 {

    private static final String TAG = "AnimationUtils";

    /**
     * Reads ValueAnimator's duration scale by reflection; returns true when it cannot be read.
     */
    public static boolean isAnimationEnabled() {
        try {
            Class<ValueAnimator> clazz = ValueAnimator.class;
            Field durationScale = clazz.getDeclaredField("sDurationScale");
            durationScale.setAccessible(true);
            // The field is static, so null is passed as the receiver.
            return durationScale.getFloat(null) >= 0.0f;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only when reflection fails.
        return true;
    }

    /**
     * Restores the animation duration scale to 1 when it has been set to 0.
     */
    public static void restoreAnimationDurationScale() {

        try {
            Class<ValueAnimator> clazz = ValueAnimator.class;
            Field durationScale = clazz.getDeclaredField("sDurationScale");
            durationScale.setAccessible(true);
            float scale = durationScale.getFloat(null);
            // Only an exact 0 is replaced; other scales, such as 0.5, are left unchanged.
            if (scale == 0) {
                durationScale.setFloat(null, 1.0f);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
