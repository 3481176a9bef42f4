/*
 * Draws a video texture onto a quad that fills the whole viewport, using one shader program built
 * from raw-resource sources and fed rounded-corner, offset, alpha and outbox uniforms. The
 * constructor stores the corner rectangle and the left, top and notch values, then builds the
 * program, looks up the attribute and uniform locations and fills direct float buffers. Each draw
 * rebinds those buffers and uniforms. updateRect swaps in a new corner buffer for the next draw,
 * and release clears the surface and deletes the program. Every method issues GL calls, so each
 * must run on the thread that owns the current GL context.
 */
package me.ele.android.vangoghplayer;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import me.ele.R;
import me.ele.android.vangoghplayer.monitor.PlayerMonitorHelper;

public class GLFilter {
    public static final String LOG_TAG = "GLFilter";

    //顶点坐标 左下，右下，左上，右上
    private final float vertexCoords[] = {
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f
    };

    /**
     * Horizontal coordinates run only from 0 to 0.5, so only the left half of the bound texture is
     * stretched across the quad. t is 1 on the two bottom vertices and 0 on the two top ones, in
     * the same vertex order as vertexCoords.
     */
    private final float texCoords[] = {
            0f, 1f,
            0.5f, 1f,
            0f, 0f,
            0.5f, 0f
    };


    private final Context context;

    private int program;

    //纹理图像和着色器关联
    private int textureLocation;

    //顶点、纹理
    private int positionLocation;
    private int texCoordLocation;

    //圆角尺寸大小
    private int rectLocation;

    private int sizeLocation;

    //距离
    private int offsetLocation;

    //是否使用外边框
    private int outboxLocation;

    private FloatBuffer positionBuffer;
    private FloatBuffer texCoordBuffer;

    //圆角
    private FloatBuffer rectBuffer;

    private FloatBuffer paramBuffer;

    //是否使用外边框
    private boolean useOutbox = false;

    //left、top、刘海高度、透明度
    private float[] paramValues = {0f, 0f, 0f, 0f};

    //圆角尺寸大小， 4个圆角
    private float rectValues[] = {0f, 0f, 0f, 0f};

    /**
     * A null rectF leaves all four corner values at 0. Alpha starts at 1 and is overwritten on
     * each draw. The outbox flag is the inverse of the player config's hide-3D-on-animating
     * setting and is read once, here.
     */
    public GLFilter(Context context, RectF rectF, float notchHeight, float left, float top) {
        this.context = context;
        if (rectF != null) {
            rectValues[0] = rectF.left;
            rectValues[1] = rectF.top;
            rectValues[2] = rectF.right;
            rectValues[3] = rectF.bottom;
        }

        paramValues[0] = left;
        paramValues[1] = top;
        paramValues[2] = notchHeight;
        paramValues[3] = 1.0f;

        useOutbox = !PlayerConfig.getInstance().isHide3dOnAnimating();
        initGL();
    }

    /**
     * Only the uniform locations are kept. draw reuses them without looking them up again.
     */
    private void initGL() {
        //着色器程序
        int vertexShaderHandle = VangoghGlUtils.createProgram(VangoghGlUtils.readRawResource(context, R.raw.simple_vertex_shader),
                VangoghGlUtils.readRawResource(context, R.raw.simple_fragment_shader_center));

        program = vertexShaderHandle;
        GLES20.glUseProgram(program);


        //顶点、纹理
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");

        textureLocation = GLES20.glGetUniformLocation(program, "sTexture");

        //圆角
        rectLocation = GLES20.glGetUniformLocation(program, "a_Rect");

        sizeLocation = GLES20.glGetUniformLocation(program, "a_Size");

        //位置
        offsetLocation = GLES20.glGetUniformLocation(program, "a_Location");

        //外边框
        outboxLocation = GLES20.glGetUniformLocation(program, "outbox");

        //顶点
        positionBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        positionBuffer.clear();
        // put leaves the buffer position at the end of the data, which is why draw rewinds each
        // buffer to 0 before GL reads it.
        positionBuffer.put(vertexCoords);

        //纹理
        texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        texCoordBuffer.clear();
        texCoordBuffer.put(texCoords);

        //圆角
        rectBuffer = ByteBuffer.allocateDirect(rectValues.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        rectBuffer.clear();
        rectBuffer.put(rectValues);

        //透明度
        paramBuffer = ByteBuffer.allocateDirect(paramValues.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        paramBuffer.clear();
        paramBuffer.put(paramValues);

        // glUniform1f affects the program current at the time, so this line depends on the
        // glUseProgram call above. The boolean is passed as 1.0 or 0.0.
        GLES20.glUniform1f(outboxLocation, useOutbox ? 1.0f : 0.0f);

    }

    /**
     * None of the uniform calls below select a program, so draw assumes the program made current
     * in initGL is still current.
     */
    public void draw(int textureId, float alpha, float distance) {
        PlayerMonitorHelper.logErrorConditionally(LOG_TAG, "       GLES20.glUniform2f distance:" + distance + " alpha:" + alpha, false);

        //图层混合方式
        GLES20.glEnable(GLES20.GL_BLEND);
        // The result is source times source alpha plus destination times zero. The quad therefore
        // replaces whatever lay beneath it, scaled by its own alpha, instead of mixing with it.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ZERO);

        //加载顶点
        positionBuffer.position(0);
        // glVertexAttribPointer reads from the buffer's current position, hence the rewind first.
        // Each vertex is 2 tightly packed floats, so the stride is 0.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);

        //加载纹理坐标
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        //加载圆角
        rectBuffer.position(0);
        // The four corner values go up as a float[4] uniform array. The buffer may have been
        // replaced by updateRect since the last frame.
        GLES20.glUniform1fv(rectLocation, 4, rectBuffer);

        // Alpha is clamped to 0..1, so 1.3 becomes 1 and -0.2 becomes 0. A new buffer is then
        // filled with left, top, notch height and that alpha.
        paramValues[3] = Math.min(1f, Math.max(0, alpha));
        paramBuffer = ByteBuffer.allocateDirect(paramValues.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        paramBuffer.clear();
        paramBuffer.put(paramValues);

        //加载 x,y 偏移量
        GLES20.glUniform2f(offsetLocation, distance, distance);

        paramBuffer.position(0);
        // a_Size receives all four param values (left, top, notch height, alpha), not just a size.
        GLES20.glUniform1fv(sizeLocation, 4, paramBuffer);

        //加载纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The texture is bound on unit 0, and the sampler uniform is set to 0 to match. The two
        // must agree.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);

        // Four vertices drawn as a triangle strip make two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);


        // Unbinding the texture and disabling blending keeps later drawing on the same context
        // from inheriting this state.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glDisable(GLES20.GL_BLEND);


    }

    public void release() {
        PlayerMonitorHelper.logError(LOG_TAG, "         -----release-----");
        // The surface is cleared to transparent black before the program is deleted.
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        GLES20.glDeleteProgram(program);
    }

    /**
     * A null rectF is ignored and keeps the previous corners. New values reach GL only at the next
     * draw, when rectBuffer is uploaded.
     */
    public void updateRect(RectF rectF) {

        if (rectF != null) {
            rectValues[0] = rectF.left;
            rectValues[1] = rectF.top;
            rectValues[2] = rectF.right;
            rectValues[3] = rectF.bottom;

            rectBuffer = ByteBuffer.allocateDirect(rectValues.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            rectBuffer.clear();
            rectBuffer.put(rectValues);
        }

    }
}
