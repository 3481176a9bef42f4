/*
 * Static helpers that pass integer and string state queries straight to GLES20.
 */
package com.taobao.retrovk.opengl;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

public class GLES {

    public static void glGetIntegerv(int pname, @NonNull int[] params) {
        // Results are written from the start of params.
        GLES20.glGetIntegerv(pname, params, 0);
    }

    public static String glGetString(int name) {
        return GLES20.glGetString(name);
    }

}
