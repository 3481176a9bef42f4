/*
 * Converts detected face geometry into a flat array of normalized 2D landmarks. fromFaceData
 * reuses the caller's array when its length already fits, and fills 106 x,y pairs per face through
 * getLandmark. It then scales x by width and y by height, flipping y so the origin sits at the
 * bottom.
 */
package com.taobao.android.alimedia.util;

import androidx.annotation.Nullable;

import com.taobao.android.alimedia.processor.GeometryData;
import com.taobao.android.face3d.FaceDataLayout;

import java.nio.FloatBuffer;

public class FaceDataUtil {
    @Nullable
    public static float[] fromFaceData(@Nullable GeometryData<FaceDataLayout> data, @Nullable float[] in, int width, int height) {
        if (data == null || data.count == 0) {
            return null;
        }

        // For example, two faces give 2 * 106 * 2 = 424 floats.
        int size = data.count * Constants.LANDMARK_106 * 2; // 需要 * 2，输出的是二维点坐标

        if (in == null || in.length != size) {
            in = new float[size];
        }

        for (int i = 0, count = data.count; i < count; ++i) {

            // Face i starts at float i * 212 in the output.
            getLandmark(data, i, in, i*Constants.LANDMARK_106*2, Constants.LANDMARK_106*2);
        }

        normalizeBottomOrigin(in, width, height);

        return in;
    }

    private static void normalizeBottomOrigin(float [] in, int width, int height) {
        for (int i = 0; i < in.length; i += 2) {
            in[i + 0] /= width;

            // 翻转
            in[i + 1] = 1.0f - in[i + 1] / height;
        }
    }

    public static void getLandmark(GeometryData<FaceDataLayout> data, int index, float [] landmarks, int offset, int size) {

        // Layout values are byte offsets: each face record is stride bytes long, and its landmarks
        // begin landmark bytes into it, so the sum is divided by 4 below to get a float index.
        int position = index * data.layout.stride + data.layout.landmark;

        FloatBuffer buffer = data.data.asFloatBuffer();
        buffer.position(position / Constants.BYTES_PER_FLOAT);

        buffer.get(landmarks, offset, size);
    }
}
