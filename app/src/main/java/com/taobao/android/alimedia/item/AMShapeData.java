/*
 * Serializable holder of face-shape strengths: fifteen floats and one oval-eye flag. init fills
 * every field with a default. setAMValueByIndex and the static getAMValueByIndex map
 * AMEditTypes.AMBeautyPosition constants onto eleven of the floats, and the getters expose all
 * fields through IAMShapeData. Default Java serialization is used, so field names and types are
 * part of the stored form and renaming one breaks reading older data.
 */
package com.taobao.android.alimedia.item;

import java.io.Serializable;
import java.math.BigDecimal;

@Deprecated
public class AMShapeData implements IAMShapeData, Serializable {

    public boolean isOvalEye; // 眼睛形状
    public float cheekBones; // 颧骨
    public float mouth; // 嘴型
    public float chin; // 下巴
    public float forehead; // 额头
    public float smile; // 微笑
    public float canthus; // 眼角
    public float eysSpan; // 眼间距
    public float mouthHeight; // 嘴高
    public float noseWing; // 鼻窿
    public float noseHeight; // 鼻高

    public float shavedFace; //削脸
    public float shrinkNose; // 缩鼻
    public float littleFace; // 小脸
    public float thinFace; // 瘦脸
    public float bigEye; // 大眼

    /**
     * Until this runs, every float is 0 and isOvalEye is false (Java defaults); after it, all
     * sixteen fields hold the values below.
     */
    public void init() {
        isOvalEye = true;
        bigEye = 12.f;
        cheekBones = 17.f;
        forehead = 50;
        shrinkNose = 13.f;
        mouth = 61.f;
        smile = 0.f;
        chin = 50;
        shavedFace = 27.f;
        thinFace = 23.f;
        littleFace = 11.f;
        canthus = 50;
        eysSpan = 50;
        mouthHeight = 50;
        noseWing = 50;
        noseHeight = 50;
    }

    /**
     * Stores v as given with no range check. Unknown indices are ignored, and smile, cheekBones,
     * mouthHeight, noseHeight and isOvalEye have no index, so they can only be written directly.
     * Several constants write to a differently named field: position_aliLongFace to littleFace,
     * position_aliEyeAngle1 to canthus, position_aliCanthus to eysSpan, position_aliouthWidth to
     * mouth.
     */
    public void setAMValueByIndex(float v,int index) {
        switch (index) {
            case AMEditTypes.AMBeautyPosition.position_aliShavedface:
                shavedFace = v;
                break;
            case AMEditTypes.AMBeautyPosition.position_aliThinFace:
                thinFace = v;
                break;
            case AMEditTypes.AMBeautyPosition.position_aliLongFace:
                littleFace = v;
                break;
            case AMEditTypes.AMBeautyPosition.position_aliLowerJaw:
                chin = v;
                break;
            case AMEditTypes.AMBeautyPosition.position_aliForehead:
                forehead = v;
                break;
            case AMEditTypes.AMBeautyPosition.position_aliBigEye: //大眼
                bigEye = v;
                break;
            case AMEditTypes.AMBeautyPosition.position_aliEyeAngle1: //眼角
                canthus = v;
                break;
            case AMEditTypes.AMBeautyPosition.position_aliCanthus: //眼间距
                eysSpan = v;
                break;
            case AMEditTypes.AMBeautyPosition.position_aliNosewing: //鼻窿
                noseWing = v;
                break;
            case AMEditTypes.AMBeautyPosition.position_aliThinNose: //瘦鼻
                shrinkNose = v;
                break;
            case AMEditTypes.AMBeautyPosition.position_aliouthWidth: //嘴宽
                mouth = v;
                break;
            default:
                break;
        }
    }

    /**
     * Reads the same index-to-field mapping as setAMValueByIndex; a null bt or an unmatched index
     * yields 0, which then goes through the same rounding.
     */
    public static float getAMValueByIndex(AMShapeData bt, int index) {
        float value = 0;
        if (bt != null) {
            switch (index) {
                case AMEditTypes.AMBeautyPosition.position_aliShavedface:
                    value = bt.shavedFace;
                    break;
                case AMEditTypes.AMBeautyPosition.position_aliThinFace:
                    value = bt.thinFace;
                    break;
                case AMEditTypes.AMBeautyPosition.position_aliLongFace:
                    value = bt.littleFace;
                    break;
                case AMEditTypes.AMBeautyPosition.position_aliLowerJaw:
                    value = bt.chin;
                    break;
                case AMEditTypes.AMBeautyPosition.position_aliForehead:
                    value = bt.forehead;
                    break;
                case AMEditTypes.AMBeautyPosition.position_aliBigEye: //大眼
                    value = bt.bigEye;
                    break;
                case AMEditTypes.AMBeautyPosition.position_aliEyeAngle1: //眼角
                    value = bt.canthus;
                    break;
                case AMEditTypes.AMBeautyPosition.position_aliCanthus: //眼间距
                    value = bt.eysSpan;
                    break;
                case AMEditTypes.AMBeautyPosition.position_aliNosewing: //鼻窿
                    value = bt.noseWing;
                    break;
                case AMEditTypes.AMBeautyPosition.position_aliThinNose: //瘦鼻
                    value = bt.shrinkNose;
                    break;
                case AMEditTypes.AMBeautyPosition.position_aliouthWidth: //嘴宽
                    value = bt.mouth;
                    break;
            }
        }
        // new BigDecimal(float) widens to double and keeps the exact binary value, so rounding to
        // one decimal acts on that. 12.25f is exact and becomes 12.3; 0.15f is really
        // 0.15000000596… and becomes 0.2; 12.04f becomes 12.0. The setter stores values unrounded,
        // so a get-then-set round trip can change a field.
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Fixed false here; no field controls it.
     */
    @Override
    public boolean isShrinkNoseTwoWay() {
        return false;
    }

    @Override
    public boolean isOvalEye() {
        return isOvalEye;
    }

    @Override
    public float getBigEye() {
        return bigEye;
    }

    @Override
    public float getShrinkNose() {
        return shrinkNose;
    }

    @Override
    public float getMouth() {
        return mouth;
    }

    @Override
    public float getSmile() {
        return smile;
    }

    @Override
    public float getChin() {
        return chin;
    }

    @Override
    public float getThinFace() {
        return thinFace;
    }

    @Override
    public float getShaveFace() {
        return shavedFace;
    }

    @Override
    public float getLittleFace() {
        return littleFace;
    }

    @Override
    public float getMouthHeight() {
        return mouthHeight;
    }

    @Override
    public float getForehead() {
        return forehead;
    }

    @Override
    public float getCanthus() {
        return canthus;
    }

    @Override
    public float getEysSpan() {
        return eysSpan;
    }

    @Override
    public float getNoseWing() {
        return noseWing;
    }

    @Override
    public float getNoseHeight() {
        return noseHeight;
    }

    /**
     * cheekBones is set only by init or by writing the public field, since setAMValueByIndex has
     * no case for it.
     */
    @Override
    public float getCheekBones() {
        return cheekBones;
    }
}
