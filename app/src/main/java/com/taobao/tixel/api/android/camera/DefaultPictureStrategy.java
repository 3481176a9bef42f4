/*
 * Chooses a picture size from the supported list: the smallest size by area that covers the
 * requested limits, otherwise the largest size available. It always asks for JPEG, whatever
 * formats are offered.
 */
package com.taobao.tixel.api.android.camera;

import android.graphics.ImageFormat;

@Deprecated
public class DefaultPictureStrategy extends PictureStrategy {
    private final int width;
    private final int height;

    public DefaultPictureStrategy(int limitedWidth, int limitedHeight) {
        this.width = limitedWidth;
        this.height = limitedHeight;
    }

    @Override
    public int[] getPictureSize(int[][] availableSize, int[] defaultSize, int rotation) {
        // At 90 or 270 degrees the limits are swapped. Limits of 1280x720 at rotation 90 require
        // width ≥ 720 and height ≥ 1280.
        int maxSize = rotation == 90 || rotation == 270 ? this.height : this.width;
        int maxSize2 = rotation == 90 || rotation == 270 ? this.width : this.height;
        int[] result = findSmallestLargerThan(availableSize, maxSize, maxSize2);
        if (result != null) {
            return result;
        }
        // If no size covers the limits, the largest is used; an empty list returns null.
        return findLargest(availableSize);
    }

    private int[] findSmallestLargerThan(int[][] availableSize, int maxSize, int maxSize2) {
        int[] max = null;
        for (int[] current : availableSize) {
            // Only a strictly smaller area replaces the current pick, so ties keep the earlier
            // entry. For {1920x1080, 1280x720, 640x480} and limits 1280x720, 1920x1080 (2073600)
            // is replaced by 1280x720 (921600), and 640x480 fails.
            if (current[0] >= maxSize && current[1] >= maxSize2 && (max == null || (max[0] * max[1] > current[0] * current[1]))) {
                max = current;
            }
        }
        return max;
    }

    private int[] findLargest(int[][] availableSize) {
        int[] max = null;
        int maxSize = 0;
        for (int[] current : availableSize) {
            int size = current[0] * current[1];
            // The comparison is strict, so the first of several equal areas wins, and sizes with
            // zero area are never picked.
            if (maxSize < size) {
                maxSize = size;
                max = current;
            }
        }
        return max;
    }


    @Override
    public int getPictureFormat(int[] availableFormat, int defaultFormat) {
        // The offered formats and the default are ignored.
        return ImageFormat.JPEG;
    }
}
