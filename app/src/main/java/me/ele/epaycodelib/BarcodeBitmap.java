/*
 * Draws QR and Code 128 barcodes as ARGB_8888 bitmaps with ZXing. MultiFormatWriter encodes the
 * contents into a BitMatrix, and each set module becomes an opaque black pixel while every other
 * pixel takes the background color. Encoding errors are caught and turned into a null return.
 */
package me.ele.epaycodelib;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class BarcodeBitmap {

    public static final int BLACK = 0xFF000000;
    public static final int WHITE = 0xFFFFFFFF;

    public static final int TRANSPARENT = 0x00000000;

    public static final Map<EncodeHintType, Object> HINTS = new EnumMap<>(EncodeHintType.class);

    static {
        HINTS.put(EncodeHintType.CHARACTER_SET, "utf-8");
        HINTS.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        HINTS.put(EncodeHintType.MARGIN, 0);
    }

    public static final Bitmap encodeQrCode(String contents, int codeWidth, int codeHeight) {
        return encodeBitmap(contents, BarcodeFormat.QR_CODE, codeWidth, codeHeight, WHITE);
    }

    public static final Bitmap encodeCode128(String contents, int codeWidth, int codeHeight) {
        return encodeBitmap(contents, BarcodeFormat.CODE_128, codeWidth, codeHeight, WHITE);
    }

    /**
     * Returns null when ZXing rejects the contents, format or size, either with a WriterException
     * or an IllegalArgumentException. The bitmap takes the width and height of the matrix the
     * writer returns, which is not necessarily codeWidth by codeHeight.
     */
    public static final Bitmap encodeBitmap(String contents, BarcodeFormat format, int codeWidth, int codeHeight, int backgroundColor) {
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = writer.encode(contents, format, codeWidth, codeHeight);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        // non-positive colors (including opaque ones) fall back to a transparent background
        if (backgroundColor <= 0) {
            backgroundColor = TRANSPARENT;
        }
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // Pixels are stored row by row, with (x, y) at index y * width + x; in a 100-wide matrix,
        // (3, 2) lands at 203.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ? BLACK : backgroundColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A stride equal to width with offset 0 copies the whole array into the bitmap in a single
        // call.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
