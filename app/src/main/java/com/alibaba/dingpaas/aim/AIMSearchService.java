/*
 * Abstract search API whose implementation here, CppProxy, forwards each call to a native method
 * along with its stored handle. Both searches take the same AIMSearchChatContentParams and return
 * nothing; their results come back through the listener. The proxy frees its native object once,
 * either on an explicit djinniPrivateDestroy or when it is finalized.
 */
package com.alibaba.dingpaas.aim;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 搜索服务，按内容搜索会话和消息；由原生引擎提供。
 */
public abstract class AIMSearchService {

    /**
     * 按内容搜索会话
     *
     * @param params   搜索参数
     * @param listener 结果监听器
     */
    public abstract void searchConversationByContent(AIMSearchChatContentParams params, AIMSearchConvByContentListener listener);

    /**
     * 按内容搜索消息
     *
     * @param params   搜索参数
     * @param listener 结果监听器
     */
    public abstract void searchChatContent(AIMSearchChatContentParams params, AIMSearchChatContentListener listener);

    /** Wraps a native object handle; each call forwards to a native method with nativeRef. */
    public static final class CppProxy extends AIMSearchService {
        /**
         * Handle of the native object; it is fixed at construction and passed as the first
         * argument of every native call.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused at once, so no proxy ever holds one.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void djinniPrivateDestroy() {
            // The atomic getAndSet lets only the first caller, whether explicit or from finalize,
            // see false and free the native object; later calls do nothing.
            if (!this.destroyed.getAndSet(true)) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws java.lang.Throwable {
            // Frees the native object when djinniPrivateDestroy was not called before the proxy
            // became unreachable.
            djinniPrivateDestroy();
            super.finalize();
        }

        @Override
        public void searchConversationByContent(AIMSearchChatContentParams params, AIMSearchConvByContentListener listener) {
            // Passes the stored handle and the arguments unchanged; the outcome arrives through
            // the listener.
            searchConversationByContentNative(this.nativeRef, params, listener);
        }

        private native void searchConversationByContentNative(long _nativeRef, AIMSearchChatContentParams params, AIMSearchConvByContentListener listener);

        @Override
        public void searchChatContent(AIMSearchChatContentParams params, AIMSearchChatContentListener listener) {
            searchChatContentNative(this.nativeRef, params, listener);
        }

        private native void searchChatContentNative(long _nativeRef, AIMSearchChatContentParams params, AIMSearchChatContentListener listener);
    }
}
