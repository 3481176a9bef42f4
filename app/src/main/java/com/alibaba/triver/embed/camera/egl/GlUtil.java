/*
 * Helper routines for the camera GL code. They compile and link a shader program, turn pending GL
 * errors and missing shader variables into the checked GLException, and copy float arrays into
 * direct buffers that GL can read. createProgram calls loadShader for each stage and checks for
 * errors between steps through checkGlError. Those checks can be switched off for every caller
 * with setShouldCheckGLError.
 */
package com.alibaba.triver.embed.camera.egl;

import android.opengl.GLES20;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlUtil {
    private static transient IpChange $ipChange;
    private static final int SIZEOF_FLOAT = 4;
    private static final String TAG = "GlUtil";
    /**
     * Shared by all callers; when it is false, checkGlError returns without reading the GL error
     * state.
     */
    private static boolean shouldCheckGLError = true;

    private GlUtil() {
    }

    static void setShouldCheckGLError(boolean beShouldCheckGLError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254599")) {
            ipChange.ipc$dispatch("254599", new Object[]{Boolean.valueOf(beShouldCheckGLError)});
            return;
        }
        shouldCheckGLError = beShouldCheckGLError;
    }

    static int createProgram(String vertexSource, String fragmentSource) throws GLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254592")) {
            return ((Integer) ipChange.ipc$dispatch("254592", new Object[]{vertexSource, fragmentSource})).intValue();
        }
        // Returns 0 if either shader fails to compile or the link fails; otherwise it returns the
        // linked program handle.
        int i;
        int vertexShader = loadShader(35633, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int pixelShader = loadShader(35632, fragmentSource);
        if (pixelShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        checkGlError("glCreateProgram");
        // A zero handle is only logged, and the attach and link calls below still run on it.
        if (program == 0) {
            RVLogger.e(TAG, "Could not create program");
        }
        GLES20.glAttachShader(program, vertexShader);
        checkGlError("glAttachShader");
        GLES20.glAttachShader(program, pixelShader);
        checkGlError("glAttachShader");
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, 35714, linkStatus, 0);
        // The info log is read and logged before the program is deleted, and 0 is returned in its
        // place.
        if (linkStatus[0] != 1) {
            RVLogger.e(TAG, "Could not link program: ");
            RVLogger.e(TAG, GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            i = 0;
        } else {
            i = program;
        }
        return i;
    }

    private static int loadShader(int shaderType, String source) throws GLException {
        int shader;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254596")) {
            return ((Integer) ipChange.ipc$dispatch("254596", new Object[]{Integer.valueOf(shaderType), source})).intValue();
        }
        int shader2 = GLES20.glCreateShader(shaderType);
        // Only the create step is error-checked here. A compile failure is caught through the
        // status flag below, and the shader is deleted before 0 is returned.
        checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(shader2, source);
        GLES20.glCompileShader(shader2);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader2, 35713, compiled, 0);
        if (compiled[0] == 0) {
            RVLogger.e(TAG, "Could not compile shader " + shaderType + ":");
            RVLogger.e(TAG, " " + GLES20.glGetShaderInfoLog(shader2));
            GLES20.glDeleteShader(shader2);
            shader = 0;
        } else {
            shader = shader2;
        }
        return shader;
    }

    static void checkGlError(String op) throws GLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254570")) {
            ipChange.ipc$dispatch("254570", new Object[]{op});
        } else if (shouldCheckGLError) {
            // Reads one queued error per call and reports it in hex, so error 1282 gives "op:
            // glError 0x502". The message is logged and then thrown.
            int error = GLES20.glGetError();
            if (error != 0) {
                String msg = op + ": glError 0x" + Integer.toHexString(error);
                RVLogger.e(TAG, msg);
                throw new GLException(msg);
            }
        }
    }

    static class GLException extends Exception {
        GLException(String message) {
            super(message);
        }
    }

    static void checkLocation(int location, String label) throws GLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254579")) {
            ipChange.ipc$dispatch("254579", new Object[]{Integer.valueOf(location), label});
        } else if (location < 0) {
            String msg = "Unable to locate '" + label + "' in program";
            RVLogger.e(TAG, msg);
            throw new GLException(msg);
        }
    }

    static FloatBuffer createFloatBuffer(float[] coords) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254587")) {
            return (FloatBuffer) ipChange.ipc$dispatch("254587", new Object[]{coords});
        }
        // Allocates four bytes per float in native byte order, so eight floats take 32 bytes. The
        // values are copied in, so later changes to the array do not reach the buffer.
        ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(coords);
        ((Buffer) fb).position(0);
        return fb;
    }
}
