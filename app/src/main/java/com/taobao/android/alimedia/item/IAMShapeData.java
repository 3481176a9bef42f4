package com.taobao.android.alimedia.item;

/**
 * The face shaping values of one setting: how strongly each part of the face is reshaped.
 */
public interface IAMShapeData {

    boolean isShrinkNoseTwoWay();

    boolean isOvalEye();

    float getBigEye();

    float getShrinkNose();

    float getMouth();

    float getSmile();

    float getChin();

    float getThinFace();

    float getShaveFace();

    float getLittleFace();

    float getMouthHeight();

    float getForehead();

    float getCanthus();

    float getEysSpan();

    float getNoseWing();

    float getNoseHeight();

    float getCheekBones();
}
