/*
 * Groups int index constants for beauty parameter slots inside a source-retained annotation. The
 * annotation leaves nothing at runtime, while the constants, being compile-time values, can serve
 * as switch case labels, as AMShapeData uses them.
 */
package com.taobao.android.alimedia.item;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Deprecated
public class AMEditTypes {
    @Deprecated
    @Retention(RetentionPolicy.SOURCE)
    public @interface AMBeautyPosition {
        //以下参数为美颜参数位置索引
        int position_alifacebeauty_back = -1;
        int position_alifacial_cleaning = 0;
        int position_aliShavedface = 1; //削脸
        int position_aliThinFace = 2; //瘦脸
        int position_aliLongFace = 3; //长脸
        int position_aliLowerJaw = 4; //削下颌
        int position_aliForehead = 6; //额头
        int position_aliBigEye = 8; //大眼
        int position_aliEyeAngle1 = 9; //眼角
        int position_aliCanthus = 10; //眼间距
        /**
         * Numbering has gaps (5, 7, 11, 13, 17 and 19 are unused) and does not follow declaration
         * order: 15 is declared before 14.
         */
        int position_aliNosewing = 15; //鼻窿
        int position_aliThinNose = 14; //瘦鼻
        int position_aliNasalHeight = 16; //鼻高
        int position_aliouthWidth = 18; //嘴宽
        int position_aliMouthHigh = 20; //嘴高
        int position_aliEyeAngle2 = 12;
        /**
         * One above the largest index, 20.
         */
        int position_alipMAX = 21; //最大值
    }
}
