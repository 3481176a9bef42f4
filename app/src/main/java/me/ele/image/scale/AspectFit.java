/*
 * Computes aspect-preserving scaling rectangles. fitInside gives where a scaled source lands
 * inside a container, leaving bands on one axis. fitOutside gives the centred region of the source
 * that, once scaled, covers the container.
 */
package me.ele.image.scale;

import android.graphics.Rect;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressWarnings("unused")
public class AspectFit {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1410628929);
    }

    /**
     * 缩小至可容纳
     *
     * @param srcWidth  原始大小
     * @param srcHeight 原始大小
     * @param dstWidth  容器大小
     * @param dstHeight 容器大小
     *                  return 有偏移的缩放区域
     */
    public static Rect fitInside(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        final IpChange $ipChange = AspectFit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "62161")) {
            return (Rect) $ipChange.ipc$dispatch("62161", new Object[]{srcWidth, srcHeight, dstWidth, dstHeight});
        }
        final float scaleX = dstWidth * 1f / srcWidth;
        final float scaleY = dstHeight * 1f / srcHeight;
        // The smaller ratio keeps both sides within the container; for example, source 200x100
        // into 100x100 gives scaleX 0.5 and scaleY 1, so scale is 0.5 and the result is 100x50.
        final float scale = Math.min(scaleX, scaleY);
        final int scaleWidth = (int) (srcWidth * scale);
        final int scaleHeight = (int) (srcHeight * scale);
        int offsetX = 0, offsetY = 0;
        // Centres along the axis that has slack: in that example scaleX is not larger, so offsetY
        // is (100 - 50) / 2 = 25 and the rectangle is (0, 25, 100, 75).
        if (Float.compare(scaleX, scaleY) > 0) {
            offsetX = Math.abs(dstWidth - scaleWidth) / 2;
        } else {
            offsetY = Math.abs(dstHeight - scaleHeight) / 2;
        }
        return new Rect(offsetX, offsetY, offsetX + scaleWidth, offsetY + scaleHeight);
    }

    /**
     * 缩放至覆盖容器
     *
     * @param srcWidth  原始大小
     * @param srcHeight 原始大小
     * @param dstWidth  容器大小
     * @param dstHeight 容器大小
     *                  return 有偏移的缩放区域
     */
    public static Rect fitOutside(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        final IpChange $ipChange = AspectFit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "62140")) {
            return (Rect) $ipChange.ipc$dispatch("62140", new Object[]{srcWidth, srcHeight, dstWidth, dstHeight});
        }
        final float scaleX = dstWidth * 1f / srcWidth;
        final float scaleY = dstHeight * 1f / srcHeight;
        final float scale = Math.max(scaleX, scaleY);
        // Dividing the container by the larger ratio gives the crop size in source coordinates;
        // the int casts truncate.
        final int scaleWidth = (int) (dstWidth / scale);
        final int scaleHeight = (int) (dstHeight / scale);
        int offsetX = 0, offsetY = 0;
        // Example: source 200x100 and container 100x100 give scale 1 and a 100x100 crop; scaleX
        // 0.5 is smaller, so offsetX is (200 - 100) / 2 = 50, which yields (50, 0, 150, 100).
        if (Float.compare(scaleX, scaleY) < 0) {
            offsetX = Math.abs(srcWidth - scaleWidth) / 2;
        } else {
            offsetY = Math.abs(srcHeight - scaleHeight) / 2;
        }
        return new Rect(offsetX, offsetY, offsetX + scaleWidth, offsetY + scaleHeight);
    }
}
