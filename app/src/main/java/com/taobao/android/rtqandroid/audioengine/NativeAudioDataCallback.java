/*
 * Bridges recorder callbacks to native code. Each RTQAudioRecord.AudioDataCallback method forwards
 * its arguments, along with the pointer given at construction, to a matching native method. A zero
 * pointer turns every callback into a no-op, so an instance built with 0 silently drops audio
 * frames, errors, state changes and volume updates.
 */
package com.taobao.android.rtqandroid.audioengine;

import androidx.annotation.Keep;

import com.taobao.android.rtqandroid.model.frame.RTQAudioFrame;

@Keep
public class NativeAudioDataCallback implements RTQAudioRecord.AudioDataCallback {

    /**
     * Set only in the constructor and never changed in this class, so the zero checks guard only
     * against an instance created with 0.
     */
    private long nativePtr;

    public NativeAudioDataCallback(long nativePtr) {
        this.nativePtr = nativePtr;
    }

    @Override
    public void onAudioData(RTQAudioFrame audioFrame) {
        if (nativePtr != 0) {
            // The frame object itself is handed to native code, not a copy made here.
            nativeOnAudioData(nativePtr, audioFrame);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (nativePtr != 0) {
            nativeOnError(nativePtr, errorCode, errorMessage);
        }
    }

    @Override
    public void onDeviceStateChanged(int state) {
        if (nativePtr != 0) {
            nativeOnDeviceStateChanged(nativePtr, state);
        }
    }

    @Override
    public void onRuntimeStateChanged(int state) {
        if (nativePtr != 0) {
            nativeOnRuntimeStateChanged(nativePtr, state);
        }
    }

    @Override
    public void onAudioRecordVolume(int volume) {
        if (nativePtr != 0) {
            nativeOnAudioRecordVolume(nativePtr, volume);
        }
    }

    private native void nativeOnAudioData(long nativePtr, RTQAudioFrame audioFrame);
    private native void nativeOnError(long nativePtr, int errorCode, String errorMessage);
    private native void nativeOnDeviceStateChanged(long nativePtr, int state);
    private native void nativeOnRuntimeStateChanged(long nativePtr, int state);
    private native void nativeOnAudioRecordVolume(long nativePtr, int volume);
}
