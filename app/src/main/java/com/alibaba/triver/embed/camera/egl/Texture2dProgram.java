/*
 * Both release and draw return null and do nothing with their arguments p0 through p9.
 */
package com.alibaba.triver.embed.camera.egl;

import java.nio.FloatBuffer;

public class Texture2dProgram {

    public Object release() { return null; }

    public Object draw(float[] p0, FloatBuffer p1, int p2, int p3, int p4, int p5, float[] p6, FloatBuffer p7, int p8, int p9) { return null; }
}
