/*
 * Turns a string into a barcode bitmap with ZXing. encodeQrCode and encodeCode128 pick the format
 * and delegate to encodeBitmap, which asks MultiFormatWriter for a bit matrix. It paints set cells
 * opaque black and the rest in the background color. Encoding errors and unsupported formats
 * return null after the stack trace is printed, so callers must check the result.
 */
package me.ele.epaycodelib;

import android.graphics.Bitmap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QrCodeEncoder {
    private static transient IpChange $ipChange;
    public static final Map<EncodeHintType, Object> encodeHints = new EnumMap<>(EncodeHintType.class);
    /**
     * ARGB ints: opaque black, opaque white (which is -1 as a signed int) and fully transparent 0.
     */
    public static final int blackColor = 0xff000000;
    public static final int whiteColor = 0xffffffff;
    public static final int transparentColor = 0x00000000;

    static {
        // Filled once at class load: UTF-8 text, error-correction level L (the lowest of ZXing's
        // four levels) and a zero margin.
        encodeHints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        encodeHints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        encodeHints.put(EncodeHintType.MARGIN, 0);
    }

    public static final Bitmap encodeQrCode(final String qrCode, final int widthPx, final int heightPx) {
        final IpChange $ipChange = QrCodeEncoder.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27991")) {
            return (Bitmap) $ipChange.ipc$dispatch("27991", new Object[]{qrCode, widthPx, heightPx});
        }
        // whiteColor is -1 as an int, so encodeBitmap treats it as <= 0 and draws the code on a
        // transparent background, not a white one. The same holds for encodeCode128.
        final Bitmap bitmap = encodeBitmap(qrCode, BarcodeFormat.QR_CODE, widthPx, heightPx, whiteColor);
        return bitmap;
    }

    public static final Bitmap encodeCode128(final String qrCode, final int widthPx, final int heightPx) {
        final IpChange $ipChange = QrCodeEncoder.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27939")) {
            return (Bitmap) $ipChange.ipc$dispatch("27939", new Object[]{qrCode, widthPx, heightPx});
        }
        final Bitmap bitmap = encodeBitmap(qrCode, BarcodeFormat.CODE_128, widthPx, heightPx, whiteColor);
        return bitmap;
    }

    public static final Bitmap encodeBitmap(final String contents, final BarcodeFormat format, final int widthPx, final int heightPx, final int backgroundColor) {
        final IpChange $ipChange = QrCodeEncoder.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27959")) {
            return (Bitmap) $ipChange.ipc$dispatch("27959", new Object[]{contents, format, widthPx, heightPx, backgroundColor});
        }
        MultiFormatWriter writer = new MultiFormatWriter();

        BitMatrix matrix = null;
        try {
            matrix = writer.encode(contents, format, widthPx, heightPx);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            // Unsupported format
            e.printStackTrace();
            return null;
        }

        final int blackColor = QrCodeEncoder.blackColor;
        // Any color value <= 0 (including opaque white) falls back to transparent
        final int transparentColor = backgroundColor <= 0 ? QrCodeEncoder.transparentColor : backgroundColor;
        final int codeWidth = matrix.getWidth();
        final int codeHeight = matrix.getHeight();
        // One int per matrix cell, in row-major order: with codeWidth 200, cell x 5, y 2 lands at
        // index 2*200+5 = 405.
        final int[] pixels = new int[codeWidth * codeHeight];
        for (int y = 0; y < codeHeight; y++) {
            int offset = y * codeWidth;
            for (int x = 0; x < codeWidth; x++) {
                pixels[offset + x] = matrix.get(x, y) ? blackColor : transparentColor;
            }
        }

        // ARGB_8888 keeps an alpha channel, which the transparent background needs; a format
        // without alpha could not show it.
        final Bitmap bitmap = Bitmap.createBitmap(codeWidth, codeHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, widthPx, 0, 0, codeWidth, codeHeight);
        return bitmap;
    }

}
