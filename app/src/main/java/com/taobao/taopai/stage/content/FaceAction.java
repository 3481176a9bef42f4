/*
 * Bit positions for the per-face action flag. Detectors set action n with 1 << n and hasBit tests
 * it, so every value must be unique and below 32.
 */
package com.taobao.taopai.stage.content;

public class FaceAction {
    // 人脸检测定义的基本动作

    public static final int ACTION_MOUTH_OPEN = 0;

    public static final int ACTION_EYEBROW_RAISE = 1;

    public static final int ACTION_EYE_BLINK = 2;

    public static final int ACTION_HEAD_NOD = 3;

    //睁闭眼状态标识
    public static final int ACTION_EYE_OPEN = 4;

    //抬头状态
    public static final int ACTION_HEAD_RAISE = 5;

    //向左转头
    public static final int ACTION_HEAD_TURN_LEFT = 6;

    //向右转头
    public static final int ACTION_HEAD_TURN_RIGHT = 7;

}
