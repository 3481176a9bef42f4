/*
 * Drives a native portrait-beauty object. The static initializer loads facebeauty through
 * FaceEngine when the class is first initialized, and the constructor creates the native object.
 * init loads a model from a path, and SetFaceParam and SetDefaultFaceShapeParams adjust its
 * settings. beautyInterface hands landmarks and a PortraitBeautyModel to native code. destroy or
 * finalize release the object and set nativePtr to 0.
 */
package com.taobao.android.face3d;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class PortraitBeauty implements Serializable {
    private static transient IpChange $ipChange;
    private long nativePtr;

    private native void nBeautyInterface(long nativePtr, float[]points2dCoordinates,PortraitBeautyModel model);

    public native long initNativePortraitBeauty();

    public native void destroyNativePortraitBeauty(long nativePtr);

    public native boolean nInit(long nativePtr,String modelPath);

    private static native void SetFaceParamNative(long nativePtr, float value, int index);

    private static native void SetDefaultFaceShapeParamsNative(long nativePtr);

    static {
        // Runs once on class initialization, so unlike the other wrappers no separate initialize
        // call is needed before construction.
        FaceEngine.loadLibrary();
    }

    public PortraitBeauty() {
        this.nativePtr = initNativePortraitBeauty();
    }

    public boolean init(String modelPath) {
        IpChange ipChange = $ipChange;
        // Returns the native boolean as is; nothing in Java checks modelPath.
        return AndroidInstantRuntime.support(ipChange, "147504") ? ((Boolean) ipChange.ipc$dispatch("147504", new Object[]{this, modelPath})).booleanValue() : nInit(this.nativePtr, modelPath);
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147482")) {
            ipChange.ipc$dispatch("147482", new Object[]{this});
            return;
        }
        // Setting the handle to 0 means a later finalize passes 0 instead of the released handle.
        destroyNativePortraitBeauty(this.nativePtr);
        this.nativePtr = 0;
    }

    @Override
    public void finalize() throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147493")) {
            ipChange.ipc$dispatch("147493", new Object[]{this});
            return;
        }
        destroyNativePortraitBeauty(this.nativePtr);
        this.nativePtr = 0;
    }

    public void beautyInterface(float[] landmarks, PortraitBeautyModel model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147471")) {
            ipChange.ipc$dispatch("147471", new Object[]{this, landmarks, model});
        } else {
            // landmarks and model are passed by reference, so changes made by native code show in
            // the caller's objects.
            nBeautyInterface(this.nativePtr, landmarks, model);
        }
    }

    /**
     * The argument order flips for the native call: value first, then the index. Java does no
     * range check on type.
     */
    public void SetFaceParam(float fParam, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147454")) {
            ipChange.ipc$dispatch("147454", new Object[]{this, new Float(fParam), new Integer(type)});
        } else {
            SetFaceParamNative(this.nativePtr, fParam, type);
        }
    }

    public void SetDefaultFaceShapeParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147444")) {
            ipChange.ipc$dispatch("147444", new Object[]{this});
        } else {
            SetDefaultFaceShapeParamsNative(this.nativePtr);
        }
    }
}
