/*
 * Base for wrappers of a native handle and engine handle, both -1 until subclasses set them.
 */
package com.taobao.android.librace;

public abstract class BaseHandler {
    protected long mHandle = -1;
    protected long mEngineHandle = -1;

    protected void checkState() {
        if (!isValid()) {
            throw new IllegalStateException("race handler error");
        }
    }

    public void release() {
        // The engine handle is left as is.
        mHandle = -1;
    }

    public boolean isValid() {
        return mHandle > 0 && mEngineHandle > 0;
    }


}
