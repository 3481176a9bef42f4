/*
 * Holds face-reshaping settings, mostly as pairs of a strength field and a matching Radius field,
 * plus philtrum and two flags. Two index schemes address the same fields. setValueByIndex,
 * setRadiusByIndex and getRateValueByIndex use the BeautyPosition numbers 1 to 14, while
 * setAMValueByIndex and getAMValueByIndex use the AMBeautyPosition numbers, which leave gaps. init
 * loads defaults, the setters change single slots, both getters return values rounded to one
 * decimal, and clone yields an independent copy; every method first offers the call to $ipChange
 * through AndroidInstantRuntime.
 */
package com.taobao.taopai.beautysdk;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.math.BigDecimal;

public class ShapeData implements Serializable, Cloneable {
    /**
     * Static hook checked at the start of every method. When AndroidInstantRuntime.support accepts
     * it for the method's key, the method returns the ipc$dispatch result and skips its own body.
     */
    private static transient IpChange $ipChange;
    public float littleFaceRadius;
    /**
     * Neither init nor any setter here writes this flag, so a new instance keeps false until a
     * caller sets it.
     */
    public boolean isEnabled;
    /**
     * philtrum has no Radius partner and can be reached by index only through AM slot 21.
     */
    public float philtrum;
    public float littleFace;
    public float bigEye;
    /**
     * canthus2 and canthus2Radius exist only on the AM side: AM slot 12 sets canthus2, and no
     * setter takes canthus2Radius.
     */
    public float canthus2Radius;
    public float bigEyeRadius;
    public float noseWing;
    public float noseHeightRadius;
    /**
     * init sets smile and smileRadius, but no index accessor here reads or writes them.
     */
    public float smileRadius;
    public float shavedFace;
    public float shavedFaceRadius;
    public float smile;
    public float noseWingRadius;
    public float canthusRadius;
    public float chinRadius;
    public float chin;
    public float cheekBonesRadius;
    public float mouthRadius;
    public float eysSpanRadius;
    public float canthus2;
    public float shrinkNose;
    public float cheekBones;
    public float mouthHeightRadius;
    public float shrinkNoseRadius;
    public float thinFaceRadius;
    public float forehead;
    public float eysSpan;
    public float canthus;
    public float noseHeight;
    public float thinFace;
    public float mouth;
    public float mouthHeight;
    public float foreheadRadius;
    /**
     * isOvalEye is only ever set to true, by init.
     */
    public boolean isOvalEye;

    static {
        ReportUtil.addClassCallTime(-1683491116);
        ReportUtil.addClassCallTime(1028243835);
        ReportUtil.addClassCallTime(-723128125);
    }

