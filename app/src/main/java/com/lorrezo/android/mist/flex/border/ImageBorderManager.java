/*
 * Draws an image with rounded corners by filling a rounded path with a BitmapShader paint, rather
 * than clipping the canvas. updateDrawable picks the mode. When corner radii are set and the
 * drawable is a BitmapDrawable, it installs the shader and turns clipping off, so applyClipF
 * returns null. Otherwise it turns base-class clipping back on. drawBitmap relies on a prior
 * successful updateDrawable, because only that call creates mImagePaint.
 */
package com.lorrezo.android.mist.flex.border;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorrezo.android.mist.flex.node.image.ShaderMatrix;

public class ImageBorderManager extends NoClipBorderManger {

    /**
     * Created lazily by checkImgPaint and holds the current bitmap shader.
     */
    private Paint mImagePaint;
    /**
     * When true, applyClipF delegates to the base-class clip.
     */
    private boolean applyClip = true;

    public boolean updateDrawable(Drawable drawable, ShaderMatrix matrix){
        if(radii != null && drawable instanceof BitmapDrawable) {
            checkImgPaint();
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            // CLAMP extends edge pixels past the bitmap instead of tiling it.
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The caller's matrix positions and scales the bitmap within the drawn path.
            shader.setLocalMatrix(matrix);
            mImagePaint.setShader(shader);
            applyClip = false;
            return true;
        }else {
            // No radii or no bitmap means no shader path, so clipping handles the corners instead.
            applyClip = true;
            return false;
        }
    }

    /**
     * A later updateDrawable call overwrites this flag.
     */
    public void shouldClipPath(boolean shouldClipPath) {
        applyClip = shouldClipPath;
    }

    @Override
    @Nullable
    public Integer applyClipF(Canvas canvas, RectF bounds, View target) {
        if(!applyClip) {
            return null;
        }else {
           return superApplyClipF(canvas, bounds);
        }
    }

    public void drawBitmap(Canvas canvas) {
        path.reset();
        // The path is rebuilt on every draw, so bounds or radii changes take effect immediately.
        RectF borderRect = getDrawBounds(canvas, bounds, true);
        if (radii != null) {
            path.addRoundRect(borderRect, drawRadii, Path.Direction.CW);
        } else {
            path.addRect(borderRect, Path.Direction.CW);
        }
        this.prepareCanvas(canvas);

        canvas.drawPath(path, mImagePaint);
    }


    private void checkImgPaint() {
        if (mImagePaint == null) {
            mImagePaint = new Paint();
            mImagePaint.setFlags(mImagePaint.getFlags() | Paint.ANTI_ALIAS_FLAG);
        }
    }
}
