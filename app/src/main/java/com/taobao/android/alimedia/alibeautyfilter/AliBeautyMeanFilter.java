package com.taobao.android.alimedia.alibeautyfilter;

import android.opengl.GLES20;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;

import java.nio.FloatBuffer;

/**
 * Writes the per-channel squared difference between inputImageTexture2 and inputImageTexture,
 * scaled and capped at 1, with alpha 1.
 */
public class AliBeautyMeanFilter extends CaptureBaseFilter {

    /**
     * The difference is multiplied by 7.07 before squaring, which is about a factor of 50
     * afterwards. A difference of 0.1 becomes 0.707, which squares to 0.5. Any difference of about
     * 0.1414 or more saturates at 1.
     */
    protected static final String FILTER_FRAGMENT_SHADER = "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec3 iColor = texture2D(inputImageTexture2, textureCoordinate).rgb;\n" +
            "    lowp vec3 meanColor = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
            "\n" +
            "    highp vec3 diffColor = (iColor - meanColor) * 7.07;\n" +
            "    diffColor = min(diffColor * diffColor, 1.0);\n" +
            "\n" +
            "    mediump float var = (diffColor.r + diffColor.g + diffColor.b) * 0.333;\n" +
            "\n" +
            "    gl_FragColor = vec4(diffColor, 1.0);\n" +
            "}";
    /**
     * Set through setinputImageTexture2 and bound to unit 1 at draw time; -1 skips binding. It
     * starts at 0, not -1.
     */
    protected int filterSourceTexture2; // the second texture

    protected int filterInputTextureUniform2; // the second texture sampler


    public AliBeautyMeanFilter() {
        super("attribute vec4 position;\n" +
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

    public void setinputImageTexture2(int texture) {
        filterSourceTexture2 = texture;
    }

    @Override
    public void onInit() {
        super.onInit();
        // This needs the program built by super.onInit. The location is -1 if the shader lacks the
        // name.
        filterInputTextureUniform2 = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture2"); // This does assume a name of "inputImageTexture2" for second input texture in the fragment shader
    }

    @Override
    public void onDraw(int mInputTextureId, FloatBuffer vertexBuffer) {
        this.mInputTextureId = mInputTextureId;
        super.onDraw(this.mInputTextureId, vertexBuffer);
    }

    /**
     * must rewrite，attach Texture
     */
    @Override
    protected void onDrawArraysPre(FloatBuffer vertexBuffer) {
        if (filterSourceTexture2 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filterSourceTexture2);
            // This must be set to the texture unit into which you loaded/bound
            // the texture.  In this example, we're setting the texture in
            // GLES20.GL_TEXTURE1 above.
            GLES20.glUniform1i(filterInputTextureUniform2, 1);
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
        // Leaves GL_TEXTURE1 as the active unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
