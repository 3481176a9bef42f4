/*
 * Fixes byte offsets for a draw pass: vertex fields, plus a 128-byte uniform block with the MVP
 * matrix at byte 0 and the image matrix at byte 64, which setImageMatrix fills in a caller's
 * buffer.
 */
package com.taobao.taopai.media;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class DrawPassLayout {
    private static transient IpChange $ipChange;

    public static final int POSITION_OFFSET = 0;
    public static final int TEX_COORD_OFFSET = 8;

    public static final int MVP_OFFSET = 0;
    public static final int IMAGE_MATRIX_OFFSET = 0x40;

    /**
     * - 64 bytes MVP matrix
     * - 64 bytes image matrix
     */
    public static final int UNIFORM_BUFFER_SIZE = 0x80;

    static {
        ReportUtil.addClassCallTime(-1687869104);
    }

    public static void setImageMatrix(ByteBuffer uniformBuffer, float[] mat) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177006")) {
            change.ipc$dispatch("177006", new Object[]{uniformBuffer, mat});
            return;
        }
        ((Buffer) uniformBuffer).mark();
        ((Buffer) uniformBuffer).position(IMAGE_MATRIX_OFFSET);
        uniformBuffer.asFloatBuffer().put(mat);
        ((Buffer) uniformBuffer).reset();
    }
}
