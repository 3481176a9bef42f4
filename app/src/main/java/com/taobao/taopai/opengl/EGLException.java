/*
 * EGL failure exception whose message ends with the error code; the constructors without a code
 * read it from eglGetError when the exception is built.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGL14;

public class EGLException extends Exception {
    public final int code;
    public EGLException(String msg, int errorCode) {
        super(msg + ": " + errorCode);
        this.code = errorCode;
    }

    public EGLException(String msg) {
        this(msg, EGL14.eglGetError());
    }

    public EGLException() {
        this("eglGetError()");
    }
}
