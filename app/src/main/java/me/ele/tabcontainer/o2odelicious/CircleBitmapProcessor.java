package me.ele.tabcontainer.o2odelicious;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.taobao.pexode.PexodeOptions;
import com.taobao.phenix.bitmap.BitmapProcessor;

/**
 * Crops the image to a centred circle, with an optional border drawn outside the image.
 */
public class CircleBitmapProcessor implements BitmapProcessor {

    /**
     * divisor of the image radius giving the border width; no border when not positive
     */
    private final float radius;
    /**
     * color of border
     */
    private final int strokeColor;

    public CircleBitmapProcessor() {
        // A radius of 0 means no border, so the output is a square of the shorter side.
        this(0, 0);
    }

    /**
     * custom the border
     *
     * @param radius the image radius is divided by this value to get the border width
     */
    public CircleBitmapProcessor(float radius, @ColorInt int strokeColor) {
        this.radius = radius;
        this.strokeColor = strokeColor;
    }

    @Override
    public String getId() {
        // Processors with different border settings get different ids.
        return "W" + radius + "$C" + strokeColor;
    }

    @Override
    public Bitmap process(@NonNull String imageUri, @NonNull BitmapSupplier bitmapSupplier, @NonNull Bitmap originalBitmap) {
        int imageWidth = originalBitmap.getWidth();
        int imageHeight = originalBitmap.getHeight();
        // make central crop if need
        int diameter = Math.min(imageWidth, imageHeight);
        // This is never positive; it shifts the shader to centre the crop. Example: 100x60 gives a
        // diameter of 60, marginX of -20 and marginY of 0.
        int marginX = (diameter - imageWidth) / 2;
        int marginY = (diameter - imageHeight) / 2;
        // calculate the output size (strokeRadius is middle of stroke, so the output size need more strokeWidth)
        float imageRadius = diameter / 2f;
        float strokeRadius = imageRadius;
        float strokeWidth = 0;
        if (radius > 0) {
            // Example: a diameter of 60 with radius 4 gives a strokeWidth of 7.5, a strokeRadius
            // of 37.5 and a dstSize of 75.
            strokeWidth = imageRadius / radius;
            strokeRadius = imageRadius + strokeWidth;
        }
        // The cast truncates any fraction, so an odd diameter with a border can lose up to a
        // pixel.
        int dstSize = (int) (strokeRadius * 2);
        Bitmap.Config config = originalBitmap.getConfig() == null ? PexodeOptions.CONFIG : originalBitmap.getConfig();
        Bitmap dstBitmap = bitmapSupplier.get(dstSize, dstSize, config);
        // do draw
        Canvas canvas = new Canvas(dstBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (marginX != 0 || marginY != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(marginX, marginY);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // paint image body
        canvas.drawCircle(strokeRadius, strokeRadius, imageRadius, paint);
        // paint stroke if need
        if (radius > 0) {
            Path path = new Path();
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            // circle path for stroke is inset by half of strokeWidth
            path.addCircle(strokeRadius, strokeRadius, strokeRadius - strokeWidth / 2, Path.Direction.CCW);
            canvas.drawPath(path, paint);
        }
        return dstBitmap;
    }
}
