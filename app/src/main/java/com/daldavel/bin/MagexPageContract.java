/*
 * Interpolates between two packed 32-bit colors for property animations, blending alpha, red,
 * green and blue separately and repacking them into one int.
 */
package com.daldavel.bin;

import android.animation.TypeEvaluator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(versions = {0, 1, 498, 233})
public class MagexPageContract implements TypeEvaluator {
    private static transient IpChange $ipChange;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"225099")){
            return ipChange.ipc$dispatch("225099",new Object[]{this,new Float(fraction),startValue,endValue});
        }
        // 按 ARGB 各通道线性插值
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;
        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;
        // Each channel step is truncated toward zero; e.g. fraction 0.5 from 0xFF000000 to
        // 0xFFFFFFFF keeps alpha 255 and gives 127 per color channel, so the result is 0xFF7F7F7F.
        return (int) ((startA + (int) (fraction * (endA - startA))) << 24) |
                (int) ((startR + (int) (fraction * (endR - startR))) << 16) |
                (int) ((startG + (int) (fraction * (endG - startG))) << 8) |
                ((startB + (int) (fraction * (endB - startB))));
    }
}
