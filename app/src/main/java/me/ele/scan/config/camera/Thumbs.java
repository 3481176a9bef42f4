/*
 * Shrinks images until their encoded size falls below a byte threshold. Input bytes are decoded
 * with BitmapFactory only when they already reach the threshold. shrinkBitmap then compresses the
 * bitmap at full size; while the result is still too large, it scales the image down with
 * ThumbnailUtils and re-encodes it. Each pass is sized from the original dimensions and from how
 * far the previous pass overshot. compressBitmap is the shared encoder, and any decode, scale or
 * encode failure comes back as null. Progress is logged at verbose level through ScanLog under the
 * "Thumbs" tag.
 */
package me.ele.scan.config.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;

import me.ele.scan.log.LogItem;
import me.ele.scan.log.ScanLog;

public final class Thumbs {
	/**
	 * Hook checked at the top of every method in this class; when accepted for a key, the call is
	 * forwarded to it.
	 */
	private static transient IpChange $ipChange;
	private static final boolean ENABLED = true;
	private static final String TAG = "Thumbs";

	@Nullable
	public static byte[] shrinkBytes(@NonNull byte[] bytes, int threshold) {
		IpChange $ipChange = Thumbs.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "102846")) {
			return (byte[]) $ipChange.ipc$dispatch("102846", new Object[]{bytes, threshold});
		}
		return decodeAndShrink(bytes, threshold, Bitmap.CompressFormat.PNG, 100);
	}

	/**
	 * Returns bytes itself, not a copy, when it is shorter than threshold, and in that case skips
	 * decoding. Returns null when the data cannot be decoded. With a threshold of 0 or below the
	 * length test never passes, so the image is always decoded and re-encoded once at full size.
	 */
	@Nullable
	public static byte[] decodeAndShrink(@NonNull byte[] bytes,
										 int threshold,
										 Bitmap.CompressFormat format,
										 int quality) {
		IpChange $ipChange = Thumbs.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "102857")) {
			return (byte[]) $ipChange.ipc$dispatch("102857", new Object[]{bytes, threshold, format, quality});
		}
		if (bytes.length < threshold) {
			return bytes;
		}
		Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if (bmp == null) {
			return null;
		}
		return shrinkBitmap(bmp, threshold, format, quality);
	}


	/**
	 * The caller keeps ownership of bmp: it is only read, never recycled here. Only the scaled
	 * copies made in the loop are recycled.
	 */
	@Nullable
	public static byte[] shrinkBitmap(@NonNull Bitmap bmp,
									  int threshold,
									  Bitmap.CompressFormat format,
									  int quality) {
		IpChange $ipChange = Thumbs.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "102875")) {
			return (byte[]) $ipChange.ipc$dispatch("102875", new Object[]{bmp, threshold, format, quality});
		}

		logVerbose("shrink", new LogItem[]{
				LogItem.of("bmp", bmp),
				LogItem.of("bmp.getByteCount", bmp.getByteCount()),
				LogItem.of("bmp.getRowBytes", bmp.getRowBytes()),
				LogItem.of("bmp.getHeight", bmp.getHeight()),
				LogItem.of("threshold", threshold),
				LogItem.of("format", format),
				LogItem.of("quality", quality)});

		byte[] bytes = compressBitmap(bmp, format, quality);
		if (bytes == null) {
			logError("shrink", "---bytes---is-null---");
			return null;
		}
		logDebug("shrink", "---original---bytes.length-------" + bytes.length);
		// A threshold of 0 or below turns shrinking off and returns the full-size encoding.
		if (threshold <= 0) {
			return bytes;
		}
		if (bytes.length < threshold) {
			return bytes;
		}

		int originalW = bmp.getWidth();
		int originalH = bmp.getHeight();
		logDebug("shrink", "---original---width--------------" + originalW);
		logDebug("shrink", "---original---height-------------" + originalH);
		int count = 0;
		// i is the area divisor: each pass scales both sides by 1 / sqrt(i)
		for (int i = 2; bytes.length >= threshold; ) {
			count++;
			logDebug("shrink", "---shrunken---count--------------" + count);
			logDebug("shrink", "---shrunken---threshold----------" + threshold);
			double times1 = 1d * bytes.length / threshold;
			logDebug("shrink", "---shrunken---times1-------------" + times1);
			logDebug("shrink", "---shrunken---i------------------" + i);
			// With i = 2, a 1000x800 image becomes 707x566, about half the area.
			double ratio = 1d / Math.sqrt(i);
			int shrunkenW = Long.valueOf(Math.round(originalW * ratio)).intValue();
			int shrunkenH = Long.valueOf(Math.round(originalH * ratio)).intValue();
			logDebug("shrink", "---shrunken---ratio--------------" + ratio);
			logDebug("shrink", "---shrunken---shrunkenW----------" + shrunkenW);
			logDebug("shrink", "---shrunken---shrunkenH----------" + shrunkenH);
			// Every pass scales from the original bmp, not from the previous pass's output, so
			// rounding loss does not build up across passes.
			Bitmap shrunkenBmp = ThumbnailUtils.extractThumbnail(bmp, shrunkenW, shrunkenH);
			if (shrunkenBmp == null) {
				return null;
			}
			bytes = compressBitmap(shrunkenBmp, format, quality);
			// Recycled as soon as it is encoded, because only its bytes are kept. This happens
			// before the null check, so a failed encode still frees the bitmap.
			shrunkenBmp.recycle();
			if (bytes == null) {
				return null;
			}
			logDebug("shrink", "---shrunken---bytes.length-------" + bytes.length);
			double times2 = 1d * bytes.length / threshold;
			logDebug("shrink", "---shrunken---times2-------------" + times2);
			// The divisor grows in proportion to the overshoot. If the pass with i = 2 yields
			// 150000 bytes against a 100000 threshold, times2 is 1.5 and i becomes 3 + 1 = 4, so
			// the next pass is 500x400. Both branches raise i by at least one. The else branch
			// only matters when the size equals threshold exactly; below it, the loop ends anyway.
			if (times2 > 1) {
				i = Double.valueOf(i * times2).intValue() + 1;
			} else {
				i = i + 1;
			}
			logDebug("shrink", "---shrunken---i------------------" + i);
		}
		return bytes;
	}

	@Nullable
	public static byte[] compressBitmap(@NonNull final Bitmap bmp, final Bitmap.CompressFormat format, final int quality) {
		IpChange $ipChange = Thumbs.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "102823")) {
			return (byte[]) $ipChange.ipc$dispatch("102823", new Object[]{bmp, format, quality});
		}
		logVerbose("getBytes", new LogItem[]{
				LogItem.of("bmp", bmp),
				LogItem.of("bmp.getByteCount", bmp.getByteCount()),
				LogItem.of("bmp.getRowBytes", bmp.getRowBytes()),
				LogItem.of("bmp.getHeight", bmp.getHeight())});

		ByteArrayOutputStream os = null;
		try {
			os = new ByteArrayOutputStream();
			bmp.compress(format, quality, os);
			os.flush();
			return os.toByteArray();
		} catch (Throwable e) {
			logError("getBytes", "---[bytes]---compressError---" + e);
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (Throwable e) {
				logError("getBytes", "---[bytes]---closeError---" + e);
			}
		}
		return null;
	}

	private static void logError(String method, @NonNull String message) {
		IpChange $ipChange = Thumbs.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "102839")) {
			$ipChange.ipc$dispatch("102839", new Object[]{method, message});
			return;
		}
		ScanLog.error(TAG, method, message);
	}

	/**
	 * Writes a plain message at verbose level through ScanLog.verbose, the same level the
	 * logVerbose overloads use.
	 */
	private static void logDebug(String method, @NonNull String message) {
		IpChange $ipChange = Thumbs.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "102843")) {
			$ipChange.ipc$dispatch("102843", new Object[]{method, message});
			return;
		}
		ScanLog.verbose(TAG, method, message);
	}

	public static void logVerbose(String method, LogItem... items) {
		IpChange $ipChange = Thumbs.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "102811")) {
			$ipChange.ipc$dispatch("102811", new Object[]{method, items});
			return;
		}
		ScanLog.verbose(TAG, method, items);
	}

	public static void logVerbose(String method, final LogItem item, final LogItem... items) {
		IpChange $ipChange = Thumbs.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "102889")) {
			$ipChange.ipc$dispatch("102889", new Object[]{method, item, items});
			return;
		}
		ScanLog.verbose(TAG, method, item, items);
	}
}
