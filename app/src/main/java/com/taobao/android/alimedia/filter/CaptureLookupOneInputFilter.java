package com.taobao.android.alimedia.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.taobao.android.alimedia.opengl.TextureHelper;
import com.taobao.android.alimedia.util.Constants;

import java.nio.FloatBuffer;

/**
 * Recolours the input through a 512x512 colour lookup table made of 8x8 tiles of 64x64, one tile
 * per blue level. The intensity mixes the looked-up colour with the original one.
 */
public class CaptureLookupOneInputFilter extends CaptureBaseFilter {

    protected static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 positionMatrix;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = positionMatrix * position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform float intensity;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float blueColor = textureColor.b * 63.0;\n" +
            "    vec2 quad1;\n" +
            "    quad1.y = floor(floor(blueColor) / 8.0);\n" +
            "    quad1.x = floor(blueColor) - (quad1.y * 8.0);\n" +
            "    vec2 quad2;\n" +
            "    quad2.y = floor(ceil(blueColor) / 8.0);\n" +
            "    quad2.x = ceil(blueColor) - (quad2.y * 8.0);\n" +
            "    vec2 texPos1;\n" +
            "    texPos1.x = (quad1.x * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.r);\n" +
            "    texPos1.y = (quad1.y * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.g);\n" +
            "    vec2 texPos2;\n" +
            "    texPos2.x = (quad2.x * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.r);\n" +
            "    texPos2.y = (quad2.y * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.g);\n" +
            "    vec4 newColor1 = texture2D(inputImageTexture2, texPos1);\n" +
            "    vec4 newColor2 = texture2D(inputImageTexture2, texPos2);\n" +
            "    vec4 newColor = mix(newColor1, newColor2, fract(blueColor));\n" +
            "    gl_FragColor = mix(textureColor, vec4(newColor.rgb, textureColor.w), intensity);\n" +
            "}";

    private int lookupTextureUniform = -1;
    private int intensityUniform = -1;
    private float intensity;

    /** The table waiting to be uploaded on the GL thread; null once uploaded. */
    private Bitmap pendingLookupBitmap;
    protected int lookupTexture = Constants.NO_TEXTURE;

    public CaptureLookupOneInputFilter(Context context, float intensity) {
        this(context, VERTEX_SHADER, FRAGMENT_SHADER, intensity);
    }

    protected CaptureLookupOneInputFilter(Context context, String vertexShader, String fragmentShader, float intensity) {
        super(context, vertexShader, fragmentShader);
        this.intensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        lookupTextureUniform = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture2");
        intensityUniform = GLES20.glGetUniformLocation(mGLProgId, "intensity");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setIntensity(intensity);
    }

    /** Takes a new table; it is uploaded before the next draw. The bitmap is not recycled here. */
    public synchronized void setLookupBitmap(Bitmap bitmap) {
        pendingLookupBitmap = bitmap;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        if (isLocationInitialized()) {
            setFloat(intensityUniform, intensity);
        }
    }

    private synchronized void uploadPendingLookup() {
        if (pendingLookupBitmap == null) {
            return;
        }
        if (!pendingLookupBitmap.isRecycled()) {
            // A table of another size cannot be written into the old texture, so that one is
            // replaced.
            if (lookupTexture != Constants.NO_TEXTURE) {
                TextureHelper.deleteGLTexture(lookupTexture);
            }
            lookupTexture = TextureHelper.loadTexture(pendingLookupBitmap, Constants.NO_TEXTURE, false);
            onLookupUploaded(pendingLookupBitmap);
        }
        pendingLookupBitmap = null;
    }

    /** Called on the GL thread after a new table was uploaded. */
    protected void onLookupUploaded(Bitmap bitmap) {
    }

    @Override
    protected void onDrawArraysPre(FloatBuffer vertexBuffer) {
        uploadPendingLookup();
        if (lookupTexture != Constants.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
            GLES20.glUniform1i(lookupTextureUniform, 1);
        }
        super.onDrawArraysPre(vertexBuffer);
    }

    @Override
    protected void onDrawArraysAfter() {
        super.onDrawArraysAfter();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void onDestroy() {
        if (lookupTexture != Constants.NO_TEXTURE) {
            TextureHelper.deleteGLTexture(lookupTexture);
        }
        lookupTexture = Constants.NO_TEXTURE;
        super.onDestroy();
    }
}
