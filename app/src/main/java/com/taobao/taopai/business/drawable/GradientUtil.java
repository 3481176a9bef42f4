package com.taobao.taopai.business.drawable;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class GradientUtil {

    static {
        ReportUtil.addClassCallTime(-733190822);
    }

    /**
     * Util for creating segmented LinearGradient.
     *
     * @param startColors color of each segment
     * @param endColors end position of each segment
     * @param colors color of the last segment
     * @param x0 start x
     * @param y0 start y
     * @param x1 end x
     * @param y1 end y
     * @param tileMode cycle mode
     * @return linear gradient
     */
    public static LinearGradient newSegmentedBar(int[] startColors, float[] endColors, int colors,
                                                 float x0, float y0, float x1, float y1, Shader.TileMode tileMode) {
        // There is one segment per start color plus a final segment. Each segment gets two stops
        // of the same color, which gives hard edges. endColors must have at least as many
        // ascending entries in 0..1. Example: {A,B}, {0.3,0.7}, C gives colors [A,A,B,B,C,C] at
        // [0,0.3,0.3,0.7,0.7,1].
        int intervalCount = startColors.length + 1;
        int[] gradientColors = new int[2 * intervalCount];
        float[] gradientPositions = new float[2 * intervalCount];
        gradientPositions[0] = 0f;
        for (int i = 0; i < intervalCount - 1; i++) {
            int color = startColors[i];
            float position = endColors[i];
            int index = i * 2;
            gradientColors[index] = color;
            gradientColors[index + 1] = color;
            gradientPositions[index + 1] = position;
            gradientPositions[index + 2] = position;
        }
        // The last segment always ends at 1.
        gradientColors[gradientColors.length - 2] = colors;
        gradientColors[gradientColors.length - 1] = colors;
        gradientPositions[gradientPositions.length - 1] = 1f;
        return new LinearGradient(x0, y0, x1, y1, gradientColors, gradientPositions, tileMode);
    }


    /**
     * Util for creating segmented LinearGradient.
     *
     * @param colorAndPositions gradient start color and position
     * @param total total gradient position
     * @param lastColor gradient last color
     * @param x0 start x
     * @param y0 start y
     * @param x1 end x
     * @param y1 end y
     * @param tileMode cycle mode
     * @return linear gradient
     */
    public static LinearGradient newSegmentedBar(int[] colorAndPositions, int total, int lastColor,
                                                 float x0, float y0, float x1, float y1,
                                                 Shader.TileMode tileMode) {
        // Entries come in (position, color) pairs. With an odd length, the last entry is ignored.
        int intervalCount = colorAndPositions.length / 2 + 1;
        int[] gradientColors = new int[2 * intervalCount];
        float[] gradientPositions = new float[2 * intervalCount];
        gradientPositions[0] = 0f;
        for (int i = 0; i < intervalCount - 1; i++) {
            int index = i * 2;
            int color = colorAndPositions[index + 1];
            // Positions are scaled by total. Example: {30,A,70,B} with total 100 gives stops at
            // 0.3 and 0.7. A total of zero gives non-finite positions.
            float position = colorAndPositions[index] / (float) total;
            gradientColors[index] = color;
            gradientColors[index + 1] = color;
            gradientPositions[index + 1] = position;
            gradientPositions[index + 2] = position;
        }
        gradientColors[gradientColors.length - 2] = lastColor;
        gradientColors[gradientColors.length - 1] = lastColor;
        gradientPositions[gradientPositions.length - 1] = 1f;

        return new LinearGradient(x0, y0, x1, y1, gradientColors, gradientPositions, tileMode);
    }

}
