/*
 * Turns a text into a square black-and-white QR code bitmap and hands it to BitmapLoader2 through
 * onBitmapLoaded. onLoad replies with null at once for empty content; otherwise it queues
 * generateQrCode on TaskExecutor2. generateQrCode encodes at 148dp, trims the white border to a
 * fixed margin with cropMatrix, and paints the pixels. Each call ends in one onBitmapLoaded, with
 * null on any failure.
 */
package me.ele.poster.bitmap;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.debug.TaskExecutor2;
import me.ele.base.utils.ScreenUtils2;
import me.ele.b.result.BitmapLoader2;

public class QrCodeImageLoader extends BitmapLoader2 {

    String qrCode;

    /**
     * Null or empty content is accepted here; it only results in a null bitmap once loading
     * starts.
     */
    public QrCodeImageLoader(String qrCode) {
        super();
        logTag = "PosterQrCodeImageLoader";
        this.qrCode = qrCode;
    }

    @Override
    public void onLoad() {
        logInfo("load this=" + this + " qrCode=" + qrCode);
        // This path calls back on the caller's thread and schedules no work.
        if (TextUtils.isEmpty(qrCode)) {
            onBitmapLoaded((Bitmap) null);
            return;
        }
        logInfo("load ECoordinator.execute");
        TaskExecutor2.execute(() -> generateQrCode());
    }

    private void generateQrCode() {
        logInfo("load ECoordinator.execute runnable impl 0 this=" + this);
        long startMillis = SystemClock.elapsedRealtime();
        // This is the requested side length; after cropping, the bitmap can only be equal or
        // smaller.
        int size = ScreenUtils2.dp2pxRounded(148.0F);// 二维码图边长
        try {
            logInfo("load ECoordinator.execute runnable impl 1");
            Map<EncodeHintType, Object> hintMap = new HashMap<>();
            hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 编码
            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 容错
            hintMap.put(EncodeHintType.MARGIN, 2); // 二维码白边
            // An encoding failure throws here and is turned into a null bitmap by the catch below.
            BitMatrix matrix = new QRCodeWriter().encode(qrCode, BarcodeFormat.QR_CODE, size, size, hintMap);
            logInfo("load ECoordinator.execute runnable impl 2");
            BitMatrix croppedMatrix = cropMatrix(matrix);
            Bitmap bitmap = Bitmap.createBitmap(croppedMatrix.getWidth(), croppedMatrix.getHeight(), Bitmap.Config.ARGB_8888);
            for (int x = 0; x < croppedMatrix.getWidth(); x++) {
                for (int y = 0; y < croppedMatrix.getHeight(); y++) {
                    // Set modules become opaque black and all others opaque white, so the bitmap
                    // has no transparent pixels.
                    bitmap.setPixel(x, y, croppedMatrix.get(x, y) ? 0xff000000 : 0xffffffff);
                }
            }
            logInfo("load ECoordinator.execute runnable impl 3");
            onBitmapLoaded(bitmap);
            logInfo("load ECoordinator.execute runnable impl 4");
        } catch (Throwable e) {
            logError("load ECoordinator.execute runnable impl error, e=" + e);
            onBitmapLoaded((Bitmap) null);
        }

        logInfo("load ECoordinator.execute runnable impl 5 -cost-ms-is---" + (SystemClock.elapsedRealtime() - startMillis));

    }

    // Crops the matrix to the code's enclosing rectangle plus a small margin
    private static BitMatrix cropMatrix(BitMatrix matrix) {
        int margin = 4;
        // The array holds left, top, width and height of the set bits; for a 400-wide matrix with
        // 20, 20, 360, 360 it gives left 16, right 384, width 368.
        int[] rect = matrix.getEnclosingRectangle();
        int left = Math.max(rect[0] - margin, 0);
        int top = Math.max(rect[1] - margin, 0);
        int right = Math.min(rect[0] + rect[2] + margin, matrix.getWidth());
        int bottom = Math.min(rect[1] + rect[3] + margin, matrix.getHeight());
        BitMatrix newMatrix = new BitMatrix(right - left, bottom - top);
        newMatrix.clear();
        for (int x = 0; x < newMatrix.getWidth(); x++) {
            for (int y = 0; y < newMatrix.getHeight(); y++) {
                if (matrix.get(x + left, y + top)) {
                    newMatrix.set(x, y);
                }
            }
        }
        return newMatrix;
    }

}
