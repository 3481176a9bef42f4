/*
 * Decodes image bytes and hands the result to an ImageView through a main-thread handler.
 * loadImage picks a path: a GifView gets the raw bytes, a header detected as "png" goes to
 * setWebpImage, an animated extended WebP goes to setImageWithDecoder, and everything else is
 * decoded as an RGB_565 bitmap. setWebpImage and setImageWithDecoder both fall back to
 * setBitmapImage when their own route does not apply. Decoding in these methods runs on the
 * caller's thread; only the calls that set the view are posted.
 */
package com.lorradex.drawable;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.anim.AnimatedBufferDrawable;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bitmap.BitmapDecoder;
import com.lorradex.cul.GifView;
import com.lorradex.handler.MagexPageContract;
import com.lorradex.handler.MainHandler2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;

@VersionInfo(value = {0, 1, 452, 67})
public class ImageLoader2 {
    // Static handler checked first in each method; when AndroidInstantRuntime.support accepts it
    // for the key, ipc$dispatch runs instead of the body.
    private static transient IpChange $ipChange;
    // FourCC of the WebP extended-format chunk, compared against the bytes that follow the RIFF
    // header.
    public static final byte[] VP8X_CHUNK = toAsciiBytes("VP8X");

    // Encodes with the ASCII charset; if that charset is reported unsupported the result is a
    // one-byte array instead.
    private static byte[] toAsciiBytes(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221947")) {
            Object[] objArr = {str};
            return (byte[]) change.ipc$dispatch("221947", objArr);
        }
        try {
            return str.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            return new byte[1];
        }
    }

    // Chooses by AnimationChecker: bytes it reports as animated are decoded into an
    // AnimatedBufferDrawable, other bytes take the bitmap path.
    private static void setWebpImage(final ImageView imageView, byte[] bytes, int imageWidth, int imageHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221925")) {
            Object[] objArr = {imageView, bytes, Integer.valueOf(imageWidth), Integer.valueOf(imageHeight)};
            change.ipc$dispatch("221925", objArr);
        } else if (isWebp(bytes)) {
            final AnimatedBufferDrawable animated = AnimatedBufferDrawable.decode(ByteBuffer.wrap(bytes));
            // The decode above has already run on the calling thread; only attaching the drawable
            // is posted, because views must be changed on the UI thread.
            MainHandler2.getMainHandler().post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "221814")) {
                        Object[] objArr = {this};
                        change.ipc$dispatch("221814", objArr);
                        return;
                    }
                    imageView.setImageDrawable(animated);
                }
            });
        } else {
            setBitmapImage(imageView, bytes, imageWidth, imageHeight);
        }
    }

    // Null or empty arrays return false without calling AnimationChecker.
    public static boolean isWebp(byte[] bytes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221952")) {
            Object[] objArr = {bytes};
            return ((Boolean) change.ipc$dispatch("221952", objArr)).booleanValue();
        } else if (bytes == null || bytes.length <= 0) {
            return false;
        } else {
            return AnimationChecker.isAnimated(bytes);
        }
    }

    // The decoder receives the requested size twice plus the view's scale type; if decode returns
    // null, nothing is posted and the view keeps its current content.
    private static void setBitmapImage(final ImageView imageView, byte[] bytes, int imageWidth, int imageHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221881")) {
            Object[] objArr = {imageView, bytes, Integer.valueOf(imageWidth), Integer.valueOf(imageHeight)};
            change.ipc$dispatch("221881", objArr);
            return;
        }
        // RGB_565 stores two bytes per pixel and has no alpha channel, so transparent areas do not
        // survive this path.
        final Bitmap bitmap = new BitmapDecoder(imageWidth, imageHeight, imageView.getScaleType(), Bitmap.Config.RGB_565, imageWidth, imageHeight).decode(bytes);
        if (bitmap != null) {
            MainHandler2.getMainHandler().post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "221763")) {
                        Object[] objArr = {this};
                        change.ipc$dispatch("221763", objArr);
                        return;
                    }
                    imageView.setImageBitmap(bitmap);
                }
            });
        }
    }

    // On API 28 and above ImageDecoder builds a Drawable, which for animated input is an
    // AnimatedImageDrawable; below 28 the bitmap path runs instead, without animation.
    public static void setImageWithDecoder(final ImageView imageView, byte[] bytes, int imageWidth, int imageHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221957")) {
            Object[] objArr = {imageView, bytes, Integer.valueOf(imageWidth), Integer.valueOf(imageHeight)};
            change.ipc$dispatch("221957", objArr);
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        if (Build.VERSION.SDK_INT >= 28) {
            ImageDecoder.Source source = ImageDecoder.createSource(buffer);
            try {
                final Drawable decoded = ImageDecoder.decodeDrawable(source);
                MainHandler2.getMainHandler().post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "221857")) {
                            Object[] objArr = {this};
                            change.ipc$dispatch("221857", objArr);
                            return;
                        }
                        // An AnimatedImageDrawable does not play until start() is called, so it is
                        // started before being attached.
                        if (decoded instanceof AnimatedImageDrawable) {
                            ((AnimatedImageDrawable) decoded).start();
                        }
                        imageView.setImageDrawable(decoded);
                    }
                });
            } catch (IOException e) {
            }
        } else {
            setBitmapImage(imageView, bytes, imageWidth, imageHeight);
        }
    }

    // Entry point; any Throwable from detection or decoding is caught here and its message read
    // but discarded, so a failed load leaves the view unchanged.
    public static void loadImage(ImageView imageView, byte[] bytes, int imageWidth, int imageHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221906")) {
            Object[] objArr = {imageView, bytes, Integer.valueOf(imageWidth), Integer.valueOf(imageHeight)};
            change.ipc$dispatch("221906", objArr);
            return;
        }
        try {
            // Order matters: a GifView takes the bytes before any format check, and the header
            // copy spans MagexPageContract.getHeaderLength() bytes, zero-padded by copyOfRange
            // when the array is shorter.
            if (imageView instanceof GifView) {
                ((GifView) imageView).setData(bytes, false);
            } else if (TextUtils.equals("png", MagexPageContract.detectFormat(Arrays.copyOfRange(bytes, 0, MagexPageContract.getHeaderLength())))) {
                setWebpImage(imageView, bytes, imageWidth, imageHeight);
            } else if (isExtendedWebp(bytes, 0)) {
                setImageWithDecoder(imageView, bytes, imageWidth, imageHeight);
            } else {
                setBitmapImage(imageView, bytes, imageWidth, imageHeight);
            }
        } catch (Throwable th) {
            th.getMessage();
        }
    }

    // Reads a RIFF/WebP layout starting at offset: the chunk tag at offset+12 must be VP8X and the
    // flags byte at offset+20 must have the value-2 bit set. Example at offset 0: a 30-byte array
    // with "VP8X" at 12..15 and 0x02 at 20 gives true; a 20-byte array returns false at the length
    // check.
    public static boolean isExtendedWebp(byte[] bytes, int offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221986")) {
            Object[] objArr = {bytes, Integer.valueOf(offset)};
            return ((Boolean) change.ipc$dispatch("221986", objArr)).booleanValue();
        }
        try {
            boolean isVp8xChunk = matchBytesAt(bytes, offset + 12, VP8X_CHUNK);
            int offset2 = offset + 20;
            if (bytes.length <= offset2) {
                return false;
            }
            // Bit 1 of the VP8X flags byte marks an animated image
            boolean isAnimationFlagSet = (bytes[offset2] & 2) == 2;
            if (!isVp8xChunk || !isAnimationFlagSet) {
                return false;
            }
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    // Compares pattern against original starting at offset; returns false when either is null or
    // the pattern would run past the end. Example: a 4-byte pattern at offset 12 needs at least 16
    // bytes.
    private static boolean matchBytesAt(byte[] original, int offset, byte[] pattern) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222004")) {
            Object[] objArr = {original, Integer.valueOf(offset), pattern};
            return ((Boolean) change.ipc$dispatch("222004", objArr)).booleanValue();
        } else if (pattern == null || original == null || pattern.length + offset > original.length) {
            return false;
        } else {
            for (int i = 0; i < pattern.length; i++) {
                if (original[i + offset] != pattern[i]) {
                    return false;
                }
            }
            return true;
        }
    }
}
