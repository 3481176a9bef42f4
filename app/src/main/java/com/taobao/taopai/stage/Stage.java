/*
 * Wraps a native rendering stage held by a handle, forwarding scene, time, size, renderer and
 * render requests to static native methods. Native code calls handleMessage with a message code,
 * and it is dispatched to the registered Callback as a ready or rendered event. release zeroes the
 * handle, and finalize logs a leak if release was never called.
 */
package com.taobao.taopai.stage;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;

import com.taobao.taopai.annotation.CalledByNative;
import com.taobao.taopai.jni.MessageQueue;
import com.taobao.tixel.logging.Log;

public class Stage implements Handler.Callback {

    public static final int RENDERER_SIMPLE = 1;

    private static final String TAG = "Stage";

    /**
     * Native handle returned by nInitialize and zero after release; only release and finalize test
     * it for zero.
     */
    private long nPtr;

    public interface Callback {

        void onReady(Stage stage);

        void onRendered(Stage stage);
    }


    private Callback callback;

    /* anchor node */
    private SceneElement scene;

    /**
     * Passes this stage to native code as the target of its messages, together with the queue's
     * native handle.
     */
    public Stage(MessageQueue msgQueue, AssetManager assets) {
        nPtr = nInitialize(msgQueue.getNativeHandle(), this, assets);
    }

    public void setRenderer(int renderer) {
        nSetRenderer(nPtr, renderer);
    }

    /**
     * Calling release twice is harmless because the handle is zeroed after the first release.
     */
    public void release() {
        if (0 == nPtr) {
            return;
        }
        nRelease(nPtr);
        nPtr = 0;
    }

    @Override
    protected void finalize() {
        if (0 != nPtr) {
            Log.e(TAG, "leaking " + this);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setScene(SceneElement scene) {
        this.scene = scene;
        // A null scene reaches native code as handle zero, while the field keeps the Java element
        // referenced alongside its native handle.
        nSetScene(nPtr, null != scene ? scene.getNativeHandle() : 0);
    }

    public void setTime(float time) {
        nSetTime(nPtr, time);
    }

    public void render(int timeout) {
        nRender(nPtr, timeout);
    }

    public void setSize(int width, int height) {
        nSetSize(nPtr, width, height);
    }

    public boolean isReady() {
        return nIsReady(nPtr);
    }

    private void invokeOnReady() {
        // Reading the field once into a local means a concurrent setCallback to null cannot slip
        // in between the check and the call.
        Callback callback = this.callback;
        if (null != callback) {
            callback.onReady(this);
        }
    }

    private void invokeOnRendered() {
        Callback callback = this.callback;
        if (null != callback) {
            callback.onRendered(this);
        }
    }

    /**
     * Codes that native code sends in msg.what.
     */
    private static final int WHAT_ON_RENDERED = 1;
    private static final int WHAT_ON_READY = 2;

    @Override
    @CalledByNative
    public boolean handleMessage(Message msg) {
        // A throwable from a callback is logged, not passed back to native code, and every
        // message, including an unknown code, is reported handled.
        try {
            switch (msg.what) {
                case WHAT_ON_RENDERED: {
                    invokeOnRendered();
                }
                break;
                case WHAT_ON_READY: {
                    invokeOnReady();
                }
                break;
            }
        } catch (Throwable t) {
            Log.e(TAG, "uncaught exception", t);
        }
        return true;
    }

    private native static long nInitialize(long msgQueue, Stage project, AssetManager assets);

    private native static void nRelease(long node);

    private native static void nSetScene(long node, long scene);

    private native static void nRender(long node, int timeout);

    private native static void nSetTime(long node, float time);

    private native static void nSetSize(long node, int width, int height);

    private native static boolean nIsReady(long node);

    private native static void nSetRenderer(long node, int renderer);
}
