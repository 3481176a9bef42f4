/*
 * Callbacks for MistRpcProxy: success on two threads, failure with code and description, and
 * exceptions with an ErrorCode constant.
 */
package com.lorrezo.android.mist.page.rpc;

public interface IMistRpcListener {
    static class ErrorCode{

        public static final int ERROR_NETWORK = 1000;
        public static final int ERROR_OVER_FLOW = 1002;
        public static final int ERROR_CLENT_EXCEPTION = 1003;
    }

    void onSuccess(Object result);

    /**
     * 运行在网络请求的线程,一般不需要处理
     */
    void onSuccessInWork(Object result);

    void onFailed(String errCode, String errDesc);

    void onGwException(int errorCode, String exception);
}
