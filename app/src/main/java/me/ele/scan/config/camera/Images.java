/*
 * Converts a camera2 Image into JPEG bytes. A JPEG image has its single plane copied out directly.
 * A YUV_420_888 image is packed into an NV21 array by yuvPlanesToNv21, then encoded at quality 100
 * over the full frame by nv21ToJpeg, using the image's own width and height. Any other format
 * throws a RuntimeException.
 */
package me.ele.scan.config.camera;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public final class Images {
	private static transient IpChange $ipChange;

	private Images() {throw new AssertionError("No Images instances for you!");}

	public static byte[] imageToJpegBytes(Image img) throws UnsupportedOperationException {
		IpChange $ipChange = Images.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "102805")) {
			return (byte[]) $ipChange.ipc$dispatch("102805", new Object[]{img});
		}
		byte[] nv21Bytes;
		if (img.getFormat() == ImageFormat.JPEG) {
			final Image.Plane[] planes = img.getPlanes();
			ByteBuffer buffer = planes[0].getBuffer();
			// Sizing the copy by capacity expects the buffer to start at position 0 and to hold
			// exactly the encoded data.
			byte[] bytes = new byte[buffer.capacity()];
			buffer.get(bytes);
			return bytes;
		} else if (img.getFormat() == ImageFormat.YUV_420_888) {
			nv21Bytes = yuvPlanesToNv21(img);
		} else {
			throw new RuntimeException("Unsupported image format!");
		}
		return nv21ToJpeg(nv21Bytes, img.getWidth(), img.getHeight());
	}

	private static byte[] yuvPlanesToNv21(Image img) {
		IpChange $ipChange = Images.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "102840")) {
			return (byte[]) $ipChange.ipc$dispatch("102840", new Object[]{img});
		}
		Image.Plane[] planes = img.getPlanes();
		ByteBuffer yPlane = planes[0].getBuffer();
		// Plane 0 is luma and plane 2 is V. Copying plane 2 straight after luma gives NV21's
		// interleaved VU layout only when that buffer already holds V and U interleaved with no
		// row padding, because no row or pixel strides are read here.
		ByteBuffer uvPlane = planes[2].getBuffer();
		int ySize = yPlane.remaining();
		int uvSize = uvPlane.remaining();

		byte[] nv21 = new byte[ySize + uvSize];

		yPlane.get(nv21, 0, ySize);
		uvPlane.get(nv21, ySize, uvSize);
		return nv21;
	}

	private static byte[] nv21ToJpeg(byte[] nv21, int w, int h) {
		IpChange $ipChange = Images.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "102826")) {
			return (byte[]) $ipChange.ipc$dispatch("102826", new Object[]{nv21, w, h});
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, w, h, null);
		yuvImage.compressToJpeg(new Rect(0, 0, w, h), 100, out);
		return out.toByteArray();
	}
}
