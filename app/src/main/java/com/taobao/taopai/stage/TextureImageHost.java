/*
 * Supplies a reference-counted GL texture made from a Bitmap. setImage stores the bitmap, drops
 * any current texture and sets the inherited matrix so the chosen source rectangle maps onto the
 * unit square. acquireImage creates the texture lazily on its first call after each setImage or
 * clear.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import androidx.annotation.Nullable;

import com.taobao.taopai.opengl.GlUtil;
import com.taobao.taopai.opengl.Matrix4;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;

public class TextureImageHost extends DeviceImageHost {

    private AtomicRefCounted<Texture> texture;
    private Bitmap image;

    public void setImage(
        Bitmap image,
        @Nullable Rect sourceRect
    ) {
        // The old texture is released before the new image is stored, so the next acquireImage
        // uploads the new bitmap instead of returning the old texture.
        doClear();
        this.image = image;
        this.state = 1;

        if (null != image) {
            final int bitmapWidth = image.getWidth();
            final int bitmapHeight = image.getHeight();

            float left, right, top, bottom;
            if (null == sourceRect) {
                left = 0;
                top = 0;
                right = 1;
                bottom = 1;
            }
            else {
                // The source rectangle is normalized by the bitmap size. For a 200x100 bitmap and
                // the rect (50,25,150,75), this gives left 0.25, right 0.75, top 0.25 and bottom
                // 0.75, which setRectToRect then maps to 0..1.
                left = (float)sourceRect.left / bitmapWidth;
                right = (float)sourceRect.right / bitmapWidth;
                top = (float)sourceRect.top / bitmapHeight;
                bottom = (float)sourceRect.bottom / bitmapHeight;
            }

            Matrix4.setRectToRect(matrix, 0, left, top, right, bottom, 0, 0, 1, 1);
        }
    }

    @Override
    public void setImageSize(int width, int height) {
    }

    public void clear() {
        doClear();
    }

    @Override
    public AtomicRefCounted<Texture> acquireImage() {
        doCreate();
        // Returns an added reference that the caller owns and must release; the host keeps its own
        // reference until doClear.
        return texture.addRef();
    }

    private void doClear() {
        if (null != texture) {
            texture.release();
            texture = null;
            // state drops to 0 only when a texture was actually held.
            this.state = 0;
        }
    }

    private void doCreate() {
        if (null != texture) {
            return;
        }

        // With no image, nothing is uploaded; a texture on GL_TEXTURE_2D with id 0 is wrapped
        // instead.
        if (null == image) {
            final Texture t = new Texture();
            t.target = GLES20.GL_TEXTURE_2D;
            t.id = 0;
            texture = new AtomicRefCounted<>(t, Texture.RECYCLER);
            texture.addRef();
        } else {
            final Texture t;
            t = GlUtil.createTexture2D(image);
            texture = new AtomicRefCounted<>(t, Texture.RECYCLER);
        }
    }

}
