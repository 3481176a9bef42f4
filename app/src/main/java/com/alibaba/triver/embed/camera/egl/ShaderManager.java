/*
 * Loads the vertex and fragment shader sources from the app's assets and compiles and links them
 * into one GL program. The program is kept in a static field for OpenglHandler to read. Calls must
 * go loadFromFile, then compileShader, then getShaderProgram, and the last two need a GL context
 * current. Most failures are logged and come back as a 0 handle or a null source; checkGlError
 * instead throws an unchecked exception.
 */
package com.alibaba.triver.embed.camera.egl;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ShaderManager {
    private static transient IpChange $ipChange;
    static String mFragmentShader;
    static int mProgram;
    static String mVertexShader;

    public static void loadFromFile(Resources resource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254662")) {
            ipChange.ipc$dispatch("254662", new Object[]{resource});
            return;
        }
        // A missing or unreadable asset leaves the field null, because loadFromAssetsFile returns
        // null on any exception.
        mVertexShader = loadFromAssetsFile("yuv2rgb.vert", resource);
        mFragmentShader = loadFromAssetsFile("yuv2rgb.frag", resource);
    }

    public static void compileShader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254629")) {
            ipChange.ipc$dispatch("254629", new Object[0]);
        } else {
            // Stores 0 when either shader or the link fails, and getShaderProgram then returns
            // that 0.
            mProgram = createProgram(mVertexShader, mFragmentShader);
        }
    }

    public static int loadShader(int shaderType, String source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254669")) {
            return ((Integer) ipChange.ipc$dispatch("254669", new Object[]{Integer.valueOf(shaderType), source})).intValue();
        }
        int shader = GLES20.glCreateShader(shaderType);
        // A zero handle from glCreateShader skips compilation and is returned as is. A failed
        // compile logs the info log, deletes the shader and also returns 0.
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, 35713, compiled, 0);
            if (compiled[0] == 0) {
                RVLogger.e("ES20_ERROR", "Could not compile shader " + shaderType + ":");
                RVLogger.e("ES20_ERROR", GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254637")) {
            return ((Integer) ipChange.ipc$dispatch("254637", new Object[]{vertexSource, fragmentSource})).intValue();
        }
        int vertexShader = loadShader(35633, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int pixelShader = loadShader(35632, fragmentSource);
        if (pixelShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        // Unlike GlUtil.createProgram, a zero program is returned at once without attaching the
        // shaders.
        if (program == 0) {
            return program;
        }
        GLES20.glAttachShader(program, vertexShader);
        checkGlError("glAttachShader");
        GLES20.glAttachShader(program, pixelShader);
        checkGlError("glAttachShader");
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, 35714, linkStatus, 0);
        // Any link status other than 1 is a failure: the info log is logged, the program is
        // deleted and 0 is returned.
        if (linkStatus[0] == 1) {
            return program;
        }
        RVLogger.e("ES20_ERROR", "Could not link program: ");
        RVLogger.e("ES20_ERROR", GLES20.glGetProgramInfoLog(program));
        GLES20.glDeleteProgram(program);
        return 0;
    }

    public static void checkGlError(String op) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254624")) {
            ipChange.ipc$dispatch("254624", new Object[]{op});
            return;
        }
        int error = GLES20.glGetError();
        if (error != 0) {
            // Reports the code in decimal and throws a RuntimeException, so callers need no throws
            // clause, but a GL error ends the calling method.
            RVLogger.e("ES20_ERROR", op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    public static String loadFromAssetsFile(String fname, Resources r) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254649")) {
            return (String) ipChange.ipc$dispatch("254649", new Object[]{fname, r});
        }
        String result = null;
        try {
            InputStream is = r.getAssets().open(fname);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while (true) {
                // Reads one byte at a time until read returns -1 at end of stream, keeping the
                // whole asset in memory.
                int ch = is.read();
                if (ch == -1) {
                    break;
                }
                baos.write(ch);
            }
            byte[] buff = baos.toByteArray();
            baos.close();
            is.close();
            result = new String(buff, "UTF-8");
            // Decodes the bytes as UTF-8 and turns each CRLF pair into LF, so "a\r\nb" becomes
            // "a\nb".
            return result.replaceAll("\\r\\n", "\n");
        } catch (Exception e) {
            // Any failure, a missing asset included, is logged as a warning, and result is
            // returned, which stays null unless decoding has already finished.
            RVLogger.w(Log.getStackTraceString(e));
            return result;
        }
    }

    public static int getShaderProgram() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254645")) {
            return ((Integer) ipChange.ipc$dispatch("254645", new Object[0])).intValue();
        }
        // Returns 0 before compileShader has run or after it has failed.
        return mProgram;
    }
}
