// Stand-in for the maker's alimedia blur filter: only the members that the program calls.
package com.taobao.android.alimedia.blur;

import android.opengl.GLES20;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;

/**
 * Averages nine texels along one direction; two of them, one across and one down, give a box blur.
 * The direction and step are the texel offsets (width offset, height offset) in texture units.
 */
public class MeanBlurFilter extends CaptureBaseFilter {
    private static final String VERTEX_SHADER = "" +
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
            "uniform float widthOffset;\n" +
            "uniform float heightOffset;\n" +
            "void main()\n" +
            "{\n" +
            "    vec2 step = vec2(widthOffset, heightOffset);\n" +
            "    vec4 sum = vec4(0.0);\n" +
            "    for (int i = -4; i <= 4; i++) {\n" +
            "        sum += texture2D(inputImageTexture, textureCoordinate + step * float(i));\n" +
            "    }\n" +
            "    gl_FragColor = sum / 9.0;\n" +
            "}";

    private int widthOffsetUniform = -1;
    private int heightOffsetUniform = -1;
    private float widthOffset;
    private float heightOffset;

    public MeanBlurFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        widthOffsetUniform = GLES20.glGetUniformLocation(mGLProgId, "widthOffset");
        heightOffsetUniform = GLES20.glGetUniformLocation(mGLProgId, "heightOffset");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setTexel(widthOffset, heightOffset);
    }

    /** Stores the offsets only; they reach the shader with setTexel or when the program is built. */
    public void updateTexel(float widthOffset, float heightOffset) {
        this.widthOffset = widthOffset;
        this.heightOffset = heightOffset;
    }

    public void setTexel(float widthOffset, float heightOffset) {
        updateTexel(widthOffset, heightOffset);
        if (isLocationInitialized()) {
            setFloat(widthOffsetUniform, widthOffset);
            setFloat(heightOffsetUniform, heightOffset);
        }
    }
}
