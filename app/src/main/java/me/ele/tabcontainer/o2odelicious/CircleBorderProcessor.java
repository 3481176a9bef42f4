/*
 * Phenix bitmap processor that crops an image to a centered circle, optionally with a ring border
 * drawn around it. process uses the shorter side as the diameter and shifts the shader to center
 * the source. It then draws into a bitmap taken from the supplier and strokes the ring when a
 * border width is set.
 */
package me.ele.tabcontainer.o2odelicious;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.taobao.pexode.PexodeOptions;
import com.taobao.phenix.bitmap.BitmapProcessor;

public class CircleBorderProcessor implements BitmapProcessor {
    private final float borderWidth;
    private final int borderColor;

    /**
     * No border: a stays 0, so a 60×40 image becomes a 40×40 circle.
     */
    public CircleBorderProcessor() {
        this(0, 0);
    }

    public CircleBorderProcessor(float borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    public String getId() {
        // The id combines both settings, so processors with different settings get different ids;
        // the default gives "W0.0$C0".
        return "W" + this.borderWidth + "$C" + this.borderColor;
    }

    @Override
    public Bitmap process(@NonNull String fromUrl, @NonNull BitmapSupplier bitmapSupplier, @NonNull Bitmap bitmap) {
        int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // left and top are zero or negative. For 100×60: min 60, left -20, top 0, so the middle 60
        // columns fall inside the circle.
        int left = (min - bitmap.getWidth()) / 2;
        int top = (min - bitmap.getHeight()) / 2;
        float r = (float) min / 2;
        float a = 0;
        if (borderWidth > 0) {
            // Example: min 60, r 30, borderWidth 2 gives a = 15, r = 45 and a 90×90 output.
            a = r / borderWidth;
            r += a;
        }
        int l = (int)(2 * r);
        // Falls back to the Pexode default config when the source bitmap reports none.
        Bitmap processBitmap = bitmapSupplier.get(l, l, bitmap.getConfig() != null ? bitmap.getConfig() : PexodeOptions.CONFIG);
        Canvas c = new Canvas(processBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (left != 0 || top != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(left, top);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        c.drawCircle(r, r, r - a, paint);
        if (borderWidth > 0) {
            Path path = new Path();
            Paint paintBorder = new Paint();
            paintBorder.setStyle(Paint.Style.STROKE);
            paintBorder.setAntiAlias(true);
            paintBorder.setColor(borderColor);
            paintBorder.setStrokeWidth(a);
            // With stroke width a centered at radius r - a/2, the ring covers the band from r - a
            // to r.
            path.addCircle(r, r, r - 0.5f * a, Path.Direction.CCW);
            c.drawPath(path, paintBorder);
        }
        return processBitmap;
    }
}
