/*
 * Lets the receiver of a push report how it was handled: success, invalid, exception, or a raw
 * integer status. CppProxy holds a nonzero native handle and forwards each report to a native
 * method with the handle. A replacement registered on $ipChange for a method's key takes the call
 * instead. The handle is released at most once through djinniPrivateDestroy, which finalize also
 * calls.
 */
package com.alibaba.dingpaas.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Push acknowledgement status.
 */
public abstract class DPSPushAckStatus {

    public abstract void ackSuccess();

    public abstract void ackInvalid();

    public abstract void ackException();

    public abstract void ackStatus(int status);

    /**
     * Java wrapper around a native acknowledgement object; it can only be built with a nonzero
     * handle.
     */
    public static final class CppProxy extends DPSPushAckStatus
    {
        private static transient IpChange $ipChange;
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0L) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void djinniPrivateDestroy()
        {
            if(AndroidInstantRuntime.support($ipChange,"246927")) {
                $ipChange.ipc$dispatch("246927", new Object[] {this});
                return;
            }else {
                // Only the first destroy call moves the flag from false to true and frees the
                // native side; later calls, including the one from finalize, skip it.
                if (!this.destroyed.getAndSet(true)) {
                    nativeDestroy(this.nativeRef);
                }
                return;
            }

        }
        protected void finalize() throws Throwable
        {
            if(AndroidInstantRuntime.support($ipChange,"246949")) {
                $ipChange.ipc$dispatch("246949", new Object[] {this});
                return;
            }else {
                djinniPrivateDestroy();
                super.finalize();
                return;
            }

        }
        public void ackSuccess()
        {
            if(AndroidInstantRuntime.support($ipChange,"246919")) {
                $ipChange.ipc$dispatch("246919", new Object[] {this});
                return;
            }else {
                ackSuccessNative(this.nativeRef);
                return;
            }

        }
        private native void ackSuccessNative(long _nativeRef);

        public void ackInvalid()
        {
            if(AndroidInstantRuntime.support($ipChange,"246902")) {
                $ipChange.ipc$dispatch("246902", new Object[] {this});
                return;
            }else {
                ackInvalidNative(this.nativeRef);
                return;
            }

        }
        private native void ackInvalidNative(long _nativeRef);

        public void ackException()
        {
            if(AndroidInstantRuntime.support($ipChange,"246885")) {
                $ipChange.ipc$dispatch("246885", new Object[] {this});
                return;
            }else {
                ackExceptionNative(this.nativeRef);
                return;
            }

        }
        private native void ackExceptionNative(long _nativeRef);

        /**
         * The integer is passed as is, with no range check here, so native code alone decides what
         * each value means.
         */
        public void ackStatus(int status)
        {
            if(AndroidInstantRuntime.support($ipChange,"246906")) {
                $ipChange.ipc$dispatch("246906", new Object[] {this, status});
                return;
            }else {
                ackStatusNative(this.nativeRef, status);
                return;
            }

        }
        private native void ackStatusNative(long _nativeRef, int status);

    }
}
