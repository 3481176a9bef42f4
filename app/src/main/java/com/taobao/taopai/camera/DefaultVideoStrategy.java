/*
 * Chooses a camera preview size and frame rate range for a fixed desired width, a 16:9 target
 * ratio and 30 fps. Sizes are scanned on a sorted copy for an exact 16:9 match at or below the
 * desired width, with a nearest-width fallback. Frame rate choice is passed to CameraUtil.
 */
package com.taobao.taopai.camera;

import com.taobao.tixel.api.android.camera.VideoStrategy;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

@Deprecated
public class DefaultVideoStrategy implements VideoStrategy {
    private final int mDesiredWidth;

    private final float targetRatio;

    /**
     * Given in frames per second; findBestFrameRateRange multiplies it by 1000 before scoring
     * ranges.
     */
    private int targetFrameRate = 30;

    public DefaultVideoStrategy(int desiredWidth) {
        super();
        targetRatio = 16 / 9f;
        mDesiredWidth = desiredWidth;
    }

    @Override
    public int[] getPreviewSize(int[][] supportedSizes) {
        return getClosestPreviewSize(supportedSizes);
    }

    @Override
    public int[] getPreviewFrameRateRange(int[][] ranges) {
        return CameraUtil.findBestFrameRateRange(targetFrameRate, ranges);
    }

    private static void compareByHeight(int sortBuffer[][]) {
        Arrays.sort(sortBuffer, new Comparator<int[]>()
        {
            @Override
            public int compare(int[] A, int[] B) {
                // Ascending height, so the later nearest-width search meets lower sizes first.
                return A[1] - B[1];
            }
        });
    }

    private static void compareByWidth(int sortBuffer[][]) {
        Arrays.sort(sortBuffer, new Comparator<int[]>()
        {
            @Override
            public int compare(int[] A, int[] B) {
                // Descending width, so the scan meets the widest candidates first.
                return B[0] - A[0];
            }
        });
    }


    private int[] getClosestPreviewSize(final int[][] sortBuffer) {
        // sort a copy, leaving the caller's array untouched
        final int[][] range = sortBuffer.clone();

        compareByWidth(range);

        int foundLowestDiff = -1;
        for (int index = 0; index < range.length; ++index) {
            final int[] size = range[index];

            int w = size[0];
            int h = size[1];
            if (w <= mDesiredWidth) {

                // Because widths descend, the gap to the desired width never shrinks, so only the
                // first size of each width is checked unless the gap is zero. Example: desired 720
                // with 1280x720, 720x480, 640x360 checks 720x480 (gap 0, ratio 1.5), then returns
                // 640x360 (gap 80).
                if (0 == mDesiredWidth - w || -1 == foundLowestDiff) {
                    foundLowestDiff = mDesiredWidth - w;
                } else if (mDesiredWidth - w > foundLowestDiff) {
                    foundLowestDiff = mDesiredWidth - w;
                } else {
                    continue;
                }

                // An exact float comparison, so only sizes whose ratio rounds to the same float as
                // 16/9 match.
                if (0 == Float.compare(targetRatio, (float) w / h)) {
                    return size;
                }
            }
        }

        // No 16:9 size was found at or below the desired width.
        compareByHeight(range);

        // choose the most appropriate one
        return getClosestSupportedSize(range);
    }

    private int[] getClosestSupportedSize(int[][] range) {
        // Collections.min keeps the first of equal gaps, so the smallest height wins ties.
        return Collections.min(Arrays.asList(range), new Comparator<int[]>()
        {
            private int diff(int[] a) {
                return Math.abs(mDesiredWidth - a[0]);
            }

            @Override
            public int compare(int[] A, int[] B) {
                return diff(A) - diff(B);
            }
        });
    }
}
