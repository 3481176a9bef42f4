/*
 * Compiles a vertex shader and a fragment shader from source and links them into a GL program,
 * returning its handle. It throws RuntimeException when no program can be created or linking
 * fails. Every call needs a current GL context on the calling thread.
 */
package com.taobao.android.alimedia.opengl;

import android.opengl.GLES20;
import android.util.Log;

public class ShaderHelper {
    private static final String TAG = "ShaderHelper";

    /**
     * Returns the shader handle, or 0 when the driver cannot create one or compilation fails; on a
     * failed compile the info log goes to the error log and the shader is deleted.
     */
    private static int compileShader(int type, String shaderCode) {
        final int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, shaderCode);
            GLES20.glCompileShader(shader);
            final int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            if (compileStatus[0] == 0) {
                Log.e(TAG, "Could not compile shader(TYPE=" + type + "):");
                Log.e(TAG, GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                return 0;
            }
        }
        return shader;
    }

    public static int createAndLinkProgram(String vertex, String fragment) {
        int shaderVertex = compileShader(GLES20.GL_VERTEX_SHADER, vertex);
        int shaderFragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fragment);
        int program = 0;
        if ((program = GLES20.glCreateProgram()) != 0) {
            GLES20.glAttachShader(program, shaderVertex);
            // Deleting right after attaching only flags the shader; GL frees it once it is
            // detached or the program is deleted, so linking still works.
            GLES20.glDeleteShader(shaderVertex);
            GLES20.glAttachShader(program, shaderFragment);
            GLES20.glDeleteShader(shaderFragment);
            GLES20.glLinkProgram(program);
            final int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus,0);
            if (linkStatus[0] == 0) {
                Log.e(TAG, "Error compiling program:");
                Log.e(TAG, GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        // Reached with 0 both when glCreateProgram fails and when the link check above reset the
        // handle.
        if (program == 0) {
            throw new RuntimeException("Error creating program.");
        }
        return program;
    }

}
