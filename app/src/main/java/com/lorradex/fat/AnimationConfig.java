package com.lorradex.fat;

/**
 * One animation of a dynamic widget, in the terms of a CSS animation: times are in seconds.
 */
public class AnimationConfig {
    // seconds
    public double duration;
    // seconds before the first run
    public double delay;
    // seconds between runs, 0 for none
    public double interval;
    public int iterationCount;
    // "normal", "reverse", "alternate" or "alternate-reverse"
    public String direction;
    // "linear", "ease-in", "ease-out" or "ease-in-out"
    public String timingFunction;
    public float translateX;
    public float translateY;
    public double scaleX;
    public double scaleY;
    // degrees
    public float angle;
    public String marqueeTagValue;
    public String scaleTagValue;
    public String shineTagValue;

    public double getDuration() {
        return duration;
    }

    public double getDelay() {
        return delay;
    }

    public double getInterval() {
        return interval;
    }

    public int getIterationCount() {
        return iterationCount;
    }

    public String getDirection() {
        return direction;
    }

    public String getTimingFunction() {
        return timingFunction;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public double getScaleX() {
        return scaleX;
    }

    public double getScaleY() {
        return scaleY;
    }

    public float getAngle() {
        return angle;
    }

    public String getMarqueeTagValue() {
        return marqueeTagValue;
    }

    public String getScaleTagValue() {
        return scaleTagValue;
    }

    public String getShineTagValue() {
        return shineTagValue;
    }
}
