package com.taobao.android.alimedia.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

/**
 * Recolours the input through a colour lookup table laid out as one row of square tiles, one tile
 * per blue level (e.g. 64 tiles of 64x64 in a 4096x64 image). The tile size is the image height.
 */
public class AMCaptureLookupOneInputFilter extends CaptureLookupOneInputFilter {

    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform float intensity;\n" +
            "uniform float tileSize;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float maxLevel = tileSize - 1.0;\n" +
            "    float blueColor = textureColor.b * maxLevel;\n" +
            "    float width = tileSize * tileSize;\n" +
            "    float x = textureColor.r * maxLevel + 0.5;\n" +
            "    vec2 texPos1 = vec2((floor(blueColor) * tileSize + x) / width, (textureColor.g * maxLevel + 0.5) / tileSize);\n" +
            "    vec2 texPos2 = vec2((ceil(blueColor) * tileSize + x) / width, texPos1.y);\n" +
            "    vec4 newColor = mix(texture2D(inputImageTexture2, texPos1), texture2D(inputImageTexture2, texPos2), fract(blueColor));\n" +
            "    gl_FragColor = mix(textureColor, vec4(newColor.rgb, textureColor.w), intensity);\n" +
            "}";

    private int tileSizeUniform = -1;
    private float tileSize = 64f;

    public AMCaptureLookupOneInputFilter(Context context, float intensity) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER, intensity);
    }

    @Override
    public void onInit() {
        super.onInit();
        tileSizeUniform = GLES20.glGetUniformLocation(mGLProgId, "tileSize");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setFloat(tileSizeUniform, tileSize);
    }

    @Override
    protected void onLookupUploaded(Bitmap bitmap) {
        tileSize = bitmap.getHeight();
        if (isLocationInitialized()) {
            setFloat(tileSizeUniform, tileSize);
        }
    }
}
