/*
 * Wraps a native key/value dictionary whose handle lives in nPtr. The constructor obtains the
 * handle from nInitialize, the setters and parseString pass it to the matching native call and
 * return that call's int result, and close releases it through nDispose. Each native-backed method
 * first runs jniGuard, which throws IllegalStateException once nPtr is 0, so the object cannot be
 * used after close. close zeroes nPtr, making repeat calls do nothing, and finalize calls close so
 * an unclosed handle is released at garbage collection.
 */
package me.ele.warlock.o2olifecircle.publish;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Closeable;

public final class Dictionary implements Closeable {
    public static transient volatile IpChange $ipChange;
    /**
     * These match the literals the one-argument parseString passes as keyValueSep and pairsSep.
     */
    public static final String DEFAULT_KEY_VALUE_SEP = "=";
    public static final String DEFAULT_PAIRS_SEP = ":";
    static {
        ReportUtil.addClassCallTime(817417745);
        ReportUtil.addClassCallTime(-1811054506);
    }
    /**
     * Holds the native handle from nInitialize; 0 marks a released dictionary, which jniGuard
     * rejects and close skips.
     */
    public long nPtr;

    private static native void nDispose(long ptr);

    private static native long nInitialize();

    private static native int nParseString(long ptr, String text, String keyValueSep, String pairsSep);

    private static native int nSet(long ptr, String name, String value);

    private static native int nSetI(long ptr, String name, long value);

    private static native int nSetRational(long ptr, String name, int num, int den);

    private static native int nSetSize(long ptr, String name, int width, int height);

    public Dictionary() {
        this.nPtr = nInitialize();
    }

    /**
     * Delegates with "=" as keyValueSep and ":" as pairsSep.
     */
    public int parseString(String text) {
        IpChange iSurgeon = $ipChange;
        if (iSurgeon == null || !(iSurgeon instanceof IpChange)) {
            return parseString(text, "=", ":");
        }
        return ((Number) iSurgeon.ipc$dispatch("parseString.(Ljava/lang/String;)I", new Object[]{this, text})).intValue();
    }

    /**
     * jniGuard runs before the null checks, so on a closed dictionary even a null argument yields
     * IllegalStateException rather than NullPointerException. The return value is whatever
     * nParseString reports.
     */
    public int parseString(String text, String keyValueSep, String pairsSep) {
        IpChange iSurgeon = $ipChange;
        if (iSurgeon == null || !(iSurgeon instanceof IpChange)) {
            jniGuard();
            if (text == null) {
                throw new NullPointerException();
            } else if (keyValueSep == null) {
                throw new NullPointerException();
            } else if (pairsSep == null) {
                throw new NullPointerException();
            } else {
                int iRet = nParseString(this.nPtr, text, keyValueSep, pairsSep);
                return iRet;
            }
        } else {
            return ((Number) iSurgeon.ipc$dispatch("parseString.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I", new Object[]{this, text, keyValueSep, pairsSep})).intValue();
        }
    }

    /**
     * Passes name and value straight to nSetI and returns its int result. Unlike parseString, no
     * null check is done on name here.
     */
    public int set(String name, long value) {
        IpChange iSurgeon = $ipChange;
        if (iSurgeon == null || !(iSurgeon instanceof IpChange)) {
            jniGuard();
            return nSetI(this.nPtr, name, value);
        }
        return ((Number) iSurgeon.ipc$dispatch("set.(Ljava/lang/String;J)I", new Object[]{this, name, Long.valueOf(value)})).intValue();
    }

    public int set(String name, String value) {
        IpChange iSurgeon = $ipChange;
        if (iSurgeon == null || !(iSurgeon instanceof IpChange)) {
            jniGuard();
            return nSet(this.nPtr, name, value);
        }
        return ((Number) iSurgeon.ipc$dispatch("set.(Ljava/lang/String;Ljava/lang/String;)I", new Object[]{this, name, value})).intValue();
    }

    /**
     * The setters differ only in the native call and argument shape: here width and height travel
     * as two separate ints to nSetSize.
     */
    public int setSize(String name, int width, int height) {
        IpChange iSurgeon = $ipChange;
        if (iSurgeon == null || !(iSurgeon instanceof IpChange)) {
            jniGuard();
            return nSetSize(this.nPtr, name, width, height);
        }
        return ((Number) iSurgeon.ipc$dispatch("setSize.(Ljava/lang/String;II)I", new Object[]{this, name, Integer.valueOf(width), Integer.valueOf(height)})).intValue();
    }

    /**
     * num and den reach nSetRational exactly as given, with no check on either, so a zero den is
     * passed through as is.
     */
    public int setRational(String name, int num, int den) {
        IpChange iSurgeon = $ipChange;
        if (iSurgeon == null || !(iSurgeon instanceof IpChange)) {
            jniGuard();
            return nSetRational(this.nPtr, name, num, den);
        }
        return ((Number) iSurgeon.ipc$dispatch("setRational.(Ljava/lang/String;II)I", new Object[]{this, name, Integer.valueOf(num), Integer.valueOf(den)})).intValue();
    }

    @Override
    public void close() {
        IpChange iSurgeon = $ipChange;
        if (iSurgeon == null || !(iSurgeon instanceof IpChange)) {
            if (0 != this.nPtr) {
                nDispose(this.nPtr);
                this.nPtr = 0;
            }
            return;
        }
        iSurgeon.ipc$dispatch("close.()V", new Object[]{this});
    }

    /**
     * Called before every native access except nDispose; its 0 check is what turns use after close
     * into an IllegalStateException.
     */
    private void jniGuard() {
        IpChange iSurgeon = $ipChange;
        if (iSurgeon == null || !(iSurgeon instanceof IpChange)) {
            if (0 == this.nPtr) {
                throw new IllegalStateException();
            }
            return;
        }
        iSurgeon.ipc$dispatch("jniGuard.()V", new Object[]{this});
    }

    @Override
    public void finalize() {
        IpChange iSurgeon = $ipChange;
        if (iSurgeon == null || !(iSurgeon instanceof IpChange)) {
            close();
        } else {
            iSurgeon.ipc$dispatch("finalize.()V", new Object[]{this});
        }
    }
}
