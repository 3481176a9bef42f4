/*
 * Defines the callbacks for the pre-send stage of a message: start, progress, success with a
 * result and a direct-send flag, and failure with a DPSError. CppProxy implements them by wrapping
 * a handle to a native object, and each callback forwards its arguments with that handle to a
 * matching native method. Like the other methods, each one first checks the static $ipChange hook
 * and, when a handler exists, sends the call and its arguments to ipc$dispatch instead. The native
 * object is released once through djinniPrivateDestroy. An AtomicBoolean guards the release, and
 * finalize calls it as a fallback.
 */
package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSError;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

/** AIM消息预发送监听器 */
public abstract class AIMMsgHookPreSendMsgListener
{
    /**
     * 预开始发送
     */
    public abstract void onStart();

    /**
     * 预发送进度
     * @param progress 进度
     */
    public abstract void onProgress(double progress);

    /**
     * 预发送成功
     * @param result 预发送结果
     * @param directSend 是否直接发送
     */
    public abstract void onSuccess(AIMMsgHookPreSendMsgResult result, boolean directSend);

    /**
     * 预发送失败
     * @param error 预发送错误
     */
    public abstract void onFailure(DPSError error);

    /**
     * The constructor is private, so Java code outside this class cannot create proxies; native
     * code can still construct them through JNI, which ignores Java access modifiers.
     */
    public static final class CppProxy extends AIMMsgHookPreSendMsgListener
    {
        private static transient IpChange $ipChange;
/**
 * Handle passed as the first argument to every native call on this proxy.
 */
private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected up front, so every stored handle is non-zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void djinniPrivateDestroy()
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"247158")) {
               ipChange.ipc$dispatch("247158",new Object[]{this});
            } else{
                    // getAndSet flips the flag atomically and returns the old value, so only the
                    // first caller sees false and frees the native object; a later explicit call
                    // or the finalize call does nothing.
                    if (!this.destroyed.getAndSet(true)) {
                        nativeDestroy(this.nativeRef);
                    }
            }

        }
        private native void nativeDestroy(long _nativeRef);

        @Override
        protected void finalize() throws Throwable
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"247177")) {
                ipChange.ipc$dispatch("247177",new Object[]{this});
            } else{
                    // Runs when the garbage collector finalizes the proxy, releasing the native
                    // object if no one did so earlier, before the superclass finalizer runs.
                    djinniPrivateDestroy();
                    super.finalize();
            }
        }


        @Override
        public void onStart()
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"247222")) {
                ipChange.ipc$dispatch("247222",new Object[]{this});
            } else{
                    onStartNative(this.nativeRef);
            }

        }
        private native void onStartNative(long _nativeRef);


        @Override
        public void onProgress(double progress)
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"247209")) {
                // The double progress is boxed into the argument array after this.
                ipChange.ipc$dispatch("247209",new Object[]{this,progress});
            } else{
                    onProgressNative(this.nativeRef, progress);
            }

        }
        private native void onProgressNative(long _nativeRef, double progress);


        @Override
        public void onSuccess(AIMMsgHookPreSendMsgResult result, boolean directSend)
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"247231")) {
                // The directSend flag is boxed alongside result in the dispatched arguments.
                ipChange.ipc$dispatch("247231",new Object[]{this,result,directSend});
            } else{
                    onSuccessNative(this.nativeRef, result, directSend);
            }

        }
        private native void onSuccessNative(long _nativeRef, AIMMsgHookPreSendMsgResult result, boolean directSend);


        @Override
        public void onFailure(DPSError error)
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"247182")) {
                ipChange.ipc$dispatch("247182",new Object[]{this,error});
            } else{
                    // The error is handed to native code as-is, with no null check on the Java
                    // side.
                    onFailureNative(this.nativeRef, error);
            }

        }
        private native void onFailureNative(long _nativeRef, DPSError error);

    }
}
