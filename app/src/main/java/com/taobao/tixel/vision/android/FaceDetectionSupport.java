/*
 * Wraps a single face network inference so that callers get a view over the detections instead of
 * a bare count. The public overloads take a ByteBuffer, with highRes set to false, or a byte
 * array, which is wrapped without copying. Both lead to the private forward, which runs inference
 * into faceInfo and then builds the view over that object's buffer.
 */
package com.taobao.tixel.vision.android;

import com.taobao.android.alinnkit.entity.NativeFaceInfo;
import com.taobao.android.alinnkit.net.FaceDetectionNet;
import com.taobao.taopai.stage.content.ResourceLayout;
import com.taobao.taopai.stage.content.ResourceView;

import java.nio.ByteBuffer;

/**
 * Runs the face network on one camera or picture frame and hands the detections on as a
 * ResourceView over the network's face buffer, one record per face.
 */
public class FaceDetectionSupport {

    /**
     * A single layout, built with the builder's defaults, is shared by every view this class
     * returns.
     */
    private static final ResourceLayout FACE_LAYOUT = new ResourceLayout.Builder().get();

    public static ResourceView forward(FaceDetectionNet net, ByteBuffer image, int format, int rowStride,
                                       int imageHeight, int orientation, int deviceOrientation,
                                       NativeFaceInfo faceInfo) {
        return forward(net, image, format, rowStride, imageHeight, orientation, deviceOrientation, false, faceInfo);
    }

    public static ResourceView forward(FaceDetectionNet net, byte[] image, int format, int rowStride,
                                       int imageHeight, int orientation, int deviceOrientation, boolean highRes,
                                       NativeFaceInfo faceInfo) {
        return forward(net, ByteBuffer.wrap(image), format, rowStride, imageHeight, orientation, deviceOrientation,
            highRes, faceInfo);
    }

    private static ResourceView forward(FaceDetectionNet net, ByteBuffer image, int format, int rowStride,
                                        int imageHeight, int orientation, int deviceOrientation, boolean highRes,
                                        NativeFaceInfo faceInfo) {
        int count = net.inference(image, format, rowStride, imageHeight, orientation, deviceOrientation, highRes, faceInfo);
        // A zero or negative count returns the shared empty view, so any view built here holds at
        // least one record.
        if (count <= 0) {
            return ResourceView.EMPTY;
        }
        // The view spans count records of faceInfo's buffer, read through FACE_LAYOUT.
        return new ResourceView(faceInfo.getByteBuffer(), count, FACE_LAYOUT);
    }
}
