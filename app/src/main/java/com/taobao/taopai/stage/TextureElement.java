/*
 * Java side of a native texture element. Each setter forwards its argument to a native method
 * keyed by nPtr, the handle inherited from Element, and doInitialize creates the native object by
 * passing this instance. The texture source can be a GL texture with a matrix, a Bitmap, or an
 * image file path. Native code delivers stage attach, detach and time-change events through
 * handleMessage, which dispatches them to hooks that do nothing unless overridden.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.taobao.taopai.annotation.CalledByNative;
import com.taobao.tixel.logging.Log;

import java.io.File;

public class TextureElement extends Element implements Handler.Callback {

    private static final String TAG = "TextureElement";

    private static final int WHAT_TIME_CHANGED = 0;
    private static final int WHAT_ATTACH_STAGE = 1;
    private static final int WHAT_DETACH_STAGE = 2;

    /**
     * alpha 值不修改
     */
    public static final float ALPHA_NONE = Float.NaN;

    @Override
    long doInitialize() {
        return nInitialize(this);
    }

    private static native long nInitialize(TextureElement instance);

    public void setTexture(int textureTarget, int textureId, float[] textureMatrix) {
        // Defaults to premultipliedAlpha false, meaning the texture's colors are not already
        // multiplied by alpha.
        setTexture(textureTarget, textureId, textureMatrix, false);
    }

    public void setTexture(int textureTarget, int textureId, float[] textureMatrix, boolean premultipliedAlpha) {
        nSetTexture(nPtr, textureTarget, textureId, textureMatrix, premultipliedAlpha);
    }

    private static native void nSetTexture(long this_, int textureTarget, int textureId, float[] textureMatrix, boolean premultipliedAlpha);

    public void resetTexture() {
        // Clears the texture by sending a null bitmap to native code.
        setBitmap(null);
    }

    public void setBitmap(@Nullable Bitmap bitmap) {
        nSetBitmap(nPtr, bitmap);
    }

    private static native void nSetBitmap(long this_, Bitmap bitmapHostImage);

    public void setBitmapPath(@Nullable File bitmapPath) {
        // A null File becomes a null path rather than throwing.
        setBitmapPath(bitmapPath != null? bitmapPath.getAbsolutePath() : null);
    }

    public void setBitmapPath(@Nullable String bitmapPath) {
        nSetBitmapPath(nPtr, bitmapPath);
    }

    private static native void nSetBitmapPath(long this_, String bitmapPath);

    public void setAlpha(float alpha) {
        nSetAlpha(nPtr, alpha);
    }

    private static native void nSetAlpha(long this_, float alpha);

    /**
     * 设置就绪状态
     */
    protected void setReadyState(boolean readyState) {
        // The guard runs before the native ready state changes.
        mutationGuard();
        nSetReadyState(nPtr, readyState);
    }

    private static native void nSetReadyState(long this_, boolean readyState);

    protected void onTimeChanged(float time) {

    }

    protected void onAttachStage() {

    }

    protected void onDetachStage() {

    }

    /**
     * called by native
     * IMPORTANT: must not throw exception, return {@code true} even if there is an exception.
     */
    @CalledByNative
    @Override
    public boolean handleMessage(Message message) {
        // Catches every Throwable, so no exception from a hook escapes to the native caller.
        try {
            switch (message.what) {
                case WHAT_ATTACH_STAGE:
                    onAttachStage();
                    break;
                case WHAT_DETACH_STAGE:
                    onDetachStage();
                    break;
                case WHAT_TIME_CHANGED:
                    // The time travels as raw float bits in arg1, so arg1 0x3F800000 yields 1.0f.
                    onTimeChanged(Float.intBitsToFloat(message.arg1));
                default:
                    break;
            }
        } catch (Throwable throwable) {
            Log.e(TAG, "uncaught exception", throwable);
        }
        // Returns true in every case, including after a logged exception.
        return true;
    }

}