    public ShapeData() {
    }

    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176004")) {
            ipChange.ipc$dispatch("176004", new Object[]{this});
        } else {
            // Overwrites every float field and isOvalEye, so calling it discards earlier edits,
            // while isEnabled is left alone. Many strengths start at 50. thinFace, littleFace and
            // shavedFace start at 40, with radii of 6, 7 and 5.
            this.isOvalEye = true;
            this.bigEyeRadius = 38.5F;
            this.bigEye = 20.0F;
            this.cheekBonesRadius = 0.0F;
            this.cheekBones = 17.0F;
            this.foreheadRadius = 0.0F;
            this.forehead = 50.0F;
            this.shrinkNoseRadius = 0.0F;
            this.shrinkNose = 10.0F;
            this.mouthRadius = 0.0F;
            this.mouth = 61.0F;
            this.smileRadius = 50.0F;
            this.smile = 0.0F;
            this.chinRadius = 50.0F;
            this.chin = 50.0F;
            this.shavedFaceRadius = 5.0F;
            this.shavedFace = 40.0F;
            this.thinFaceRadius = 6.0F;
            this.thinFace = 40.0F;
            this.littleFaceRadius = 7.0F;
            this.littleFace = 40.0F;
            this.canthusRadius = 0.0F;
            this.canthus = 50.0F;
            this.canthus2Radius = 0.0F;
            this.canthus2 = 50.0F;
            this.eysSpanRadius = 0.0F;
            this.eysSpan = 50.0F;
            this.mouthHeightRadius = 0.0F;
            this.mouthHeight = 50.0F;
            this.noseWingRadius = 0.0F;
            this.noseWing = 50.0F;
            this.noseHeightRadius = 0.0F;
            this.noseHeight = 50.0F;
            this.philtrum = 0.0F;
        }

    }

    @Override
    public Object clone() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175974")) {
            return ipChange.ipc$dispatch("175974", new Object[]{this});
        } else {
            // Object.clone copies fields one by one. Every instance field is a primitive, so the
            // copy shares no state and can be edited without affecting this one.
            ShapeData data = null;

            try {
                data = (ShapeData)super.clone();
            } catch (CloneNotSupportedException exception) {
                exception.printStackTrace();
            }

            return data;
        }
    }

    public void setRadiusByIndex(float value, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176023")) {
            ipChange.ipc$dispatch("176023", new Object[]{this, value, index});
        } else {
            // Slots follow BeautyPosition 1 to 14 in the same order as setValueByIndex, so a
            // strength and its radius share one index; for example, index 6 writes bigEyeRadius.
            // Index 0, 15, 16, -1 or any other value falls through with no change.
            switch(index) {
                case 1:
                    this.thinFaceRadius = value;
                    break;
                case 2:
                    this.littleFaceRadius = value;
                    break;
                case 3:
                    this.shavedFaceRadius = value;
                    break;
                case 4:
                    this.foreheadRadius = value;
                    break;
                case 5:
                    this.cheekBonesRadius = value;
                    break;
                case 6:
                    this.bigEyeRadius = value;
                    break;
                case 7:
                    this.canthusRadius = value;
                    break;
                case 8:
                    this.eysSpanRadius = value;
                    break;
                case 9:
                    this.shrinkNoseRadius = value;
                    break;
                case 10:
                    this.noseWingRadius = value;
                    break;
                case 11:
                    this.noseHeightRadius = value;
                    break;
                case 12:
                    this.chinRadius = value;
                    break;
                case 13:
                    this.mouthRadius = value;
                    break;
                case 14:
                    this.mouthHeightRadius = value;
            }

        }
    }

    public void setValueByIndex(float value, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176033")) {
            ipChange.ipc$dispatch("176033", new Object[]{this, value, index});
        } else {
            // Same slot order as setRadiusByIndex and getRateValueByIndex; for example, 12 is chin
            // and 13 is mouth. Unknown indices are ignored without error.
            switch(index) {
                case 1:
                    this.thinFace = value;
                    break;
                case 2:
                    this.littleFace = value;
                    break;
                case 3:
                    this.shavedFace = value;
                    break;
                case 4:
                    this.forehead = value;
                    break;
                case 5:
                    this.cheekBones = value;
                    break;
                case 6:
                    this.bigEye = value;
                    break;
                case 7:
                    this.canthus = value;
                    break;
                case 8:
                    this.eysSpan = value;
                    break;
                case 9:
                    this.shrinkNose = value;
                    break;
                case 10:
                    this.noseWing = value;
                    break;
                case 11:
                    this.noseHeight = value;
                    break;
                case 12:
                    this.chin = value;
                    break;
                case 13:
                    this.mouth = value;
                    break;
                case 14:
                    this.mouthHeight = value;
            }

        }
    }

    public void setAMValueByIndex(float value, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176012")) {
            ipChange.ipc$dispatch("176012", new Object[]{this, value, index});
        } else {
            // AM slots map to different fields than the BeautyPosition ones. Slot 1 is shavedFace
            // here but thinFace in setValueByIndex, and 4 is chin, 10 is eysSpan, 12 is canthus2
            // and 21 is philtrum. Slots 5, 7, 11, 13, 17 and 19, and anything outside 1 to 21,
            // write nothing, so cheekBones cannot be set this way.
            switch(index) {
                case 1:
                    this.shavedFace = value;
                    break;
                case 2:
                    this.thinFace = value;
                    break;
                case 3:
                    this.littleFace = value;
                    break;
                case 4:
                    this.chin = value;
                    break;
                case 6:
                    this.forehead = value;
                    break;
                case 8:
                    this.bigEye = value;
                    break;
                case 9:
                    this.canthus = value;
                    break;
                case 10:
                    this.eysSpan = value;
                    break;
                case 12:
                    this.canthus2 = value;
                    break;
                case 14:
                    this.shrinkNose = value;
                    break;
                case 15:
                    this.noseWing = value;
                    break;
                case 16:
                    this.noseHeight = value;
                    break;
                case 18:
                    this.mouth = value;
                    break;
                case 20:
                    this.mouthHeight = value;
                    break;
                case 21:
                    this.philtrum = value;
            }

        }
    }

    /**
     * Reads a strength by BeautyPosition slot; the radii have no matching getter.
     */
    public float getRateValueByIndex(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175987")) {
            return ((Float)ipChange.ipc$dispatch("175987", new Object[]{this, index})).floatValue();
        } else {
            // value starts at 0, so an index with no case, such as 0, 15 or -1, returns 0.0 rather
            // than failing.
            float value = 0.0F;
            switch(index) {
                case 1:
                    value = this.thinFace;
                    break;
                case 2:
                    value = this.littleFace;
                    break;
                case 3:
                    value = this.shavedFace;
                    break;
                case 4:
                    value = this.forehead;
                    break;
                case 5:
                    value = this.cheekBones;
                    break;
                case 6:
                    value = this.bigEye;
                    break;
                case 7:
                    value = this.canthus;
                    break;
                case 8:
                    value = this.eysSpan;
                    break;
                case 9:
                    value = this.shrinkNose;
                    break;
                case 10:
                    value = this.noseWing;
                    break;
                case 11:
                    value = this.noseHeight;
                    break;
                case 12:
                    value = this.chin;
                    break;
                case 13:
                    value = this.mouth;
                    break;
                case 14:
                    value = this.mouthHeight;
            }

            // The float widens to double exactly. setScale(1, 4) then rounds to one decimal with
            // mode 4, BigDecimal.ROUND_HALF_UP: 40.25 becomes 40.3 and -0.25 becomes -0.3, since
            // halves go away from zero. A float whose binary value lies just below a half rounds
            // down, so the result can differ from rounding its printed decimal.
            BigDecimal b = new BigDecimal((double)value);
            value = b.setScale(1, 4).floatValue();
            return value;
        }
    }

    public float getAMValueByIndex(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175978")) {
            return ((Float)ipChange.ipc$dispatch("175978", new Object[]{this, index})).floatValue();
        } else {
            // Uses the AM slot table, mirroring setAMValueByIndex, so a value stored there at slot
            // n is read back here at slot n; unlisted slots yield 0.0.
            float value = 0.0F;
            switch(index) {
                case 1:
                    value = this.shavedFace;
                    break;
                case 2:
                    value = this.thinFace;
                    break;
                case 3:
                    value = this.littleFace;
                    break;
                case 4:
                    value = this.chin;
                    break;
                case 6:
                    value = this.forehead;
                    break;
                case 8:
                    value = this.bigEye;
                    break;
                case 9:
                    value = this.canthus;
                    break;
                case 10:
                    value = this.eysSpan;
                    break;
                case 12:
                    value = this.canthus2;
                    break;
                case 14:
                    value = this.shrinkNose;
                    break;
                case 15:
                    value = this.noseWing;
                    break;
                case 16:
                    value = this.noseHeight;
                    break;
                case 18:
                    value = this.mouth;
                    break;
                case 20:
                    value = this.mouthHeight;
                    break;
                case 21:
                    value = this.philtrum;
            }

            // Same half-up rounding to one decimal as getRateValueByIndex; for example, a philtrum
            // of 12.34 reads back as 12.3.
            BigDecimal b = new BigDecimal((double)value);
            value = b.setScale(1, 4).floatValue();
            return value;
        }
    }
}
