/*
 * Wraps a native completion callback so that it runs at most once.
 */
package com.lorrezo.dynamic.mistx.render;

import com.lorrezo.dynamic.mistx.JNIPointerHolder;
import com.lorrezo.dynamic.mistx.MistNative;

public class RenderCompleteCallbackHolder extends JNIPointerHolder {


    public RenderCompleteCallbackHolder(long handle) {
        super(handle);
    }


    /**
     * Synchronized so two racing callers cannot both fire it; the flag is set after the native
     * call, so a call that throws can be retried.
     */
    public synchronized void invoke() {
        if(invoked) {
            return;
        }
        MistNative.jni_InvokeUpdateStateCallback(this.getHandle());
        invoked = true;
    }


    @Override
    protected void freePointer(long handle) {

    }


    boolean invoked = false;
}
