/*
 * Uploads Android bitmaps into GL textures, either creating a new texture or overwriting an
 * existing one, and deletes textures by id. All calls need a current GL context on the calling
 * thread.
 */
package com.taobao.android.alimedia.opengl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.InputStream;

public class TextureHelper
{
    /**
     * Passed as previousTexture to ask for a newly generated texture.
     */
    public static final int  NO_TEXTURE = -1;
    public static int loadTexture(final Bitmap bitmap, int previousTexture, boolean needRecycle)
    {
        final int[] textures = new int[1];
        // With an existing texture the bitmap is copied in with texSubImage2D, so it must fit
        // inside the size that texture was created with; a recycled bitmap skips any upload.
        if (previousTexture != -1 || bitmap.isRecycled()) {
            if (!bitmap.isRecycled()) {
                GLES20.glBindTexture(3553, previousTexture);
                GLUtils.texSubImage2D(3553, 0, 0, 0, bitmap);
                textures[0] = previousTexture;
            }
        }
        else {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(3553, textures[0]);
            GLES20.glTexParameterf(3553, 10240, 9729.0f);
            GLES20.glTexParameterf(3553, 10241, 9729.0f);
            GLES20.glTexParameterf(3553, 10242, 33071.0f);
            GLES20.glTexParameterf(3553, 10243, 33071.0f);
            GLUtils.texImage2D(3553, 0, bitmap, 0);
        }
        if (needRecycle) {
            bitmap.recycle();
        }
        // Keeps the caller's handle when nothing was uploaded. For example, previousTexture 5 with
        // a recycled bitmap returns 5, while -1 with a recycled bitmap returns 0.
        if(previousTexture > 0 && textures[0] <= 0){
            textures[0] = previousTexture;
        }
        return textures[0];
    }

    /**
     * Decodes an asset into a new texture and then recycles the bitmap; try-with-resources closes
     * the stream even when decoding or the upload throws.
     */
    public static int loadTexture(final AssetManager assetManager, final String fileName) throws Exception {
        try (final InputStream is = assetManager.open(fileName)) {
            final Bitmap bitmap = BitmapFactory.decodeStream(is);
            final int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(3553, textures[0]);
            GLES20.glTexParameteri(3553, 10241, 9729);
            GLES20.glTexParameteri(3553, 10240, 9729);
            GLUtils.texImage2D(3553, 0, bitmap, 0);
            bitmap.recycle();
            return textures[0];
        }
    }


    public static void deleteGLTexture(final int textureId)
    {
        GLES20.glActiveTexture(33984);
        GLES20.glDeleteTextures(1, new int[] { textureId }, 0);
    }
}
