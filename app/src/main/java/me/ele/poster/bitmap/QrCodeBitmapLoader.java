/*
 * Renders the given text as a QR-code bitmap for a poster and delivers it through onBitmapLoaded.
 * doLoad reports null at once for empty text. Otherwise it runs generateQrCode through
 * TaskCoordinator. That method encodes the text at about 148 dp with ZXing and narrows the margin
 * with trimQuietZone. It then paints each matrix cell black or white into an ARGB_8888 bitmap, and
 * reports null if anything throws.
 */
package me.ele.poster.bitmap;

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
import me.ele.poster.base.BitmapLoader;

public class QrCodeBitmapLoader extends BitmapLoader {

    /**
     * Text to encode; null or empty yields a null bitmap rather than an encoding attempt.
     */
    String content;

    public QrCodeBitmapLoader(String content) {
        this.logTag = "PosterQrCodeImageLoader";
        this.content = content;
    }

    /**
     * Crops the matrix to the enclosing rectangle of its set bits, keeping a
     * padding of 4 modules on each side, clamped to the matrix bounds.
     *
     * @param original The original QR-code matrix.
     * @return The cropped QR-code matrix.
     */
    private static BitMatrix trimQuietZone(BitMatrix original) {
        int padding = 4;
        int[] rectangle = original.getEnclosingRectangle();
        int left = Math.max(rectangle[0] - padding, 0);
        int top = Math.max(rectangle[1] - padding, 0);
        // getEnclosingRectangle gives {left, top, width, height} of the set bits, so this is the
        // right edge plus padding. For example, {10, 10, 100, 100} in a 120x120 matrix gives left
        // 6, right 114 and width 108, while a rectangle starting at x 2 clamps left to 0.
        int accurateWidth = rectangle[0] + rectangle[2] + padding;
        if (accurateWidth > original.getWidth()) {
            accurateWidth = original.getWidth();
        }
        int width = accurateWidth - left;
        int accurateHeight = rectangle[1] + rectangle[3] + padding;
        if (accurateHeight > original.getHeight()) {
            accurateHeight = original.getHeight();
        }
        int height = accurateHeight - top;
        BitMatrix result = new BitMatrix(width, height);
        result.clear();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (original.get(x + left, y + top)) {
                    result.set(x, y);
                }
            }
        }
        return result;
    }

    @Override
    public void doLoad() {
        logInfo("load this=" + this + " qrCode=" + content);
        // The empty case is answered synchronously, without scheduling any task.
        if (TextUtils.isEmpty(content)) {
            onBitmapLoaded(null);
            return;
        }
        logInfo("load ECoordinator.execute");
        final QrCodeBitmapLoader that = this;
        // Encoding and the per-pixel loop run inside the TaskCoordinator task, so onBitmapLoaded
        // is called from there rather than from doLoad.
        TaskCoordinator.execute(() -> that.generateQrCode());
    }

    private void generateQrCode() {
        logInfo("load ECoordinator.execute runnable impl 0 this=" + this);
        long startTime = SystemClock.elapsedRealtime();
        // ZXing scales the matrix to this pixel size, so each matrix cell maps to one bitmap pixel
        // and the padding in trimQuietZone is counted in pixels.
        int qrCodePx = ScreenUtil2.dpToPxRounded(148.0F);
        try {
            logInfo("load ECoordinator.execute runnable impl 1");
            Map<EncodeHintType, Object> hintMap = new HashMap<EncodeHintType, Object>();
            hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // The encoder adds a quiet zone of 2 modules. After scaling this can be wider than 4
            // pixels, and trimQuietZone then cuts it back.
            hintMap.put(EncodeHintType.MARGIN, 2);
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, qrCodePx, qrCodePx, hintMap);
            logInfo("load ECoordinator.execute runnable impl 2");
            matrix = trimQuietZone(matrix);
            // The bitmap takes the trimmed matrix size, which can be smaller than qrCodePx.
            Bitmap qrCodeBmp = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    qrCodeBmp.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            logInfo("load ECoordinator.execute runnable impl 3");
            onBitmapLoaded(qrCodeBmp);
            logInfo("load ECoordinator.execute runnable impl 4");
        } catch (Throwable e) {
            logError("load ECoordinator.execute runnable impl error, e=" + e);
            onBitmapLoaded(null);
        }
        // The elapsed time is logged on both the success path and the failure path.
        logInfo("load ECoordinator.execute runnable impl 5 -cost-ms-is---" + (SystemClock.elapsedRealtime() - startTime));
    }
}
