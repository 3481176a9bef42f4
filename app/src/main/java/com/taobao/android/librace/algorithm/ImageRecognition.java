/*
 * Holds a fixed number of float scores that are written and read by index. Writes outside the
 * range are ignored, and reads outside it return 0.
 */
package com.taobao.android.librace.algorithm;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ImageRecognition {
    private static transient IpChange $ipChange;

    public static final String TAG = "ImageRecognition";
    private float[] mScore;
    private int     mMaxSize;

    public ImageRecognition(int maxSize) {
        // A maxSize of zero or less falls back to 5; the array gets one slot beyond mMaxSize that
        // setData and getData never reach, so maxSize 0 gives usable indices 0 to 4 in an array of
        // length 6.
        mMaxSize = maxSize <= 0 ? 5 : maxSize;
        mScore = new float[mMaxSize + 1];
    }

    public void setData(int index, float score) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159625")) {
            ipChange.ipc$dispatch("159625", new Object[]{this, index, score});
            return;
        }
        if (index >= 0 && index < mMaxSize) {
            mScore[index] = score;
        }
    }

    public float getData(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159613")) {
            return (Float) ipChange.ipc$dispatch("159613", new Object[]{this, index});
        }
        if (index >= 0 && index < mMaxSize) {
            return mScore[index];
        }
        return 0;
    }
}
