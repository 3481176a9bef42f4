/*
 * OK is a fixed instance, and ConfigErr stays null until it is assigned.
 */
package com.alibaba.triver.embed.camera.egl;

public class GlError {

    public static GlError ConfigErr;

    public static final GlError OK = new GlError();
}
