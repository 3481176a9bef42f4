/*
 * Holds a native packet by its handle nPtr. setData hands a buffer to the native side and keeps a
 * Java reference to it. The getters read int attributes (size, flags) through nGetI and long
 * attributes (PTS, DTS) through nGetJ, each chosen by an ATTR id. close() frees the native packet
 * once and zeroes nPtr, after which the guarded methods throw IllegalStateException.
 */
package me.ele.warlock.o2olifecircle.publish;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Closeable;
import java.nio.ByteBuffer;

@SuppressWarnings("unused")
public class Packet implements Closeable {
    public static transient volatile IpChange $ipChange;

    /**
     * Bit flags read by getFlagSet(). MediaMuxer.writeSampleData passes AV_PKT_FLAG_KEY for key
     * frames.
     */
    public static final int AV_PKT_FLAG_KEY = 0x0001;
    public static final int AV_PKT_FLAG_CORRUPT = 0x0002;

    /**
     * The int and long ids both start at 0 without clashing, because each set goes to its own
     * native getter.
     */
    private static final int ATTR_I_SIZE = 0;
    private static final int ATTR_I_FLAG_SET = 1;
    private static final int ATTR_J_PTS = 0;
    private static final int ATTR_J_DTS = 1;

    /**
     * Non-zero while the native packet exists.
     */
    public long nPtr;
    /**
     * Keeps the buffer given to nSetContent reachable for as long as this Packet is.
     */
    private ByteBuffer data;

    static {
        ReportUtil.addClassCallTime(-555769981);
        ReportUtil.addClassCallTime(-1811054506);
    }

    public Packet() {
        // The result is not checked here. A zero handle shows up only when a guarded method is
        // called later.
        nPtr = nInitialize();
    }

    public void setData(ByteBuffer data) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setData.(Ljava/nio/ByteBuffer;)V", new Object[]{this, data});
            return;
        }

        jniGuard();
        this.data = data;

        nSetContent(nPtr, data);
    }

    public ByteBuffer getData() {
        IpChange change = $ipChange;
        if (change != null) {
            return (ByteBuffer) change.ipc$dispatch("getData.()Ljava/nio/ByteBuffer;", new Object[]{this});
        }
        // Not guarded, so after close() this still returns the last buffer that was set.
        return data;
    }

    public int getSize() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getSize.()I", new Object[]{this})).intValue();
        }

        jniGuard();
        return nGetI(nPtr, ATTR_I_SIZE);
    }

    public int getFlagSet() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getFlagSet.()I", new Object[]{this})).intValue();
        }

        jniGuard();
        return nGetI(nPtr, ATTR_I_FLAG_SET);
    }

    public long getPresentationTimestamp() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getPresentationTimestamp.()J", new Object[]{this})).longValue();
        }

        jniGuard();
        return nGetJ(nPtr, ATTR_J_PTS);
    }

    public long getDecodeTimestamp() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getDecodeTimestamp.()J", new Object[]{this})).longValue();
        }

        jniGuard();
        return nGetJ(nPtr, ATTR_J_DTS);
    }

    @Override
    public void finalize() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("finalize.()V", new Object[]{this});
            return;
        }

        close();
    }

    @Override
    public void close() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("close.()V", new Object[]{this});
            return;
        }

        // Safe to call repeatedly: once nPtr is zero, later calls do nothing.
        if (0L != nPtr) {
            nClose(nPtr);
            nPtr = 0;
        }
    }

    private void jniGuard() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("jniGuard.()V", new Object[]{this});
            return;
        }

        if (0 == nPtr) throw new IllegalStateException();
    }

    private static native long nInitialize();
    private static native void nClose(long nPtr);

    private static native void nSetContent(long nPtr, ByteBuffer data);

    private static native int nGetI(long nPtr, int attr_id_i);
    private static native long nGetJ(long nPtr, int attr_id_j);
}
