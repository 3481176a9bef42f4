/*
 * Wraps a native codec context reached through the handle in nPtr, where 0 means there is no
 * context or it has already been released. Every accessor first calls jniGuard, which throws
 * IllegalStateException on a zero handle, then passes the handle to a static native method. open
 * also hands over a Dictionary's own native handle. close releases the context once and zeroes the
 * handle, and finalize calls close, so a context closed explicitly is not disposed again when it
 * is collected.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.media.Image;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CodecContext implements Closeable {
    /**
     * The ATTR_I_ values are attribute indices for nGetI: getCodecID uses 0, getPixelFormat uses 1
     * and getExtraData uses 2. ATTR_P_EXTRADATA is the index passed to nGetBuffer.
     */
    public static final int ATTR_I_CODEC_ID = 0;
    public static final int ATTR_I_EXTRADATA_SIZE = 2;
    public static final int ATTR_I_HEIGHT = 4;
    public static final int ATTR_I_PIX_FMT = 1;
    public static final int ATTR_I_WIDTH = 3;
    public static final int ATTR_P_EXTRADATA = 0;
    public static final String COLORSPACE_BT470BG = "bt470bg";
    public static final String COLORSPACE_BT709 = "bt709";
    public static final String COLOR_PRIMARIES_BT2020 = "bt2020";
    public static final String COLOR_PRIMARIES_BT470BG = "bt470bg";
    public static final String COLOR_PRIMARIES_BT709 = "bt709";
    public static final String COLOR_RANGE_JPEG = "jpeg";
    public static final String COLOR_RANGE_MPEG = "mpeg";
    public static final String FLAG_GLOBAL_HEADER = "global_header";
    public static final String OPT_G_FLAGS = "flags";
    public static final String OPT_I_B_FRAMES = "bf";
    public static final String OPT_I_GOP_SIZE = "g";
    public static final String OPT_I_PIXEL_FORMAT = "pixel_format";
    public static final String OPT_I_RC_BUFFER_SIZE = "bufsize";
    public static final String OPT_I_RC_MAX_RATE = "maxrate";
    public static final String OPT_I_REFS = "refs";
    public static final String OPT_I_THREADS = "threads";
    public static final String OPT_I_TRELLIS = "trellis";
    public static final String OPT_R_TIME_BASE = "time_base";
    public static final String OPT_S_COLORSPACE = "colorspace";
    public static final String OPT_S_COLOR_PRIMARIES = "color_primaries";
    public static final String OPT_S_COLOR_RANGE = "color_range";
    public static final String OPT_S_VIDEO_SIZE = "video_size";
    public static transient volatile IpChange $ipChange;
    /**
     * Native handle. This class never assigns it a non-zero value; it only reads it, and close
     * resets it to 0.
     */
    public long nPtr;

    static {
        ReportUtil.addClassCallTime(457343860);
        ReportUtil.addClassCallTime(-1811054506);
    }

    public static native long nCreateEncoder(int codecId, int format, String name);

    private static native void nDispose(long ptr);

    public static native int nEncodeImage(long ptr, Image image, long timestamp);

    public static native int nEncodeVideo(long ptr, long framePtr);

    public static native int nGetBuffer(long ptr, int attr, ByteBuffer buffer);

    public static native int nGetI(long ptr, int attr);

    private static native int nOpen(long ptr, long optionsPtr);

    private static native void nSetTimeBase(long ptr, int num, int den);

    @Override
    public void close() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("close.()V", new Object[]{this});
            return;
        }
        // Copied to a local so that the zero test and the dispose use the same value. The handle
        // is cleared afterwards, so a second close, or the later finalize, does nothing.
        long ptr = this.nPtr;
        if (ptr != 0) {
            nDispose(ptr);
            this.nPtr = 0;
        }
    }

    @Override
    public void finalize() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("finalize.()V", new Object[]{this});
        } else {
            close();
        }
    }

    public int getCodecID() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getCodecID.()I", new Object[]{this})).intValue();
        }
        jniGuard();
        return nGetI(this.nPtr, 0);
    }

    public ByteBuffer getExtraData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ByteBuffer) ipChange.ipc$dispatch("getExtraData.()Ljava/nio/ByteBuffer;", new Object[]{this});
        }
        jniGuard();
        // The size is read first so that a buffer of exactly that size can be allocated. A size of
        // 0 means there is no extra data, and null is returned rather than an empty buffer.
        int size = nGetI(this.nPtr, 2);
        if (size == 0) {
            return null;
        }
        // The buffer is direct and in native byte order so that native code can write into its
        // memory. For example, a reported size of 32 gives a 32-byte buffer, which nGetBuffer
        // fills through attribute 0.
        ByteBuffer buffer = ByteBuffer.allocateDirect(size);
        buffer.order(ByteOrder.nativeOrder());
        nGetBuffer(this.nPtr, 0, buffer);
        return buffer;
    }

    public int getPixelFormat() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getPixelFormat.()I", new Object[]{this})).intValue();
        }
        jniGuard();
        return nGetI(this.nPtr, 1);
    }

    /**
     * Non-throwing counterpart of jniGuard: returns true only while nPtr is non-zero.
     */
    public boolean initCheck() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("initCheck.()Z", new Object[]{this})).booleanValue();
        } else if (0 == this.nPtr) {
            return false;
        } else {
            return true;
        }
    }

    public int open(Dictionary options) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("open.(Lme/ele/warlock/o2olifecircle/publish/Dictionary;)I", new Object[]{this, options})).intValue();
        }
        jniGuard();
        // Both handles must be live. jniGuard covers this context, but a null options object
        // throws NullPointerException when its nPtr is read.
        return nOpen(this.nPtr, options.nPtr);
    }

    /**
     * num and den are passed to native code unchanged; for example, 1 and 30 give a rational of
     * 1/30.
     */
    public void setTimeBase(int num, int den) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTimeBase.(II)V", new Object[]{this, Integer.valueOf(num), Integer.valueOf(den)});
        } else {
            jniGuard();
            nSetTimeBase(this.nPtr, num, den);
        }
    }

    /**
     * Precondition check run before each native call that reads nPtr. On a zero handle it throws
     * IllegalStateException with no message.
     */
    public final void jniGuard() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("jniGuard.()V", new Object[]{this});
        } else if (0 == this.nPtr) {
            throw new IllegalStateException();
        }
    }
}
