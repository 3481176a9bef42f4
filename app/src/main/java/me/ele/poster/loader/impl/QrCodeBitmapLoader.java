/*
 * Renders a string as a QR code bitmap for the image loader. doLoad completes with null when the
 * content is empty; otherwise it hands generation to a TaskCoordinator task. That task encodes the
 * content with ZXing at high error correction into a square of 148 dp and trims the border to at
 * most 4 cells per side. It then paints each cell as a black or white pixel and completes with the
 * bitmap, or with null on any error.
 */
package me.ele.poster.loader.impl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.ScreenUtil2;
import me.ele.image.loader.BitmapLoader;

public class QrCodeBitmapLoader extends BitmapLoader {
    String content;

    public QrCodeBitmapLoader(String qrcode) {
        tag = "PosterQrCodeImageLoader";
        this.content = qrcode;
    }

    /**
     * 裁掉二维码周围多余的留白，四周最多保留 4 个点
     */
    private static BitMatrix cropMatrix(BitMatrix source) {
        // The rectangle is {left, top, width, height} of the set cells; each side is widened by 4
        // and clamped to the matrix bounds. For example, in a 400-wide matrix with black from x=20
        // to x=379 (width 360), left is 16, right is 384 and newWidth is 368.
        int[] enclosingRectangle = source.getEnclosingRectangle();
        int left = Math.max(enclosingRectangle[0] - 4, 0);
        int top = Math.max(enclosingRectangle[1] - 4, 0);
        int right = Math.min(enclosingRectangle[0] + enclosingRectangle[2] + 4, source.getWidth());
        int bottom = Math.min(enclosingRectangle[1] + enclosingRectangle[3] + 4, source.getHeight());
        int newWidth = right - left;
        int newHeight = bottom - top;

        BitMatrix newBitMatrix = new BitMatrix(newWidth, newHeight);
        newBitMatrix.clear();
        for (int x = 0; x < newWidth; x++) {
            for (int y = 0; y < newHeight; y++) {
                // Target cells are offset by left and top into the source; the clamping above
                // keeps those indexes inside the source.
                if (source.get(x + left, y + top)) {
                    newBitMatrix.set(x, y);
                }
            }
        }
        return newBitMatrix;
    }

    @Override
    public void doLoad() {
        logInfo("load this=" + this + " qrCode=" + content);
        // Null or empty content completes at once with no bitmap.
        if (TextUtils.isEmpty(content)) {
            completeWithBitmap(null);
        } else {
            logInfo("load ECoordinator.execute");
            // Generation and completeWithBitmap happen inside the task, not in doLoad itself.
            TaskCoordinator.execute(() -> generateQrCode());
        }
    }

    private void generateQrCode() {
        logInfo("load ECoordinator.execute runnable impl 0 this=" + this);
        Bitmap bitmap = null;
        long pre = SystemClock.elapsedRealtime();
        // This is a pixel size; the encoder scales the code up to fill it, and cropping then
        // shrinks the result.
        int qrSize = ScreenUtil2.dpToPxDirect(148.0f);

        try {
            logInfo("load ECoordinator.execute runnable impl 1");
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Any padding beyond 4 cells, including extra space left by the scaling, is removed by
            // cropMatrix anyway.
            hints.put(EncodeHintType.MARGIN, 2);

            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, qrSize, qrSize, hints);
            logInfo("load ECoordinator.execute runnable impl 2");
            BitMatrix bitMatrixNew = cropMatrix(bitMatrix);

            // Each matrix cell becomes exactly one pixel, so the bitmap has the cropped matrix's
            // size.
            bitmap = Bitmap.createBitmap(bitMatrixNew.getWidth(), bitMatrixNew.getHeight(), Bitmap.Config.ARGB_8888);
            for (int x = 0; x < bitMatrixNew.getWidth(); x++) {
                for (int y = 0; y < bitMatrixNew.getHeight(); y++) {
                    bitmap.setPixel(x, y, bitMatrixNew.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            logInfo("load ECoordinator.execute runnable impl 3");
            completeWithBitmap(bitmap);
            logInfo("load ECoordinator.execute runnable impl 4");
        } catch (Throwable t) {
            logError("load ECoordinator.execute runnable impl error, e=" + t);
            completeWithBitmap(null);
        }
        long now = SystemClock.elapsedRealtime();
        logInfo("load ECoordinator.execute runnable impl 5 -cost-ms-is---" + (now - pre));
    }
}
