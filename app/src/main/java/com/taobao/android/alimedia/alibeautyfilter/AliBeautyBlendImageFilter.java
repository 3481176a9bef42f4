/*
 * Renders one pass of a skin-smoothing blend on the GPU. The fragment shader reads a variance
 * image from the draw's input texture, the original image from a second texture and a mean image
 * from a third. It mixes the original toward the mean by an amount driven by variance, brightness
 * and blurAlpha, then adds back the original minus a weighted neighborhood average. Callers supply
 * the extra texture ids with setinputImageTexture and the strength and sampling step with
 * updateTexel or setTexel. onInit looks up uniform locations, onInitialized uploads the stored
 * floats, and each draw binds the extra textures to units 1 and 2 before drawing and unbinds them
 * after.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import android.opengl.GLES20;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;

import java.nio.FloatBuffer;

public class AliBeautyBlendImageFilter extends CaptureBaseFilter {

    /**
     * p limits smoothing to brighter pixels: with iColor.r 0.5 and meanColor.r 0.5, min(0.5,
     * 0.4)=0.4 and (0.4-0.2)*4=0.8, while any red at or below 0.2 gives 0. kMin shrinks as
     * variance grows: meanVar 0 gives 0.11/0.1=1.1, meanVar 0.1 gives 0.55-0.04=0.51, each then
     * scaled by p and blurAlpha. The 17 taps weigh up to scale = 8*0.05448868 + 8*0.24420134 +
     * 0.40261995 ≈ 2.792, so sum/scale is a weighted average, and iColor minus it is local detail
     * added onto the mixed color.
     */
    protected static final String FILTER_FRAGMENT_SHADER = "precision highp float;\n" +
            " \n" +
            " varying highp vec2 textureCoordinate;\n" +

            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " uniform sampler2D inputImageTexture3;\n" +
            " uniform lowp float blurAlpha;\n" +
            " uniform highp float widthOffset;\n" +
            " uniform highp float heightOffset;\n" +

            " \n" +
            " void main()\n" +
            " {\n" +
            "     lowp vec4 iColor = texture2D(inputImageTexture2, textureCoordinate);\n" +
            "     lowp vec4 meanColor = texture2D(inputImageTexture3, textureCoordinate);\n" +
            "     lowp vec4 varColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     mediump float p = clamp((min(iColor.r, meanColor.r - 0.1) - 0.2) * 4.0, 0.0, 1.0);\n" +
            "     mediump float meanVar = (varColor.r + varColor.g + varColor.b) / 3.0;\n" +
            "     mediump float kMin;\n" +
            "     lowp vec3 resultColor;\n" +
            "     kMin = (0.11 / (meanVar + 0.1) - meanVar * 0.4) * p * blurAlpha;\n" +
            "     resultColor = mix(iColor.rgb, meanColor.rgb, kMin);\n" +

            "     \n" +
            "     mediump vec2 myOffset1 = vec2(widthOffset, 0);\n" +
            "     mediump vec2 myOffset2 = vec2(0, heightOffset);\n" +
            "     mediump vec4 sum = vec4(0.0);\n" +
            "     \n" +
            "     mediump float Guass[3];\n" +
            "     Guass[0] = 0.05448868;\n" +
            "     Guass[1] = 0.24420134;\n" +
            "     Guass[2] = 0.40261995;\n" +
            "     \n" +
            "     float scale = 8.0 * Guass[0] + 8.0 * Guass[1] + Guass[2];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate) * Guass[2];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (-1.0 * vec2(widthOffset, 0))) * Guass[1];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (1.0 * vec2(widthOffset, 0))) * Guass[1];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (-1.0 * vec2(0, heightOffset))) * Guass[1];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (1.0 * vec2(0, heightOffset))) * Guass[1];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (-1.0 * vec2(widthOffset, heightOffset))) * Guass[1];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (1.0 * vec2(widthOffset, heightOffset))) * Guass[1];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (vec2(-1.0, 1.0) * vec2(widthOffset, heightOffset))) * Guass[1];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (vec2(1.0, -1.0) * vec2(widthOffset, heightOffset))) * Guass[1];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (-2.0 * vec2(widthOffset, 0))) * Guass[0];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (2.0 * vec2(widthOffset, 0))) * Guass[0];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (-2.0 * vec2(0, heightOffset))) * Guass[0];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (2.0 * vec2(0, heightOffset))) * Guass[0];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (-2.0 * vec2(widthOffset, heightOffset))) * Guass[0];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (2.0 * vec2(widthOffset, heightOffset))) * Guass[0];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (vec2(-2.0, 2.0) * vec2(widthOffset, heightOffset))) * Guass[0];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (vec2(2.0, -2.0) * vec2(widthOffset, heightOffset))) * Guass[0];\n" +
            "     \n" +
            "     \n" +
            "     resultColor = resultColor.rgb + iColor.rgb - sum.rgb / scale;\n" +
            "     \n" +
            "     gl_FragColor = vec4(resultColor, 1.0);\n" +
            "}";


    /**
     * Uniform locations filled by onInit; the setters only write to them once
     * isLocationInitialized() reports true.
     */
    protected int blurAlphaUniform;
    protected int widthOffsetUniform;
    protected int heightOffsetUniform;

    /**
     * Texture ids from setinputImageTexture; each is bound at draw time only when it is not -1.
     */
    protected int filterSourceTexture2, filterSourceTexture3; // the second and third textures

    protected int filterInputTextureUniform2, filterInputTextureUniform3; // the second and third texture samplers
    /**
     * Last strength and per-tap step, in texture-coordinate units since the shader adds them
     * straight to textureCoordinate; kept so onInitialized can upload values set before the
     * program existed.
     */
    protected float blurAlpha, widthOffset, heightOffset;

    private boolean isInit = false;

    public AliBeautyBlendImageFilter() {
        // The vertex shader transforms position by positionMatrix and passes the texture
        // coordinate through unchanged.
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

    /**
     * Only stores the ids, which take effect at the next draw; the first feeds inputImageTexture2
     * (the original image in the shader) and the second inputImageTexture3 (the mean image).
     */
    public void setinputImageTexture(int texture, int texture3) {
        filterSourceTexture2 = texture;
        filterSourceTexture3 = texture3;
    }


    @Override
    public void onInit() {
        super.onInit();
        // Each name must match a uniform in FILTER_FRAGMENT_SHADER; a mismatch gives location -1,
        // and GL ignores uniform writes to -1, so the value would silently never arrive.
        blurAlphaUniform = GLES20.glGetUniformLocation(mGLProgId, "blurAlpha");
        widthOffsetUniform = GLES20.glGetUniformLocation(mGLProgId, "widthOffset");
        heightOffsetUniform = GLES20.glGetUniformLocation(mGLProgId, "heightOffset");
        filterInputTextureUniform2 = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture2"); // This does assume a name of "inputImageTexture2" for second input texture in the fragment shader
        filterInputTextureUniform3 = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture3"); // This does assume a name of "inputImageTexture3" for third input texture in the fragment shader

    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Uploads values stored by updateTexel or earlier setTexel calls, which could not reach
        // the GPU before the locations existed.
        setTexel(blurAlpha);
        setTexel(widthOffset, heightOffset);
    }

    /**
     * Stores only; nothing reaches the shader until onInitialized or a setTexel call, so calling
     * this alone after initialization changes no uniform.
     */
    public void updateTexel(float blurAlpha, float widthOffset, float heightOffset) {
        this.blurAlpha = blurAlpha;
        this.widthOffset = widthOffset;
        this.heightOffset = heightOffset;
    }

    /**
     * Uploads at once when locations are ready, otherwise just records the value for onInitialized
     * to push.
     */
    public void setTexel(float blurAlpha) {
        this.blurAlpha = blurAlpha;
        if (isLocationInitialized()) {
            setFloat(blurAlphaUniform, this.blurAlpha);
        }
    }

    /**
     * Both offsets scale every tap: widthOffset 0.002 puts the inner horizontal taps at ±0.002 and
     * the outer ones at ±0.004.
     */
    public void setTexel(float widthOffset, float heightOffset) {
        this.widthOffset = widthOffset;
        this.heightOffset = heightOffset;
        if (isLocationInitialized()) {
            setFloat(widthOffsetUniform, widthOffset);
            setFloat(heightOffsetUniform, heightOffset);
        }
    }

    @Override
    public void onDraw(int mInputTextureId, FloatBuffer vertexBuffer) {
        // Keeps the inherited mInputTextureId in step with the texture being drawn, then lets the
        // base class draw it.
        this.mInputTextureId = mInputTextureId;
        super.onDraw(this.mInputTextureId, vertexBuffer);
    }

    /**
     * must rewrite，attach Texture
     */
    @Override
    protected void onDrawArraysPre(FloatBuffer vertexBuffer) {

        // The sampler uniforms receive texture unit numbers (1 and 2), not texture ids; binding
        // happens before super.onDrawArraysPre so both images are attached when the base class
        // carries on toward drawing.
        if (filterSourceTexture2 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filterSourceTexture2);
            // This must be set to the texture unit into which you loaded/bound
            // the texture.  In this example, we're setting the texture in
            // GLES20.GL_TEXTURE1 above.
            GLES20.glUniform1i(filterInputTextureUniform2, 1);
        }

        if (filterSourceTexture3 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filterSourceTexture3);
            // This must be set to the texture unit into which you loaded/bound
            // the texture.  In this example, we're setting the texture in
            // GLES20.GL_TEXTURE2 above.
            GLES20.glUniform1i(filterInputTextureUniform3, 2);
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

        // Unit 2 holds the third texture and must be cleared as well; unit 2 is left as the active
        // unit on return.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
