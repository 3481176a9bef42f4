package me.ele.search.views.custom.paintedEgg;

import android.graphics.Bitmap;

/**
 * One falling egg of the painted-egg animation: where it starts, how it moves over its duration,
 * and where the last frame put it. The providers fill it; the surface view draws it.
 */
public class EggParticle {
    public Bitmap bitmap;
    public float startX;
    public float startY;
    public float x;
    public float y;
    public float scale = 1.0f;
    public float startRotation;
    public float rotation;
    /** Degrees turned over the whole fall. */
    public float spinDelta;
    /** Milliseconds of the fall, as EggProvider counts it. */
    public float duration;
    /** Milliseconds of the fall, as MultiEggProvider counts it. */
    public float durationMillis;
    /** Sideways and downward travel over the whole fall. */
    public float swayOffset;
    public float rise;
    public float offsetX;
    public float offsetY;
    public long startTime;
}
