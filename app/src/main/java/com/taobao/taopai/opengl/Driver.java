/*
 * Declares a per-queue graphics backend: outputs are created from a native window, and each queue
 * index is initialized, made current on an output, committed and released.
 */
package com.taobao.taopai.opengl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class Driver {

    @NonNull
    abstract RenderOutput createWindowRenderOutput(Object nativeWindow) throws RuntimeException;

    abstract int getGraphicsQueueCount();

    abstract String getInstanceName();

    /**
     *
     * @return the graphics API version
     */
    abstract int initialize(int queueIndex, @Nullable Object config) throws Exception;

    abstract void release(int queueIndex);

    abstract boolean setCurrent(int queueIndex, RenderOutput output);

    abstract boolean commit(int queueIndex, RenderOutput output);

}
