/*
 * Renders text as QR or Code 128 bitmaps with ZXing. Both shortcut methods call encodeBitmap,
 * which encodes the content into a BitMatrix, copies every module into an ARGB pixel array (black
 * where set, background elsewhere), and wraps it in a new Bitmap. Encoding failures give null
 * rather than an exception.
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

public class BarcodeBitmapUtil {

    public final static int colorBlack = 0xff000000;
    public final static int colorWhite = 0xffffffff;
    public final static int colorTransparent = 0x00000000;
    public final static Map<EncodeHintType, Object> encodeHints = new EnumMap<>(EncodeHintType.class);

    static {
        encodeHints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        encodeHints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        encodeHints.put(EncodeHintType.MARGIN, 0);
    }


    public static final Bitmap createQrCode(String codeCont, int reqWidth, int reqHeight) {
        return encodeBitmap(codeCont, BarcodeFormat.QR_CODE, reqWidth, reqHeight, colorWhite);
    }

    public static final Bitmap createCode128(String code, int reqWidth, int reqHeight) {
        return encodeBitmap(code, BarcodeFormat.CODE_128, reqWidth, reqHeight, colorWhite);
    }

    public static final Bitmap encodeBitmap(String codeCont, BarcodeFormat format,
                                            int reqWidth, int reqHeight, int bgColor) {

        MultiFormatWriter writer = new MultiFormatWriter();

        BitMatrix matrix = null;
        try {
            matrix = writer.encode(codeCont, format, reqWidth, reqHeight);
        } catch (WriterException e) {
            e.printStackTrace();
            // Callers must expect null here and when the writer rejects its arguments below, such
            // as empty content.
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }

        int backgroundColor = bgColor > 0 ? bgColor : colorTransparent;
        // Sizes come from the matrix, not reqWidth/reqHeight, because ZXing may return a larger
        // matrix than requested when the code needs more modules.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];

        for (int i = 0; i < height; i++) {
            // Row-major layout: pixel (column z, row i) sits at i*width+z, e.g. width 3, row 2,
            // column 1 gives index 7.
            int offset = i * width;
            for (int z = 0; z < width; z++) {
                pixels[offset + z] = matrix.get(z, i) ? colorBlack : backgroundColor;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Stride equals width because the array holds tightly packed rows with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

}
