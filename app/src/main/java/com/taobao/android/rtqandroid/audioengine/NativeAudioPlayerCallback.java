/*
 * Forwards RTQAudioPlayer events to native code: start, first frame rendered, stop and error. Each
 * callback passes the stored native pointer with its arguments.
 */
package com.taobao.android.rtqandroid.audioengine;

import androidx.annotation.Keep;

/**
 *
 * Native AudioPlayer 回调桥接类
 *
 * 用于将 RTQAudioPlayer 的 Java 层回调转发到 Native 层。
 * 每个 NativeAudioPlayerCallback 实例持有一个 Native 对象指针，
 * 通过 JNI 调用 Native 层的回调方法。
 *
 */
@Keep
public class NativeAudioPlayerCallback implements RTQAudioPlayer.AudioPlayerCallback {

    /**
     * Assigned only in the constructor. When it is 0, every callback returns without calling
     * native code, so player events are dropped.
     */
    private long nativePtr;

    public NativeAudioPlayerCallback(long nativePtr) {
        this.nativePtr = nativePtr;
    }

    @Override
    public void onStarted() {
        if (nativePtr != 0) {
            nativeOnStarted(nativePtr);
        }
    }

    @Override
    public void onFirstFrameRendered() {
        if (nativePtr != 0) {
            nativeOnFirstFrameRendered(nativePtr);
        }
    }

    @Override
    public void onStopped() {
        if (nativePtr != 0) {
            nativeOnStopped(nativePtr);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (nativePtr != 0) {
            nativeOnError(nativePtr, errorCode, errorMessage);
        }
    }

    private native void nativeOnStarted(long nativePtr);
    private native void nativeOnFirstFrameRendered(long nativePtr);
    private native void nativeOnStopped(long nativePtr);
    private native void nativeOnError(long nativePtr, int errorCode, String errorMessage);
}
