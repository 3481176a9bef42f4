/*
 * Draws a bitmap cropped to a circle whose diameter is the canvas width, by painting a circle with
 * a clamped BitmapShader. The shader's local matrix scales and centres the bitmap and is rebuilt
 * only when that width changes, with lastDiameter caching the last one used.
 */
package me.ele.ecamera.lib.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class CircleBitmapDrawable extends Drawable {
    private Bitmap bitmap;
    private BitmapShader shader;
    private Matrix matrix;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleBitmapDrawable(final Bitmap bitmap) {
        this.bitmap = bitmap;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        matrix = new Matrix();
        paint.setShader(shader);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        final int diameter = canvas.getWidth();
        // lastDiameter starts at 0, so the first draw with a nonzero width builds the matrix.
        if (diameter != lastDiameter) {
            updateShaderMatrix(diameter);
            lastDiameter = diameter;
        }
        // The circle is centred at radius on both axes, so it occupies the square of side diameter
        // at the canvas's top-left.
        final float radius = diameter / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
    }

    private int lastDiameter = 0;

    // Scales the bitmap so its shorter side fills the diameter and centers the longer side.
    private void updateShaderMatrix(final int diameter) {
        matrix.reset();
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        float xOffset;
        float yOffset;
        float scale;
        // Example: a 200x100 bitmap at diameter 100 gives scale 1.0, a scaled width of 200 and
        // xOffset (100 - 200) * 0.5 = -50, so the middle 100 columns fill the circle.
        if (width > height) {
            scale = diameter / (float) height;
            xOffset = (diameter - width * scale) * 0.5f;
            yOffset = 0;
        } else {
            scale = diameter / (float) width;
            xOffset = 0;
            yOffset = (diameter - height * scale) * 0.5f;
        }
        matrix.setScale(scale, scale);
        // Offsets are cut to whole pixels by adding 0.5 and truncating.
        matrix.postTranslate((int) (xOffset + 0.5f), (int) (yOffset + 0.5f));
        shader.setLocalMatrix(matrix);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void setAlpha(final int i) {
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
    }
}
