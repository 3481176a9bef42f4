package com.lorradex.ad;

import java.util.Map;

/**
 * Settings of one animation as the SDK hands them on: kind, start and end values, timing, repeat
 * and easing codes, and named extra values.
 */
public abstract class AdInfoProvider {

    public abstract int getType();

    public abstract int getFromValue();

    public abstract int getToValue();

    public abstract int getDuration();

    public abstract int getDelay();

    public abstract int getRepeatCount();

    public abstract int getRepeatMode();

    public abstract int getInterpolator();

    public abstract int getEasing();

    public abstract int getLoopCount();

    public abstract int getDirection();

    public abstract int getFillMode();

    public abstract int isAutoReverse();

    public abstract Map<String, Integer> getAttributes();
}
