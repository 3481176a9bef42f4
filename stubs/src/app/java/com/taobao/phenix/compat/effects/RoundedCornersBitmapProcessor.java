// Stand-in for the image loader's rounded-corner effect (com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor).
package com.taobao.phenix.compat.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.taobao.phenix.bitmap.BitmapProcessor;

/** Rounds the corners of an image (all or one side), optionally scaled to a target size and inset by a margin. */
public class RoundedCornersBitmapProcessor implements BitmapProcessor {
    public enum CornerType {
        ALL,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT
    }

    private final int targetWidth;
    private final int targetHeight;
    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersBitmapProcessor(int radius, int margin) {
        this(0, 0, radius, margin, CornerType.ALL);
    }

    public RoundedCornersBitmapProcessor(int targetWidth, int targetHeight, int radius, int margin) {
        this(targetWidth, targetHeight, radius, margin, CornerType.ALL);
    }

    public RoundedCornersBitmapProcessor(int targetWidth, int targetHeight, int radius, int margin, CornerType cornerType) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    @Override
    public String getId() {
        return "W" + targetWidth + "$H" + targetHeight + "$R" + radius + "$M" + margin + "$T" + cornerType;
    }

    @Override
    public Bitmap process(String url, BitmapSupplier supplier, Bitmap source) {
        if (source == null || radius <= 0 && margin <= 0) {
            return source;
        }
        int width = targetWidth > 0 ? targetWidth : source.getWidth();
        int height = targetHeight > 0 ? targetHeight : source.getHeight();
        Bitmap out = supplier.get(width, height, source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setScale(width / (float) source.getWidth(), height / (float) source.getHeight());
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        RectF rect = new RectF(margin, margin, width - margin, height - margin);
        float r = radius;
        float[] radii;
        switch (cornerType) {
            case TOP:
                radii = new float[]{r, r, r, r, 0, 0, 0, 0};
                break;
            case BOTTOM:
                radii = new float[]{0, 0, 0, 0, r, r, r, r};
                break;
            case LEFT:
                radii = new float[]{r, r, 0, 0, 0, 0, r, r};
                break;
            case RIGHT:
                radii = new float[]{0, 0, r, r, r, r, 0, 0};
                break;
            default:
                radii = new float[]{r, r, r, r, r, r, r, r};
                break;
        }
        Path path = new Path();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        new Canvas(out).drawPath(path, paint);
        return out;
    }
}
