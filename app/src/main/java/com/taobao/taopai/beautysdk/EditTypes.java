/*
 * Groups the integer slot numbers used to pick a face or skin adjustment. BeautyPosition drives
 * ShapeData's value, radius and rate accessors for 1 to 14 and BeautyData's slots 0, 15 and 16.
 * AMBeautyPosition drives ShapeData's AM accessors. Both annotations have source retention, so
 * only the constants outlast compilation.
 */
package com.taobao.taopai.beautysdk;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EditTypes {
    static {
        ReportUtil.addClassCallTime(-1919734664);
    }

    public EditTypes() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AMBeautyPosition {
        int position_alifacial_cleaning = 0;
        /**
         * No switch in BeautyData or ShapeData has a case for -1, so passing it is a no-op.
         */
        int position_alifacebeauty_back = -1;
        int position_aliShavedface = 1;
        int position_aliThinFace = 2;
        int position_aliLongFace = 3;
        int position_aliLowerJaw = 4;
        int position_aliForehead = 6;
        int position_aliBigEye = 8;
        int position_aliEyeAngle1 = 9;
        int position_aliCanthus = 10;
        int position_aliEyeAngle2 = 12;
        int position_aliThinNose = 14;
        int position_aliNosewing = 15;
        int position_aliNasalHeight = 16;
        int position_aliouthWidth = 18;
        int position_aliMouthHigh = 20;
        /**
         * 21 is a usable slot: setAMValueByIndex stores it in philtrum.
         */
        int position_alipMAX = 21;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BeautyPosition {
        int position_facial_cleaning = 0;
        int position_facebeauty_back = -1;
        int position_thinface = 1;
        int position_littleface = 2;
        int position_shavedface = 3;
        int position_forehead = 4;
        int position_cheekbones = 5;
        int position_bigeye = 6;
        int position_canthus = 7;
        int position_eyespan = 8;
        int position_shrinknose = 9;
        int position_nosewing = 10;
        int position_noseheight = 11;
        int position_chin = 12;
        int position_mouth = 13;
        int position_mouthhight = 14;
        int position_healthy_complexion = 15;
        int position_whitenteeth = 16;
    }
}
