package com.taobao.tixel.dom.animation;

/**
 * The linear timing function, available as the singleton {@link #LINEAR}.
 */
public final class LinearTimingFunction extends AbstractTimingFunction {
    public static final LinearTimingFunction LINEAR = new LinearTimingFunction();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private LinearTimingFunction() {
    }
}
