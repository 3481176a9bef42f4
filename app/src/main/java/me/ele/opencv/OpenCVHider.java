package me.ele.opencv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;

/**
 * Draws the watermark image that XHider lays over a page: the text is repeated in cells of
 * stringWidth x stringHeight over a bitmapWidth x bitmapHeight image, each cell rotated by angle
 * (degrees), in the colour R, G, B with the given alpha (0-255), lines lineSpace pixels apart.
 * The drawing uses android.graphics, so loadSo has no native library to load.
 */
public class OpenCVHider {

    private static volatile boolean loaded;

    public static void loadSo() {
        loaded = true;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static byte[] createHiderImage(String string, int stringHeight, int stringWidth, double angle,
                                          double thickness, double R, double G, double B, double alpha,
                                          double bitmapWidth, double bitmapHeight, int lineSpace) {
        int width = (int) bitmapWidth;
        int height = (int) bitmapHeight;
        if (string == null || width <= 0 || height <= 0 || stringWidth <= 0 || stringHeight <= 0) {
            return null;
        }
        String[] lines = string.split("\n");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb((int) alpha, (int) R, (int) G, (int) B));
        paint.setStrokeWidth((float) thickness);
        paint.setTextSize(Math.max(1, lineSpace));
        float lineHeight = paint.getTextSize() + lineSpace;
        for (int y = 0; y < height; y += stringHeight) {
            for (int x = 0; x < width; x += stringWidth) {
                canvas.save();
                canvas.rotate((float) angle, x + stringWidth / 2f, y + stringHeight / 2f);
                for (int i = 0; i < lines.length; i++) {
                    canvas.drawText(lines[i], x, y + lineHeight * (i + 1), paint);
                }
                canvas.restore();
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
