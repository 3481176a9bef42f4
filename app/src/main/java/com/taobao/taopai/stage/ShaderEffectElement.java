/*
 * Element with a native object that runs a Java-side ShaderEffect: setEffect detaches the old
 * effect, attaches the new one and hands its native instance to native code, and setParameter1f
 * forwards single float parameters by index.
 */
package com.taobao.taopai.stage;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.logging.Log;

public class ShaderEffectElement extends Element {
    private static final String TAG = "ShaderEffectElement";

    /**
     * Effect currently assigned; a non-null value is attached to this element unless attaching
     * threw.
     */
    private ShaderEffect effect;

    static {
        ReportUtil.addClassCallTime(1717608111);
    }

    public ShaderEffect getEffect() {
        return effect;
    }

    public void setEffect(ShaderEffect effect) {
        // Checked before anything changes, so a rejected call leaves the old effect attached.
        mutationGuard();

        if (null != this.effect) {
            this.effect.onDetach(this);
        }

        this.effect = effect;

        long effectInstance = 0;

        if (null != effect) {
            // If onAttach or newInstance throws, the error is logged and the finally block still
            // runs, so native code receives 0.
            try {
                effect.onAttach(this);
                effectInstance = effect.newInstance(this);
            } catch (Exception ex) {
                Log.e(TAG, "", ex);
            } finally {
                // Runs on success and on failure, so the native side never keeps an instance from
                // an earlier effect.
                nSetEffect(nPtr, effectInstance);
            }
        } else {
            // Clearing the effect sends a zero instance.
            nSetEffect(nPtr, 0);
        }
    }

    public void setParameter1f(int index, float x) {
        mutationGuard();
        nSetParameter1f(nPtr, index, x);
    }

    @Override
    long doInitialize() {
        return nInitialize();
    }

    /* package */
    void onShaderEffectChanged(final ShaderEffect effect) {
        // ignored
    }

    private static native long nInitialize();
    private static native void nSetEffect(long ptr, long effect);
    private static native void nSetParameter1f(long ptr, int index, float x);
}
