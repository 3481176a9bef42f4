/*
 * Holds a native pose-estimation object by its handle in nativePtr. The constructor creates it.
 * getPoseEsmition passes a landmark array to native code, which writes its result into the
 * caller's pose array. destroy or finalize release the object and set the handle to 0. initialize
 * loads the facebeauty library through FaceEngine and must come before the constructor, which
 * calls native code at once.
 */
package com.taobao.android.face3d;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class FacePoseEsmiton implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Handle from initNativeFacePoseEsmiton, passed to every native call; it is 0 after destroy or
     * finalize.
     */
    private long nativePtr;
    public native long initNativeFacePoseEsmiton();
    public native void destroyNativeFacePoseEsmiton(long nativePtr);
    /**
     * Its int result is dropped by getPoseEsmition, so callers see output only through the poses
     * array.
     */
    public native int returnNativePoseEsmition(long nativePtr, float[]points2dCoordinates,float[] poses);

    public static void initialize() throws UnsatisfiedLinkError {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147467")) {
            ipChange.ipc$dispatch("147467", new Object[0]);
            return;
        }
        FaceEngine.loadLibrary();
    }

    public FacePoseEsmiton() {
        this.nativePtr = initNativeFacePoseEsmiton();
    }

    public long getNativePtr() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "147452") ? ((Long) ipChange.ipc$dispatch("147452", new Object[]{this})).longValue() : this.nativePtr;
    }

    /**
     * pose is filled in place, and Java checks no lengths on either array.
     */
    public void getPoseEsmition(@NonNull float[] landmarks, @NonNull float[] pose) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147460")) {
            ipChange.ipc$dispatch("147460", new Object[]{this, landmarks, pose});
        } else {
            returnNativePoseEsmition(this.nativePtr, landmarks, pose);
        }
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147431")) {
            ipChange.ipc$dispatch("147431", new Object[]{this});
            return;
        }
        // Setting the handle to 0 means a later finalize passes 0 instead of the released handle.
        destroyNativeFacePoseEsmiton(this.nativePtr);
        this.nativePtr = 0;
    }

    @Override
    public void finalize() throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147445")) {
            ipChange.ipc$dispatch("147445", new Object[]{this});
            return;
        }
        destroyNativeFacePoseEsmiton(this.nativePtr);
        this.nativePtr = 0;
    }
}
