/*
 * Converts an android.media.Image into JPEG bytes. JPEG images are copied directly from their
 * first plane. YUV_420_888 images are first packed into an NV21-style buffer and then encoded
 * through YuvImage at quality 100. Any other format raises a RuntimeException.
 */
package me.ele.scan.camera.config;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Image utility methods.
 */
public final class Images {

    private Images() {
        // Throwing here also blocks creating an instance through reflection.
        throw new AssertionError("No Images instances for you!");
    }

    public static byte[] toJpegBytes(@NonNull Image image)
            throws UnsupportedOperationException {
        if (image.getFormat() == ImageFormat.JPEG) {
            final ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            // Sizes the copy by the buffer's capacity, so the whole first plane buffer is read,
            // not just its remaining bytes.
            byte[] bytes = new byte[buffer.capacity()];
            buffer.get(bytes);
            return bytes;
        } else if (image.getFormat() == ImageFormat.YUV_420_888) {
            return nv21ToJpeg(yuvToNv21Bytes(image), image.getWidth(), image.getHeight());
        }
        // Reached for every format other than JPEG and YUV_420_888.
        throw new RuntimeException("Unsupported image format!");
    }

    // Concatenates the Y plane and the V plane into one buffer.
    private static byte[] yuvToNv21Bytes(@NonNull Image imageIn) {
        final ByteBuffer bufferY = imageIn.getPlanes()[0].getBuffer();
        final ByteBuffer bufferV = imageIn.getPlanes()[2].getBuffer();
        // remaining() counts from each buffer's current position, and the get calls below advance
        // those positions.
        final int remainingY = bufferY.remaining();
        final int remainingV = bufferV.remaining();
        final int numBytes = remainingY + remainingV;
        final byte[] data = new byte[numBytes];
        int currentPos = 0;
        bufferY.get(data, currentPos, remainingY);
        currentPos += remainingY;
        bufferV.get(data, currentPos, remainingV);
        return data;
    }

    private static byte[] nv21ToJpeg(byte[] nv21, int width, int height) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final int quality = 100;
        // The null strides argument lets YuvImage use default row strides for the given width. The
        // full-frame Rect passed to compressToJpeg then encodes the whole image.
        YuvImage yuv = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        yuv.compressToJpeg(new Rect(0, 0, width, height), quality, out);
        return out.toByteArray();
    }
}
