/*
 * Computes where a source rectangle lands when scaled to a target size: either fitted whole inside
 * the target, or as the centered crop of the source that fills the target.
 */
package me.ele.geometry;

import android.graphics.Rect;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 根据 宽高比 来计算 坐标位置
 */
public class RectCalculator {
    private static transient IpChange $ipChange;

    public static Rect fitInside(int sourceW, int sourceH, int targetW, int targetH) {
        final IpChange $ipChange = RectCalculator.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83057")) {
            return (Rect) $ipChange.ipc$dispatch("83057", new Object[]{new Integer(sourceW), new Integer(sourceH), new Integer(targetW), new Integer(targetH)});
        }
        // Scaling by the smaller ratio keeps the whole source inside the target. For source 100x50
        // and target 200x200, the ratios are 2 and 4, so the scale is 2 and the size is 200x100.
        // The width ratio is smaller, so top = 50, giving (0, 50, 200, 150) in target coordinates.
        final float aspectW = 1.0f * (targetW) / sourceW;
        final float aspectH = 1.0f * (targetH) / sourceH;
        final float scale = Math.min(aspectW, aspectH);

        int newWidth = (int) (sourceW * scale);
        int newHeight = (int) (sourceH * scale);
        int left = 0, top = 0;
        if (Float.compare(aspectW, aspectH) > 0) {
            left = Math.abs(targetW - newWidth) / 2;
        } else {
            top = Math.abs(targetH - newHeight) / 2;
        }
        final int right = left + newWidth;
        final int bottom = top + newHeight;
        return new Rect(left, top, right, bottom);
    }

    public static Rect fillCenter(int sourceW, int sourceH, int targetW, int targetH) {
        final IpChange $ipChange = RectCalculator.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83039")) {
            return (Rect) $ipChange.ipc$dispatch("83039", new Object[]{new Integer(sourceW), new Integer(sourceH), new Integer(targetW), new Integer(targetH)});
        }
        // The result is in source coordinates. For source 200x100 and target 100x100, the ratios
        // are 0.5 and 1, so the scale is 1 and the crop is 100x100. The smaller width ratio
        // centers it horizontally with left = 50, giving (50, 0, 150, 100).
        float aspectW = 1.0f * targetW / sourceW;
        float aspectH = 1.0f * targetH / sourceH;

        float scale = Math.max(aspectW, aspectH);

        int newWidth = (int) (targetW / scale);
        int newHeight = (int) (targetH / scale);
        int left = 0, top = 0;
        if (Float.compare(aspectW, aspectH) < 0) {
            left = Math.abs(sourceW - newWidth) / 2;
        } else {
            top = Math.abs(sourceH - newHeight) / 2;
        }
        final int right = left + newWidth;
        final int bottom = top + newHeight;
        return new Rect(left, top, right, bottom);
    }

}
