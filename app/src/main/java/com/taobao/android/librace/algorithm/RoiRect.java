package com.taobao.android.librace.algorithm;

/**
 * One detected region: its position, size and the detector's score.
 */
public class RoiRect {
    public float x;
    public float y;
    public float width;
    public float height;
    public float score;

    public RoiRect(float x, float y, float width, float height, float score) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.score = score;
    }
}
