/*
 * Relays video frames and errors from an RTQVideoSink to a native object addressed by nativePtr,
 * and lets that native side decide whether a frame with a given size, rotation, fps and timestamp
 * should be sent. A valid flag gates every native call: the constructor sets it, invalidate()
 * clears it and revalidate() sets it again. The flag is read and each native call is made while
 * holding nativeLock. So invalidate() waits for a call already running, and no native call starts
 * afterwards until revalidate().
 */
package com.taobao.android.rtqandroid.camera;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.rtqandroid.RTQLog;
import com.taobao.android.rtqandroid.RTQVideoSink;
import com.taobao.android.rtqandroid.model.frame.RTQVideoFrame;

/**
 * RTQVideoSink that forwards frames and errors to native code while it is valid.
 */
@Keep
public class NativeCameraFrameListener implements RTQVideoSink {
    /**
     * When AndroidInstantRuntime.support accepts a method's key, that method passes its arguments
     * to $ipChange.ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "ARTQ.NativeCameraFrameListener";
    /**
     * Guards valid and serialises all three native calls.
     */
    private final Object nativeLock = new Object();
    /**
     * Opaque handle passed unchanged to each native method; it is fixed for the object's lifetime.
     */
    private final long nativePtr;
    private boolean valid;

    /**
     * Starts valid, so sink callbacks reach native code as soon as the object exists.
     */
    NativeCameraFrameListener(long nativePtr) {
        this.nativePtr = nativePtr;
        this.valid = true;
        RTQLog.e(TAG, "NativeCameraFrameListener created, nativePtr=0x" + Long.toHexString(nativePtr));
    }

    void invalidate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94989")) {
            ipChange.ipc$dispatch("94989", new Object[]{this});
            return;
        }
        synchronized (this.nativeLock) {
            RTQLog.e(TAG, "invalidate() called, nativePtr=0x" + Long.toHexString(this.nativePtr));
            this.valid = false;
        }
    }

    /**
     * Sets the flag whatever its previous state; calling it while already valid changes nothing
     * beyond the log line.
     */
    void revalidate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95053")) {
            ipChange.ipc$dispatch("95053", new Object[]{this});
            return;
        }
        synchronized (this.nativeLock) {
            RTQLog.e(TAG, "revalidate() called, nativePtr=0x" + Long.toHexString(this.nativePtr) + ", valid: " + this.valid + " -> true");
            this.valid = true;
        }
    }

    @Override
    public void onVideoFrame(RTQVideoFrame frame) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95032")) {
            ipChange.ipc$dispatch("95032", new Object[]{this, frame});
            return;
        }
        synchronized (this.nativeLock) {
            if (this.valid) {
                nativeOnVideoFrame(this.nativePtr, frame);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94998")) {
            ipChange.ipc$dispatch("94998", new Object[]{this, Integer.valueOf(code), message});
            return;
        }
        synchronized (this.nativeLock) {
            if (this.valid) {
                nativeOnError(this.nativePtr, code, message);
            }
        }
    }

    /**
     * Returns false when invalid. Otherwise it returns the native verdict, with
     * UnsatisfiedLinkError or IllegalStateException turned into false so the frame is dropped.
     * Other errors reach the caller, as do any thrown from onVideoFrame or onError.
     */
    boolean shouldSendVideoFrame(int width, int height, long bufferSize, int rotation, int fps, long timestampNs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95065")) {
            return ((Boolean) ipChange.ipc$dispatch("95065", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height), Long.valueOf(bufferSize), Integer.valueOf(rotation), Integer.valueOf(fps), Long.valueOf(timestampNs)})).booleanValue();
        }
        synchronized (this.nativeLock) {
            if (!this.valid) {
                return false;
            }
            try {
                return nativeShouldSendVideoFrame(this.nativePtr, width, height, bufferSize, rotation, fps, timestampNs);
            } catch (UnsatisfiedLinkError | IllegalStateException e) {
                RTQLog.e(TAG, "shouldSendVideoFrame failed, drop frame: " + e);
                return false;
            }
        }
    }

    /**
     * Static, so the native side finds its target only through the nativePtr argument.
     */
    private static native void nativeOnError(long nativePtr, int code, String message);

    private static native void nativeOnVideoFrame(long nativePtr, RTQVideoFrame frame);

    private static native boolean nativeShouldSendVideoFrame(long nativePtr, int width, int height, long bufferSize, int rotation, int fps, long timestampNs);
}
