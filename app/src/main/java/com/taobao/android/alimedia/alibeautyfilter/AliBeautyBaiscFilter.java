/*
 * Draws its input texture unchanged through a pass-through shader pair. The vertex shader
 * transforms positions by the positionMatrix uniform and forwards the coordinates, and the
 * fragment shader copies the sampled texel. It runs first in the group chain, whose later stages
 * read its output texture as an extra input.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;

import java.nio.FloatBuffer;

public class AliBeautyBaiscFilter extends CaptureBaseFilter {
    public AliBeautyBaiscFilter() {
        super("" +
                "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "uniform mat4 positionMatrix;\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = positionMatrix * position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", FILTER_FRAGMENT_SHADER);

    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onDraw(int inputImageTexture, FloatBuffer mVertexBuffer) {
        // Records the incoming texture id in the inherited field before the base class draws.
        mInputTextureId = inputImageTexture;
        super.onDraw(inputImageTexture, mVertexBuffer);
    }

    /**
     * GLSL ES fragment shaders need a default float precision, hence the mediump line.
     */
    protected static final String FILTER_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";
}
