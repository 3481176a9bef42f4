/*
 * Reports back whether an item was processed successfully or failed, carrying an error string on
 * failure. CppProxy is the native-backed implementation: it forwards onSuccess and onFailed, with
 * its handle, to private native methods. Like the settings proxy, it checks a nonzero handle in
 * its constructor, checks the patch hook first in each method, and uses an atomic flag so only the
 * first unpatched destroy reaches native code.
 */
package com.alibaba.dingpaas.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

/**@~chinese 同步消息确认回调*/
/**@~english Sync plus acknowledgement callback*/
public abstract class DPSSyncPlusAck {
    /**@~chinese 处理成功后回调*/
    /**@~english Called after processing succeeded*/
    abstract public void onSuccess();

    /**@~chinese 处理失败后回调*/
    /**@~english Called after processing failed*/
    /**@~param[in] error 错误信息*/
    /**@~param[in] error error description */
    abstract public void onFailed(String error);

    /**
     * Created with a nonzero native handle, which every forwarded callback passes back to native
     * code.
     */
    public static final class CppProxy extends DPSSyncPlusAck
    {
        // Instant-patch hook: when a patch supports a method, the call is dispatched to it instead.
        private static transient IpChange $ipChange;
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef)
        {
            // A zero handle fails construction, so each existing proxy refers to a native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void djinniPrivateDestroy()
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "246999")) {
                change.ipc$dispatch("246999", new Object[]{this});
                return;
            }
            // The first caller flips the flag and destroys, and later calls, including the one
            // from finalize, skip it.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247009")) {
                change.ipc$dispatch("247009", new Object[]{this});
                return;
            }
            // The native release runs before super.finalize, as in the settings proxy.
            djinniPrivateDestroy();
            super.finalize();
        }
        @Override
        public void onSuccess()
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247040")) {
                change.ipc$dispatch("247040", new Object[]{this});
                return;
            }
            onSuccessNative(this.nativeRef);
        }
        private native void onSuccessNative(long _nativeRef);

        @Override
        public void onFailed(String error)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247024")) {
                change.ipc$dispatch("247024", new Object[]{this, error});
                return;
            }
            // The error string goes to native code unchanged, with no null check on the Java side.
            onFailedNative(this.nativeRef, error);
        }
        private native void onFailedNative(long _nativeRef, String error);
    }
}
