/*
 * Stand-in for the inference kit's face detection network (FaceDetectionNet), a native engine
 * that is not rebuilt here. Loading a network always fails, as it does on a device without the
 * kit's model, so callers run without face detection.
 */
package com.taobao.android.alinnkit.net;

import android.content.Context;

import com.taobao.android.alinnkit.entity.NativeFaceInfo;
import com.taobao.android.alinnkit.intf.NetPreparedListener;

import java.nio.ByteBuffer;

public class FaceDetectionNet {

    public enum FaceDetectMode { MOBILE_DETECT_MODE_IMAGE, MOBILE_DETECT_MODE_VIDEO }

    public static class FaceCreateConfig {
        public FaceDetectMode mode = FaceDetectMode.MOBILE_DETECT_MODE_IMAGE;
        public boolean supportFace240Points;
        public boolean supportEyeballs;
        public boolean supportSmile;
        public boolean supportAttribute;
    }

    private FaceDetectionNet() {
    }

    public static void prepareFaceNet(Context context, FaceCreateConfig config, String authCode,
                                      NetPreparedListener<FaceDetectionNet> listener) {
        listener.onFailed(new UnsupportedOperationException("face detection network is not available"));
    }

    public void setSmoothThreshold(float threshold) {
    }

    /** Detects faces in the image and writes them into out; returns the number of faces. */
    public int inference(ByteBuffer image, int format, int rowStride, int height, int orientation,
                         int deviceOrientation, boolean highRes, NativeFaceInfo out) {
        throw new UnsupportedOperationException("face detection network is not available");
    }

    public void release() {
    }
}
