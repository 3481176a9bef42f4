/*
 * Decorates a script callback so that delivering a result also releases up to two companion
 * callbacks. create returns null when there is nothing to wrap.
 */
package com.taobao.android.weex_framework.bridge;

public class MUSCallbackWrapper implements MUSCallback {

    private MUSCallback wrapped;

    private MUSCallback firstCallback;
    private MUSCallback secondCallback;

    public static MUSCallback create(MUSCallback origin, MUSCallback firstCallback, MUSCallback secondCallback) {
        if (origin == null) {
            return null;
        }
        return new MUSCallbackWrapper(origin, firstCallback, secondCallback);
    }

    private MUSCallbackWrapper(MUSCallback wrapped, MUSCallback firstCallback, MUSCallback secondCallback) {
        this.wrapped = wrapped;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
    }

    @Override
    public void invoke(Object... args) {
        // The wrapped callback runs first, then each non-null companion is released. The same
        // happens in invokeAndKeepAlive, so companions are released even when the wrapped one
        // stays alive.
        wrapped.invoke(args);
        if (firstCallback != null) {
            firstCallback.release();
        }
        if (secondCallback != null) {
            secondCallback.release();
        }
    }

    @Override
    public void invokeAndKeepAlive(Object... args) {
        wrapped.invokeAndKeepAlive(args);
        if (firstCallback != null) {
            firstCallback.release();
        }
        if (secondCallback != null) {
            secondCallback.release();
        }
    }

    @Override
    public void release() {
        // Releases only the wrapped callback, leaving the companions untouched.
        wrapped.release();
    }
}
