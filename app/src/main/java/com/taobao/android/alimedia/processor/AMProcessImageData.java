/*
 * Mutable per-frame record passed between processors; its fields are public and written in place,
 * so a change one processor makes is seen by every holder of the same object.
 */
package com.taobao.android.alimedia.processor;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.FloatBuffer;

public class AMProcessImageData {
    /**
     * GL texture id. AMOesProcessor treats negative values as no texture and overwrites this field
     * with its last filter's output.
     */
    public int textureId;

    /**
     * CPU inputs
     */
    public byte[] nv21ImageBuffer;

    public int previewImgW;
    public int previewImgH;
    public FloatBuffer floatBuffer;
    public float[] cameraMatrix;
    public float[] faces;
    public boolean display;

    static {
        ReportUtil.addClassCallTime(-1447742379);
    }

    public AMProcessImageData() {
    }

    public AMProcessImageData(int texId, FloatBuffer floatBuffer) {
        textureId = texId;
        this.floatBuffer = floatBuffer;
    }
}
