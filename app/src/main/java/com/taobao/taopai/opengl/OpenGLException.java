/*
 * Checked exception that carries only a message string.
 */
package com.taobao.taopai.opengl;

public class OpenGLException extends Exception {

    public OpenGLException(String message) {
        super(message);
    }
}
