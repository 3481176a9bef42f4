/*
 * Wraps a native face-algorithm object whose handle lives in nativePtr. The constructor creates
 * the native object and initPoseData loads data from a path into it. GetPose and GetSmilePose pass
 * landmark coordinates, image size and rotation to it and return its float array. destroy or
 * finalize release it and set the handle to 0. initialize loads the shared facebeauty library
 * through FaceEngine; it must run before an instance is built, because the constructor already
 * calls native code.
 */
package com.taobao.android.face3d;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class FaceAlgorithm implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Handle from initNativeFaceAlgorithm, passed to every native call; it is 0 after destroy or
     * finalize.
     */
    private long nativePtr;
    public native long initNativeFaceAlgorithm();
    public native void destroyNativeFaceAlgorithm(long nativePtr);
    public native boolean initNativeData(long nativePtr , String dataPath);
    private native static float[] ReturnPose(long nativePtr, float[] LandmarkCoordinates, int imageWidth, int imageHeight, int rotation);
    private native static float[] ReturnSmilePose(long nativePtr, float[] LandmarkCoordinates, int imageWidth, int imageHeight, int rotation);

    public static void initialize() throws UnsatisfiedLinkError {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147532")) {
            ipChange.ipc$dispatch("147532", new Object[0]);
            return;
        }
        // FaceEngine attempts the load only on its first call and registers the library name
        // before loading.
        FaceEngine.loadLibrary();
    }

    public FaceAlgorithm() {
        // Throws UnsatisfiedLinkError if the native library has not been loaded yet.
        this.nativePtr = initNativeFaceAlgorithm();
    }

    public long getNativePtr() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "147509") ? ((Long) ipChange.ipc$dispatch("147509", new Object[]{this})).longValue() : this.nativePtr;
    }

    public boolean initPoseData (String moalApkPath) {
        IpChange ipChange = $ipChange;
        // Returns the native boolean as is; the path goes through untouched.
        return AndroidInstantRuntime.support(ipChange, "147516") ? ((Boolean) ipChange.ipc$dispatch("147516", new Object[]{this, moalApkPath})).booleanValue() : initNativeData(this.nativePtr, moalApkPath);
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147486")) {
            ipChange.ipc$dispatch("147486", new Object[]{this});
            return;
        }
        // Setting the handle to 0 means a later finalize passes 0 rather than the released handle.
        destroyNativeFaceAlgorithm(this.nativePtr);
        this.nativePtr = 0;
    }

    @Override
    public void finalize() throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147501")) {
            ipChange.ipc$dispatch("147501", new Object[]{this});
            return;
        }
        destroyNativeFaceAlgorithm(this.nativePtr);
        this.nativePtr = 0;
    }

    public float[] GetPose(float[] landmarks, int width, int height, int rotation)
    {
        IpChange ipChange = $ipChange;
        // No lengths or ranges are checked in Java; the array comes straight from native code.
        return AndroidInstantRuntime.support(ipChange, "147440") ? (float[]) ipChange.ipc$dispatch("147440", new Object[]{this, landmarks, new Integer(width), new Integer(height), new Integer(rotation)}) : ReturnPose(this.nativePtr, landmarks, width, height, rotation);
    }

    public float[] GetSmilePose(float[] landmarks, int width, int height, int rotation)
    {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "147457") ? (float[]) ipChange.ipc$dispatch("147457", new Object[]{this, landmarks, new Integer(width), new Integer(height), new Integer(rotation)}) : ReturnSmilePose(this.nativePtr, landmarks, width, height, rotation);
    }

}
