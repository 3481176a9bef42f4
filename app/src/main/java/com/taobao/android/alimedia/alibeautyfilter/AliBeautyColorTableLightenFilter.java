/*
 * Applies a color-table lighten pass whose fragment shader is read from the asset
 * alibeautycolortable.glsl, with a lookup image bound as its second texture and uniAlpha as its
 * strength. onInit finds the uniforms and loads the lookup image from assets, onSizeChange uploads
 * uniAlpha, each draw binds the table to unit 1 and unbinds it after, and onDestroy frees the
 * texture.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLES20;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;
import com.taobao.android.alimedia.opengl.TextureHelper;
import com.taobao.android.alimedia.util.CaptureFileUtil;

import java.nio.FloatBuffer;

public class AliBeautyColorTableLightenFilter extends CaptureBaseFilter {
    protected int colorTableUniform;

    protected int uniAlphaUniform;

    /**
     * Default strength, uploaded at the first onSizeChange unless changed earlier.
     */
    protected float uniAlpha = 0.8f;

    /**
     * -1 means no table is loaded, and draws then skip binding it.
     */
    protected int filterSourceTexture2 = -1;

    protected int mInputTextureId;


    /**
     * Kept because assets are read in onInit, after the GL program exists, rather than in the
     * constructor.
     */
    private Context context;

    public AliBeautyColorTableLightenFilter(Context context) {
        super(context, "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "uniform mat4 positionMatrix;\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = positionMatrix * position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", CaptureFileUtil.readShader(context, "alibeautycolortable.glsl"));

        this.context = context;
    }

    @Override
    public void onInit() {
        super.onInit();
        colorTableUniform = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture2");
        uniAlphaUniform = GLES20.glGetUniformLocation(mGLProgId, "uniAlpha");

        AssetManager mAssetManager = context.getAssets();
        try {
            // Any failure is swallowed and leaves the id at -1, so the filter still draws but
            // without the table bound.
            filterSourceTexture2 = TextureHelper.loadTexture(mAssetManager, "race_res/lookups/ali_white.png");
        }catch(Exception e){

        }
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        // Re-uploads the stored strength on every size change, so a value set through updateTexel
        // lands here.
        setTexel(uniAlpha);
    }

    /**
     * Stores only; takes effect at the next onSizeChange or setTexel call.
     */
    public void updateTexel(float uniAlpha) {
        this.uniAlpha = uniAlpha;
    }


    public void setTexel(float uniAlpha) {
        this.uniAlpha = uniAlpha;
        if (isLocationInitialized()) {
            setFloat(uniAlphaUniform, this.uniAlpha);
        }
    }


    @Override
    public void onDraw(int mInputTextureId, FloatBuffer vertexBuffer) {
        this.mInputTextureId = mInputTextureId;
        super.onDraw(this.mInputTextureId, vertexBuffer);
    }

    @Override
    protected void onDrawArraysPre(FloatBuffer vertexBuffer) {
        // The sampler uniform gets unit number 1, matching the unit the table is bound to, not the
        // texture id.
        if (filterSourceTexture2 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filterSourceTexture2);
            // This must be set to the texture unit into which you loaded/bound
            // the texture.  In this example, we're setting the texture in
            // GLES20.GL_TEXTURE1 above.
            GLES20.glUniform1i(colorTableUniform, 1);
        }

        super.onDrawArraysPre(vertexBuffer);
    }


    @Override
    protected void onDrawArraysAfter() {
        super.onDrawArraysAfter();
        // Unbind the texture.  If you fail to unbind the texture, you
        // might end up getting part of the first (source) texture
        // blended in to your final product.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }


    @Override
    public void onDestroy() {
        // Frees the lookup texture this filter created in onInit before the base class tears down.
        TextureHelper.deleteGLTexture(filterSourceTexture2);
        super.onDestroy();
    }
}
