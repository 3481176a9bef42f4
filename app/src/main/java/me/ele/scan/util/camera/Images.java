/*
 * Turns a camera2 Image into JPEG bytes. JPEG images are copied straight out of plane 0.
 * YUV_420_888 images are packed into an NV21 buffer by extractNv21 and encoded by YuvImage at
 * quality 100. Any other format throws.
 */
package me.ele.scan.util.camera;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public final class Images {

    private Images() {
        throw new AssertionError("No Images instances for you!");
    }

    public static byte[] toJpegBytes(Image image) throws UnsupportedOperationException {
        if (image.getFormat() == ImageFormat.JPEG) {
            ByteBuffer byteBuffer = image.getPlanes()[0].getBuffer();
            byte[] byteArray = new byte[byteBuffer.capacity()];
            byteBuffer.get(byteArray);
            return byteArray;
        } else if (image.getFormat() == ImageFormat.YUV_420_888) {
            byte[] nv21Bytes = extractNv21(image);
            return compressNv21ToJpeg(nv21Bytes, image.getWidth(), image.getHeight());
        } else {
            // Other formats, for example PRIVATE, end in this RuntimeException.
            throw new RuntimeException("Unsupported image format!");
        }
    }

    // Copies the Y plane followed by the V plane (read as interleaved VU) into one NV21 buffer
    private static byte[] extractNv21(Image image) {
        ByteBuffer yBuffer = image.getPlanes()[0].getBuffer();
        ByteBuffer vuBuffer = image.getPlanes()[2].getBuffer();
        int ySize = yBuffer.remaining();
        int vuSize = vuBuffer.remaining();
        // The buffer holds all of the Y bytes followed by all of the VU bytes, which is the layout
        // YuvImage expects for NV21.
        byte[] nv21 = new byte[ySize + vuSize];
        yBuffer.get(nv21, 0, ySize);
        vuBuffer.get(nv21, ySize, vuSize);
        return nv21;
    }

    private static byte[] compressNv21ToJpeg(byte[] nv21Bytes, int imageWidth, int imageHeight) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Null strides make YuvImage assume packed rows exactly imageWidth bytes wide.
        YuvImage yuv = new YuvImage(nv21Bytes, ImageFormat.NV21, imageWidth, imageHeight, null);
        // The crop rectangle covers the whole frame, so the full image is encoded at the highest
        // quality, 100.
        yuv.compressToJpeg(new Rect(0, 0, imageWidth, imageHeight), 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }
}
