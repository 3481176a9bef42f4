/*
 * Builds a table from each TransitionMode ordinal to a 1-based code: NULL 1, LEFT 2, RIGHT 3, TOP
 * 4, BOTTOM 5. Each write is guarded, so a constant absent at runtime throws NoSuchFieldError for
 * that entry only and leaves its slot at 0.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.transition.TransitionMode;

/**
 * 过渡动画模式映射
 */
public class TransitionModeOrdinalMap {
    /**
     * Sized to the enum's constant count, so every ordinal indexes it.
     */
    public static final int[] transitionModeOrdinals = new int[TransitionMode.values().length];

    static {

        try {
            transitionModeOrdinals[TransitionMode.NULL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            transitionModeOrdinals[TransitionMode.LEFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            transitionModeOrdinals[TransitionMode.RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            transitionModeOrdinals[TransitionMode.TOP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        try {
            transitionModeOrdinals[TransitionMode.BOTTOM.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
