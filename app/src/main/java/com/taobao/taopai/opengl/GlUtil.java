/*
 * Static GLES 2.0 helpers that create texture objects of a given target (optionally allocated, or
 * filled from a Bitmap), compile shaders, link them into programs, and map unit indices to
 * texture-unit enums. buildProgram compiles both shaders through buildShader, links them in
 * linkProgram, and deletes the shader objects whatever the outcome. Compile and link failures
 * surface as OpenGLException carrying the GL info log. Every method needs a current GL context on
 * the calling thread.
 */
package com.taobao.taopai.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import androidx.annotation.Nullable;

public class GlUtil {

    private GlUtil() {
    }

    /**
     * Only a name is generated; nothing is bound, so the target is recorded on the Texture and
     * fixed in GL at the first bind.
     */
    public static Texture createTextureObject(int target) {
        final int[] id = new int[1];
        GLES20.glGenTextures(1, id, 0);

        Texture texture = new Texture();
        texture.id = id[0];
        texture.target = target;

        return texture;
    }

    public static Texture createTextureOES() {
        return GlUtil.createTextureObject(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    public static Texture createTexture2D() {
        return GlUtil.createTextureObject(GLES20.GL_TEXTURE_2D);
    }

    public static Texture createTexture2D(int width, int height, int internalFormat, int type) {
        Texture texture = GlUtil.createTexture2D();

        GLES20.glBindTexture(texture.target, texture.id);
        // Null data allocates storage with undefined contents, and internalFormat doubles as
        // format because GLES 2.0 requires the two to match; the texture is left bound on the
        // active unit.
        GLES20.glTexImage2D(texture.target, 0, internalFormat, width, height, 0, internalFormat, type, null);

        return texture;
    }

    public static Texture createTexture2D(Bitmap bitmap) {
        Texture texture = GlUtil.createTexture2D();

        // The bind must come first, because GLUtils.texImage2D uploads into whatever texture is
        // bound to GL_TEXTURE_2D, taking its size and format from the bitmap.
        GLES20.glBindTexture(texture.target, texture.id);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0/* level */, bitmap, 0 /* border */);

        return texture;
    }

    protected void onClear() {
        // Clears both color and depth, with color set to opaque white.
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * 创建一个{@link GLES20 OpenGL}程序
     *
     * @param vertexShaderSource
     * @param fragmentShaderSource
     * @param namesOfAttributesToBind 属性变量占位符(name holder)
     * @param locations 属性变量位置(location)
     * @return 程序的键值
     * @throws Exception
     */
    public static int buildProgram(String vertexShaderSource, String fragmentShaderSource,
            @Nullable String[] namesOfAttributesToBind, @Nullable int[][] locations) throws Exception {
        // Both shader names start at 0 so the finally block can run even when the first compile
        // throws; GL ignores deleting shader 0.
        int vertexShader = 0;
        int fragmentShader = 0;
        try {
            vertexShader = buildShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
            fragmentShader = buildShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);

            return linkProgram(vertexShader, fragmentShader, namesOfAttributesToBind, locations);
        } finally {
            // Deleting after a link only flags the shaders, and the linked program keeps working;
            // on failure this releases whichever shader was compiled.
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
        }
    }

    /**
     * 产生一个{@link GLES20 OpenGL}程序
     *
     * @param vertexShader
     * @param fragmentShader
     * @param attributesToBind 属性变量占位符(name holder)
     * @param locations 属性变量位置(location)
     * @return 程序的键值
     * @throws Exception
     */
    private static int linkProgram(int vertexShader,
            int fragmentShader,
            @Nullable String[] attributesToBind,
            @Nullable int[][] locations) throws Exception {
        int programId = GLES20.glCreateProgram();

        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);

        if (null != attributesToBind) {
            for (int i = 0; i < attributesToBind.length; ++i) {
                if (null != attributesToBind[i]) {
                    // Only the first element of each locations row is read, so locations needs a
                    // row for every non-null name; bindings take effect only at the link that
                    // follows.
                    GLES20.glBindAttribLocation(programId, locations[i][0], attributesToBind[i]);
                }
            }
        }

        GLES20.glLinkProgram(programId);

        int[] outStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, outStatus, 0);
        // On link failure the program is deleted before throwing, so the caller never receives an
        // unusable id.
        if (GLES20.GL_TRUE != outStatus[0]) {
            String infoLog = GLES20.glGetProgramInfoLog(programId);
            GLES20.glDeleteProgram(programId);
            throw new OpenGLException(infoLog);
        }
        return programId;
    }

    /**
     * @param type
     * @param shaderSource
     * @return the created shader
     * @throws Exception when error occurs
     */
    public static int buildShader(int type, String shaderSource) throws Exception {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderSource);
        GLES20.glCompileShader(shader);
        // Get compilation status.
        int[] outStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, outStatus, 0);
        if (GLES20.GL_TRUE != outStatus[0]) {// When some error occur.
            String infoLog = GLES20.glGetShaderInfoLog(shader);
            // The log is read before deletion because it belongs to the shader object.
            GLES20.glDeleteShader(shader);
            throw new OpenGLException(infoLog);
        }

        return shader;
    }


    /**
     * Indices 0 to 31 become GL_TEXTURE0 plus the index, so 3 gives GL_TEXTURE3; other values,
     * such as an enum like GL_TEXTURE5, come back unchanged.
     */
    public static int toTextureUnit(int unit) {
        if (unit >= 0 && unit < 32) {
            unit += GLES20.GL_TEXTURE0;
        }

        return unit;
    }

}
